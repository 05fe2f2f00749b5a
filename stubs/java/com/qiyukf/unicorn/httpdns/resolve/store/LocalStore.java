/* Stand-in for the QiYu SDK's HTTP-DNS record store: the app's preferences file "httpdns". */
package com.qiyukf.unicorn.httpdns.resolve.store;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStore {
    final SharedPreferences prefs;

    public LocalStore(Context context) {
        prefs = context.getSharedPreferences("httpdns", Context.MODE_PRIVATE);
    }
}
