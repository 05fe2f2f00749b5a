/* Stand-in for the Tencent QQ connect SDK (not served here, and sign-in services are not rebuilt): QQ is never installed, so a login ends in an error as the real one does without QQ, and no session is ever valid. */
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** The union id comes from QQ's server for a valid session; without one the listener hears the error. */
    public void getUnionId(IUiListener listener) {
        listener.onError(new UiError(-1, token.isSessionValid() ? "QQ server unreachable" : "not logged in to QQ", null));
    }
}
