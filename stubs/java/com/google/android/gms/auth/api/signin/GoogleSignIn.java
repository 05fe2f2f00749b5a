/* Stand-in for Google sign-in (play-services-auth; not served here): the sign-in intent is answered by the phone's account picker (Google Play services) with the account the person picks (id, email, name), which this app then keeps as its last signed-in account. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String STORE = "com.google.android.gms.signin";
    private static Context app;

    private GoogleSignIn() {
    }

    /** The account this app signed in last, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        return p.contains("id") ? new GoogleSignInAccount(p.getString("id", ""), p.getString("email", ""), p.getString("displayName", "")) : null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        app = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    /** The picker's answer: the account the person picked (kept as the last signed-in one), else "cancelled" (status 12501). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle picked = data == null ? null : data.getBundleExtra("googleSignInAccount");
        GoogleSignInAccount account = GoogleSignInAccount.from(picked);
        if (account == null) return Task.failed(new ApiException(GoogleSignInClient.SIGN_IN_CANCELLED));
        if (app != null) {
            app.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString("id", account.getId())
                    .putString("email", account.getEmail()).putString("displayName", account.getDisplayName()).apply();
        }
        return Task.succeeded(account);
    }
}
