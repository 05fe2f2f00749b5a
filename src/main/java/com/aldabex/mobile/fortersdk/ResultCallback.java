/*
 * Callback that receives an initialization status and an untyped result.
 */
package com.aldabex.mobile.fortersdk;

public interface ResultCallback {
    void onResult(InitStatus initStatus, Object result);
}
