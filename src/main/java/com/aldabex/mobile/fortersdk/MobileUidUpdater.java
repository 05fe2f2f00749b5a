/*
 * Task that stores a new mobile UID in the SDK configuration and passes the changed configuration
 * to updateConfiguration. It does nothing if the owning manager has stopped or the SDK is not
 * initialized.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

public class MobileUidUpdater implements Runnable {

    public final SdkManager owner;
    public final String uid;

    public MobileUidUpdater(SdkManager sdkManager, String uid) {
        this.owner = sdkManager;
        this.uid = uid;
    }

    @Override
    public void run() {
        if(!SdkManager.isRunning(owner)) {
            return;
        }

        AldabexSdk instance = AldabexSdk.instance;

        if (instance.isInitialized()) {
            AldabexSDKConfiguration conf;
            synchronized (instance) {
                conf = instance.configuration;
            }
            conf.setMobileUid(uid);
            instance.updateConfiguration(conf);
        }
    }
}
