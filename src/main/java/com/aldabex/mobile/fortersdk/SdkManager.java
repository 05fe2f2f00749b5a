/*
 * Singleton front for the SDK that moves work onto one executor and gates it with a lock-guarded
 * state code. init checks its arguments, then, on the executor, fetches or builds the
 * configuration and applies it to AldabexSdk. It then sets up the context, event sender, buffer
 * and handler thread, and records state 2 or 4. The public tracking and lifecycle methods return
 * early once a stopped state (3, 4 or 5) is set. Their queued tasks act only if the state is 2
 * when they run.
 */
package com.aldabex.mobile.fortersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

public class SdkManager implements ResultCallback {
    public static final SdkManager instance = new SdkManager();
    public final ExecutorService executor = CryptoUtils.createExecutor();
    /**
     * Guards reads and writes of state, which is also volatile.
     */
    public final ReentrantLock stateLock = new ReentrantLock();
    // 1: initializing, 2: running, 3: invalid arguments, 4: start failed, 5: configuration failed
    public volatile int state = 1;

    public static void setState(SdkManager manager, int newState) {
        manager.stateLock.lock();
        manager.state = newState;
        manager.stateLock.unlock();
    }

    public static boolean isRunning(SdkManager manager) {
        return manager.getState() == 2;
    }

    @Override
    public void onResult(final InitStatus result, final Object value2) {
        if (isStopped() || AldabexSdk.instance == null) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AldabexSdk.instance.onResult(result, value2);
                } catch (Throwable th) {
                }
            }
        });
    }

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Resets state to 1 first, so a repeated init reopens the gate until its own outcome is
     * recorded. Returns true once the work is queued; the real outcome arrives later through
     * onResult and the state.
     */
    public boolean init(final Context context, final AldabexSDKConfiguration config) {
        this.stateLock.lock();
        this.state = 1;
        this.stateLock.unlock();
        if (context == null || context.getApplicationContext() == null) {
            onResult(InitStatus.INIT_FAILURE, null);
            this.stateLock.lock();
            this.state = 3;
            this.stateLock.unlock();
            return false;
        } else if (config == null) {
            onResult(InitStatus.INIT_FAILURE, null);
            this.stateLock.lock();
            this.state = 3;
            this.stateLock.unlock();
            return false;
        } else {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    ConfigHolder holder;
                    if (config.shouldFetchConfiguration()) {
                        ConfigFetcher fetcher = new ConfigFetcher();
                        String siteId = config.getSiteId();
                        String mobileUid = config.getMobileUid();
                        // An empty site id or user id is replaced with a fixed placeholder, and
                        // the fetch gets three attempts.
                        holder = fetcher.fetch(CryptoUtils.isEmpty(siteId) ? "deadbeefcafe" : siteId,
                                CryptoUtils.isEmpty(mobileUid) ? "null" : mobileUid,
                                new HttpRequester(new UrlConnectionFactory()), 3);
                    } else {
                        // With fetching turned off, a local holder with status 1 is built from the
                        // caller's config.
                        holder = new ConfigHolder();
                        holder.status = 1;
                        holder.configuration = config;
                        holder.isLocal = true;
                    }
                    // Any status other than 1 means the configuration could not be obtained, so
                    // init ends with state 5.
                    if (holder.status != 1) {
                        SdkManager.this.onResult(InitStatus.INIT_FAILURE, null);
                        SdkManager.setState(SdkManager.this, 5);
                        return;
                    }
                    // The holder's configuration is replaced by one built from the caller's
                    // config, for fetched holders as well as local ones.
                    AldabexSDKConfiguration configuration = new AldabexSDKConfiguration(config);
                    synchronized (holder) {
                        holder.configuration = configuration;
                    }
                    AldabexSdk sdk = AldabexSdk.instance;
                    boolean started = false;
                    if (context != null && context.getApplicationContext() != null) {
                        if (!sdk.applyConfiguration(holder)) {
                            FtrLogger.log("AldabexClient", "Failed to initiate SDK -> failed updating conf internally");
                            sdk.onResult(InitStatus.INIT_FAILURE, null);
                        } else {
                            Context applicationContext = context.getApplicationContext();
                            synchronized (sdk) {
                                sdk.contextRef = new WeakReference<>(applicationContext);
                                sdk.eventSender = new EventSender(new NetworkClient());
                            }
                            // If the SDK reports it has already started, buffered events are sent
                            // at once; otherwise the helpers are created and a new session begins.
                            if (sdk.isStarted(true, false)) {
                                sdk.eventsBuffer.sendAllEvents();
                            } else {
                                sdk.contextRef = new WeakReference<>(context.getApplicationContext());
                                sdk.eventSender = new EventSender(new NetworkClient());
                                try {
                                    // A failure here is only logged, and initialization continues
                                    // with whatever buffer was set before.
                                    sdk.eventsBuffer = new EventBuffer();
                                } catch (Throwable e) {
                                    FtrLogger.log("AldabexClient", String.format("AldabexClient::initHelpers() -> got exception while creating new events_buffer!! : %s",
                                            e.getMessage()));
                                }
                                try {
                                    sdk.handlerThread = new HandlerThread("AldabexClient");
                                    sdk.handlerThread.start();
                                    // HandlerThread.getLooper waits until the started thread has
                                    // prepared its looper, so the handler is bound to a live loop.
                                    Looper looper = sdk.handlerThread.getLooper();
                                    sdk.handler = new Handler(looper);
                                } catch (Throwable e) {
                                    sdk.trackEvent(String.format("AldabexClient::initHelpers() -> got exception while creating new handlerThread!! : %s",
                                            e.getMessage()), null);
                                }
                                sdk.initTime = System.currentTimeMillis();
                                sdk.startSession();
                            }
                            // Set even if buffer or handler creation failed above, since those
                            // failures are only logged or tracked.
                            started = true;
                        }
                    } else {
                        FtrLogger.log("AldabexClient", "Failed to initiate SDK -> context was null");
                        sdk.onResult(InitStatus.INIT_FAILURE, null);
                    }
                    // State 2 when the configuration was applied; state 4 when the context was
                    // missing or applying the configuration failed.
                    SdkManager.setState(SdkManager.this, started ? 2 : 4);
                }
            });
            return true;
        }
    }

    public void trackEvent(final String event) {
        if (isStopped()) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.isRunning(SdkManager.this)) {
                    AldabexSdk.instance.trackEvent(event, null);
                }
            }
        });
    }

    public void trackEventWithValue(final String event, final String value2) {
        if (isStopped()) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.isRunning(SdkManager.this)) {
                    AldabexSdk.instance.trackEvent(event, value2);
                }
            }
        });
    }

    /**
     * Returns true when the event is queued, not when it is sent; it returns false only once the
     * manager is stopped.
     */
    public boolean submitEvent(final AldabexEvent event) {
        if (isStopped()) {
            return false;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.isRunning(SdkManager.this)) {
                    AldabexSdk.instance.sendEvent(event, true);
                }
            }
        });
        return true;
    }

    public void onLifecycle(int eventYype, Context context) {
        if (isStopped()) {
            return;
        }
        this.executor.execute(new LifecycleEventTask(this, eventYype, context));
    }

    public void onActivityEvent(int eventType, Activity activity, Bundle savedInstanceState) {
        NetworkThrottler throttler;
        // Event types 2 and 4 set and clear the throttler's forced flag before the stopped check,
        // so this still happens after the SDK has stopped.
        switch (eventType) {
            case 2:
                synchronized (NetworkThrottler.class) {
                    throttler = NetworkThrottler.instance;
                }
                throttler.setForced(true);
                break;
            case 4:
                synchronized (NetworkThrottler.class) {
                    throttler = NetworkThrottler.instance;
                }
                throttler.setForced(false);
                break;
        }
        if (isStopped()) {
            return;
        }
        this.executor.execute(new ActivityEventTask(this, eventType, activity, savedInstanceState));
    }

    public int getState() {
        this.stateLock.lock();
        int i = this.state;
        this.stateLock.unlock();
        return i;
    }

    public final boolean isStopped() {
        // States 3, 4 and 5 block the public methods until init resets the state to 1; each
        // getState call takes the lock separately.
        if (getState() == 5 || getState() == 4 || getState() == 3) {
            return true;
        }
        return false;
    }
}
