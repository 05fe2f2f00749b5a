/* Stand-in for the QiYu SDK's (nimlib) voice attachment. */
package com.qiyukf.nimlib.sdk.msg.attachment;

public class AudioAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"voice\"}";
    }
}
