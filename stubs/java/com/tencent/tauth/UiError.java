/* Stand-in for the Tencent QQ connect SDK (not served here, and sign-in services are not rebuilt): QQ is never installed, so a login ends in an error as the real one does without QQ, and no session is ever valid. */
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
