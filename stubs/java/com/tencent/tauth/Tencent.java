/* Stand-in for the Tencent QQ connect SDK (not served here, and sign-in services are not rebuilt): QQ is never installed, so a login ends in an error as the real one does without QQ, and no session is ever valid. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Login needs the QQ app, which no device here has: the listener hears the failure. */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", scope));
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
            return false;
        }
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
