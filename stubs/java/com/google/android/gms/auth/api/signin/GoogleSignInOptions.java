/* Stand-in for Google sign-in (play-services-auth; not served here, and sign-in services are not rebuilt): no account is ever signed in, and a sign-in ends "cancelled" as it does on a phone without Google services. */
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
