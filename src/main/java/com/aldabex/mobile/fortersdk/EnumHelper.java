package com.aldabex.mobile.fortersdk;

public abstract class EnumHelper {

    public static boolean isSame(int code, int other) {
        return code == other;
    }

    /** Request method codes start at 1 (1 GET, 2 POST); ordinals at 0. */
    public static int ordinal(int code) {
        return code - 1;
    }
}
