/* Stand-in for the QiYu SDK's (nimlib) file attachment. */
package com.qiyukf.nimlib.sdk.msg.attachment;

public class FileAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"file\"}";
    }
}
