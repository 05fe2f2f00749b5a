/* Stand-in for Google sign-in (play-services-auth; not served here, and sign-in services are not rebuilt): no account is ever signed in, and a sign-in ends "cancelled" as it does on a phone without Google services. */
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
