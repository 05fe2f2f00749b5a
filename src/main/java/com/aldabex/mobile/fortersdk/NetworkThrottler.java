/*
 * Process-wide switch that decides whether background networking should be reduced. It says yes
 * only when the SDK is initialized, its configuration asks for it, and no force is active.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

public class NetworkThrottler {
    public static final NetworkThrottler instance = new NetworkThrottler();

    public boolean forced = false;
    public long forcedAtMillis = -1;

    public synchronized boolean shouldReduceNetworking() {
        AldabexSdk sdk = AldabexSdk.instance;
        if (sdk.isInitialized()) {
            AldabexSDKConfiguration configuration;
            synchronized (sdk) {
                configuration = sdk.configuration;
            }
            return configuration.shouldReduceBackgroundNetworking() && !isForced();
        }
        return false;
    }

    public synchronized void setForced(boolean val) {
        forced = val;
        forcedAtMillis = System.currentTimeMillis();
    }

    public synchronized boolean isForced() {
        // Force stays active for 10 seconds after any setForced call, even setForced(false); for
        // example, set at t=1000 ms, it reads as forced until t=11000. The initial -1 never counts
        // as recent.
        return forced || (forcedAtMillis + 10_000 >= System.currentTimeMillis());
    }
}
