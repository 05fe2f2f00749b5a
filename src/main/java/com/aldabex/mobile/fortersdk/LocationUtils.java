/*
 * Reads two location-related device signals: how many other installed apps request the mock
 * location permission, and the current location mode setting as text.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.List;

public abstract class LocationUtils {

    /** Installed packages other than this app that ask for the mock location permission. */
    public static int countMockLocationApps(Context context) {
        int count = 0;
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS is needed, or requestedPermissions stays null for every package and the
        // count is zero.
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo info : packages) {
            // Packages that request no permissions, and this app itself, are skipped.
            if (info.requestedPermissions == null || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            for (String permission : info.requestedPermissions) {
                if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
                    count++;
                    // One match is enough, so each package adds at most one to the count.
                    break;
                }
            }
        }
        return count;
    }

    /** The location mode setting (0 off, 1 sensors only, 2 battery saving, 3 high accuracy), or "N/A". */
    public static String getLocationAccuracy(Context context) {
        try {
            return Integer.toString(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE));
        } catch (Settings.SettingNotFoundException e) {
            // A device without the setting reports "N/A" instead of a number.
            return "N/A";
        }
    }
}
