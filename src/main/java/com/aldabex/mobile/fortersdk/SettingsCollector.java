/*
 * Reads device settings listed in the remote "deviceSettings" rules and returns them as JSON.
 * collectSettings takes the "settings" array from the rules and, given a ContentResolver, calls
 * applySettings. applySettings reads each entry from the Global, System or Secure table by its
 * declared type and falls back to the entry's "def" default. It stores the result through
 * JsonValues.putFilteredValue, so value filters, hashing and key renaming apply.
 */
package com.aldabex.mobile.fortersdk;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsCollector {
    /**
     * Returns null when no rules exist. It returns an empty object when the settings array is
     * missing or empty or no resolver is available, and the collected values otherwise. An
     * exception part-way returns whatever was already stored.
     */
    @Nullable
    public static JSONObject collectSettings(@NonNull Context context) {
        JSONObject settings = new JSONObject();
        try {
            ConfigEntry[] ceSettings = RemoteConfig.getRules("deviceSettings");
            if (ceSettings == null) {
                return null;
            }
            final JSONArray sArr = ConfigUtils.getConfigArray(ceSettings, "settings");
            if (CryptoUtils.isEmpty(sArr)) {
                return settings;
            }
            final ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                applySettings(cr, sArr, settings);
            }
        } catch (Throwable ignored) {
        }
        return settings;
    }

    /**
     * An entry is skipped when it has no name, a scope other than global/system/secure, or a type
     * other than str/int/float/long. It is also skipped when the device filter fails. A read that
     * throws leaves val null, so nothing is stored for that entry.
     */
    public static void applySettings(@NonNull ContentResolver cr, @NonNull JSONArray sArr, @NonNull JSONObject settings) {
        for (int i = 0; i < sArr.length(); i++) {
            JSONObject conf = sArr.optJSONObject(i);
            if (conf == null) {
                continue;
            }
            String name = conf.optString("name");
            String scope = conf.optString("scope");
            String type = conf.optString(JsonValues.TYPE);
            if (TextUtils.isEmpty(name)
                    || (!"global".equals(scope) && !"system".equals(scope) && !"secure".equals(scope))
                    || (!JsonValues.TYPE_STR.equals(type) && !JsonValues.TYPE_INT.equals(type)
                            && !JsonValues.TYPE_FLOAT.equals(type)
                            && !JsonValues.TYPE_LONG.equals(type))) {
                continue;
            }
            if (!JsonValues.matchesDeviceFilter(conf)) {
                continue;
            }
            // The default is read with the entry's own type, so a "def" of another type becomes
            // null and the numeric fallbacks below become -1. Example: type "int" with "def": 5
            // gives 5 when the setting is absent.
            Object defV = JsonValues.getTypedValue(conf, "def", type);
            Object val;
            try {
                // Global settings are read only on API 17+. On older devices a global entry falls
                // to the final else and stores nothing.
                if ("global".equals(scope) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    switch (type) {
                        case JsonValues.TYPE_STR:
                            // An absent string setting falls back to the default. If that is null
                            // too, putFilteredValue stores nothing.
                            val = Settings.Global.getString(cr, name);
                            if (val == null) {
                                val = JsonValues.toStr(defV);
                            }
                            break;
                        case JsonValues.TYPE_INT:
                            val = Settings.Global.getInt(cr, name, JsonValues.toInt(defV));
                            break;
                        case JsonValues.TYPE_FLOAT:
                            val = Settings.Global.getFloat(cr, name, JsonValues.toFloat(defV));
                            break;
                        case JsonValues.TYPE_LONG:
                            val = Settings.Global.getLong(cr, name, JsonValues.toLong(defV));
                            break;
                        default:
                            val = null;
                            break;
                    }
                } else if ("system".equals(scope)) {
                    switch (type) {
                        case JsonValues.TYPE_STR:
                            val = Settings.System.getString(cr, name);
                            if (val == null) {
                                val = JsonValues.toStr(defV);
                            }
                            break;
                        case JsonValues.TYPE_INT:
                            val = Settings.System.getInt(cr, name, JsonValues.toInt(defV));
                            break;
                        case JsonValues.TYPE_FLOAT:
                            val = Settings.System.getFloat(cr, name, JsonValues.toFloat(defV));
                            break;
                        case JsonValues.TYPE_LONG:
                            val = Settings.System.getLong(cr, name, JsonValues.toLong(defV));
                            break;
                        default:
                            val = null;
                            break;
                    }
                } else if ("secure".equals(scope)) {
                    switch (type) {
                        case JsonValues.TYPE_STR:
                            val = Settings.Secure.getString(cr, name);
                            if (val == null) {
                                val = JsonValues.toStr(defV);
                            }
                            break;
                        case JsonValues.TYPE_INT:
                            val = Settings.Secure.getInt(cr, name, JsonValues.toInt(defV));
                            break;
                        case JsonValues.TYPE_FLOAT:
                            val = Settings.Secure.getFloat(cr, name, JsonValues.toFloat(defV));
                            break;
                        case JsonValues.TYPE_LONG:
                            val = Settings.Secure.getLong(cr, name, JsonValues.toLong(defV));
                            break;
                        default:
                            val = null;
                            break;
                    }
                } else {
                    val = null;
                }
            } catch (Throwable t) {
                val = null;
            }
            // Settings carry no security level, so values are stored flat under the entry's name
            // or its "key" field.
            JsonValues.putFilteredValue(name, val, type, null, conf, settings);
        }
    }
}
