/* Stand-in for the QiYu SDK's (nimlib) customer-service interface, as YsfServiceImpl implements it. */
package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface YsfService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean bResend);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    void updateIMMessageStatus(IMMessage msg, boolean updateDB);

    void updateMessage(IMMessage msg, boolean writeDb);

    void registerAttachmentParser(int attachType, MsgAttachmentParser parser);

    InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean addToRecent);
}
