package com.aldabex.mobile.fortersdk;

/**
 * Resource references
 */
public final class R {
    /**
     * private constructor for static usage
     */
    private R() {
    }
}
