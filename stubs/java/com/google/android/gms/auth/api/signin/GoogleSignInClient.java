/* Stand-in for Google sign-in (play-services-auth; not served here): the sign-in intent is answered by the phone's account picker (Google Play services) with the account the person picks (id, email, name), which this app then keeps as its last signed-in account. */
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

    /** The intent of the sign-in screen: Google Play services' account picker, which answers with the account picked. */
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage("com.google.android.gms");
        intent.putExtra("config", options.toString());
        return intent;
    }
}
