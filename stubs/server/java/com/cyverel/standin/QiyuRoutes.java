package com.cyverel.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The customer-service chat (QiYu stand-in): messages and notifications the app sends, kept per visitor. */
public final class QiyuRoutes {
    /** Messages by visitor id ("" for a visitor not signed in): text and source page, in order. */
    public static final Map<String, List<Map<String, String>>> MESSAGES = new ConcurrentHashMap<>();
    /** Custom notifications by receiver (packet key 2): the packet's keys and values. */
    public static final Map<String, List<Map<String, String>>> NOTIFICATIONS = new ConcurrentHashMap<>();

    private QiyuRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/qiyu/message", r -> {
            String text = r.param("text", "");
            if (text.isEmpty()) return StandInServer.fail(0, "empty message");
            Map<String, String> message = new LinkedHashMap<>();
            message.put("text", text);
            message.put("source", r.param("source", ""));
            List<Map<String, String>> list = MESSAGES.computeIfAbsent(r.param("uid", ""), k -> Collections.synchronizedList(new ArrayList<>()));
            list.add(message);
            return StandInServer.ok(list.size());
        });
        s.route("/qiyu/notification", r -> {
            String to = r.param("k2", "");
            if (to.isEmpty()) return StandInServer.fail(0, "illegal receiver");
            NOTIFICATIONS.computeIfAbsent(to, k -> Collections.synchronizedList(new ArrayList<>())).add(new LinkedHashMap<>(r.params));
            return StandInServer.ok(null);
        });
    }
}
