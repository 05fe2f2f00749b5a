package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * Buffers events and hands them over to a flush task for submission.
 */
public class EventBuffer {
    public final ConcurrentLinkedQueue<AldabexEvent> events;
    public final ExecutorService executor;

    /**
     * Construct a new empty buffer for events with its own executor.
     */
    public EventBuffer() {
        events = new ConcurrentLinkedQueue<>();
        executor = CryptoUtils.createExecutor();
    }

    public final boolean isExpired(AldabexEvent event) {
        AldabexSdk instance = AldabexSdk.instance;
        AldabexSDKConfiguration conf;
        synchronized (instance) {
            conf = instance.configuration;
        }
        boolean expired = event == null ||
                (conf == null ||
                        (event.getTimestamp() + (conf.getEventMaxAgeSeconds() * 1000) < System.currentTimeMillis()));

        return expired;
    }

    /**
     * Make sure a submitted event isn't too big.
     *
     * @param event Event to check.
     * @return True if size is ok. False in other circumstances.
     */
    public boolean fitsSizeLimit(AldabexEvent event) {
        boolean fitsLimit = false;

        try {
            if(!isExpired(event)) {
                AldabexSdk instance = AldabexSdk.instance;
                AldabexSDKConfiguration conf;
                synchronized (instance) {
                    conf = instance.configuration;
                }
                JSONObject json = event.toJson();
                String eventString = json != null ? json.toString() : null;

                if (eventString != null) {
                    long eventSize = eventString.getBytes(Charset.forName("UTF-8")).length;
                    event.getType();

                    fitsLimit = eventSize < conf.getMaxEventSize();
                }
            }
        } catch(Exception e) {
            e.getMessage();
        }

        return fitsLimit;
    }

    /**
     * Add a new event to the buffer.
     * @param event The event to add.
     * @return True if accepted (and thus will be queued later on for submission) or
     *         dropped as a duplicate of a cached event.
     *         False if rejected (and thus will NOT be queued for submission).
     */
    public boolean bufferEvent(AldabexEvent event) {
        try {
            AldabexSdk instance = AldabexSdk.instance;

            if (instance.isInitialized() && fitsSizeLimit(event)) {
                AldabexSDKConfiguration conf;
                synchronized (instance) {
                    conf = instance.configuration;
                }

                // Reject events when the buffer is full.
                if (events.size() >= conf.getBufferMaxEvents()) {
                    return false;
                }

                // A duplicate filterable event counts as accepted without being buffered again.
                if (conf.shouldCacheEvents() && event instanceof FilterableEvent
                        && EventCache.isDuplicate((FilterableEvent) event)) {
                    return true;
                }

                event.getType();
                return events.add(event);
            }
        } catch(Exception e) {
            // The event is rejected.
        }

        return false;
    }

    public final void removeExpiredEvents() {
        final long start = System.currentTimeMillis();
        final int count = events.size();
        final Iterator<AldabexEvent> iterator = events.iterator();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                int handledEvents = 1;

                while (iterator.hasNext() && handledEvents <= count) {
                    ++handledEvents;

                    AldabexEvent current = iterator.next();

                    if (isExpired(current)) {
                        iterator.remove();
                    }
                }

                System.currentTimeMillis();
            }
        });
        System.currentTimeMillis();
    }

    /**
     * Send all messages currently within the buffer to the events transmitter.
     * The submission runs asynchronously on the buffer's executor.
     *
     * @return True if there was nothing to send or a submission task was executed.
     *         False in all other cases.
     */
    public boolean sendAllEvents() {
        boolean submitted = false;

        AldabexSdk instance = AldabexSdk.instance;

        if (instance.isInitialized()) {
            // No events to send.
            if (events.size() == 0) {
                return true;
            }

            try {
                // Buffered events plus those still pending in the sender.
                EventSender sender = instance.eventSender;
                int capacity = events.size() + (sender != null ?
                        sender.executor.pendingCount.intValue() :
                        0);

                AldabexSDKConfiguration conf;
                synchronized (instance) {
                    conf = instance.configuration;
                }

                if (capacity <= conf.getBufferMaxEvents()) {
                    final long start = System.currentTimeMillis();
                    final int count = events.size();
                    final Iterator<AldabexEvent> iterator = events.iterator();

                    executor.execute(new EventFlushTask(this, iterator, count, start));
                    System.currentTimeMillis();
                    submitted = true;
                } else {
                    removeExpiredEvents();
                }
            } catch (RejectedExecutionException reex) {
                String message = String.format("EventsBuffer::internalSendAllEvents() Failed to execute submission, got ex: %s",
                        reex.getMessage());
                AldabexSdk.instance.reportError(message, null);
            } catch (Exception e) {
                e.getMessage();
                AldabexSdk.instance.reportError("Failed to create a thread that will process all buffered events.", null);
            }
        }

        return submitted;
    }
}
