/* Stand-in for Google sign-in (play-services-auth; not served here, and sign-in services are not rebuilt): no account is ever signed in, and a sign-in ends "cancelled" as it does on a phone without Google services. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
