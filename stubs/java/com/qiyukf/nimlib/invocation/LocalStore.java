/* Stand-in for the QiYu SDK's (nimlib) local message database: kept in memory, by uuid / session. */
package com.qiyukf.nimlib.invocation;

import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.RecentSession;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalStore {
    public static final Map<String, MessageImpl> messages = new ConcurrentHashMap<>();
    public static final Map<String, RecentSession> recents = new ConcurrentHashMap<>();

    public static void update(MessageImpl message) {
        messages.put(message.getUuid(), message);
    }

    public static void update(RecentSession session) {
        recents.put(session.getContactId(), session);
    }

    public static void updateAll(List<MessageImpl> list) {
        for (MessageImpl message : list) {
            update(message);
        }
    }
}
