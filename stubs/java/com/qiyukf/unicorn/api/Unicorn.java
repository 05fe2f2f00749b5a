/*
 * Stand-in for the QiYu customer-service SDK's entry point (the SDK is not served here):
 * init keeps the app key, options and image loader for the service screen; openServiceActivity
 * opens that screen (ServiceActivity) for the visitor set by setUserInfo; logout forgets the visitor.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

public class Unicorn {
    static Context context;
    static String appKey;
    static YSFOptions options;
    static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.context = context.getApplicationContext();
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    /** The app, for the SDK's own helpers (toasts). */
    public static Context getContext() {
        return context;
    }

    static YSFUserInfo userInfo;

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class)
                .putExtra(ServiceActivity.TITLE, title)
                .putExtra(ServiceActivity.SOURCE, source == null ? "" : source.uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void logout() {
        userInfo = null;
    }
}
