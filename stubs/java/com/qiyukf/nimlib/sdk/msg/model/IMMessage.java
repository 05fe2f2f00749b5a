/* Stand-in for the QiYu SDK's (nimlib) message. */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {
    MsgAttachment getAttachment();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getUuid();
}
