/* Stand-in for the Tencent QQ connect SDK (not served here): a login asks the phone's QQ app (com.tencent.mobileqq) for the person's consent, as the real SDK does when QQ is installed, and hands its answer (openid, access token) to the listener; the union id comes from QQ's server (graph.qq.com, or the server stand-in under ka_cn.server). Without QQ a login ends in an error. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Asks QQ's server (oauth2.0/me) for the session's union id, off the main thread; the listener hears on the main thread. */
    public void getUnionId(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-1, "not logged in to QQ", null));
            return;
        }
        new Thread(() -> {
            try {
                String url = System.getProperty("ka_cn.server", "https://graph.qq.com") + "/oauth2.0/me?unionid=1&fmt=json&access_token="
                        + URLEncoder.encode(token.getAccessToken(), "UTF-8") + "&client_id=" + URLEncoder.encode(token.getAppId(), "UTF-8");
                JSONObject answer;
                try (InputStream in = new URL(url).openStream()) {
                    answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                if (answer.has("unionid")) {
                    main.post(() -> listener.onComplete(answer));
                } else {
                    main.post(() -> listener.onError(new UiError(answer.optInt("error", -1), answer.optString("error_description"), null)));
                }
            } catch (Exception e) {
                main.post(() -> listener.onError(new UiError(-2, "QQ server unreachable", e.getMessage())));
            }
        }, "QQ-UnionInfo").start();
    }
}
