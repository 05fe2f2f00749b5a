/*
 * Schedules a StartupTask on the shared SdkEvents executor when NetworkThrottler reports itself
 * inactive. The throttler instance and its state are each read under their own locks.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;

/**
 * SDK initializer
 */
public abstract class SdkInitializer {

    /**
     * Schedule the startup task unless the throttler is already active
     *
     * @param context Application's Context
     */
    public static void initialize(Context context) {
        NetworkThrottler throttler;
        synchronized (NetworkThrottler.class) {
            throttler = NetworkThrottler.instance;
        }
        boolean inactive;
        // The state is read and the lock released before scheduling, so the check and the
        // submission are separate steps.
        synchronized (throttler) {
            inactive = !throttler.shouldReduceNetworking();
        }
        // add the start command
        if (inactive) {
            ExecutorService executor = SdkEvents.executor;
            try {
                // A rejection or any other Throwable during submission is swallowed, so initialize
                // does not throw from here.
                SdkEvents.executor.execute(new StartupTask(context));
            } catch (Throwable e) {
                // scheduling failures are ignored
            }
        }
    }
}
