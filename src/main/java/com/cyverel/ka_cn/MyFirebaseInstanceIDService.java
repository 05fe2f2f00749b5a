/*
 * Runs when the Firebase instance token changes: it reads the current token and only writes it to
 * the error log, without storing or sending it.
 */
package com.cyverel.ka_cn;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        String token = instanceId.getToken();
        Log.e("onTokenRefresh", token);
    }
}
