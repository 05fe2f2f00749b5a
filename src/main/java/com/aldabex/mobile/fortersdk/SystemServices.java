/*
 * Typed lookup of Android system services from a Context, with one shortcut method per service.
 * Each shortcut passes the service name and expected class to getSystemService, which returns null
 * instead of throwing.
 */
package com.aldabex.mobile.fortersdk;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public class SystemServices {

    public static ActivityManager getActivityManager(Context context) {
        return getSystemService(context, Context.ACTIVITY_SERVICE, ActivityManager.class);
    }

    /**
     * Returns null when the service is absent, is of another class, or the lookup throws; because
     * of the isInstance check, the unchecked cast cannot fail.
     */
    public static <T> T getSystemService(Context context, String serviceName, Class<T> serviceClass) {
        T result = null;
        try {
            Object service = context.getSystemService(serviceName);
            if (serviceClass.isInstance(service)) {
                result = (T)service;
            }
        } catch (Throwable t) {
            // Service is null
        }

        return result;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return getSystemService(context, Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
    }

    public static DisplayManager getDisplayManager(Context context) {
        return getSystemService(context, Context.DISPLAY_SERVICE, DisplayManager.class);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return getSystemService(context, Context.TELEPHONY_SERVICE, TelephonyManager.class);
    }

    public static WifiManager getWifiManager(Context context) {
        return getSystemService(context, Context.WIFI_SERVICE, WifiManager.class);
    }

    public static WindowManager getWindowManager(Context context) {
        return getSystemService(context, Context.WINDOW_SERVICE, WindowManager.class);
    }
}
