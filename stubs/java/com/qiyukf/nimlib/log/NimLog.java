/* Stand-in for the QiYu SDK's (nimlib) log. */
package com.qiyukf.nimlib.log;

public class NimLog {
    public static void D(String msg) {
        android.util.Log.d("NIM", msg);
    }
}
