/*
 * Helpers that turn config-described values into JSON output for the collectors. getTypedValue
 * reads a config field by the type tags declared here. putFilteredValue applies an entry's
 * "equals"/"notEquals" filters, optional hashing and key renaming, then putValue stores the value
 * flat or nested under a security level. matchesDeviceFilter checks an entry's SDK range and
 * manufacturer.
 */
package com.aldabex.mobile.fortersdk;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonValues {
    static final String TYPE = "type";
    static final String TYPE_STR = "str";
    static final String TYPE_INT = "int";
    static final String TYPE_FLOAT = "float";
    static final String TYPE_LONG = "long";
    static final String TYPE_BOOL = "bool";
    static final String TYPE_L_ARR = "lArr";
    static final String TYPE_B_ARR = "bArr";

    /**
     * These converters return -1, or null for toStr, when the value has another type. A missing or
     * mistyped default therefore becomes -1.
     */
    public static int toInt(@Nullable Object v) {
        return ((v instanceof Integer) ? (Integer)v : -1);
    }

    public static float toFloat(@Nullable Object v) {
        return ((v instanceof Float) ? (Float)v : -1);
    }

    public static long toLong(@Nullable Object v) {
        return ((v instanceof Long) ? (Long)v : -1);
    }

    @Nullable
    public static String toStr(@Nullable Object v) {
        return ((v instanceof String) ? (String)v : null);
    }

    /**
     * Returns null for a missing key, an unconvertible value or an unknown type. "bArr" is read as
     * a string, and "float" narrows a double.
     */
    @Nullable
    public static Object getTypedValue(@NonNull JSONObject source, @NonNull String key, @NonNull String type) {
        try {
            switch (type) {
                case TYPE_STR:
                    return source.getString(key);
                case TYPE_INT:
                    return source.getInt(key);
                case TYPE_FLOAT:
                    return (float) source.getDouble(key);
                case TYPE_LONG:
                    return source.getLong(key);
                case TYPE_BOOL:
                    return source.getBoolean(key);
                case TYPE_L_ARR:
                    return source.getJSONArray(key);
                case TYPE_B_ARR:
                    return source.getString(key);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * A null value stores nothing. The value is dropped when an "equals" filter of the same class
     * differs from it, or a "notEquals" filter equals it. A filter that is absent or of another
     * class is ignored, because isInstance is false for it. Empty strings are dropped. A string
     * with "hashType" is stored as its hash, or "" when hashing returns null. The output key is
     * the entry's "key" field when present, else the name.
     */
    public static void putFilteredValue(@NonNull String key, @Nullable Object value,
                                 @NonNull String type, @Nullable String secLevel,
                                 @NonNull JSONObject propInf, @NonNull JSONObject props) {
        if (value != null) {
            Object fltEq = getTypedValue(propInf, "equals", type);
            Object fltNtEq = getTypedValue(propInf, "notEquals", type);
            if ((value.getClass().isInstance(fltEq) && !value.equals(fltEq))
                    || (value.getClass().isInstance(fltNtEq) && value.equals(fltNtEq))) {
                return;
            } else if (value instanceof String) {
                String valueStr = (String) value;
                if (TextUtils.isEmpty(valueStr)) {
                    return;
                }
                String hashType = propInf.optString("hashType");
                if (!TextUtils.isEmpty(hashType)) {
                    String hashed = CryptoUtils.hash(valueStr, hashType);
                    putValue(propInf.optString("key", key), hashed == null ? "" : hashed, secLevel, props);
                    return;
                }
            }
            putValue(propInf.optString("key", key), value, secLevel, props);
        }
    }

    /**
     * With a security level, values accumulate under the key. Example: calls for key "k" with
     * levels "A" and "B" give {"k": {"A": v1, "B": v2}}. A flat value already stored under the key
     * is replaced by a new object.
     */
    public static void putValue(@NonNull String key, @NonNull Object value,
                                 @Nullable String secLevel, @NonNull JSONObject props) {
        try {
            if (secLevel != null) {
                JSONObject oo = props.optJSONObject(key);
                if (oo == null) {
                    oo = new JSONObject();
                }
                oo.put(secLevel, value);
                props.put(key, oo);
            } else {
                props.put(key, value);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Zero or absent minSdk/maxSdk means no bound. An empty manufacturer matches any device;
     * otherwise it is compared case-insensitively to Build.MANUFACTURER. Example: minSdk 26 fails
     * on API 24, and maxSdk 30 fails on API 33.
     */
    public static boolean matchesDeviceFilter(@NonNull JSONObject pi) {
        int minSdkF = pi.optInt("minSdk", 0);
        int maxSdkF = pi.optInt("maxSdk", 0);
        String manufacturer = pi.optString("manufacturer");
        return !((minSdkF > 0 && Build.VERSION.SDK_INT < minSdkF) ||
                (maxSdkF > 0 && Build.VERSION.SDK_INT > maxSdkF) ||
                !(TextUtils.isEmpty(manufacturer) ||
                        manufacturer.equalsIgnoreCase(Build.MANUFACTURER)));
    }
}
