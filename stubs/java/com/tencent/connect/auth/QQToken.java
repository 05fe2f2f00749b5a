/* Stand-in for the Tencent QQ connect SDK (not served here): a login asks the phone's QQ app (com.tencent.mobileqq) for the person's consent, as the real SDK does when QQ is installed, and hands its answer (openid, access token) to the listener; the union id comes from QQ's server (graph.qq.com, or the server stand-in under ka_cn.server). Without QQ a login ends in an error. */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
