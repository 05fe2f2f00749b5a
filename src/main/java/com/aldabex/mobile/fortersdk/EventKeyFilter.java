/*
 * Sorts an "event" feature config's key overrides into two lists by ConfigUtils.isServerErrorCode
 * on each value. With a null or non-event config both lists stay empty, so allowsKey accepts every
 * key and isPriorityKey none.
 */
package com.aldabex.mobile.fortersdk;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class EventKeyFilter {
    public final ArrayList<String> otherKeys = new ArrayList<>();
    public final ArrayList<String> priorityKeys = new ArrayList<>();

    public EventKeyFilter(@Nullable FeatureConfig config) {
        if (config != null && config.getFeatureType().equalsIgnoreCase(FeatureConfig.EVENT)) {
            for (ConfigEntry entry : config.getKeysOverride()) {
                (ConfigUtils.isServerErrorCode(entry.getValue()) ? priorityKeys : otherKeys).add(entry.getKey());
            }
        }
    }

    public boolean isPriorityKey(String str) {
        return priorityKeys.contains(str);
    }

    public boolean allowsKey(String str) {
        return !otherKeys.contains(str);
    }
}
