/* Stand-in for the QiYu SDK's (nimlib) in-memory store of messages and recent sessions. */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecentStore {
    public static final Map<String, MessageImpl> messages = new ConcurrentHashMap<>();
    public static final Map<String, RecentSession> recents = new ConcurrentHashMap<>();

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    public static void saveMessage(MessageImpl message) {
        messages.put(message.getUuid(), message);
        String key = key(message.getSessionId(), message.getSessionType());
        RecentSession recent = recents.get(key);
        if (recent == null) {
            recent = new RecentSession(key);
            recents.put(key, recent);
        }
        recent.setRecent(message);
    }

    public static void updateMessage(MessageImpl message) {
        messages.put(message.getUuid(), message);
    }

    public static void updateMessageStatus(MessageImpl message) {
        MessageImpl stored = messages.get(message.getUuid());
        if (stored != null) stored.setStatus(message.getStatus());
    }

    public static RecentSession queryRecentContact(String sessionId, SessionTypeEnum type) {
        return recents.get(key(sessionId, type));
    }

    public static void saveRecentContact(RecentContact contact) {
        recents.put(contact.getContactId(), (RecentSession) contact);
    }
}
