/*
 * A string value with the time it belongs to; a null timestamp fails when unboxed.
 */
package com.aldabex.mobile.fortersdk;

public class TimedValue {
    public final long timestamp;
    public final String value;

    public TimedValue(Long timestamp, String value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
