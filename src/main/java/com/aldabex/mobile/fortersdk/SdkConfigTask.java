/*
 * Runnable that starts AldabexSdk.instance with the stored configuration, but only if
 * SdkManager.isRunning reports the given manager as running when run executes.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

public class SdkConfigTask implements Runnable {
    public final SdkManager sdk;
    public final AldabexSDKConfiguration configuration;

    public SdkConfigTask(SdkManager sdk, AldabexSDKConfiguration configuration) {
        this.sdk = sdk;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        if (SdkManager.isRunning(sdk)) {
            AldabexSdk.instance.start(configuration);
        }
    }
}
