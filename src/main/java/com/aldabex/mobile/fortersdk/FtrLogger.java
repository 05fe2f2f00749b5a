package com.aldabex.mobile.fortersdk;

import android.util.Log;

/**
 * Debug logging under an "Ftr-" tag, active only when enabled.
 */
public abstract class FtrLogger {
    public static boolean enabled;


    public static void log(String logTag, String message) {
        if (enabled) {
            String tag = logTag.length() > 19 ? ("Ftr-" + logTag.substring(0, 19)) : "Ftr-" + logTag;
            Log.i(tag, message);
        }
    }
}
