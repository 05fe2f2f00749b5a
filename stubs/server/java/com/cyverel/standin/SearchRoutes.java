package com.cyverel.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Search and web pages: Search/index (hot keywords and hot goods counted from what was searched),
 * Search/list (every goods sold, the sort seed's and BuyRoutes' others, whose name or category holds every word of the keyword,
 * 10 a page, priced in the caller's currency), OpenMsg/index (what a stored share code opens),
 * and the plain web pages the app opens. Seed: stubs/server/seed/search.json (+ sort.json goods).
 */
final class SearchRoutes {

    /** How often each keyword was searched (first pages only), seeded with past searches. */
    static final Map<String, Integer> keywordCounts = new ConcurrentHashMap<>();
    /** How often each goods id appeared in a search's first page. */
    static final Map<Integer, Integer> goodsCounts = new ConcurrentHashMap<>();

    private SearchRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = s.seed("search");
        JsonObject sort = s.seed("sort");
        for (JsonElement e : seed.getAsJsonArray("pastSearches")) {
            count(sort, e.getAsString());
        }
        s.route("/Search/index", r -> index(s, seed, sort));
        s.route("/Search/list", r -> list(s, sort, r));
        s.route("/OpenMsg/index", r -> openMsg(s, seed, r));
        for (JsonElement e : seed.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            String html = "<html><head><title>" + p.get("title").getAsString() + "</title></head><body><h1>"
                    + p.get("title").getAsString() + "</h1>" + p.get("body").getAsString() + "</body></html>";
            s.route(p.get("path").getAsString(), r -> new StandInServer.Raw(200, "text/html;charset=utf-8", html));
        }
    }

    /** The goods sold besides the sort seed's, as rows like its goods (no category); BuyRoutes sets it once from the seeds. */
    static List<JsonObject> sold = new ArrayList<>();

    /** Every goods sold: the sort seed's, then the others. */
    static List<JsonObject> goods(JsonObject sort) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : sort.getAsJsonArray("goods")) all.add(e.getAsJsonObject());
        all.addAll(sold);
        return all;
    }

    /** The goods (seed objects) matching every word of the keyword, in seed order. */
    static List<JsonObject> match(JsonObject sort, String keyword) {
        String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        if (keyword.trim().isEmpty()) return found;
        for (JsonObject g : goods(sort)) {
            String text = (g.get("goods_name").getAsString() + " " + (g.has("cat_id") ? categoryNames(sort, g.get("cat_id").getAsInt()) : "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) found.add(g);
        }
        return found;
    }

    /** The names of a sub-category and of its parent. */
    static String categoryNames(JsonObject sort, int subId) {
        for (JsonElement c : sort.getAsJsonArray("categories")) {
            JsonObject co = c.getAsJsonObject();
            for (JsonElement sub : co.getAsJsonArray("sub")) {
                JsonObject so = sub.getAsJsonObject();
                if (so.get("cat_id").getAsInt() == subId) {
                    return so.get("cat_name").getAsString() + " " + co.get("cat_name").getAsString();
                }
            }
        }
        return "";
    }

    /** Counts a search: its keyword, and the goods it found, when it found any. */
    static void count(JsonObject sort, String keyword) {
        List<JsonObject> found = match(sort, keyword);
        if (found.isEmpty()) return;
        keywordCounts.merge(keyword.trim(), 1, Integer::sum);
        for (JsonObject g : found.subList(0, Math.min(SortRoutes.PAGE, found.size()))) {
            goodsCounts.merge(g.get("goods_id").getAsInt(), 1, Integer::sum);
        }
    }

    /** Keys by count, most first (ties: the smaller key first for goods, the first seen for words). */
    static <K extends Comparable<K>> List<K> ranked(Map<K, Integer> counts, int max) {
        List<Map.Entry<K, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        List<K> keys = new ArrayList<>();
        for (Map.Entry<K, Integer> e : entries.subList(0, Math.min(max, entries.size()))) keys.add(e.getKey());
        return keys;
    }

    private static Object index(StandInServer s, JsonObject seed, JsonObject sort) {
        List<String> keywords = ranked(keywordCounts, 8);
        Map<String, Object> keyWordsList = new LinkedHashMap<>();
        keyWordsList.put("defaultKeyword", keywords.isEmpty() ? seed.get("defaultKeyword").getAsString() : keywords.get(0));
        keyWordsList.put("keywords", keywords);
        List<Object> keyWordsListNew = new ArrayList<>();
        for (String k : keywords) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", k);
            m.put("jump_type", "search");
            m.put("jump_info", k);
            m.put("need_login", "0");
            m.put("img", "");
            m.put("mark_img", "");
            m.put("mark_width", "");
            m.put("mark_height", "");
            m.put("mark_position", "");
            m.put("desc", "");
            keyWordsListNew.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("hotCategories")) keyWordsListNew.add(e);
        List<Object> hotGoods = new ArrayList<>();
        int sortNo = 1;
        List<JsonObject> all = goods(sort);
        for (Integer gid : ranked(goodsCounts, 5)) {
            for (JsonObject g : all) {
                if (g.get("goods_id").getAsInt() != gid) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", gid);
                m.put("keywords", g.get("goods_name").getAsString());
                m.put("imgSrc", s.url() + g.get("thumb").getAsString());
                m.put("sort", sortNo++);
                hotGoods.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("keyWordsList", keyWordsList);
        data.put("keyWordsListNew", keyWordsListNew);
        data.put("hotGoods", hotGoods);
        Map<String, Object> answer = StandInServer.ok(data);
        answer.put("time", (int) (System.currentTimeMillis() / 1000));
        return answer;
    }

    private static Object list(StandInServer s, JsonObject sort, StandInServer.Request r) {
        String keyword = r.param("keyword", "");
        int page = SortRoutes.page(r);
        if (page == 1) count(sort, keyword);
        JsonObject cur = SortRoutes.currency(s, sort, r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject g : match(sort, keyword)) rows.add(SortRoutes.goodsRow(s, g, cur));
        return StandInServer.ok(SortRoutes.goodsPage(SortRoutes.slice(rows, page), rows.size(), page));
    }

    /** A share code: its kind ("alert" = shown over the current page) and its page's address. */
    private static Object openMsg(StandInServer s, JsonObject seed, StandInServer.Request r) {
        String code = r.param("code", "").trim();
        for (JsonElement e : seed.getAsJsonArray("shareCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("code").getAsString().equalsIgnoreCase(code)) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", c.get("type").getAsString());
                data.put("url", s.url() + c.get("page").getAsString());
                return StandInServer.ok(data);
            }
        }
        return StandInServer.fail(0, "口令无效");
    }

}
