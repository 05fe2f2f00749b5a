/* Stand-in for the Tencent QQ connect SDK (not served here): a login asks the phone's QQ app (com.tencent.mobileqq) for the person's consent, as the real SDK does when QQ is installed, and hands its answer (openid, access token) to the listener; the union id comes from QQ's server (graph.qq.com, or the server stand-in under ka_cn.server). Without QQ a login ends in an error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String QQ = "com.tencent.mobileqq";
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Asks the QQ app for a login (its answer comes to onActivityResult); without QQ the listener hears the failure. */
    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            activity.getPackageManager().getApplicationInfo(QQ, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", scope));
            return -1;
        }
        activity.startActivityForResult(new Intent().setClassName(QQ, "com.tencent.open.agent.AgentActivity")
                .putExtra("key_action", "action_login").putExtra("client_id", token.getAppId()).putExtra("scope", scope), Constants.REQUEST_LOGIN);
        return 0;
    }

    /** QQ's answer to a login: its JSON (ret 0: openid, access_token, expires_in) to onComplete, else onError or onCancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || resultCode != Activity.RESULT_OK || data.getStringExtra("key_response") == null) {
            listener.onCancel();
            return false;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra("key_response"));
            if (response.optInt("ret", -1) != 0) {
                listener.onError(new UiError(response.optInt("ret", -1), response.optString("msg"), null));
            } else {
                listener.onComplete(response);
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "unreadable answer from QQ", e.getMessage()));
        }
        return true;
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
