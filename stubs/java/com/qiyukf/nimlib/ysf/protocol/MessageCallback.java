/* Stand-in for the QiYu SDK's send callback: records on the message whether the service took it. */
package com.qiyukf.nimlib.ysf.protocol;

import com.qiyukf.nimlib.session.MessageImpl;

public class MessageCallback {
    public void onResult(MessageImpl message, int code) {
        message.setStatus(code == 200 ? MessageImpl.STATUS_SUCCESS : MessageImpl.STATUS_FAIL);
    }
}
