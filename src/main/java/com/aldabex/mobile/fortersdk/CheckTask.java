/*
 * Runnable that calls sendData on AldabexSdk.instance, but only while SdkManager.isRunning reports
 * the given manager running.
 */
package com.aldabex.mobile.fortersdk;

public class CheckTask implements Runnable {

    public final SdkManager manager;

    public CheckTask(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (SdkManager.isRunning(manager)) {
            AldabexSdk.instance.sendData();
        }
    }
}
