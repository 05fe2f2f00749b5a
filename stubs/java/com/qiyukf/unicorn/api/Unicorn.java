/*
 * Stand-in for the QiYu customer-service SDK's entry point (the SDK is not served here):
 * init keeps the app key, options and image loader for the service screen.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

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
}
