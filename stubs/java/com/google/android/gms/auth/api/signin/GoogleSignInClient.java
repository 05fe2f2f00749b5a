/* Stand-in for Google sign-in (play-services-auth; not served here, and sign-in services are not rebuilt): no account is ever signed in, and a sign-in ends "cancelled" as it does on a phone without Google services. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    static final int SIGN_IN_CANCELLED = 12501;
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** The intent of the sign-in screen (handled by Google services, which this device lacks). */
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra("config", options.toString());
        return intent;
    }
}
