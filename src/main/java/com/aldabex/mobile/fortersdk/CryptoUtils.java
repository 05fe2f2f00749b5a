/*
 * Small helpers shared by the SDK: a sequential executor, null-or-empty tests for strings,
 * collections, JSON arrays and arrays, hex hashing, joining, and two readers of device security
 * state (active device admins and enabled accessibility services).
 */
package com.aldabex.mobile.fortersdk;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public abstract class CryptoUtils {

    /** A single worker, so tasks run in the order they were given. */
    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(JSONArray value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Object[] value) {
        return value == null || value.length == 0;
    }

    /**
     * Unlike isEmpty, text made only of whitespace also counts as blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** Lower-case hex digest of the value's UTF-8 bytes with the named algorithm. */
    public static String hash(String value, String algorithm) {
        // Any failure gives null instead of an exception, such as an unknown algorithm name or a
        // null value.
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff"; each byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNativeAppFlag() {
        // A fixed string, always "true".
        return "true";
    }

    public static String join(String[] values, char separator) {
        StringBuilder joined = new StringBuilder();
        // For example, {"a","b"} with ',' gives "a,b"; a null or empty array gives "", and a null
        // element is written as "null".
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append(values[i]);
        }
        return joined.toString();
    }

    public static HashSet<String> getAdmins(Context context) {
        HashSet<String> admins = new HashSet<>();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> active = dpm != null ? dpm.getActiveAdmins() : null;
        if (active != null) {
            for (ComponentName name : active) {
                // Each admin is kept as "package/class", and the set removes duplicates. No policy
                // service or no admins gives an empty set.
                admins.add(name.flattenToString());
            }
        }
        return admins;
    }

    public static HashSet<String> getAccessibilityServices(Context context) {
        HashSet<String> services = new HashSet<>();
        // The setting holds colon-separated component names; an unset or empty value gives an
        // empty set.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!isEmpty(enabled)) {
            for (String service : enabled.split(":")) {
                services.add(service);
            }
        }
        return services;
    }
}
