/*
 * Serves the sort tab from the sort seed: register binds the category, goods list and
 * currency-change routes, plus an 8×8 solid PNG for each image path the seed names. Each client's
 * currency choice lives only in the in-memory currencyChoice map, keyed by uid or sn header, and
 * Currency/change only stores ids found in the seed. Lists convert prices by multiplying the
 * seed's base price by the currency rate. Pages hold 10 rows; an unparsable or sub-1 page becomes
 * 1, and a page past the end is empty. SearchRoutes reuses currency, goodsRow, slice, page and
 * goodsPage.
 */
package com.cyverel.standin;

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

/**
 * The sort tab's endpoints: Category/index (categories, sub-categories, banner, currencies),
 * Category/list (a category's goods, 10 a page, priced in the caller's currency) and
 * Currency/change (the caller's currency choice). Seed: stubs/server/seed/sort.json.
 */
final class SortRoutes {

    static final int PAGE = 10;

    /** Chosen currency id per client: the user's uid when logged in, else the device's sn header. */
    static final Map<String, Integer> currencyChoice = new ConcurrentHashMap<>();

    private SortRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = s.seed("sort");
        s.route("/Category/index", r -> index(s, seed, r));
        s.route("/Category/list", r -> list(s, seed, r));
        s.route("/Currency/change", r -> change(s, seed, r));
        // the images the seed names, as plain solid pictures
        imageRoute(s, seed.getAsJsonObject("banner").get("image").getAsString(), new Color(0x64B5F6));
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("sub")) {
                imageRoute(s, sub.getAsJsonObject().get("catImgSrc").getAsString(), new Color(0xFFB74D));
            }
        }
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            imageRoute(s, g.getAsJsonObject().get("thumb").getAsString(), new Color(0x81C784));
        }
    }

    /** Who is asking: a logged-in user's uid, else the device. */
    static String client(StandInServer s, StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user != null && user.has("uid")) return "uid:" + user.get("uid").getAsString();
        String sn = r.header("sn");
        return "sn:" + (sn == null ? "" : sn);
    }

    /** The caller's currency (its choice, else the seed's default). */
    static JsonObject currency(StandInServer s, JsonObject seed, StandInServer.Request r) {
        Integer id = currencyChoice.get(client(s, r));
        int wanted = id != null ? id : seed.get("defaultCurrency").getAsInt();
        JsonObject found = findCurrency(seed, wanted);
        return found != null ? found : seed.getAsJsonArray("currencies").get(0).getAsJsonObject();
    }

    static JsonObject findCurrency(JsonObject seed, int id) {
        for (JsonElement c : seed.getAsJsonArray("currencies")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        }
        return null;
    }

    /** A price of the seed (in the base currency) in the given currency, two decimals. */
    static String price(double base, JsonObject currency) {
        return String.format(Locale.ROOT, "%.2f", base * currency.get("rate").getAsDouble());
    }

    static String abs(StandInServer s, String path) {
        return s.url() + path;
    }

    private static Object index(StandInServer s, JsonObject seed, StandInServer.Request r) {
        JsonObject cur = currency(s, seed, r);
        List<Map<String, Object>> currencies = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.get("id").getAsInt());
            m.put("zh_name", c.get("zh_name").getAsString());
            m.put("en_name", c.get("en_name").getAsString());
            m.put("symbol", c.get("symbol").getAsString());
            currencies.add(m);
        }
        Map<String, Object> def = new LinkedHashMap<>();
        def.put("id", cur.get("id").getAsInt());
        def.put("zh_name", cur.get("zh_name").getAsString());
        def.put("en_name", cur.get("en_name").getAsString());
        def.put("symbol", cur.get("symbol").getAsString());
        JsonArray category = seed.getAsJsonArray("categories").deepCopy();
        for (JsonElement c : category) {
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("sub")) {
                JsonObject so = sub.getAsJsonObject();
                so.addProperty("catImgSrc", abs(s, so.get("catImgSrc").getAsString()));
            }
        }
        JsonObject banner = seed.getAsJsonObject("banner").deepCopy();
        banner.addProperty("image", abs(s, banner.get("image").getAsString()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currency", currencies);
        data.put("defaultCurrency", def);
        data.put("category", category);
        data.put("categoryBanner", banner);
        return StandInServer.ok(data);
    }

    /** The sub-category ids a category id stands for: itself, or all subs of a top category. */
    static List<Integer> catIds(JsonObject seed, int catId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(catId);
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject co = c.getAsJsonObject();
            if (co.get("cat_id").getAsInt() == catId) {
                for (JsonElement sub : co.getAsJsonArray("sub")) ids.add(sub.getAsJsonObject().get("cat_id").getAsInt());
            }
        }
        return ids;
    }

    /** A goods row as the lists read it, priced in the caller's currency. */
    static Map<String, Object> goodsRow(StandInServer s, JsonObject g, JsonObject currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_id", g.get("goods_id").getAsInt());
        m.put("goods_name", g.get("goods_name").getAsString());
        m.put("app_goods_thumb", abs(s, g.get("thumb").getAsString()));
        m.put("user_price_num", price(g.get("price").getAsDouble(), currency));
        return m;
    }

    static int page(StandInServer.Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** One page (10 a page) of rows. */
    static <T> List<T> slice(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static Object list(StandInServer s, JsonObject seed, StandInServer.Request r) {
        int catId;
        try {
            catId = Integer.parseInt(r.param("catId", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail(0, "分类不存在");
        }
        List<Integer> ids = catIds(seed, catId);
        JsonObject cur = currency(s, seed, r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (ids.contains(g.get("cat_id").getAsInt())) rows.add(goodsRow(s, g, cur));
        }
        return StandInServer.ok(goodsPage(slice(rows, page(r)), rows.size(), page(r)));
    }

    /** data of a paged goods answer: { goodsList: { data: [...], total, current_page } }. */
    static Map<String, Object> goodsPage(List<Map<String, Object>> rows, int total, int page) {
        Map<String, Object> goodsList = new LinkedHashMap<>();
        goodsList.put("data", rows);
        goodsList.put("total", total);
        goodsList.put("current_page", page);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodsList", goodsList);
        return data;
    }

    private static Object change(StandInServer s, JsonObject seed, StandInServer.Request r) {
        int id;
        try {
            id = Integer.parseInt(r.param("currenyId", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail(0, "货币不存在");
        }
        if (findCurrency(seed, id) == null) return StandInServer.fail(0, "货币不存在");
        currencyChoice.put(client(s, r), id);
        Map<String, Object> answer = StandInServer.ok(new LinkedHashMap<>());
        answer.put("msg", "切换成功");
        return answer;
    }

    /** Serves a small solid PNG at path. */
    static void imageRoute(StandInServer s, String path, Color color) {
        byte[] png = StandInServer.png(color, 8, 8);
        s.route(path, r -> new StandInServer.Raw(200, "image/png", png));
    }
}
