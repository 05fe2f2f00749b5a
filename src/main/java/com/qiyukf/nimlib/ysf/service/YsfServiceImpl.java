/*
 * Implements the service calls for sending messages and custom notifications, updating stored
 * messages and their recent-contact entries, registering attachment parsers and saving messages
 * locally. Notifications are encoded into a CustomPacket under integer keys, wrapped in a
 * YsfNotificationPacket and dispatched. The response code is then reported to the ServiceSession
 * captured during the call. Message updates first change RecentStore and then, when requested,
 * LocalStore.
 */
package com.qiyukf.nimlib.ysf.service;

import android.text.TextUtils;

import com.qiyukf.nimlib.net.RequestDispatcher;
import com.qiyukf.nimlib.net.response.Response;
import com.qiyukf.nimlib.net.task.PacketTask;
import com.qiyukf.nimlib.net.task.TaskPriority;
import com.qiyukf.nimlib.invocation.LocalStore;
import com.qiyukf.nimlib.invocation.ServiceBase;
import com.qiyukf.nimlib.invocation.ServiceSession;
import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.AttachmentManager;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.RecentSession;
import com.qiyukf.nimlib.session.RecentStore;
import com.qiyukf.nimlib.session.SessionSender;
import com.qiyukf.nimlib.ysf.summary.SummaryRegistry;
import com.qiyukf.nimlib.ysf.protocol.MessageCallback;
import com.qiyukf.nimlib.ysf.protocol.YsfNotificationPacket;
import com.qiyukf.nimlib.push.packet.body.CustomPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服相关接口
 */
public class YsfServiceImpl extends ServiceBase implements YsfService {

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean bResend) {
        // The cast means any IMMessage that is not a MessageImpl throws ClassCastException.
        SessionSender.send((MessageImpl) message, bResend, getSession(), new MessageCallback());
        return null;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // Rejected before anything is logged or built, so a bad receiver never reaches the
        // dispatcher.
        if (TextUtils.isEmpty(notification.getSessionId()) || notification.getSessionType() == null) {
            throw new IllegalArgumentException("illegal receiver");
        }
        NimLog.D("send custom notification" + notification.getContent());
        // Captured now because onResponse runs later and must report to the session of this call.
        final ServiceSession session = getSession();
        CustomPacket packet = new CustomPacket();
        packet.put(2, notification.getSessionId());
        // Other session types leave rid at 0, so key 1 is omitted and the wrapper gets 0; for
        // example, Team puts 101 under key 1.
        int rid = 0;
        if (notification.getSessionType() == SessionTypeEnum.P2P) {
            rid = 100;
        } else if (notification.getSessionType() == SessionTypeEnum.Team) {
            rid = 101;
        } else if (notification.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            rid = 103;
        } else if (notification.getSessionType() == SessionTypeEnum.Ysf) {
            rid = 102;
        }

        if (rid != 0) {
            packet.put(1, rid);
        }
        packet.put(5, notification.getContent());
        // Key 7 is written as 1 only when delivery is not limited to online users.
        if (!notification.isSendToOnlineUserOnly()) {
            packet.put(7, 1);
        }

        if (!TextUtils.isEmpty(notification.getApnsText())) {
            packet.put(8, notification.getApnsText());
        }

        // An empty JSON result leaves key 9 out of the packet entirely.
        String pushPayload = MessageUtils.toJson(notification.getPushPayload());
        if (!TextUtils.isEmpty(pushPayload)) {
            packet.put(9, pushPayload);
        }

        // With a null config none of keys 107, 110 or 109 is written; each is added only when its
        // flag differs from the case left implicit.
        if (notification.getConfig() != null) {
            if (!notification.getConfig().enablePush) {
                packet.put(107, 0);
            }
            if (notification.getConfig().enablePushNick) {
                packet.put(110, 1);
            }
            if (!notification.getConfig().enableUnreadCount) {
                packet.put(109, 0);
            }
        }

        // The anti-spam flag goes under key 12 as 1 or 0 and its content under key 13, but only
        // when an option exists.
        if (notification.getNIMAntiSpamOption() != null) {
            packet.put(12, notification.getNIMAntiSpamOption().enable ? 1 : 0);
            packet.put(13, notification.getNIMAntiSpamOption().content);
        }

        YsfNotificationPacket notificationPacket = new YsfNotificationPacket(rid);
        notificationPacket.setPacket(packet);
        // Queued at default priority; the server's result code is passed to the captured session,
        // followed by notifyResult.
        PacketTask task = new PacketTask(notificationPacket, TaskPriority.DEFAULT) {
            @Override
            public final void onResponse(Response response) {
                session.setResultCode(response.getResCode()).notifyResult();
            }
        };
        RequestDispatcher.getInstance().dispatch(task);
        return null;
    }

    @Override
    public void updateIMMessageStatus(IMMessage msg, boolean updateDB) {
        MessageImpl message = (MessageImpl) msg;
        // The in-memory store is always updated first; the database write happens only when
        // updateDB is true.
        RecentStore.updateMessageStatus(message);
        if (updateDB) {
            LocalStore.update(message);
        }

        if (msg.getAttachment() != null) {
            // The recent entry is refreshed only when this message, matched by uuid, is the
            // session's latest one.
            RecentSession recentSession = RecentStore.queryRecentContact(msg.getSessionId(), msg.getSessionType());
            if (recentSession != null && recentSession.getRecentMessageId().equals(msg.getUuid())) {
                // The summary comes from whatever provider SummaryRegistry currently returns; for
                // example, an audio attachment gives "[Voice]" from EnglishSummary.
                String recent = SummaryRegistry.get().getSummary(msg);
                recentSession.setAttachStr(msg.getAttachment().toJson(true));
                // Non-appCustom entries show the summary, and appCustom entries show their own
                // attachment's JSON instead.
                if (recentSession.getMsgType() != MsgTypeEnum.appCustom) {
                    recentSession.setContent(recent);
                } else {
                    if (recentSession.getMsgType() == MsgTypeEnum.custom
                            || recentSession.getMsgType() == MsgTypeEnum.appCustom) {
                        recentSession.setContent(recentSession.getAttachment().toJson(true));
                    }
                }

                // The entry is written to RecentStore first and then persisted through LocalStore.
                RecentStore.saveRecentContact((RecentContact) recentSession);

                LocalStore.update(recentSession);
            }
        }

    }

    @Override
    public void updateMessage(IMMessage msg, boolean writeDb) {
        MessageImpl message = (MessageImpl) msg;
        // Same order as the status update, but the recent-contact entry is left untouched.
        RecentStore.updateMessage(message);
        if (writeDb) {
            LocalStore.update(message);
        }
    }

    @Override
    public void registerAttachmentParser(int attachType, MsgAttachmentParser parser) {
        AttachmentManager manager = AttachmentManager.getInstance();
        // Registers the parser in the shared AttachmentManager registry, keyed by attachType.
        manager.getParserRegistry().register(attachType, parser);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean addToRecent) {
        MessageImpl message = (MessageImpl) msg;
        RecentStore.saveMessage(message);
        LocalStore.update(MessageUtils.convert(message));
        final ServiceSession session = getSession();
        // Success (200) is reported before the optional recent-list step, so that step cannot
        // change the result code.
        session.setResultCode(200).notifyResult();
        if (addToRecent) {
            // A one-element list is built because LocalStore.updateAll takes a list.
            List<MessageImpl> list = new ArrayList<>(1);
            list.add(message);
            LocalStore.updateAll(list);
        }
        return null;
    }
}
