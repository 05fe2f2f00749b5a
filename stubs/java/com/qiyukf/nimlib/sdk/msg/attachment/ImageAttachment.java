/* Stand-in for the QiYu SDK's (nimlib) picture attachment. */
package com.qiyukf.nimlib.sdk.msg.attachment;

public class ImageAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"picture\"}";
    }
}
