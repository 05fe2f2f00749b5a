/* Stand-in for the QiYu SDK's (nimlib) message attachment. */
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
