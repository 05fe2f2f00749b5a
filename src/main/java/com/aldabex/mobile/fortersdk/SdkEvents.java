/*
 * Runs work triggered outside the SDK's normal event flow on its own single-threaded executor,
 * apart from SdkManager's. It can flush the buffer once the SDK is initialized, or submit a
 * network type event.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Work started from outside the SDK's own flow (connectivity changes, startup), on its own executor.
 */
public abstract class SdkEvents {
    public static final ExecutorService executor = CryptoUtils.createExecutor();

    public static void flushEvents(Context context) {
        AldabexSdk sdk = AldabexSdk.instance;
        // Before initialization the buffer or sender may be null, so nothing is sent.
        if (sdk.isInitialized()) {
            sdk.sendData();
        }
    }

    public static void sendNetworkEvent(Context context) {
        try {
            JSONObject data = new JSONObject();
            data.put("currentNetworkType", NetworkUtils.getNetworkType(context));
            // Failures are reported as an error event with the exception text, not thrown to the
            // caller.
            SdkManager.instance.submitEvent(new NetworkEvent(System.currentTimeMillis(), data));
        } catch (Throwable e) {
            SdkManager.instance.trackEventWithValue("Failed generating event app/network", e.toString());
        }
    }
}
