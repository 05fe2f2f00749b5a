/* Stand-in for Realm (its native library can't load on the JVM): stores live in memory, one per configuration name. */
package io.realm;

import android.content.Context;

public class Realm {
    private static Context applicationContext;

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Nothing to compact in memory; true when Realm was initialised. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return applicationContext != null;
    }
}
