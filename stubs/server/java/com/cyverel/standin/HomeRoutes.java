/*
 * Stand-in for the home tab's server paths: the feed (Index/indexNew) built from the sections, goods and
 * currencies of seed/home.json (the same list as seed/sort.json), with goods prices in the currency chosen
 * for the user or the device session through Currency/change (SortRoutes serves it and keeps the choice); the announcement/upgrade notice
 * (alert/info) computed from the app's version header; the push registration (AppPush/regBind) stored
 * per user/session; the upgrade-card page a user's pending card (seed "upgradeCards": uid -> card id) shows
 * until WebView/updateUpgradeCardStatus marks it seen; the bonus overlay page (seed "bonusPage", a plain page of
 * seed/search.json) for logged-in users without a card; and solid placeholder pictures for the feed under /static/home/.
 */
package com.cyverel.standin;

import static com.cyverel.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeRoutes {

    /** Chosen currency id per client: the one store of SortRoutes, whose Currency/change fills it. */
    public static final Map<String, Integer> currencyChoice = SortRoutes.currencyChoice;
    /** Push registration id by session key. */
    public static final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** Upgrade cards seen, as "uid:card id". */
    public static final java.util.Set<String> cardsSeen = ConcurrentHashMap.newKeySet();

    static void register(StandInServer s) {
        JsonObject seed = s.seed("home");
        s.route("/Index/indexNew", r -> index(s, seed, r));
        s.route("/AppPush/regBind", r -> {
            String regid = r.param("regid", "");
            if (regid.isEmpty()) return StandInServer.fail(0, "regid required");
            registrations.put(sessionKey(s, r), regid);
            return StandInServer.ok(null);
        });
        s.route("/h5/upgrade", r -> new StandInServer.Raw(200, "text/html;charset=utf-8",
                "<html><body><h1>Upgrade card " + r.param("id", "") + "</h1></body></html>"));
        s.route("/WebView/updateUpgradeCardStatus", r -> {
            String card = pendingCard(s, seed, r);
            if (card == null || !card.equals(r.param("id", ""))) return StandInServer.fail(0, "no such card");
            cardsSeen.add(s.user(r).get("uid").getAsString() + ":" + card);
            return StandInServer.ok(null);
        });
        s.route("/alert/info", r -> alert(s, seed.getAsJsonObject("alert"), r.header("version")));
        for (String picture : pictures(seed)) {
            s.route("/static/home/" + picture + ".png", r -> new StandInServer.Raw(200, "image/png", png(picture)));
        }
    }

    /** The logged-in user's upgrade card not yet seen, else null. */
    static String pendingCard(StandInServer s, JsonObject seed, StandInServer.Request r) {
        JsonObject user = s.user(r);
        JsonObject cards = seed.getAsJsonObject("upgradeCards");
        if (user == null || !user.has("uid") || !cards.has(user.get("uid").getAsString())) return null;
        String card = cards.get(user.get("uid").getAsString()).getAsString();
        return cardsSeen.contains(user.get("uid").getAsString() + ":" + card) ? null : card;
    }

    /** The user's uid when the request carries a logged-in token, else the device's "sn" header. */
    static String sessionKey(StandInServer s, StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user != null && user.has("uid")) return "user:" + user.get("uid").getAsString();
        String sn = r.header("sn");
        return "sn:" + (sn == null ? "" : sn);
    }

    static JsonObject currency(JsonObject seed, String id) {
        for (JsonElement c : seed.getAsJsonArray("currencies")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** The session's chosen currency, else the one the app names in its "currency" header, else the default. */
    static JsonObject currentCurrency(StandInServer s, JsonObject seed, StandInServer.Request r) {
        Integer chosen = currencyChoice.get(SortRoutes.client(s, r));
        JsonObject c = chosen == null ? null : currency(seed, chosen.toString());
        if (c == null && r.header("currency") != null) c = currency(seed, r.header("currency"));
        return c != null ? c : currency(seed, seed.get("defaultCurrency").getAsString());
    }

    static Object index(StandInServer s, JsonObject seed, StandInServer.Request r) {
        JsonObject cur = currentCurrency(s, seed, r);
        Map<String, Object> data = new LinkedHashMap<>();
        JsonObject user = s.user(r);
        String card = pendingCard(s, seed, r);
        // the bonus overlay is for logged-in users, unless an upgrade card is waiting (the app shows that instead)
        data.put("indexBonusUrl", user == null || card != null ? "" : s.url() + seed.get("bonusPage").getAsString());
        data.put("errorLogUrl", "");
        data.put("token", user == null ? "" : r.header("token"));
        data.put("userUpgradeCardUrl", card == null ? "" : s.url() + "/h5/upgrade?id=" + card);
        Map<String, Object> def = new LinkedHashMap<>();
        for (String k : new String[] {"id", "en_name", "zh_name", "symbol"}) def.put(k, k.equals("id") ? cur.get(k).getAsInt() : cur.get(k).getAsString());
        data.put("defaultCurrency", def);
        List<Map<String, Object>> currencies = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("currencies")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.getAsJsonObject().get("id").getAsInt());
            m.put("zh_name", c.getAsJsonObject().get("zh_name").getAsString());
            currencies.add(m);
        }
        data.put("currency", currencies);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("type", str(sec, "type", ""));
            out.put("img", picture(s, str(sec, "img", "")));
            out.put("desc", str(sec, "desc", ""));
            out.put("title", str(sec, "title", ""));
            out.put("more_jump_type", str(sec, "more_jump_type", ""));
            out.put("more_need_login", str(sec, "more_need_login", "").isEmpty() ? "0" : str(sec, "more_need_login", ""));
            out.put("more_jump_info", str(sec, "more_jump_info", ""));
            List<Map<String, Object>> items = new ArrayList<>();
            if (sec.has("items")) for (JsonElement i : sec.getAsJsonArray("items")) items.add(item(s, i.getAsJsonObject()));
            if (sec.has("goods")) items.addAll(goods(s, seed, sec.getAsJsonArray("goods"), cur));
            if (sec.has("tabs")) {
                for (JsonElement t : sec.getAsJsonArray("tabs")) {
                    Map<String, Object> tab = item(s, t.getAsJsonObject());
                    tab.put("data", goods(s, seed, t.getAsJsonObject().getAsJsonArray("goods"), cur));
                    items.add(tab);
                }
            }
            out.put("data", items);
            sections.add(out);
        }
        data.put("indexConfig", sections);
        return StandInServer.ok(data);
    }

    /** Goods items: name, picture and the price in the given currency, each opening the goods screen. */
    static List<Map<String, Object>> goods(StandInServer s, JsonObject seed, JsonArray ids, JsonObject cur) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject g = seed.getAsJsonObject("goods").getAsJsonObject(id.getAsString());
            JsonObject it = new JsonObject();
            it.addProperty("img", str(g, "img", ""));
            it.addProperty("title", str(g, "name", ""));
            it.addProperty("desc", price(g.get("price").getAsDouble(), cur));
            it.addProperty("jump_type", "goods_info");
            it.addProperty("jump_info", id.getAsString());
            list.add(item(s, it));
        }
        return list;
    }

    static String price(double cny, JsonObject cur) {
        return cur.get("symbol").getAsString() + String.format(Locale.US, "%.2f", cny * cur.get("rate").getAsDouble());
    }

    static Map<String, Object> item(StandInServer s, JsonObject i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("img", picture(s, str(i, "img", "")));
        m.put("title", str(i, "title", ""));
        m.put("desc", str(i, "desc", ""));
        m.put("jump_type", str(i, "jump_type", ""));
        m.put("need_login", str(i, "need_login", "").isEmpty() ? "0" : str(i, "need_login", ""));
        m.put("jump_info", str(i, "jump_info", "").replace("#SERVER#", s.url()));
        m.put("mark_img", picture(s, str(i, "mark_img", "")));
        m.put("mark_width", str(i, "mark_width", ""));
        m.put("data", new ArrayList<>());
        return m;
    }

    /**
     * An upgrade notice when the app's version is older than latestVersion (buttons: upgrade, and cancel
     * unless mandatory); else the announcement when one is set; else nothing to display.
     */
    static Object alert(StandInServer s, JsonObject a, String version) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, String>> buttons = new ArrayList<>();
        boolean old = version != null && compareVersions(version, str(a, "latestVersion", "")) < 0;
        if (old) {
            data.put("is_display", "1");
            data.put("is_mandatory", str(a, "is_mandatory", ""));
            data.put("message_title", str(a, "upgrade_title", ""));
            data.put("message_content", str(a, "upgrade_content", ""));
            buttons.add(button("upgrade", str(a, "apk", "").replace("#SERVER#", s.url()), "Upgrade"));
            if (!"1".equals(str(a, "is_mandatory", ""))) buttons.add(button("cancel", "", "Later"));
        } else if (!str(a, "notice_title", "").isEmpty()) {
            data.put("is_display", "1");
            data.put("is_mandatory", "0");
            data.put("message_title", str(a, "notice_title", ""));
            data.put("message_content", str(a, "notice_content", ""));
            if (!str(a, "notice_url", "").isEmpty()) buttons.add(button("normal", str(a, "notice_url", "").replace("#SERVER#", s.url()), "Details"));
            buttons.add(button("cancel", "", "OK"));
        } else {
            data.put("is_display", "0");
            data.put("is_mandatory", "0");
            data.put("message_title", "");
            data.put("message_content", "");
        }
        data.put("message_arr", buttons);
        return StandInServer.ok(data);
    }

    static Map<String, String> button(String type, String url, String title) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("url", url);
        m.put("title", title);
        return m;
    }

    /** Compares dotted versions number by number ("3.4.8.2" < "3.4.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A picture name of the seed as the address the stand-in serves it at ("" stays ""). */
    static String picture(StandInServer s, String name) {
        return name.isEmpty() ? "" : s.url() + "/static/home/" + name + ".png";
    }

    static List<String> pictures(JsonObject seed) {
        List<String> names = new ArrayList<>();
        collect(seed, names);
        return names;
    }

    private static void collect(JsonElement e, List<String> names) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collect(x, names);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            boolean pic = f.getKey().equals("img") || f.getKey().equals("mark_img");
            if (pic && f.getValue().isJsonPrimitive() && !names.contains(f.getValue().getAsString())) names.add(f.getValue().getAsString());
            else collect(f.getValue(), names);
        }
    }

    /** A small solid PNG whose colour comes from the picture's name, so pictures tell apart. */
    static byte[] png(String name) {
        return StandInServer.png(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f), 120, 80);
    }
}
