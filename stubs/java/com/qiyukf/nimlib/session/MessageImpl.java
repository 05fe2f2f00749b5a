/* Stand-in for the QiYu SDK's (nimlib) message: a visitor's message in the service session. */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class MessageImpl implements IMMessage {
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;

    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgAttachment attachment;
    /** The page the visitor came from. */
    public final String source;
    private volatile int status = STATUS_SENDING;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment, String source) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.attachment = attachment;
        this.source = source;
    }

    @Override
    public MsgAttachment getAttachment() { return attachment; }

    @Override
    public String getSessionId() { return sessionId; }

    @Override
    public SessionTypeEnum getSessionType() { return sessionType; }

    @Override
    public String getUuid() { return uuid; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }
}
