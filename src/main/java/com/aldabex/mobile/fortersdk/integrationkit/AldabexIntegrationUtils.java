package com.aldabex.mobile.fortersdk.integrationkit;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class AldabexIntegrationUtils {
    /**
     * The device's Android ID, or a name-based UUID of the package when the device has none.
     */
    public static String getDeviceUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            androidId = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        }
        return androidId;
    }
}
