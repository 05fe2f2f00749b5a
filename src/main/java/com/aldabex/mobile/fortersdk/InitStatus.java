/*
 * The two outcomes passed to ResultCallback.onResult; AldabexSdk only logs them.
 */
package com.aldabex.mobile.fortersdk;

public enum InitStatus {
    INIT_SUCCESS,
    INIT_FAILURE
}
