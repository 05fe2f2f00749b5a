/* Stand-in for Google sign-in (play-services-auth; not served here): the sign-in intent is answered by the phone's account picker (Google Play services) with the account the person picks (id, email, name), which this app then keeps as its last signed-in account. */
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<String>(), null);

    private final Set<String> scopes;
    private final String idToken;

    GoogleSignInOptions(Set<String> scopes, String idToken) {
        this.scopes = scopes;
        this.idToken = idToken;
    }

    @Override
    public String toString() {
        return "scopes=" + scopes + (idToken == null ? "" : ",idToken=" + idToken);
    }

    public static final class Builder {
        private final Set<String> scopes;
        private String idToken;

        public Builder(GoogleSignInOptions base) {
            scopes = new LinkedHashSet<>(base.scopes);
            idToken = base.idToken;
        }

        public Builder requestId() {
            scopes.add("openid");
            return this;
        }

        public Builder requestProfile() {
            scopes.add("profile");
            return this;
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idToken = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, idToken);
        }
    }
}
