/*
 * register() makes one BuyRoutes over the goods seed, hands its search rows to SearchRoutes and
 * binds each path to a handler that reads the request. Most handlers resolve the goods with find,
 * which matches a product id, a goods id or a category id in the seed, and otherwise builds a
 * product from the sort, orders or my seeds. Buying runs in order: Cart/add keeps one cart per
 * user and replaces any earlier one, Cart/checkOut and Pay/done price that cart through totals and
 * answer "cart is empty" when there is none, and Pay/done clears the cart after recording the
 * order. One counter numbers carts, order numbers, history accounts, Alipay accounts and uploaded
 * images alike.
 */
package com.cyverel.standin;

import static com.cyverel.standin.StandInServer.str;
import static com.cyverel.standin.StandInServer.userKey;
import static com.cyverel.standin.StandInServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Buying: goods (Landing/indexNew, Goods/index), price (Goods/price), coupons (Goods/getActionBonus),
 * history accounts, comments, the Alipay account list, image upload, cart (Cart/add), checkout
 * (Cart/checkOut) and orders (Pay/done). Seeded from seed/goods.json; carts, claimed coupons and
 * history accounts are kept in memory per user. The balance an order may use is the user's wallet
 * (MyRoutes), in the caller's currency, as is every price, coupon and total these routes send (the seed's are CNY); the goods screen's rank is the user's level (MyRoutes); a placed order joins the orders store (RecordRoutes) unpaid, and the accounts it was
 * placed with join the user's history accounts.
 */
final class BuyRoutes {
    private final StandInServer s;
    private final JsonObject seed;
    private final List<JsonObject> history = new ArrayList<>();
    private final Map<String, List<String>> claimed = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> carts = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> zfb = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    private BuyRoutes(StandInServer s) {
        this.s = s;
        this.seed = s.seed("goods");
        for (JsonElement e : seed.getAsJsonArray("history")) history.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("zfbAccounts")) {
            Map<String, Object> m = s.gson.fromJson(e, LinkedHashMap.class);
            m.put("zfb_status", ((Number) m.get("zfb_status")).intValue());
            zfb.computeIfAbsent((String) m.remove("user"), k -> new ArrayList<>()).add(m);
        }
    }

    static void register(StandInServer s) {
        BuyRoutes r = new BuyRoutes(s);
        SearchRoutes.sold = r.sold();
        s.route("/Landing/indexNew", r::indexNew);
        s.route("/Goods/index", r::goodsIndex);
        s.route("/Goods/price", r::price);
        s.route("/Goods/getActionBonus", r::claim);
        s.route("/Cart/add", r::cartAdd);
        s.route("/Cart/checkOut", r::checkOut);
        s.route("/Pay/done", r::payDone);
        s.route("/HistoryAccount/list", r::historyList);
        s.route("/HistoryAccount/delAccount", r::historyDelete);
        s.route("/Comment/getGoodsDefaultComment", r::defaultComment);
        s.route("/Comment/getGoodsCommentList", r::commentList);
        s.route("/Landing/getZfbAppid", q -> StandInServer.ok(map("app_id", r.seed.get("zfbAppId").getAsString())));
        s.route("/Landing/getZfbInfoByCode", r::zfbByCode);
        s.route("/Landing/zfbScan", r::zfbList);
        s.route("/Landing/setZfbPayinfoDefault", r::zfbDefault);
        s.route("/Landing/uploadImg", r::upload);
        s.route("/pay/page", q -> new StandInServer.Raw(200, "text/html;charset=utf-8",
                "<html><body><h1>Order " + q.param("order_sn", "") + "</h1><p>unpaid</p></body></html>"));
        s.route("/Landing/getApiInfo", r::profile);
        s.route("/Landing/checkUserAccount", q -> q.param("account", "").trim().isEmpty()
                ? StandInServer.fail(0, "account empty") : StandInServer.ok(map("empty", false)));
    }

    // ---- helpers

    /** An input's value as sent: text, or for a select the chosen option ({"key":..,"value":..}) by its shown value. */
    private static String inputValue(JsonObject v) {
        JsonElement e = v.get("value");
        if (e != null && e.isJsonObject()) return str(e.getAsJsonObject(), "value", "");
        return str(v, "value", "");
    }

    /** [product, type, goods] for a goods id, a product id (its first goods) or a category id. */
    private JsonObject[] find(String goodsId, String cateId) {
        for (JsonElement pe : seed.getAsJsonArray("products")) {
            JsonObject p = pe.getAsJsonObject();
            JsonObject firstType = p.getAsJsonArray("types").get(0).getAsJsonObject();
            JsonObject first = firstType.getAsJsonArray("goods").get(0).getAsJsonObject();
            if (p.get("id").getAsString().equals(goodsId)) return new JsonObject[]{p, firstType, first};
            for (JsonElement te : p.getAsJsonArray("types")) {
                for (JsonElement ge : te.getAsJsonObject().getAsJsonArray("goods")) {
                    if (ge.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                        return new JsonObject[]{p, te.getAsJsonObject(), ge.getAsJsonObject()};
                    }
                }
            }
            if (cateId != null && !cateId.isEmpty() && p.get("cateId").getAsString().equals(cateId)) {
                return new JsonObject[]{p, firstType, first};
            }
        }
        JsonObject p = generated(goodsId);
        if (p == null) return null;
        JsonObject t = p.getAsJsonArray("types").get(0).getAsJsonObject();
        return new JsonObject[]{p, t, t.getAsJsonArray("goods").get(0).getAsJsonObject()};
    }

    /** Goods that other seeds name (goods_id with goods_name: sort list, orders, my tab), by id. */
    private final Map<String, JsonObject> generated = new ConcurrentHashMap<>();

    /** A goods another seed names, as the seed's one generated body with its name and unit price; null when none names it. */
    private JsonObject generated(String id) {
        if (id == null || id.isEmpty()) return null;
        if (generated.containsKey(id)) return generated.get(id);
        JsonObject named = null;
        for (String name : new String[]{"sort", "orders", "my"}) if (named == null) named = named(s.seed(name), id);
        if (named == null) return null;
        String price = str(named, "price", str(named, "goods_money", null));
        if (price == null) price = money(str(named, "total_fee", "0")).divide(new BigDecimal(str(named, "goods_number", "1")), 2, RoundingMode.HALF_UP).toPlainString();
        JsonObject p = seed.getAsJsonObject("generated").deepCopy();
        p.addProperty("id", id);
        p.addProperty("name", named.get("goods_name").getAsString());
        JsonObject g = p.getAsJsonArray("types").get(0).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
        g.addProperty("goodsId", id);
        g.addProperty("unit", named.get("goods_name").getAsString());
        g.addProperty("price", money(price).toPlainString());
        g.addProperty("shop_price", money(price).toPlainString());
        JsonObject old = generated.putIfAbsent(id, p);
        return old != null ? old : p;
    }

    /** The goods sold besides the sort seed's, as search rows: goods.json's products at their first goods' price, then the goods the orders and my seeds name. */
    private List<JsonObject> sold() {
        List<String> seen = new ArrayList<>(), named = new ArrayList<>();
        for (JsonElement e : s.seed("sort").getAsJsonArray("goods")) seen.add(e.getAsJsonObject().get("goods_id").getAsString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement pe : seed.getAsJsonArray("products")) {
            JsonObject p = pe.getAsJsonObject();
            seen.add(p.get("id").getAsString());
            for (JsonElement te : p.getAsJsonArray("types")) {
                for (JsonElement ge : te.getAsJsonObject().getAsJsonArray("goods")) seen.add(ge.getAsJsonObject().get("goodsId").getAsString());
            }
            rows.add(row(p));
        }
        for (String name : new String[]{"orders", "my"}) namedIds(s.seed(name), named);
        for (String id : named) {
            if (!seen.contains(id)) {
                seen.add(id);
                rows.add(row(generated(id)));
            }
        }
        return rows;
    }

    /** A product as a search row: its id, name, picture and first goods' price. */
    private static JsonObject row(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", p.get("id").getAsString());
        row.addProperty("goods_name", p.get("name").getAsString());
        row.addProperty("thumb", str(p, "image", ""));
        row.add("price", p.getAsJsonArray("types").get(0).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject().get("price"));
        return row;
    }

    /** The goods_id of every object in a seed with a goods_name. */
    private static void namedIds(JsonElement e, List<String> into) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) namedIds(x, into);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("goods_name") && o.has("goods_id")) into.add(o.get("goods_id").getAsString());
        for (Map.Entry<String, JsonElement> f : o.entrySet()) namedIds(f.getValue(), into);
    }

    /** The first object in a seed with this goods_id and a goods_name. */
    private static JsonObject named(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject found = named(x, id);
                if (found != null) return found;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("goods_name") && id.equals(str(o, "goods_id", ""))) return o;
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                JsonObject found = named(f.getValue(), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static BigDecimal money(String v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
    }

    /** An amount of the seed (CNY) in the caller's currency, as SortRoutes.price converts the lists' prices; in CNY the seed's own figure. */
    private static String in(JsonObject currency, String cny) {
        return currency.get("rate").getAsDouble() == 1 ? cny : SortRoutes.price(Double.parseDouble(cny), currency);
    }

    /** The product's steps with min_price in the caller's currency, in whole units as the app reads it. */
    private static JsonArray steps(JsonObject product, JsonObject currency) {
        JsonArray steps = product.getAsJsonArray("stepPrice").deepCopy();
        for (JsonElement e : steps) {
            JsonObject step = e.getAsJsonObject();
            step.addProperty("min_price", new BigDecimal(in(currency, step.get("min_price").getAsString())).setScale(0, RoundingMode.HALF_UP).intValue());
        }
        return steps;
    }

    /** A coupon's words with its minimum in the caller's currency. */
    private static String usable(JsonObject bonus, JsonObject currency) {
        String min = str(bonus, "min_goods_amount", "0");
        return str(bonus, "usable_str", "").replaceAll("\\b" + java.util.regex.Pattern.quote(min) + "\\b", in(currency, min));
    }

    /** Unit price times quantity in the caller's currency, with the product's step discount: the highest step whose min_price (an amount, 满) the total reaches, "discount" in 折 (9.8 = 98%). */
    private static BigDecimal total(JsonObject product, String unit, int number, JsonObject currency) {
        BigDecimal t = money(in(currency, unit)).multiply(BigDecimal.valueOf(number));
        JsonObject best = null;
        for (JsonElement e : steps(product, currency)) {
            JsonObject step = e.getAsJsonObject();
            if (t.compareTo(new BigDecimal(step.get("min_price").getAsString())) >= 0
                    && (best == null || step.get("min_price").getAsDouble() > best.get("min_price").getAsDouble())) best = step;
        }
        if (best != null) t = t.multiply(new BigDecimal(best.get("discount").getAsString())).divide(BigDecimal.TEN);
        return t.setScale(2, RoundingMode.HALF_UP);
    }

    private Map<String, Object> goodsPrice(JsonObject g, JsonObject cur) {
        // app_p_price: a flash sale's struck-through original price
        return map("price", in(cur, str(g, "price", "")), "app_p_price", in(cur, str(g, "shop_price", "")),
                "price_num", in(cur, str(g, "price", "")), "shop_price", in(cur, str(g, "shop_price", "")));
    }

    private List<Map<String, Object>> bonusList(JsonObject product, JsonObject user, JsonObject cur) {
        List<String> mine = user == null ? new ArrayList<>() : claimed.getOrDefault(userKey(user), new ArrayList<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : product.getAsJsonArray("bonus")) {
            JsonObject b = e.getAsJsonObject();
            String id = b.get("type_id").getAsString();
            out.add(map("type_id", id, "type_money", in(cur, str(b, "type_money", "")), "usable_str", usable(b, cur),
                    "status", mine.contains(id) ? 2 : 1));
        }
        return out;
    }

    // ---- goods

    private Object indexNew(StandInServer.Request q) {
        JsonObject[] f = find(q.param("goodsId", ""), q.param("cateId", ""));
        if (f == null) return StandInServer.fail(0, "goods not found");
        JsonObject p = f[0];
        JsonObject user = s.user(q);
        JsonObject cur = SortRoutes.currency(s, s.seed("sort"), q);
        List<Map<String, Object>> info = new ArrayList<>();
        int defaultType = 0, defaultGoods = 0, ti = 0;
        for (JsonElement te : p.getAsJsonArray("types")) {
            JsonObject t = te.getAsJsonObject();
            List<Map<String, Object>> goodsList = new ArrayList<>();
            int gi = 0;
            for (JsonElement ge : t.getAsJsonArray("goods")) {
                JsonObject g = ge.getAsJsonObject();
                if (g == f[2]) { defaultType = ti; defaultGoods = gi; }
                long now = System.currentTimeMillis() / 1000;
                int spike = g.has("spike_seconds") ? g.get("spike_seconds").getAsInt() : 0;
                goodsList.add(map("goodsId", g.get("goodsId").getAsString(), "mixGoodsMoney", "",
                        "goodsUnit", str(g, "unit", ""), "goodsJingBaoJia", null, "openApi", g.has("openApi") ? g.get("openApi").getAsInt() : 0,
                        "tips", str(g, "tips", ""), "goodsDescUrl", "",
                        "is_group_purchase", str(g, "is_group_purchase", "0"), "is_spike", str(g, "is_spike", "0"),
                        // a sale under way: begun a minute before the request, spike_seconds left
                        "spike_start_time", (int) (now - 60), "spike_stop_time", (int) (now + spike),
                        "stock", g.get("stock").getAsInt(), "goodsPrice", goodsPrice(g, cur)));
                gi++;
            }
            List<Map<String, Object>> inputs = new ArrayList<>();
            for (JsonElement ie : t.getAsJsonArray("inputs")) {
                JsonObject in = ie.getAsJsonObject();
                Map<String, Object> m = s.gson.fromJson(in, LinkedHashMap.class);
                m.putIfAbsent("value", "");
                m.putIfAbsent("title_right", "");
                m.putIfAbsent("title_bottom", "");
                m.putIfAbsent("options", new ArrayList<>());
                // an Alipay account input comes with the user's default account
                if ("zfb_scan".equals(m.get("type")) && user != null) {
                    for (Map<String, Object> a : zfb.getOrDefault(userKey(user), new ArrayList<>())) {
                        if (Integer.valueOf(2).equals(a.get("zfb_status"))) m.put("defaultX", a);
                    }
                }
                inputs.add(m);
            }
            info.add(map("typeName", t.get("typeName").getAsString(), "goodsList", goodsList, "goodsInput", inputs));
            ti++;
        }
        String last = "";
        if (user != null) {
            for (JsonObject h : history) {
                if (h.get("user").getAsString().equals(userKey(user)) && h.get("productId").getAsString().equals(p.get("id").getAsString())) {
                    last = h.get("account").getAsString();
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goods", map("name", p.get("name").getAsString(), "image", str(p, "image", ""), "goodsInfo", info,
                "defaultX", map("defaultType", defaultType, "defaultGoods", defaultGoods)));
        data.put("defaultGoods", map("goodsId", f[2].get("goodsId").getAsString(), "goodsPrice", goodsPrice(f[2], cur)));
        data.put("images", p.get("images"));
        data.put("bonusUseNotice", str(p, "bonusUseNotice", ""));
        // the user's level, as the my tab shows it
        data.put("user_rank", user == null ? "" : "Lv." + MyRoutes.rank(s, MyRoutes.store(s, user)));
        data.put("upGradeRankDesc", str(p, "upGradeRankDesc", ""));
        data.put("showViewUrl", str(p, "showViewUrl", "").replace("#SERVER#", s.url()));
        data.put("viewTikTok", str(p, "viewTikTok", ""));
        data.put("viewTikTokText", str(p, "viewTikTokText", ""));
        data.put("commentNum", p.getAsJsonArray("comments").size());
        data.put("lastAccount", last);
        data.put("appDiscountImageNew", str(p, "appDiscountImageNew", ""));
        data.put("stepPriceList", steps(p, cur));
        data.put("actionBonusList", bonusList(p, user, cur));
        return StandInServer.ok(data);
    }

    private Object goodsIndex(StandInServer.Request q) {
        JsonObject[] f = find(q.param("goodsId", ""), "");
        if (f == null) return StandInServer.fail(0, "goods not found");
        JsonObject p = f[0], g = f[2];
        JsonObject cur = SortRoutes.currency(s, s.seed("sort"), q);
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonElement te : p.getAsJsonArray("types")) {
            JsonObject t = te.getAsJsonObject();
            types.add(map("typeName", t.get("typeName").getAsString(), "tips", str(t, "tips", ""),
                    "goodsInput", t.get("inputs")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodsInfo", map("app_goods_thumb", str(p, "image", ""), "goods_name", p.get("name").getAsString(),
                "user_price_num", in(cur, str(g, "price", "")), "goods_money", in(cur, str(g, "price", "")), "goods_unit", str(g, "unit", ""),
                "market_price_num", in(cur, str(g, "shop_price", "")), "goods_brief", str(g, "tips", ""),
                "is_group_purchase", 0, "is_spike", "1".equals(str(g, "is_spike", "0")) ? 1 : 0,
                "groupPurchase", map("showTime", 0, "remainingTime", 0)));
        data.put("defaultCurrency", map("en_name", str(cur, "en_name", ""), "symbol", str(cur, "symbol", "")));
        data.put("goodsPrice", map("price_num", in(cur, str(g, "price", ""))));
        data.put("goodsTypes", types);
        data.put("stepPriceList", steps(p, cur));
        data.put("actionBonusList", bonusList(p, s.user(q), cur));
        data.put("bonusUseNotice", str(p, "bonusUseNotice", ""));
        data.put("showViewUrl", str(p, "showViewUrl", "").replace("#SERVER#", s.url()));
        return StandInServer.ok(data);
    }

    private Object price(StandInServer.Request q) {
        JsonObject[] f = find(q.param("goodsId", ""), "");
        if (f == null) return StandInServer.fail(0, "goods not found");
        int number;
        try {
            number = Integer.parseInt(q.param("number", "1").trim());
        } catch (NumberFormatException e) {
            return StandInServer.fail(0, "quantity must be a number");
        }
        if (number < 1) return StandInServer.fail(0, "quantity must be at least 1");
        int stock = f[2].get("stock").getAsInt();
        if (number > stock) return StandInServer.fail(0, "only " + stock + " in stock");
        JsonObject cur = SortRoutes.currency(s, s.seed("sort"), q);
        return StandInServer.ok(map("number", number, "bonusUseNotice", str(f[0], "bonusUseNotice", ""),
                "price", map("price_num", total(f[0], f[2].get("price").getAsString(), number, cur).toPlainString(),
                        "shop_price", total(f[0], f[2].get("shop_price").getAsString(), number, cur).toPlainString())));
    }

    private Object claim(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        String id = q.param("bonusId", "");
        for (JsonElement pe : seed.getAsJsonArray("products")) {
            for (JsonElement be : pe.getAsJsonObject().getAsJsonArray("bonus")) {
                if (be.getAsJsonObject().get("type_id").getAsString().equals(id)) {
                    List<String> mine = claimed.computeIfAbsent(userKey(user), k -> new ArrayList<>());
                    if (mine.contains(id)) return StandInServer.fail(0, "already claimed");
                    mine.add(id);
                    return StandInServer.ok(map("bonusId", id), "领取成功");
                }
            }
        }
        return StandInServer.fail(0, "no such coupon");
    }

    // ---- cart, checkout, orders

    private Object cartAdd(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        JsonObject[] f = find(q.param("goodsId", ""), "");
        if (f == null || !f[2].get("goodsId").getAsString().equals(q.param("goodsId", ""))) return StandInServer.fail(0, "goods not found");
        int number;
        try {
            number = Integer.parseInt(q.param("number", "0").trim());
        } catch (NumberFormatException e) {
            return StandInServer.fail(0, "quantity must be a number");
        }
        if (number < 1 || number > f[2].get("stock").getAsInt()) return StandInServer.fail(0, "quantity not available");
        JsonArray input = q.param("goodsInput", "").trim().startsWith("[")
                ? JsonParser.parseString(q.param("goodsInput", "")).getAsJsonArray() : new JsonArray();
        for (JsonElement te : f[1].getAsJsonArray("inputs")) {
            JsonObject in = te.getAsJsonObject();
            if (in.get("required").getAsInt() != 1) continue;
            boolean filled = false;
            for (JsonElement ie : input) {
                JsonObject v = ie.getAsJsonObject();
                if (str(v, "name", "").equals(in.get("name").getAsString()) && !inputValue(v).trim().isEmpty()) filled = true;
            }
            if (!filled) return StandInServer.fail(0, in.get("title").getAsString() + " is required");
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("goodsId", f[2].get("goodsId").getAsString());
        cart.addProperty("productId", f[0].get("id").getAsString());
        cart.addProperty("number", number);
        cart.add("goodsInput", input);
        carts.put(userKey(user), cart);
        return StandInServer.ok(map("cartId", ids.incrementAndGet()));
    }

    /** Totals of the user's cart for a coupon, payment and gold choice; null when there is no cart. */
    private Map<String, Object> totals(JsonObject user, int bonusId, int payId, int useGold, JsonObject currency) {
        JsonObject cart = carts.get(userKey(user));
        if (cart == null) return null;
        JsonObject[] f = find(cart.get("goodsId").getAsString(), "");
        BigDecimal goods = total(f[0], f[2].get("price").getAsString(), cart.get("number").getAsInt(), currency);
        BigDecimal bonus = BigDecimal.ZERO.setScale(2);
        List<String> mine = claimed.getOrDefault(userKey(user), new ArrayList<>());
        for (JsonElement be : f[0].getAsJsonArray("bonus")) {
            JsonObject b = be.getAsJsonObject();
            if (String.valueOf(bonusId).equals(b.get("type_id").getAsString()) && mine.contains(b.get("type_id").getAsString())
                    && goods.compareTo(money(in(currency, b.get("min_goods_amount").getAsString()))) >= 0) {
                bonus = money(in(currency, b.get("type_money").getAsString()));
            }
        }
        // the wallet's balance in the caller's currency
        BigDecimal balance = MyRoutes.moneyIn(s, MyRoutes.store(s, user), currency);
        BigDecimal afterBonus = goods.subtract(bonus).max(BigDecimal.ZERO);
        BigDecimal surplus = useGold == 1 ? balance.min(afterBonus) : BigDecimal.ZERO.setScale(2);
        BigDecimal noFee = afterBonus.subtract(surplus);
        BigDecimal fee = BigDecimal.ZERO.setScale(2);
        for (JsonElement pe : seed.getAsJsonArray("payments")) {
            JsonObject p = pe.getAsJsonObject();
            if (p.get("pay_id").getAsInt() == payId) {
                fee = noFee.multiply(BigDecimal.valueOf(p.get("fee_percent").getAsInt())).divide(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
            }
        }
        Map<String, Object> t = map("pay_id", payId, "bonus_num", bonus.toPlainString(), "goods_price_num", goods.toPlainString(),
                "surplus_num", surplus.toPlainString(), "userSurplus_num", balance.toPlainString(),
                "amount_no_fee_num", noFee.toPlainString(), "amount_num", noFee.add(fee).toPlainString(),
                "pay_fee_num", fee.toPlainString());
        t.put("_cart", cart);
        t.put("_product", f[0]);
        t.put("_goods", f[2]);
        return t;
    }

    private Object checkOut(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        // no payment chosen yet: the first, which the payment screen shows as chosen (its pay_id comes back as the choice)
        int payId = toInt(q.param("payId", "0"));
        if (payId == 0) payId = seed.getAsJsonArray("payments").get(0).getAsJsonObject().get("pay_id").getAsInt();
        JsonObject cur = SortRoutes.currency(s, s.seed("sort"), q);
        Map<String, Object> t = totals(user, toInt(q.param("bonusId", "0")), payId, toInt(q.param("useGold", "0")), cur);
        if (t == null) return StandInServer.fail(0, "cart is empty");
        JsonObject cart = (JsonObject) t.remove("_cart");
        JsonObject p = (JsonObject) t.remove("_product");
        JsonObject g = (JsonObject) t.remove("_goods");
        List<Map<String, Object>> bonus = new ArrayList<>(), noUse = new ArrayList<>();
        List<String> mine = claimed.getOrDefault(userKey(user), new ArrayList<>());
        BigDecimal goodsTotal = new BigDecimal((String) t.get("goods_price_num"));
        for (JsonElement be : p.getAsJsonArray("bonus")) {
            JsonObject b = be.getAsJsonObject();
            if (!mine.contains(b.get("type_id").getAsString())) continue;
            String min = in(cur, str(b, "min_goods_amount", "0"));
            Map<String, Object> m = map("bonus_id", b.get("type_id").getAsString(), "type_name", usable(b, cur),
                    "bonus_type_str", "", "expiry_date_str", "", "is_discount", 0, "type_money", in(cur, str(b, "type_money", "")),
                    "min_goods_amount", min, "bonus_cannot_tips", "Order below the minimum");
            (goodsTotal.compareTo(money(min)) >= 0 ? bonus : noUse).add(m);
        }
        List<Map<String, Object>> inputs = new ArrayList<>();
        // the sent values in the goods' input order, each under its input's title; the quantity fills none
        JsonObject type = find(g.get("goodsId").getAsString(), "")[1];
        for (JsonElement te : type.getAsJsonArray("inputs")) {
            JsonObject in = te.getAsJsonObject();
            if ("number".equals(str(in, "type", ""))) continue;
            for (JsonElement ie : cart.getAsJsonArray("goodsInput")) {
                JsonObject v = ie.getAsJsonObject();
                if (!str(v, "name", "").equals(str(in, "name", ""))) continue;
                inputs.add(map("title", str(in, "title", ""), "type", "text", "value_text", inputValue(v),
                        "defaultX", map("zfb_avatar", "", "zfb_nickname", "")));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goods", java.util.Collections.singletonList(map("goods_number", cart.get("number").getAsInt(),
                "goods_info", map("app_goods_thumb", str(p, "image", ""), "goods_name", p.get("name").getAsString(),
                        "goods_money", in(cur, str(g, "price", "")), "goods_unit", str(g, "unit", ""), "user_price_num", in(cur, str(g, "price", "")),
                        "is_spike", 0, "is_group_purchase", 0))));
        // the balance row: shown when the wallet has money, usable while something is left to pay
        BigDecimal balance = new BigDecimal((String) t.get("userSurplus_num"));
        BigDecimal usable = balance.min(goodsTotal.subtract(new BigDecimal((String) t.get("bonus_num"))).max(BigDecimal.ZERO));
        data.put("gold_info", map("isShow_gold", balance.signum() > 0, "isUse_gold", usable.signum() > 0,
                "msg", usable.signum() > 0 ? "余额可抵扣 " + usable.toPlainString() : "余额不足", "gold_money_unit", usable.toPlainString(), "tips", ""));
        data.put("bonus", bonus);
        data.put("noUseBonus", noUse);
        data.put("total_fee", t);
        data.put("goods_input", inputs);
        data.put("images", p.get("images"));
        data.put("payments", seed.get("payments"));
        data.put("payments2", new ArrayList<>());
        return StandInServer.ok(data);
    }

    private Object payDone(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        int payId = toInt(q.param("payId", "0"));
        JsonObject payment = null;
        for (JsonElement pe : seed.getAsJsonArray("payments")) {
            if (pe.getAsJsonObject().get("pay_id").getAsInt() == payId) payment = pe.getAsJsonObject();
        }
        if (payment == null) return StandInServer.fail(0, "请选择支付方式");
        JsonObject currency = SortRoutes.currency(s, s.seed("sort"), q);
        Map<String, Object> t = totals(user, toInt(q.param("bonusId", "0")), payId, toInt(q.param("useGold", "0")), currency);
        if (t == null) return StandInServer.fail(0, "cart is empty");
        JsonObject cart = (JsonObject) t.remove("_cart");
        JsonObject p = (JsonObject) t.remove("_product");
        JsonObject g = (JsonObject) t.remove("_goods");
        JsonObject type = find(g.get("goodsId").getAsString(), "")[1];
        String sn = "SN" + ids.incrementAndGet();
        // the order waits unpaid in the orders store: the wallet's share is taken only once it is paid
        JsonObject order = s.gson.toJsonTree(map("order_sn", sn, "user", userKey(user), "status", "unpaid",
                "add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "pay_name", payment.get("pay_shortname").getAsString(), "postscript", q.param("postscript", ""),
                "currency", map("en_name", str(currency, "en_name", ""), "symbol", str(currency, "symbol", "")), "goods_price", t.get("goods_price_num"),
                "bonus", t.get("bonus_num"), "surplus", t.get("surplus_num"), "pay_fee", t.get("pay_fee_num"),
                "goods", java.util.Collections.singletonList(map("goods_id", g.get("goodsId").getAsString(),
                        "goods_name", p.get("name").getAsString() + " " + str(g, "unit", ""), "goods_number", cart.get("number").getAsString(),
                        "goods_money", Double.parseDouble(in(currency, g.get("price").getAsString())), "goods_thumb", str(p, "image", ""),
                        "goods_type", hasText(type) ? "recharge" : "cdkey", "is_spike", str(g, "is_spike", "0"),
                        "is_jump", "1", "goods_info_des", "", "qrcodeType", "")),
                "cards", new ArrayList<>())).getAsJsonObject();
        RecordRoutes.store.add(order);
        remember(user, p, type, cart.getAsJsonArray("goodsInput"));
        carts.remove(userKey(user));
        // The pay page is the stand-in's: it answers unpaid.
        return StandInServer.ok(map("order_sn", sn, "url", s.url() + "/pay/page?order_sn=" + sn, "total_fee", t));
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean hasText(JsonObject type) {
        for (JsonElement ie : type.getAsJsonArray("inputs")) if ("text".equals(str(ie.getAsJsonObject(), "type", ""))) return true;
        return false;
    }

    // ---- history accounts

    /** Keeps the account an order was placed with (its first text input) as a history account of the product, once. */
    private synchronized void remember(JsonObject user, JsonObject product, JsonObject type, JsonArray input) {
        JsonArray saved = new JsonArray();
        String account = "", other = "";
        for (JsonElement ie : type.getAsJsonArray("inputs")) {
            JsonObject in = ie.getAsJsonObject();
            for (JsonElement ve : input) {
                JsonObject v = ve.getAsJsonObject();
                if (!str(v, "name", "").equals(in.get("name").getAsString())) continue;
                JsonObject one = new JsonObject();
                one.addProperty("type", in.get("type").getAsString());
                one.addProperty("name", in.get("name").getAsString());
                JsonElement value = v.get("value");
                if ("select".equals(in.get("type").getAsString()) && value != null && value.isJsonObject()) {
                    one.addProperty("value", str(value.getAsJsonObject(), "key", ""));
                    other = inputValue(v);
                } else if (value == null || !value.isJsonObject()) {
                    one.addProperty("value", inputValue(v));
                    if (account.isEmpty() && "text".equals(in.get("type").getAsString())) account = inputValue(v);
                } else {
                    continue;
                }
                one.add("options", in.has("options") ? in.get("options") : new JsonArray());
                saved.add(one);
            }
        }
        if (account.isEmpty()) return;
        String key = userKey(user), productId = product.get("id").getAsString();
        for (JsonObject h : history) {
            if (h.get("user").getAsString().equals(key) && h.get("productId").getAsString().equals(productId)
                    && h.get("account").getAsString().equals(account)) return;
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(ids.incrementAndGet()));
        h.addProperty("user", key);
        h.addProperty("productId", productId);
        h.addProperty("account", account);
        JsonObject otherInfo = new JsonObject();
        otherInfo.addProperty("val", other);
        h.add("other_info", otherInfo);
        h.add("goods_input", saved);
        history.add(h);
    }

    private Object historyList(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        JsonObject[] f = find(q.param("goodsId", ""), "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : history) {
            if (h.get("user").getAsString().equals(userKey(user)) && f != null && h.get("productId").getAsString().equals(f[0].get("id").getAsString())) list.add(h);
        }
        return StandInServer.ok(map("list", list));
    }

    private Object historyDelete(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        String id = q.param("accountId", "");
        boolean removed = history.removeIf(h -> h.get("id").getAsString().equals(id) && h.get("user").getAsString().equals(userKey(user)));
        return removed ? StandInServer.ok(map()) : StandInServer.fail(0, "no such account");
    }

    // ---- comments

    private Object defaultComment(StandInServer.Request q) {
        JsonObject[] f = find(q.param("goodsId", ""), "");
        if (f == null) return StandInServer.fail(0, "goods not found");
        JsonArray c = f[0].getAsJsonArray("comments");
        return StandInServer.ok(map("commentNum", c.size(), "goodsDefaultComment", c.size() == 0 ? map("comment_id", 0) : c.get(0)));
    }

    private Object commentList(StandInServer.Request q) {
        List<JsonElement> all = new ArrayList<>();
        for (String id : q.param("goodsId", "").split(",")) {
            JsonObject[] f = find(id.trim(), "");
            if (f != null) for (JsonElement e : f[0].getAsJsonArray("comments")) if (!all.contains(e)) all.add(e);
        }
        int page = Math.max(1, toInt(q.param("page", "1"))), size = 10;
        List<JsonElement> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return StandInServer.ok(map("last_page", Math.max(1, (all.size() + size - 1) / size), "list", list));
    }

    // ---- Alipay accounts (kept per user) and image upload

    private Object zfbByCode(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        String code = q.param("code", "");
        if (code.isEmpty() || "null".equals(code)) return StandInServer.fail(0, "no auth code");
        List<Map<String, Object>> list = zfb.computeIfAbsent(userKey(user), k -> new ArrayList<>());
        list.add(map("zfb_id", String.valueOf(ids.incrementAndGet()), "zfb_avatar", "", "zfb_nickname", "alipay-" + code, "zfb_status", list.isEmpty() ? 2 : 1));
        return StandInServer.ok(map());
    }

    private Object zfbList(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        return StandInServer.ok(map("list", zfb.getOrDefault(userKey(user), new ArrayList<>())));
    }

    private Object zfbDefault(StandInServer.Request q) {
        JsonObject user = s.user(q);
        if (user == null) return StandInServer.notLoggedIn();
        String id = q.param("zfbId", "");
        boolean found = false;
        for (Map<String, Object> m : zfb.getOrDefault(userKey(user), new ArrayList<>())) {
            boolean me = id.equals(m.get("zfb_id"));
            m.put("zfb_status", me ? 2 : 1);
            found |= me;
        }
        return found ? StandInServer.ok(map()) : StandInServer.fail(0, "no such account");
    }

    /** The account profile lookup: only for goods that take one (openApi 1), from the seed's profiles. */
    private Object profile(StandInServer.Request q) {
        JsonObject[] f = find(q.param("goodsId", ""), "");
        if (f == null || !f[2].get("goodsId").getAsString().equals(q.param("goodsId", ""))) return StandInServer.fail(0, "goods not found");
        if (!f[2].has("openApi") || f[2].get("openApi").getAsInt() != 1) return StandInServer.fail(0, "no account lookup for these goods");
        String account = q.param("account", "").trim();
        for (JsonElement e : seed.getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("account").getAsString().equals(account)) {
                return StandInServer.ok(map("avatar_thumb", str(p, "avatar_thumb", ""), "nick_name", str(p, "nick_name", ""), "apiText", "ID " + account));
            }
        }
        return StandInServer.ok(map("avatar_thumb", "", "nick_name", "", "apiText", "No account " + account));
    }

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private Object upload(StandInServer.Request q) {
        String code = q.param("code", "");
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(code);
        } catch (IllegalArgumentException e) {
            return StandInServer.fail(0, "not an image");
        }
        if (bytes.length == 0) return StandInServer.fail(0, "empty image");
        String name = "img" + ids.incrementAndGet() + ".jpg";
        images.put(name, bytes);
        s.route("/upload/" + name, r -> new StandInServer.Raw(200, "image/jpeg", images.get(name)));
        return StandInServer.ok(map("url", s.url() + "/upload/" + name));
    }
}
