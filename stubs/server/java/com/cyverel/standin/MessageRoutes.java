/*
 * Reads the message seed once, at registration, so later edits to it go unseen. Each promotion
 * gets a picture route and an HTML page route under its id. The list sorts on the begin_time text,
 * not a parsed time, and works out each status against the clock on every request.
 */
package com.cyverel.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message tab's endpoint: Message/index, the promotions newest first, 10 a page, each with
 * status 1 while its end time has not passed and 0 once it has; and each promotion's page as a
 * plain web page. Seed: stubs/server/seed/message.json.
 */
final class MessageRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private MessageRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = s.seed("message");
        s.route("/Message/index", r -> index(s, seed, r));
        for (JsonElement e : seed.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            SortRoutes.imageRoute(s, p.get("image").getAsString(), new Color(0xBA68C8));
            String title = p.get("title").getAsString();
            String content = p.get("content").getAsString();
            s.route(pagePath(p), r -> new StandInServer.Raw(200, "text/html;charset=utf-8",
                    "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + content + "</p></body></html>"));
        }
    }

    static String pagePath(JsonObject p) {
        return "/h5/promotion/" + p.get("id").getAsInt();
    }

    /** 1 = running (its end time is still to come), 0 = ended. */
    static int status(JsonObject p, LocalDateTime now) {
        return LocalDateTime.parse(p.get("end_time").getAsString(), TIME).isAfter(now) ? 1 : 0;
    }

    private static Object index(StandInServer s, JsonObject seed, StandInServer.Request r) {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("promotions")) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparing((JsonObject p) -> p.get("begin_time").getAsString()).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject p : all) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("begin_time", p.get("begin_time").getAsString());
            m.put("title", p.get("title").getAsString());
            m.put("content", p.get("content").getAsString());
            m.put("image", s.url() + p.get("image").getAsString());
            m.put("url", s.url() + pagePath(p));
            m.put("status", status(p, now));
            rows.add(m);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("data", SortRoutes.slice(rows, SortRoutes.page(r)));
        list.put("total", rows.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return StandInServer.ok(data);
    }
}
