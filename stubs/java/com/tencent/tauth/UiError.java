/* Stand-in for the Tencent QQ connect SDK (not served here): a login asks the phone's QQ app (com.tencent.mobileqq) for the person's consent, as the real SDK does when QQ is installed, and hands its answer (openid, access token) to the listener; the union id comes from QQ's server (graph.qq.com, or the server stand-in under ka_cn.server). Without QQ a login ends in an error. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
