/* Stand-in for the Facebook SDK's switchboard (an ad/analytics service, not rebuilt): auto-init is only remembered. */
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled;

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
