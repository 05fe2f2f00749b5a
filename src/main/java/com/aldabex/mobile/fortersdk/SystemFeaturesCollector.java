/*
 * Asks the device's PackageManager about each system feature named in the remote "sysFeatures"
 * rules and records the answer as a boolean through JsonValues.putFilteredValue. Features without
 * a name, or that fail the device filter, are skipped.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemFeaturesCollector {

    /**
     * Returns null when there are no "sysFeatures" rules. Returns an empty object when the feature
     * list is empty or the PackageManager is missing. On any error, returns the results gathered
     * so far.
     */
    public static JSONObject collectSystemFeatures(Context context) {
        JSONObject result = new JSONObject();
        try {
            ConfigEntry[] sysFeatures = RemoteConfig.getRules("sysFeatures");
            if (sysFeatures == null) {
                return null;
            }
            JSONArray features = ConfigUtils.getConfigArray(sysFeatures, "features");
            if (CryptoUtils.isEmpty(features)) {
                return result;
            }
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                for (int i = 0; i < features.length(); ++i) {
                    JSONObject feature = features.optJSONObject(i);
                    if (feature != null) {
                        String name = feature.optString("name");
                        if (!CryptoUtils.isBlank(name) && JsonValues.matchesDeviceFilter(feature)) {
                            int ver = feature.optInt("ver", -1);
                            Boolean value = null;
                            try {
                                // The version-aware overload is used only when "ver" is given and
                                // the device runs API 24 or later; otherwise only presence is
                                // checked.
                                if (ver < 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    value = pm.hasSystemFeature(name);
                                } else {
                                    value = pm.hasSystemFeature(name, ver);
                                }
                            } catch (Throwable t) {
                                // Value keeps being null
                            }
                            // A query that throws still records the feature, with a null value.
                            JsonValues.putFilteredValue(name, value, "bool", null, feature, result);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Return what was collected so far
        }
        return result;
    }
}
