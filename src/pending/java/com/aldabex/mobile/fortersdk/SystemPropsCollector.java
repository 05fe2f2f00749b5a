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
                    boolean isEligible = "str".equals(type)
                            || "bool".equals(type)
                            || "int".equals(type)
                            || "long".equals(type)
                            || "prop".equals(type);
                    if (isEligible && CollectorUtils.matchesDeviceFilter(prop)) {
                        Object value = null;
                        Object def = CollectorUtils.getTypedValue(prop, "def", type);
                        try {
                            switch (type) {
                                case "str":
                                    value = PropertyValues.create(name, CollectorUtils.toStr(def));
                                    break;
                                case "int":
                                    value = PropertyValues.create(name, CollectorUtils.toInt(def));
                                    break;
                                case "long":
                                    value = PropertyValues.create(name, CollectorUtils.toLong(def));
                                    break;
                                case "bool":
                                    value = PropertyValues.create(name, def instanceof Boolean && (boolean)def);
                                    break;
                                case "prop":
                                    value = System.getProperty(name, CollectorUtils.toStr(def));
                                    break;
                            }
                        } catch (Throwable t) {
                            // Defaults to null
                        }
                        CollectorUtils.putFilteredValue(name, value, type, null, prop, result);
                    }
                }
            }
        }
    }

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
