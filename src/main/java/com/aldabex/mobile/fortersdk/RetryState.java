/*
 * Holds a retry count given at construction and a limit that always starts at 1.
 */
package com.aldabex.mobile.fortersdk;

public class RetryState {
    public int count;
    public int limit;

    public RetryState(int count) {
        this.count = count;
        this.limit = 1;
    }
}
