/* Stand-in for the Tencent QQ connect SDK (not served here, and sign-in services are not rebuilt): QQ is never installed, so a login ends in an error as the real one does without QQ, and no session is ever valid. */
package com.tencent.connect.common;

public final class Constants {
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_OPEN_ID = "openid";

    private Constants() {
    }
}
