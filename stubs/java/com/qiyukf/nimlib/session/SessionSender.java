/*
 * Stand-in for the QiYu SDK's (nimlib) message sender: the chat service is not served, so the
 * message is kept in the recent store and posted to the app's server stand-in (qiyu/message:
 * uid, source, text); the result code goes to the call's session and the callback.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.invocation.ServiceSession;
import com.qiyukf.nimlib.net.RequestDispatcher;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;
import com.qiyukf.nimlib.ysf.protocol.MessageCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionSender {
    public static void send(final MessageImpl message, boolean resend, final ServiceSession session, final MessageCallback callback) {
        RecentStore.saveMessage(message);
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", message.getSessionId() == null ? "" : message.getSessionId());
        form.put("source", message.source);
        form.put("text", message.getAttachment() instanceof YsfAttachment ? ((YsfAttachment) message.getAttachment()).getContent() : message.getAttachment().toJson(true));
        new Thread(() -> {
            int code = RequestDispatcher.post("qiyu/message", form);
            session.setResultCode(code).notifyResult();
            callback.onResult(message, code);
        }).start();
    }
}
