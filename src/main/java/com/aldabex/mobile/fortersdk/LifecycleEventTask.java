/*
 * Executor task that forwards a lifecycle event type and context to the SDK, only if the manager
 * is running when the task runs rather than when it was queued.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

public class LifecycleEventTask implements Runnable {
    public final Context context;
    public final int eventType;
    public final SdkManager manager;

    public LifecycleEventTask(SdkManager manager, int eventType, Context context) {
        this.manager = manager;
        this.eventType = eventType;
        this.context = context;
    }

    @Override
    public void run() {
        if (SdkManager.isRunning(this.manager)) {
            AldabexSdk.instance.onLifecycle(this.eventType, this.context);
        }
    }
}
