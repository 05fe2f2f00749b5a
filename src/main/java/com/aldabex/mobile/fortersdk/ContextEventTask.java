/*
 * Builds a network-configuration event from the Context's Wi-Fi configs on the calling thread,
 * then queues it on SdkManager's executor as an UpdateTask.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import androidx.annotation.NonNull;

public class ContextEventTask implements Runnable {
    @NonNull public final Context context;
    public ContextEventTask(@NonNull Context context) {
        this.context = context;
    }
    @Override
    public void run() {
        try {
            NetworkConfigEvent c = new NetworkConfigEvent(System.currentTimeMillis());
            c.collectWifiConfigs(this.context);
            SdkManager sm = SdkManager.instance;
            // Checked after collection, so a stop during collection drops the event.
            if (sm.isStopped()) {
                return;
            }
            sm.executor.execute(new UpdateTask(sm, c, true));
        } catch (Throwable ignored) {
        }
    }
}
