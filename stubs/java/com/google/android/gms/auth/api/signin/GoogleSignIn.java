/* Stand-in for Google sign-in (play-services-auth; not served here, and sign-in services are not rebuilt): no account is ever signed in, and a sign-in ends "cancelled" as it does on a phone without Google services. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The sign-in screen's answer: without Google services it is always "cancelled" (status 12501). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Task.failed(new ApiException(GoogleSignInClient.SIGN_IN_CANCELLED));
    }
}
