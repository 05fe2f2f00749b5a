/* Stand-in for Google sign-in (play-services-auth; not served here): the sign-in intent is answered by the phone's account picker (Google Play services) with the account the person picks (id, email, name), which this app then keeps as its last signed-in account. */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in not available");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
