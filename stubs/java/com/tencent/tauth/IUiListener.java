/* Stand-in for the Tencent QQ connect SDK (not served here, and sign-in services are not rebuilt): QQ is never installed, so a login ends in an error as the real one does without QQ, and no session is ever valid. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
