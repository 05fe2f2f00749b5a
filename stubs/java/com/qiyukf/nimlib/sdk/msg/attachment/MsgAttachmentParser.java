/* Stand-in for the QiYu SDK's (nimlib) attachment parser. */
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
