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

    /** The HTTP-DNS answers: host name -> addresses (this machine only), with their TTL in seconds. */
    public static final Map<String, List<String>> DNS = new ConcurrentHashMap<>();
    public static volatile int dnsTtl = 60;

    private QiyuRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/qiyu/message", r -> {
            String text = r.param("text", "");
            // refused with an HTTP error, the result code the SDK's sender hands its callback
            if (text.trim().isEmpty()) return new StandInServer.Raw(400, "application/json", s.gson.toJson(StandInServer.fail(0, "empty message")));
            Map<String, String> message = new LinkedHashMap<>();
            message.put("text", text);
            message.put("source", r.param("source", ""));
            List<Map<String, String>> list = MESSAGES.computeIfAbsent(r.param("uid", ""), k -> Collections.synchronizedList(new ArrayList<>()));
            list.add(message);
            return StandInServer.ok(list.size());
        });
        // HTTP-DNS: the server list is this server itself; names resolve to what DNS holds
        s.route("/httpdns/v2/s", r -> {
            java.net.URI me = java.net.URI.create(s.url());
            Map<String, Object> server = new LinkedHashMap<>();
            server.put("host", me.getHost());
            server.put("port", String.valueOf(me.getPort()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("prefer", "ipv4");
            answer.put("servers", Collections.singletonList(server));
            return answer;
        });
        s.route("/httpdns/v2/d", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String host : r.param("domain", "").split(",")) {
                List<String> ips = DNS.get(host);
                if (ips == null) continue;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("ttl", dnsTtl);
                record.put("ip", ips);
                data.put(host, record);
            }
            return Collections.singletonMap("data", data);
        });
        s.route("/qiyu/notification", r -> {
            String to = r.param("k2", "");
            if (to.isEmpty()) return StandInServer.fail(0, "illegal receiver");
            NOTIFICATIONS.computeIfAbsent(to, k -> Collections.synchronizedList(new ArrayList<>())).add(new LinkedHashMap<>(r.params));
            return StandInServer.ok(null);
        });
    }
}
