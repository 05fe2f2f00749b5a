/* Stand-in for the QiYu SDK's HTTP-DNS log. */
package com.qiyukf.unicorn.httpdns.log;

import android.util.Log;

public class HttpDnsLogger {
    private static final String TAG = "HttpDns";

    public static void info(String msg) { Log.i(TAG, msg); }

    public static void error(String msg) { Log.e(TAG, msg); }

    public static void warn(String msg) { Log.w(TAG, msg); }

    public static void debug(String msg) { Log.d(TAG, msg); }

    public static void log(String msg) { Log.v(TAG, msg); }
}
