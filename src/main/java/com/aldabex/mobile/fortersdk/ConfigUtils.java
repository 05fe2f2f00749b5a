/*
 * Reads remote configuration objects as flat name/value entries and parses chosen entries back
 * into JSON.
 */
package com.aldabex.mobile.fortersdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ConfigUtils {

    /** True when the remote configuration gives no value (absent or empty). */
    public static boolean isServerErrorCode(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Makes one entry per key, in the order keys() yields them. optString turns nested objects and
     * arrays into their JSON text, which getConfigObject and getConfigArray parse back. A null
     * object gives an empty array.
     */
    public static ConfigEntry[] parseConfigEntries(JSONObject object) {
        List<ConfigEntry> entries = new ArrayList<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                entries.add(new ConfigEntry(key, object.optString(key)));
            }
        }
        return entries.toArray(new ConfigEntry[0]);
    }

    public static ConfigEntry findConfigEntry(ConfigEntry[] entries, String name) {
        if (entries != null) {
            // A linear scan that returns the first entry whose name matches. A null array or a
            // null name finds nothing.
            for (ConfigEntry entry : entries) {
                if (entry.name.equals(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    public static JSONObject getConfigObject(ConfigEntry[] entries, String name) {
        ConfigEntry entry = findConfigEntry(entries, name);
        // A missing entry or a value that isn't valid object JSON both give null, so callers can't
        // tell the two apart.
        try {
            return entry != null ? new JSONObject(entry.value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getConfigArray(ConfigEntry[] entries, String name) {
        ConfigEntry entry = findConfigEntry(entries, name);
        try {
            // Like getConfigObject, but for arrays: missing or unparsable values give null.
            return entry != null ? new JSONArray(entry.value) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
