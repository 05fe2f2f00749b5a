/* Stand-in for the QiYu SDK's (nimlib) location attachment. */
package com.qiyukf.nimlib.sdk.msg.attachment;

public class LocationAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"location\"}";
    }
}
