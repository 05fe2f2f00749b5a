/*
 * android.os.SystemProperties is not public API, so it is reached by reflection. The typed
 * variants parse the string result and fall back to the default.
 */
package com.aldabex.mobile.fortersdk;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties), giving the default when a
 * property is unset or can't be read.
 */
public abstract class SystemProps {

    public static String get(String name, String def) {
        try {
            // Any failure, such as the class or method not being found, gives the default.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, name, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static int get(String name, int def) {
        try {
            // An unset property returns the default's own text, which parses back to def. A value
            // like "abc" fails to parse and also gives def.
            return Integer.parseInt(get(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long get(String name, long def) {
        try {
            return Long.parseLong(get(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean get(String name, boolean def) {
        // The empty-string default marks an unset property, which matches neither list and gives
        // def.
        String value = get(name, "");
        // Words match regardless of case and digits exactly: "Y" gives true, while "yes" or "2"
        // give def.
        if ("1".equals(value) || "true".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value) || "n".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }
}
