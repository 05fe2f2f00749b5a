/*
 * Runs one activity lifecycle event on the SDK manager's executor. It first checks that the
 * manager is in the running state when the task runs. It then forwards the event type and the
 * activity's application context to the SDK. For event type 3 only, it also queues a
 * ReferrerEventTask that carries the activity's intent. Exceptions while forwarding are reported
 * through the SDK's trackEvent.
 */
package com.aldabex.mobile.fortersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityEventTask implements Runnable {
    public final Activity activity;
    public final int eventType;
    public final SdkManager manager;

    public ActivityEventTask(SdkManager manager, int eventType, Activity activity, Bundle bundle) {
        this.manager = manager;
        this.eventType = eventType;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SdkManager.isRunning(this.manager)) {
            AldabexSdk sdk = AldabexSdk.instance;
            if (this.activity != null) {
                Intent intent;
                try {
                    sdk.onLifecycle(this.eventType, this.activity.getApplicationContext());
                    // Only event type 3 goes on to read the intent; every other type ends after
                    // the lifecycle call.
                    if (!EnumHelper.isSame(this.eventType, 3)) {
                        return;
                    }
                    intent = this.activity.getIntent();
                } catch (Throwable e) {
                    sdk.trackEvent(String.format("AldabexClient::activityEvent(withActivity) -> got exception: %s", e.getMessage()),
                            null);
                    return;
                }
                try {
                    // Referrer handling is queued as a separate task on the same executor, and a
                    // failure to queue it is ignored.
                    this.manager.executor.execute(new ReferrerEventTask(intent));
                } catch (Throwable e) {
                }
            }
        }
    }
}
