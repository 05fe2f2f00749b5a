/*
 * Drains up to maxCount events from an iterator over the event buffer. Expired events are removed
 * without being sent. Live events are dispatched through the SDK and then removed. While the
 * configuration reports no internet, live events are left in place. Any exception ends the pass
 * silently.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.util.Iterator;

public class EventFlushTask implements Runnable {
    public final EventBuffer eventsBuffer;
    public final Iterator iterator;
    public final int maxCount;

    public EventFlushTask(EventBuffer eventsBuffer, Iterator iterator, int maxCount, long timeNow) {
        this.eventsBuffer = eventsBuffer;
        this.iterator = iterator;
        this.maxCount = maxCount;
    }

    @Override
    public void run() {
        try {
            int i = 1;
            while (true) {
                // i starts at 1 and is checked before it is incremented, so at most maxCount
                // events are visited; a maxCount of zero or less visits none.
                if (!this.iterator.hasNext() || i > this.maxCount) {
                    break;
                }
                i++;
                AldabexEvent event = (AldabexEvent) this.iterator.next();
                if (!this.eventsBuffer.isExpired(event)) {
                    AldabexSdk sdk = AldabexSdk.instance;
                    AldabexSDKConfiguration configuration;
                    synchronized (sdk) {
                        configuration = sdk.configuration;
                    }
                    // Kept in the buffer while offline.
                    if (!configuration.isInternetAvailable()) {
                        continue;
                    }
                    sdk.dispatchEvent(event);
                }
                // Removal follows next() in the same iteration, as Iterator.remove requires; the
                // offline continue skips it.
                this.iterator.remove();
            }
            System.currentTimeMillis();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
