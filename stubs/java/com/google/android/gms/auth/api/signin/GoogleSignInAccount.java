/* Stand-in for Google sign-in (play-services-auth; not served here): the sign-in intent is answered by the phone's account picker (Google Play services) with the account the person picks (id, email, name), which this app then keeps as its last signed-in account. */
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    /** The account as the picker hands it over (id, email, displayName), or null. */
    static GoogleSignInAccount from(Bundle b) {
        return b == null || b.getString("id") == null ? null : new GoogleSignInAccount(b.getString("id"), b.getString("email"), b.getString("displayName"));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
