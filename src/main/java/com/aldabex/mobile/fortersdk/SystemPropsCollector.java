/*
 * Reads the device properties listed in the remote "systemProps" rules and stores each one by name
 * in a JSON object. putProps walks the "props" array and keeps entries that have a name, one of
 * five types and a passing device filter. It reads each value with the entry's typed default and
 * passes it to JsonValues.putFilteredValue. collectSystemProps fetches the rules and guards the
 * walk.
 */
package com.aldabex.mobile.fortersdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemPropsCollector {

    public static void putProps(JSONArray props, JSONObject result) {
        for (int i = 0; i < props.length(); ++i) {
            JSONObject prop = props.optJSONObject(i);
            if (prop != null) {
                String name = prop.optString("name");
                String type = prop.optString("type");
                if (!TextUtils.isEmpty(name)) {
                    // Entries of any other type are skipped, including ones with no type, which
                    // optString returns as an empty string.
                    boolean isEligible = "str".equals(type)
                            || "bool".equals(type)
                            || "int".equals(type)
                            || "long".equals(type)
                            || "prop".equals(type);
                    if (isEligible && JsonValues.matchesDeviceFilter(prop)) {
                        Object value = null;
                        // The default comes from the entry's "def" field, converted to the
                        // declared type.
                        Object def = JsonValues.getTypedValue(prop, "def", type);
                        try {
                            switch (type) {
                                case "str":
                                    value = SystemProps.get(name, JsonValues.toStr(def));
                                    break;
                                case "int":
                                    value = SystemProps.get(name, JsonValues.toInt(def));
                                    break;
                                case "long":
                                    value = SystemProps.get(name, JsonValues.toLong(def));
                                    break;
                                case "bool":
                                    // The boolean default is true only when "def" is a Boolean
                                    // true; anything else, including a missing def, gives false.
                                    value = SystemProps.get(name, def instanceof Boolean && (boolean)def);
                                    break;
                                case "prop":
                                    // "prop" reads a Java system property through
                                    // System.getProperty rather than a device property.
                                    value = System.getProperty(name, JsonValues.toStr(def));
                                    break;
                            }
                        } catch (Throwable t) {
                            // Defaults to null
                        }
                        // A read that throws still stores the name, with a null value.
                        JsonValues.putFilteredValue(name, value, type, null, prop, result);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there are no "systemProps" rules and an empty object when the "props" list
     * is empty; an error partway through keeps the properties already written.
     */
    public static JSONObject collectSystemProps() {
        JSONObject result = new JSONObject();
        try {
            ConfigEntry[] systemProps = RemoteConfig.getRules("systemProps");
            if (systemProps == null) {
                return null;
            }
            JSONArray props = ConfigUtils.getConfigArray(systemProps, "props");
            if (CryptoUtils.isEmpty(props)) {
                return result;
            }
            putProps(props, result);
        } catch (Throwable t) {
            // Return what was collected so far
        }
        return result;
    }

}
