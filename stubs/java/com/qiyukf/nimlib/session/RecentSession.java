/* Stand-in for the QiYu SDK's (nimlib) recent-session entry: a session's latest message and its summary. */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;

public class RecentSession implements RecentContact {
    private final String contactId;
    private String recentMessageId;
    private MsgTypeEnum msgType = MsgTypeEnum.text;
    private MsgAttachment attachment;
    private String attachStr;
    private String content;

    public RecentSession(String contactId) {
        this.contactId = contactId;
    }

    void setRecent(MessageImpl message) {
        recentMessageId = message.getUuid();
        attachment = message.getAttachment();
    }

    @Override
    public String getContactId() { return contactId; }

    public String getRecentMessageId() { return recentMessageId; }

    public void setAttachStr(String attachStr) { this.attachStr = attachStr; }

    public String getAttachStr() { return attachStr; }

    public MsgTypeEnum getMsgType() { return msgType; }

    public void setContent(String content) { this.content = content; }

    public String getContent() { return content; }

    public MsgAttachment getAttachment() { return attachment; }
}
