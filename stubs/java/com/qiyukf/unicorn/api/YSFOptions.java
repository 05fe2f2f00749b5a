/* Stand-in for the QiYu customer-service SDK's options (the SDK is not served here). */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** Told of a link tapped in the service screen. */
    public OnMessageItemClickListener onMessageItemClickListener;
}
