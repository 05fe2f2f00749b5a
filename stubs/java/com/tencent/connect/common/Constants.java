/* Stand-in for the Tencent QQ connect SDK (not served here): a login asks the phone's QQ app (com.tencent.mobileqq) for the person's consent, as the real SDK does when QQ is installed, and hands its answer (openid, access token) to the listener; the union id comes from QQ's server (graph.qq.com, or the server stand-in under ka_cn.server). Without QQ a login ends in an error. */
package com.tencent.connect.common;

public final class Constants {
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_OPEN_ID = "openid";
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
