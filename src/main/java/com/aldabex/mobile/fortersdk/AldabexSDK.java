/*
 * Entry points the host app calls, each forwarding to SdkManager.instance. init builds a
 * configuration from the site id and mobile uid, trackAction and screen views become events
 * through submitEvent, and account ids are set by a task on the manager's executor. The lifecycle
 * callbacks object only reaches the manager once the app registers it with its Application, so
 * navigation events depend on that step.
 */
package com.aldabex.mobile.fortersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType;
import com.aldabex.mobile.fortersdk.models.TrackType;

/**
 * The SDK's public face: the calls the app makes, passed to SdkManager.
 */
public class AldabexSDK {
    /**
     * Eagerly built single instance, shared with getInstance.
     */
    public static final AldabexSDK instance = new AldabexSDK();

    // Activity lifecycle codes of SdkManager.onActivityEvent: 2 foreground, 3 new intent, 4 background.
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation maps to code 3, start to 1, resume to 2, pause to 4, stop to 5, state
            // saving to 6 and destruction to 7.
            SdkManager.instance.onActivityEvent(3, activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            SdkManager.instance.onActivityEvent(1, activity, null);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The screen view is submitted before lifecycle code 2, so it is queued ahead of that
            // code's work. The path is the simple class name and pageId the full name, and an
            // activity without a title gives the text "null".
            NavigationEvent event = new NavigationEvent();
            event.path = activity.getClass().getSimpleName();
            event.pageTitle = String.valueOf(activity.getTitle());
            event.pageId = activity.getClass().getName();
            SdkManager.instance.submitEvent(event);
            SdkManager.instance.onActivityEvent(2, activity, null);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            SdkManager.instance.onActivityEvent(4, activity, null);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            SdkManager.instance.onActivityEvent(5, activity, null);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            SdkManager.instance.onActivityEvent(6, activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            SdkManager.instance.onActivityEvent(7, activity, null);
        }
    };

    public static AldabexSDK getInstance() {
        return instance;
    }

    public boolean init(Context context, String siteId, String mobileUid) {
        // The third argument of createConfiguration is passed as null here.
        return SdkManager.instance.init(context, ConfigurationFactory.createConfiguration(siteId, mobileUid, null));
    }

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public boolean trackAction(TrackType trackType) {
        // The action is stamped with the time of this call, not the time it is handled.
        return SdkManager.instance.submitEvent(new TrackEvent(System.currentTimeMillis(), trackType));
    }

    public void setAccountUID(AldabexAccountIDType accountIdType, String accountId) {
        SdkManager manager = SdkManager.instance;
        // Once the manager is stopped, the account id is dropped silently. Otherwise it is set by
        // a task on the manager's executor rather than on the caller's thread.
        if (!manager.isStopped()) {
            manager.executor.execute(new AccountIdSetter(manager, accountIdType, accountId));
        }
    }
}
