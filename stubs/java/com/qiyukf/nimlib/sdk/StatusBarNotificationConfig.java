/* Stand-in for the QiYu customer-service SDK's notification settings (the SDK is not served here). */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** The activity a notification of a new service message opens. */
    public Class<? extends android.app.Activity> notificationEntrance;
    public boolean vibrate = true;
}
