/* Stand-in for the QiYu SDK's service-message attachment: a message's text content. */
package com.qiyukf.nimlib.ysf.attach.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public class YsfAttachment implements MsgAttachment {
    private final String content;

    public YsfAttachment(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject(java.util.Collections.singletonMap("content", content == null ? "" : content)).toString();
    }
}
