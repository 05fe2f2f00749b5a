/*
 * Holds the SDK's process-wide state (configuration, event buffer, sender, handler thread, context
 * and listeners) and the operations on it. Events enter through sendEvent into the buffer. A flush
 * request posts one delayed SessionTask on the handler, and sendData pushes the whole buffer.
 * start copies and installs the configuration, then startSession registers the connectivity
 * receiver and queues analytics and location work on SdkManager's executor. reset undoes the
 * registrations and nulls the state, so isInitialized and isStarted both turn false.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.aldabex.mobile.fortersdk.integrationkit.LocationChangesListener;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.lang.ref.WeakReference;

/**
 * The SDK's core ("AldabexClient"): configuration, event buffer, sender and session, driven by
 * SdkManager on its executor.
 */
public class AldabexSdk implements ResultCallback {
    /**
     * Eagerly built single instance; tasks and SdkEvents reach the SDK state through it.
     */
    public static final AldabexSdk instance = new AldabexSdk();
    /** Time after the last event before the session timer flushes the buffer. */
    public static final long SESSION_MILLIS = 2000;

    public AldabexSDKConfiguration configuration;
    public EventBuffer eventsBuffer;
    public EventSender eventSender;
    public WeakReference<Context> contextRef;
    public HandlerThread handlerThread;
    public Handler handler;
    public long initTime;
    public long lastAnalyticsTime;
    public LocationChangesListener locationListener;
    /**
     * Set while a SessionTask is pending, so repeated flush requests post only one; reset clears
     * it.
     */
    public boolean sessionTimerActive;
    public ConnectivityChangeReceiver connectivityReceiver;

    @Override
    public void onResult(InitStatus initStatus, Object result) {
        FtrLogger.log("AldabexClient", "init result: " + initStatus);
    }

    /**
     * Returns false and changes nothing when the holder or its configuration is missing. Otherwise
     * the fetched "settings" object is applied onto the holder's configuration. For example,
     * {"bufferMaxEvents":50} sets that limit and leaves the rest. The raw JSON and the
     * configuration are then published together under the lock.
     */
    public boolean applyConfiguration(ConfigHolder holder) {
        if (holder == null || holder.configuration == null) {
            return false;
        }
        synchronized (this) {
            if (holder.rawConfig != null) {
                holder.configuration.applyRemote(holder.rawConfig.optJSONObject("settings") != null
                        ? holder.rawConfig.optJSONObject("settings") : new org.json.JSONObject());
            }
            // Set even when rawConfig is null, which makes RemoteConfig return no features or
            // rules.
            RemoteConfig.current = holder.rawConfig;
            configuration = holder.configuration;
        }
        return true;
    }

    public synchronized boolean isInitialized() {
        return configuration != null && eventsBuffer != null && eventSender != null;
    }

    /**
     * @param checkBuffer also require the event buffer
     * @param checkHandler also require the session handler
     */
    public synchronized boolean isStarted(boolean checkBuffer, boolean checkHandler) {
        // An initTime above zero marks a started SDK, and each flag adds one check:
        // isStarted(true, false) needs the buffer but not the handler.
        return initTime > 0 && (!checkBuffer || eventsBuffer != null) && (!checkHandler || handler != null);
    }

    public synchronized Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * configuration must already be set, as start does, because it is read at the end without a
     * null check. A cleared context ends the call before anything is registered.
     */
    public void startSession() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        SdkInitializer.initialize(context);
        SdkManager.instance.executor.execute(new AnalyticsSendTask(SdkManager.instance, context));
        try {
            connectivityReceiver = new ConnectivityChangeReceiver();
            // A registration failure is reported as an error event rather than thrown, so the
            // location step below still runs.
            context.registerReceiver(connectivityReceiver, ConnectivityChangeReceiver.CONNECTIVITY_FILTER);
            connectivityReceiver.isRegistered = true;
        } catch (Throwable e) {
            trackEvent("AldabexClient::startSession() -> failed registering connectivity receiver", e.toString());
        }
        if (configuration.shouldRegisterForLocationUpdates()) {
            SdkManager.instance.executor.execute(new LocationRegistrationTask(SdkManager.instance, true));
        }
    }

    public void trackEvent(String message, String value) {
        // Error events ask for a flush, so each one starts the session timer if none is pending.
        sendEvent(new ErrorEvent(System.currentTimeMillis(), message, value), true);
    }

    public void reportError(String message, Object value) {
        trackEvent(message, value != null ? value.toString() : null);
    }

    public void logError(String message) {
        FtrLogger.log("AldabexClient", message);
    }

    /**
     * Buffers an event and, when flush is set, starts the session timer that sends the buffer.
     */
    public boolean sendEvent(AldabexEvent event, boolean flush) {
        // The field is read once so the null check and the call use the same object even if reset
        // clears it meanwhile. When the buffer is gone or refuses the event, false is returned and
        // no timer starts.
        EventBuffer buffer = eventsBuffer;
        if (buffer == null || !buffer.bufferEvent(event)) {
            return false;
        }
        if (flush) {
            startSessionTimer();
        }
        return true;
    }

    public void startSessionTimer() {
        // The flag is tested and set under the lock so two callers can't both post a task. The
        // delay counts from this call, and flush requests while a task is pending don't push it
        // back.
        synchronized (this) {
            if (sessionTimerActive || handler == null) {
                return;
            }
            sessionTimerActive = true;
        }
        handler.postDelayed(new SessionTask(this), SESSION_MILLIS);
    }

    public boolean shouldSendData() {
        NetworkThrottler throttler;
        // The throttler singleton is read under the class lock. Sending needs an initialized SDK
        // and no reduced networking.
        synchronized (NetworkThrottler.class) {
            throttler = NetworkThrottler.instance;
        }
        return isInitialized() && !throttler.shouldReduceNetworking();
    }

    public void sendData() {
        // Needs a non-null buffer, so callers such as onInternetAvailable and
        // SdkEvents.flushEvents check isInitialized first.
        eventsBuffer.sendAllEvents();
    }

    public void dispatchEvent(AldabexEvent event) {
        EventSender sender = eventSender;
        if (sender != null) {
            // Sends straight through the sender as a data request, skipping the buffer; without a
            // sender the event is dropped.
            sender.sendEvent(null, sender.buildEventUrl(EventKind.DATA), sender.constructEventData(event));
        }
    }

    /**
     * Code 2 queues an analytics send and code 4 a CheckTask on SdkManager's executor; any other
     * code does nothing here.
     */
    public void onLifecycle(int eventType, Context context) {
        // 2: the app came to the foreground, 4: it left it.
        if (eventType == 2) {
            SdkManager.instance.executor.execute(new AnalyticsSendTask(SdkManager.instance, context));
        } else if (eventType == 4) {
            SdkManager.instance.executor.execute(new CheckTask(SdkManager.instance));
        }
    }

    public void updateConfiguration(AldabexSDKConfiguration conf) {
        synchronized (this) {
            configuration = conf;
        }
        if (eventSender != null) {
            // The sender rebuilds its headers only after the new configuration is in place.
            eventSender.initHeaders();
        }
    }

    public void start(AldabexSDKConfiguration conf) {
        // The SDK keeps its own copy, so later setter calls on the caller's object don't reach it.
        updateConfiguration(new AldabexSDKConfiguration(conf));
        startSession();
    }

    public void onInternetAvailable() {
        if (isInitialized()) {
            sendData();
        }
    }

    public void registerForLocationUpdates(Context context) {
        try {
            LocationChangesListener listener = new LocationChangesListener();
            // Updates arrive on the handler thread's looper. Any failure, such as a missing
            // permission or a null handler thread, leaves locationListener unset and queues a
            // NoPermissionLocationTask instead.
            listener.registerForUpdates(context, handlerThread.getLooper());
            locationListener = listener;
        } catch (Throwable e) {
            SdkManager.instance.executor.execute(new NoPermissionLocationTask(context));
        }
    }

    public void updateLocation(Location location) {
        Context context = getContext();
        if (context != null) {
            // Without a context the location is dropped.
            SdkManager.instance.executor.execute(new LocationEventTask(context, location));
        }
    }

    public void reset() {
        Context context = getContext();
        synchronized (this) {
            // Unregistration errors are only logged, so the fields below are cleared in every
            // case.
            try {
                if (connectivityReceiver != null && connectivityReceiver.isRegistered && context != null) {
                    context.unregisterReceiver(connectivityReceiver);
                }
                if (locationListener != null && context != null) {
                    locationListener.unregisterForUpdates(context);
                }
            } catch (Throwable e) {
                logError("AldabexClient::reset() -> " + e);
            }
            connectivityReceiver = null;
            locationListener = null;
            if (handlerThread != null) {
                // Ends the thread's looper without running queued messages, so a pending
                // SessionTask no longer fires.
                handlerThread.quit();
            }
            handlerThread = null;
            handler = null;
            eventsBuffer = null;
            eventSender = null;
            configuration = null;
            contextRef = null;
            // A zero initTime makes isStarted false, and with the buffer, sender and configuration
            // null, isInitialized is false as well.
            initTime = 0;
            sessionTimerActive = false;
        }
    }
}
