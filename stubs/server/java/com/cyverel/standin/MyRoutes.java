/*
 * Keeps each user's state in memory, in STORES under the user's key. The state is built from the
 * my seed, or from the user's own seed lists, the first time that user makes a logged-in call.
 * Most routes go through user(), which answers notLoggedIn when no session user is found and
 * otherwise hands the handler that user's Store. New entries are put at the front of the lists,
 * and page() cuts the lists into pages of 10. A verification code is stored under its purpose and
 * is used up by the first check, whether that check is right or wrong. All of this is lost when
 * the process exits.
 */
package com.cyverel.standin;

import static com.cyverel.standin.StandInServer.str;
import static com.cyverel.standin.StandInServer.userKey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal centre's endpoints (module_my): profile (level from the user's growth, VIP from the
 * user's data, unpaid orders from the orders store, the points tile while the user has points), wallet,
 * points, coupons, comments, phone, log-off. A seeded user's own lists (seed/users.json) stand in for the
 * starter's (seed/my.json).
 */
final class MyRoutes {
    private static final int PAGE = 10;
    private static final Random RANDOM = new Random();

    /** One user's data, made from seed/my.json on first use. */
    static final class Store {
        BigDecimal money;
        int points;
        int gold;
        final List<Map<String, Object>> moneyDetails = new ArrayList<>();
        final List<Map<String, Object>> pointsLog = new ArrayList<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final List<JsonObject> waiting = new ArrayList<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final List<Map<String, String>> feedback = new ArrayList<>();
        /** Codes sent and not yet used, by purpose ("phone:86:13800000000", "old", "logoff:1", "email"). */
        final Map<String, String> codes = new ConcurrentHashMap<>();
        final Map<String, String> signs = new ConcurrentHashMap<>();
        boolean logoffApplied;
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Map<String, Object>> accounts = new ArrayList<>();
        final List<Map<String, Object>> goldLog = new ArrayList<>();
        final List<Map<String, Object>> growLog = new ArrayList<>();
        final List<Map<String, Object>> kaCards = new ArrayList<>();
        final List<String> pointLinkLog = new ArrayList<>();
        int nextId = 1000;
    }

    static final Map<String, Store> STORES = new ConcurrentHashMap<>();

    private MyRoutes() {
    }

    static Store store(StandInServer s, JsonObject user) {
        return STORES.computeIfAbsent(userKey(user), k -> {
            JsonObject seed = s.seed("my");
            Store st = new Store();
            JsonObject wallet = seed.getAsJsonObject("wallet");
            st.money = new BigDecimal(wallet.get("user_money").getAsString());
            for (JsonElement e : wallet.getAsJsonArray("details")) st.moneyDetails.add(0, s.gson.fromJson(e, Map.class));
            st.points = seed.get("points").getAsInt();
            st.gold = seed.get("gold").getAsInt();
            for (JsonElement e : seed.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                st.coupons.add(coupon(s, c.get("type_id").getAsInt(), c.get("status").getAsInt()));
            }
            for (JsonElement e : seed.getAsJsonArray("finished_orders")) st.waiting.add(e.getAsJsonObject());
            // a seeded user's own lists (seed/users.json), else the starter's
            load(s, mine(user, seed, "addresses"), "addresses", st.addresses);
            load(s, mine(user, seed, "cards"), "cards", st.cards);
            load(s, mine(user, seed, "top_up_accounts"), "top_up_accounts", st.accounts);
            load(s, mine(user, seed, "golds"), "golds", st.goldLog);
            load(s, mine(user, seed, "grow"), "grow", st.growLog);
            load(s, mine(user, seed, "ka_cards"), "ka_cards", st.kaCards);
            return st;
        });
    }

    /** The user's own seed entry when it has the list, else the starter (seed/my.json). */
    static JsonObject mine(JsonObject user, JsonObject starter, String name) {
        return user.has(name) ? user : starter;
    }

    static int grow(Store st) {
        int grow = 0;
        for (Map<String, Object> g : st.growLog) grow += Integer.parseInt(String.valueOf(g.get("grow")));
        return grow;
    }

    /** The user's level: the highest of the seed's ranks whose growth the user's growth reaches (the my tab's Lv., the goods screen's rank). */
    static int rank(StandInServer s, Store st) {
        int grow = grow(st), rank = 0;
        JsonArray ranks = s.seed("my").getAsJsonArray("ranks");
        while (rank + 1 < ranks.size() && grow >= ranks.get(rank + 1).getAsJsonObject().get("grow").getAsInt()) rank++;
        return rank;
    }

    /** The wallet's balance (kept in USD) in a currency of the sort seed: through CNY at the seed's rate_cny, then that currency's rate. */
    static BigDecimal moneyIn(StandInServer s, Store st, JsonObject currency) {
        if ("USD".equals(str(currency, "en_name", ""))) return st.money.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal cny = st.money.multiply(new BigDecimal(s.seed("my").getAsJsonObject("wallet").get("rate_cny").getAsString()));
        return cny.multiply(new BigDecimal(currency.get("rate").getAsString())).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @SuppressWarnings("unchecked")
    static void load(StandInServer s, JsonObject seed, String name, List<Map<String, Object>> into) {
        for (JsonElement e : seed.getAsJsonArray(name)) into.add(new LinkedHashMap<String, Object>(s.gson.fromJson(e, Map.class)));
    }

    static JsonObject bonusType(StandInServer s, int typeId) {
        for (JsonElement e : s.seed("my").getAsJsonArray("bonus_types")) {
            if (e.getAsJsonObject().get("type_id").getAsInt() == typeId) return e.getAsJsonObject();
        }
        return null;
    }

    static Map<String, Object> coupon(StandInServer s, int typeId, int status) {
        JsonObject t = bonusType(s, typeId);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("status", status);
        c.put("type_id", typeId);
        c.put("type_name", t.get("type_name").getAsString());
        c.put("type_money", t.get("type_money").getAsString());
        c.put("min_goods_amount", t.get("min_goods_amount").getAsString());
        c.put("bonus_type_str", "满" + t.get("min_goods_amount").getAsString() + "可用");
        c.put("bonus_type_desc", "全场通用");
        c.put("is_discount", 0);
        long until = System.currentTimeMillis() + t.get("days").getAsLong() * 86400000L * (status == 3 ? -1 : 1);
        c.put("expiry_date_str", new SimpleDateFormat("yyyy-MM-dd").format(new Date(until)));
        return c;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> page(List<?> all, int page) {
        Map<String, Object> m = new LinkedHashMap<>();
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE));
        m.put("last_page", Math.max(1, (all.size() + PAGE - 1) / PAGE));
        m.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
        return m;
    }

    static int intParam(StandInServer.Request r, String name) {
        try {
            return Integer.parseInt(r.param(name, "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A new code "sent" to a phone or address: printed and left in the shared outbox, as a phone would show it. */
    static String newCode(String to) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        LoginRoutes.outbox.put(to, code);
        System.out.println("[stand-in] code to " + to + ": " + code);
        return code;
    }

    /** Checks a code once: it is used up whether right or wrong. */
    static boolean useCode(Store st, String purpose, String code) {
        String expected = st.codes.remove(purpose);
        return expected != null && expected.equals(code);
    }

    interface UserRoute {
        Object handle(StandInServer.Request r, JsonObject user, Store st) throws Exception;
    }

    static void user(StandInServer s, String path, UserRoute route) {
        s.route(path, r -> {
            JsonObject user = s.user(r);
            if (user == null) return StandInServer.notLoggedIn();
            return route.handle(r, user, store(s, user));
        });
    }

    static Map<String, Object> msg(String msg) {
        Map<String, Object> m = StandInServer.ok(new LinkedHashMap<>());
        m.put("msg", msg);
        return m;
    }

    static void register(StandInServer s) {
        user(s, "/User/index", (r, u, st) -> {
            int grow = grow(st), rank = rank(s, st);
            JsonArray ranks = s.seed("my").getAsJsonArray("ranks");
            int from = ranks.get(rank).getAsJsonObject().get("grow").getAsInt();
            int to = rank + 1 < ranks.size() ? ranks.get(rank + 1).getAsJsonObject().get("grow").getAsInt() : from;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("images", new ArrayList<>());
            d.put("username", str(u, "username", ""));
            d.put("user_rank", String.valueOf(rank));
            d.put("user_rank_discount", ranks.get(rank).getAsJsonObject().get("discount").getAsString());
            d.put("user_rank_explain", to > from ? "再获得" + (to - grow) + "成长值升级" : "");
            d.put("user_rank_ratio", to > from ? String.format(java.util.Locale.ROOT, "%.2f", (grow - from) / (double) (to - from)) : "1");
            boolean vip = u.has("vipStatus") && u.get("vipStatus").getAsInt() == 1;
            d.put("isUpgradeCardUser", vip ? 1 : 0);
            d.put("upGradeCardExptime", vip ? str(u, "vip_expires", "") : "");
            d.put("show_rand_ratio", 1);
            d.put("growCenterUrl", s.url() + "/growth.html");
            d.put("userGrowArticle", s.url() + "/growth_article.html");
            d.put("fissionUrl", "");
            d.put("fissionTitle", "");
            d.put("unPaidOrder", RecordRoutes.store.unpaid(userKey(u)));
            // the points tile (into the points exchange) while the user has points, its picture naming them
            d.put("showIntegralMoney", st.points > 0 ? 1 : 0);
            d.put("integralMoneyImage", st.points > 0 ? s.url() + "/integral.png?points=" + st.points : "");
            long unused = st.coupons.stream().filter(c -> (int) c.get("status") == 1).count();
            List<Map<String, Object>> menu = new ArrayList<>();
            menu.add(menuItem("优惠券", String.valueOf(unused), "张可用", "张"));
            menu.add(menuItem("钱包", st.money.toPlainString(), "余额", "USD"));
            menu.add(menuItem("元宝", String.valueOf(st.gold), "元宝", "个"));
            d.put("menu", menu);
            return StandInServer.ok(d);
        });
        // the points tile's picture: the points the my tab handed out with its address
        s.route("/integral.png", r -> new StandInServer.Raw(200, "image/png",
                picture(r.param("points", "").replaceAll("[^0-9]", "") + " points  >")));
        user(s, "/UserInfo/index", (r, u, st) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("home_phone", str(u, "phone", ""));
            info.put("email", email(u));
            info.put("user_nickname", u.has("nickname") ? u.get("nickname").getAsString() : null);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userInfo", info);
            return StandInServer.ok(d);
        });
        user(s, "/User/updateUserInfo", (r, u, st) -> {
            String info = r.param("info", "").trim();
            if (info.isEmpty()) return StandInServer.fail(0, "1".equals(r.param("type", "")) ? "昵称不能为空" : "请输入账号");
            if ("1".equals(r.param("type", ""))) u.addProperty("nickname", info);
            // 2 the Skype name, 3 the WhatsApp number (the other-accounts screen)
            if ("2".equals(r.param("type", ""))) u.addProperty("skype", info);
            if ("3".equals(r.param("type", ""))) u.addProperty("whatsapp", info);
            return msg("修改成功");
        });
        user(s, "/UserInfo/changePassword", (r, u, st) -> {
            String old = r.param("oldPassword", "");
            String neu = r.param("newPassword", "");
            if (!old.equals(str(u, "password", ""))) return StandInServer.fail(0, "原密码错误");
            if (neu.length() < 6) return StandInServer.fail(0, "新密码至少6位");
            u.addProperty("password", neu);
            String token = Long.toHexString(RANDOM.nextLong());
            s.sessions.values().removeIf(x -> x == u);
            s.sessions.put(token, u);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("token", token);
            d.put("uname", str(u, "username", ""));
            d.put("uid", userKey(u));
            d.put("pskey", Integer.toHexString((userKey(u) + neu).hashCode()));
            Map<String, Object> m = StandInServer.ok(d);
            m.put("msg", "修改成功");
            return m;
        });
        user(s, "/Wallet/index", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_money", st.money.toPlainString());
            BigDecimal rate = new BigDecimal(s.seed("my").getAsJsonObject("wallet").get("rate_cny").getAsString());
            d.put("cny_all", st.money.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            List<Map<String, String>> types = new ArrayList<>();
            types.add(walletType("微信账户", "wx"));
            types.add(walletType("支付宝账户", "zfb"));
            d.put("wallet_type", types);
            return StandInServer.ok(d);
        });
        user(s, "/Wallet/accountDetail", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userAccountDetail", page(st.moneyDetails, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/Wallet/recharge", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("payments", s.gson.fromJson(s.seed("my").get("payments"), List.class));
            return StandInServer.ok(d);
        });
        user(s, "/Wallet/pay", (r, u, st) -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("accounts", "0"));
            } catch (NumberFormatException e) {
                return StandInServer.fail(0, "金额错误");
            }
            if (amount.signum() <= 0) return StandInServer.fail(0, "金额错误");
            // the payment stand-in: the order is made unpaid; the balance is untouched
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("url", s.url() + "/pay.html?state=unpaid&amount=" + amount.toPlainString() + "&payId=" + r.param("payId", ""));
            return StandInServer.ok(d);
        });
        // the recharge's pay page: the payment stand-in never takes money, so the recharge stays unpaid
        s.route("/pay.html", r -> {
            String pay = "";
            for (JsonElement e : s.seed("my").getAsJsonArray("payments")) {
                if (str(e.getAsJsonObject(), "pay_id", "").equals(r.param("payId", ""))) pay = str(e.getAsJsonObject(), "pay_shortname", "");
            }
            String amount = r.param("amount", "").replaceAll("[^0-9.]", "");
            return new StandInServer.Raw(200, "text/html;charset=utf-8", "<html><head><title>充值</title></head><body><h1>充值 USD " + amount
                    + "</h1><p>" + pay + "</p><p id=\"state\">" + ("unpaid".equals(r.param("state", "")) ? "未支付" : "") + "</p></body></html>");
        });
        user(s, "/Wallet/withdraw", (r, u, st) -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("amount", "0"));
            } catch (NumberFormatException e) {
                return StandInServer.fail(0, "金额错误");
            }
            if (amount.signum() <= 0 || amount.compareTo(st.money) > 0) return StandInServer.fail(0, "余额不足");
            if (r.param("accounts", "").isEmpty() || r.param("name", "").isEmpty()) return StandInServer.fail(0, "请填写账户");
            st.money = st.money.subtract(amount);
            st.moneyDetails.add(0, detail("提现申请", amount.toPlainString(), "-"));
            return msg("申请已提交");
        });
        user(s, "/User/bonus", (r, u, st) -> {
            int status = intParam(r, "status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : st.coupons) if ((int) c.get("status") == status) list.add(c);
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("all", String.valueOf(st.coupons.size()));
            for (int i = 1; i <= 3; i++) {
                int k = i;
                count.put(i == 1 ? "unUsed" : i == 2 ? "hasUsed" : "expired",
                        String.valueOf(st.coupons.stream().filter(c -> (int) c.get("status") == k).count()));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userBonusCount", count);
            d.put("userBonusList", page(list, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/User/pointsForBonusList", (r, u, st) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : s.seed("my").getAsJsonArray("bonus_types")) {
                JsonObject t = e.getAsJsonObject();
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("type_id", t.get("type_id").getAsInt());
                b.put("type_name", t.get("type_name").getAsString());
                b.put("type_money", t.get("type_money").getAsString());
                b.put("need_integral", t.get("need_integral").getAsString());
                b.put("usable_str", "满" + t.get("min_goods_amount").getAsString() + "可用");
                b.put("bonus_type_str", "全场通用");
                b.put("expired_time_str", "领取后" + t.get("days").getAsString() + "天有效");
                list.add(b);
            }
            Map<String, Object> cur = new LinkedHashMap<>();
            cur.put("symbol", "$");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("rankPoints", String.valueOf(st.points));
            d.put("currency", cur);
            d.put("bonusList", list);
            return StandInServer.ok(d);
        });
        user(s, "/User/getBonusByPoints", (r, u, st) -> {
            JsonObject t = bonusType(s, intParam(r, "typeId"));
            if (t == null) return StandInServer.fail(0, "优惠券不存在");
            int need = t.get("need_integral").getAsInt();
            if (st.points < need) return StandInServer.fail(0, "积分不足");
            st.points -= need;
            st.coupons.add(0, coupon(s, t.get("type_id").getAsInt(), 1));
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("change_desc", "兑换" + t.get("type_name").getAsString());
            log.put("change_time", now());
            log.put("type", "-");
            log.put("rank_points", String.valueOf(need));
            st.pointsLog.add(0, log);
            return msg("兑换成功");
        });
        user(s, "/User/pointsList", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("points", page(st.pointsLog, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/Comment/commentList", (r, u, st) -> {
            List<Object> list = new ArrayList<>();
            if ("1".equals(r.param("status", "1"))) {
                for (JsonObject o : st.waiting) list.add(order(s, o));
            } else {
                for (Map<String, Object> c : st.comments) list.add(c.get("order"));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("commentList", page(list, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/Comment/saveComment", (r, u, st) -> {
            JsonArray input = JsonParser.parseString(r.param("commentInput", "[]")).getAsJsonArray();
            Map<String, String> f = new LinkedHashMap<>();
            for (JsonElement e : input) {
                JsonObject o = e.getAsJsonObject();
                f.put(str(o, "name", ""), str(o, "value", ""));
            }
            String sn = f.getOrDefault("order_sn", "");
            JsonObject order = null;
            for (JsonObject o : st.waiting) if (str(o, "order_sn", "").equals(sn)) order = o;
            if (order == null) return StandInServer.fail(0, "订单不可评价");
            String content = f.getOrDefault("content", "").trim();
            if (content.isEmpty() || content.length() > 200) return StandInServer.fail(0, "请输入1-200字的评价");
            int rank;
            try {
                rank = Math.round(Float.parseFloat(f.getOrDefault("comment_rank", "5")));
            } catch (NumberFormatException e) {
                rank = 5;
            }
            st.waiting.remove(order);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("order", order(s, order));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("goods_thumb", str(order, "goods_thumb", ""));
            info.put("goods_name", str(order, "goods_name", ""));
            info.put("user_img", "");
            info.put("user_name", "1".equals(f.get("is_anonymous")) || "1".equals(f.get("anonymous")) ? "匿名用户" : str(u, "username", ""));
            info.put("add_time", now());
            info.put("comment_rank", String.valueOf(Math.max(1, Math.min(5, rank))));
            info.put("content", content);
            info.put("re_content", null);
            info.put("re_add_time", "");
            c.put("info", info);
            c.put("order_sn", sn);
            st.comments.add(0, c);
            return msg("评价成功");
        });
        user(s, "/Comment/commentDetail", (r, u, st) -> {
            String sn = r.param("order_sn", "");
            for (Map<String, Object> c : st.comments) {
                if (sn.equals(c.get("order_sn"))) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("info", c.get("info"));
                    return StandInServer.ok(d);
                }
            }
            return StandInServer.fail(0, "评价不存在");
        });
        user(s, "/Comment/finishComment", (r, u, st) -> {
            List<Map<String, String>> wait = new ArrayList<>();
            for (JsonObject o : st.waiting) {
                Map<String, String> w = new LinkedHashMap<>();
                for (String k : new String[]{"goods_name", "goods_thumb", "order_sn", "goods_id"}) w.put(k, str(o, k, ""));
                wait.add(w);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("waitCommnetList", wait);
            d.put("releGoodsRrecommend", new ArrayList<>());
            return StandInServer.ok(d);
        });
        user(s, "/User/feedback", (r, u, st) -> {
            String content = r.param("content", "").trim();
            if (content.isEmpty()) return StandInServer.fail(0, "请输入反馈内容");
            if (content.length() > 200) return StandInServer.fail(0, "反馈内容不能超过200字");
            Map<String, String> f = new LinkedHashMap<>();
            f.put("content", content);
            f.put("contact", r.param("contact", ""));
            st.feedback.add(f);
            return msg("提交成功");
        });
        user(s, "/UserInfo/sendPhoneCode", (r, u, st) -> {
            String phone = r.param("phone", "");
            if (!phone.matches("\\d{5,15}")) return StandInServer.fail(0, "手机号格式错误");
            String code = newCode(r.param("country", "") + phone);
            st.codes.put("phone:" + r.param("country", "") + ":" + phone, code);
            return msg("验证码已发送");
        });
        user(s, "/UserInfo/checkPhoneCode", (r, u, st) -> {
            String purpose = "phone:" + r.param("country", "") + ":" + r.param("phone", "");
            if (!useCode(st, purpose, r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            // stored as the login paths keep phones: dial code and number together
            u.addProperty("phone", r.param("country", "") + r.param("phone", ""));
            u.addProperty("country", r.param("country", ""));
            return msg("绑定成功");
        });
        user(s, "/UserInfo/sendOldPhoneCode", (r, u, st) -> {
            if (str(u, "phone", "").isEmpty()) return StandInServer.fail(0, "未绑定手机");
            String code = newCode(str(u, "phone", ""));
            st.codes.put("old", code);
            return msg("验证码已发送");
        });
        user(s, "/UserInfo/checkOldPhoneCode", (r, u, st) -> {
            if (!useCode(st, "old", r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            String sign = Long.toHexString(RANDOM.nextLong());
            st.signs.put(sign, "old");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("sign", sign);
            return StandInServer.ok(d);
        });
        user(s, "/UserInfo/sendNewPhoneCode", (r, u, st) -> {
            if (!st.signs.containsKey(r.param("sign", ""))) return StandInServer.fail(0, "请先验证原手机");
            String phone = r.param("phone", "");
            if (!phone.matches("\\d{5,15}")) return StandInServer.fail(0, "手机号格式错误");
            String code = newCode(r.param("country", "") + phone);
            st.codes.put("phone:" + r.param("country", "") + ":" + phone, code);
            return msg("验证码已发送");
        });
        user(s, "/UserInfo/checkNewPhoneCode", (r, u, st) -> {
            if (st.signs.remove(r.param("sign", "")) == null) return StandInServer.fail(0, "请先验证原手机");
            String purpose = "phone:" + r.param("country", "") + ":" + r.param("phone", "");
            if (!useCode(st, purpose, r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            u.addProperty("phone", r.param("country", "") + r.param("phone", ""));
            u.addProperty("country", r.param("country", ""));
            return msg("更换成功");
        });
        user(s, "/User/logoffApplyFor", (r, u, st) -> {
            st.logoffApplied = true;
            return msg("ok");
        });
        user(s, "/User/sendLogoffCode", (r, u, st) -> {
            String type = r.param("type", "");
            String to = "1".equals(type) ? str(u, "phone", "") : email(u);
            if (to.isEmpty()) return StandInServer.fail(0, "1".equals(type) ? "未绑定手机" : "未绑定邮箱");
            String code = newCode(to);
            st.codes.put("logoff:" + type, code);
            return msg("验证码已发送");
        });
        user(s, "/User/checkLogoffCode", (r, u, st) -> {
            if (!st.logoffApplied) return StandInServer.fail(0, "请先申请注销");
            if (!useCode(st, "logoff:" + r.param("type", ""), r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            u.addProperty("logged_off", true);
            u.addProperty("logoff_type", r.param("logoff_type", ""));
            s.sessions.values().removeIf(x -> x == u);
            return msg("注销成功");
        });
        registerAccount(s);
    }

    /** Addresses and cards, top-up accounts, gold, growth, email and Ka-card verification, third-party links. */
    static void registerAccount(StandInServer s) {
        user(s, "/User/cardBillingList", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cardBillingList", page(st.addresses, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/User/cardBillingInfo", (r, u, st) -> {
            JsonObject seed = s.seed("my");
            List<Map<String, String>> countries = new ArrayList<>();
            List<Map<String, String>> hot = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("countries")) {
                JsonObject c = e.getAsJsonObject();
                Map<String, String> m = new LinkedHashMap<>();
                m.put("name_en", str(c, "name_en", ""));
                m.put("id", str(c, "id", ""));
                countries.add(m);
                if (c.get("hot").getAsBoolean()) hot.add(m);
            }
            Map<String, List<Map<String, String>>> byCountry = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray("states")) {
                JsonObject c = e.getAsJsonObject();
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : new String[]{"pid", "name_en", "id"}) m.put(k, str(c, k, ""));
                byCountry.computeIfAbsent(m.get("pid"), k -> new ArrayList<>()).add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("billingInfo", find(st.addresses, r.param("card_id", "")));
            d.put("countryData", countries);
            d.put("hotCountryData", hot);
            d.put("stateData", new ArrayList<>(byCountry.values()));
            return StandInServer.ok(d);
        });
        user(s, "/User/cardBillingSave", (r, u, st) -> {
            String[] fields = {"first_name", "last_name", "country_id", "state_id", "city", "address", "phone", "zip_code"};
            for (String f : fields) if (r.param(f, "").trim().isEmpty()) return StandInServer.fail(0, "Please fill in " + f);
            JsonObject country = named(s, "countries", r.param("country_id", ""), null);
            JsonObject state = named(s, "states", r.param("state_id", ""), r.param("country_id", ""));
            if (country == null || state == null) return StandInServer.fail(0, "Please choose your country and state");
            Map<String, Object> a;
            if ("update".equals(r.param("type", ""))) {
                a = find(st.addresses, r.param("id", ""));
                if (a == null) return StandInServer.fail(0, "Address not found");
            } else {
                a = new LinkedHashMap<>();
                a.put("id", String.valueOf(st.nextId++));
                st.addresses.add(0, a);
            }
            for (String f : fields) a.put(f, r.param(f, "").trim());
            a.put("country", str(country, "name_en", ""));
            a.put("state", str(state, "name_en", ""));
            boolean makeDefault = "1".equals(r.param("is_default", "0")) || st.addresses.size() == 1;
            if (makeDefault) for (Map<String, Object> x : st.addresses) x.put("is_default", 0);
            a.put("is_default", makeDefault ? 1 : 0);
            return msg("Saved");
        });
        user(s, "/User/cardBillingDel", (r, u, st) -> {
            Map<String, Object> a = find(st.addresses, r.param("card_id", ""));
            if (a == null) return StandInServer.fail(0, "Address not found");
            st.addresses.remove(a);
            return msg("Deleted");
        });
        user(s, "/User/cardBillingDefault", (r, u, st) -> {
            Map<String, Object> a = find(st.addresses, r.param("card_id", ""));
            if (a == null) return StandInServer.fail(0, "Address not found");
            for (Map<String, Object> x : st.addresses) x.put("is_default", x == a ? 1 : 0);
            return msg("Saved");
        });
        user(s, "/User/paymentTokensList", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("paymentTokensList", page(st.cards, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/User/paymentManagementDel", (r, u, st) -> {
            Map<String, Object> c = find(st.cards, r.param("card_id", ""));
            if (c == null) return StandInServer.fail(0, "Card not found");
            st.cards.remove(c);
            return msg("Deleted");
        });
        user(s, "/User/topUpAccount", (r, u, st) -> {
            String type = r.param("type_id", "0");
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> a : st.accounts) {
                String t = String.valueOf(((Number) a.get("type_id")).intValue());
                if (!"0".equals(type) && !type.isEmpty() && !type.equals(t)) continue;
                Map<String, Object> g = groups.computeIfAbsent(t, k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type_id", a.get("type_id"));
                    m.put("type_name", a.get("type_name"));
                    m.put("account_list", new ArrayList<>());
                    return m;
                });
                @SuppressWarnings("unchecked") List<Object> list = (List<Object>) g.get("account_list");
                list.add(a);
            }
            return StandInServer.ok(new ArrayList<>(groups.values()));
        });
        user(s, "/User/topUpAccountDelete", (r, u, st) -> {
            List<String> ids = java.util.Arrays.asList(r.param("account_id", "").split(","));
            int before = st.accounts.size();
            st.accounts.removeIf(a -> ids.contains(String.valueOf(((Number) a.get("id")).intValue())));
            if (st.accounts.size() == before) return StandInServer.fail(0, "账号不存在");
            return msg("删除成功");
        });
        user(s, "/User/goldsList", (r, u, st) -> {
            Map<String, Object> num = new LinkedHashMap<>();
            num.put("num", String.valueOf(st.gold));
            num.put("unit", "个");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("golds", page(st.goldLog, intParam(r, "page")));
            d.put("tips_url", s.url() + "/gold_tips.html");
            d.put("tips_text", "1元宝 = " + s.seed("my").get("gold_rate").getAsString() + " USD");
            d.put("gold_num", num);
            return StandInServer.ok(d);
        });
        user(s, "/User/exchangeGold", (r, u, st) -> {
            String code = r.param("code", "").trim();
            JsonObject codes = s.seed("my").getAsJsonObject("gold_codes");
            if (!codes.has(code)) return StandInServer.fail(0, "兑换码无效");
            synchronized (USED_GOLD_CODES) {
                if (!USED_GOLD_CODES.add(code)) return StandInServer.fail(0, "兑换码已使用");
            }
            int gold = codes.get(code).getAsInt();
            st.gold += gold;
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("change_desc", "兑换码兑换");
            log.put("change_time", now());
            log.put("type", "+");
            log.put("user_gold", String.valueOf(gold));
            st.goldLog.add(0, log);
            return msg("兑换成功");
        });
        user(s, "/User/growList", (r, u, st) -> {
            int total = 0;
            for (Map<String, Object> g : st.growLog) total += Integer.parseInt(String.valueOf(g.get("grow")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("grow_total", String.valueOf(total));
            d.put("grow_list", page(st.growLog, intParam(r, "page")));
            return StandInServer.ok(d);
        });
        user(s, "/Log/pointToGold", (r, u, st) -> {
            st.pointLinkLog.add(now());
            return msg("已记录");
        });
        user(s, "/Authentication/index", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("is_validated", u.has("email_validated") ? "1" : "0");
            return StandInServer.ok(d);
        });
        user(s, "/Authentication/email", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("email", email(u));
            return StandInServer.ok(d);
        });
        user(s, "/Authentication/sendEmailCode", (r, u, st) -> {
            if (email(u).isEmpty()) return StandInServer.fail(0, "未绑定邮箱");
            String code = newCode(email(u));
            st.codes.put("email", code);
            return msg("验证码已发送");
        });
        user(s, "/Authentication/checkEmailCode", (r, u, st) -> {
            if (!useCode(st, "email", r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            u.addProperty("email_validated", true);
            return msg("验证成功");
        });
        user(s, "/Authentication/card", (r, u, st) -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> c : st.kaCards) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("card_num", c.get("card_num"));
                m.put("id", c.get("id"));
                m.put("verify_status", Boolean.TRUE.equals(c.get("verified")) ? 1 : 0);
                cards.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cards", cards);
            return StandInServer.ok(d);
        });
        user(s, "/Authentication/checkCardCode", (r, u, st) -> {
            Map<String, Object> c = find(st.kaCards, r.param("id", ""));
            if (c == null) return StandInServer.fail(0, "卡不存在");
            if (Boolean.TRUE.equals(c.get("verified"))) return StandInServer.fail(0, "该卡已验证");
            // the code is the amount of the small test charge on the card statement
            if (!String.valueOf(c.get("check_code")).equals(r.param("code", "").trim())) return StandInServer.fail(0, "验证码错误");
            c.put("verified", true);
            return msg("验证成功");
        });
        // Third-party links are LoginRoutes.bindings ("type:unionid" -> account), which the WeChat/QQ login reads.
        user(s, "/UserUnion/index", (r, u, st) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bound", unionOf(u, r.param("type", "")) != null ? 1 : 0);
            d.put("skype", str(u, "skype", ""));
            d.put("whatsapp", str(u, "whatsapp", ""));
            return StandInServer.ok(d);
        });
        user(s, "/UserUnion/getWXUnionId", (r, u, st) -> {
            // WeChat's open platform tells the WeChat user the code was issued for, once
            String[] weChat = TencentOpen.weChatAccount(r.param("code", ""));
            if (weChat == null) return StandInServer.fail(0, "授权失败");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("unionid", weChat[0]);
            d.put("openid", weChat[1]);
            return StandInServer.ok(d);
        });
        user(s, "/UserUnion/changeBind", (r, u, st) -> {
            String type = r.param("type", "");
            String account = str(u, "username", "");
            String old = unionOf(u, type);
            if ("1".equals(r.param("option", ""))) {
                String key = type + ":" + r.param("unionid", "");
                if (r.param("unionid", "").isEmpty()) return StandInServer.fail(0, "授权失败");
                String other = LoginRoutes.bindings.get(key);
                if (other != null && !other.equals(account)) return StandInServer.fail(0, "该账号已绑定其他用户");
                if (old != null) LoginRoutes.bindings.remove(old);
                LoginRoutes.bindings.put(key, account);
                return msg("绑定成功");
            }
            if (old == null) return StandInServer.fail(0, "未绑定");
            LoginRoutes.bindings.remove(old);
            return msg("解绑成功");
        });
    }

    /** The user's link of a type ("type:unionid"), or null. */
    static String unionOf(JsonObject u, String type) {
        String account = str(u, "username", "");
        for (Map.Entry<String, String> e : LoginRoutes.bindings.entrySet()) {
            if (e.getKey().startsWith(type + ":") && e.getValue().equals(account)) return e.getKey();
        }
        return null;
    }

    static final java.util.Set<String> USED_GOLD_CODES = new java.util.HashSet<>();

    static String email(JsonObject u) {
        String name = str(u, "username", "");
        return str(u, "email", name.contains("@") ? name : "");
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            Object v = m.get("id");
            String s = v instanceof Number ? String.valueOf(((Number) v).intValue()) : String.valueOf(v);
            if (s.equals(id)) return m;
        }
        return null;
    }

    /** A country (or, with a country id, one of its states) from the seed, by id. */
    static JsonObject named(StandInServer s, String list, String id, String countryId) {
        for (JsonElement e : s.seed("my").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id", "").equals(id) && (countryId == null || str(o, "pid", "").equals(countryId))) return o;
        }
        return null;
    }

    static Map<String, Object> order(StandInServer s, JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"goods_thumb", "order_sn", "goods_name", "goods_number", "total_fee", "goods_id"}) m.put(k, str(o, k, ""));
        Map<String, String> cur = new LinkedHashMap<>();
        cur.put("en_name", "USD");
        cur.put("symbol", "$");
        m.put("currency_info", cur);
        return m;
    }

    /** A banner picture with one line of text on it. */
    static byte[] picture(String text) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 128, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xFF8A65));
        g.fillRect(0, 0, 640, 128);
        g.setColor(java.awt.Color.WHITE);
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 40));
        g.drawString(text, 24, 80);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Map<String, Object> menuItem(String title, String num, String msg, String unit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("num", num);
        m.put("msg", msg);
        m.put("unit", unit);
        return m;
    }

    static Map<String, String> walletType(String name, String type) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("image", "");
        m.put("type", type);
        return m;
    }

    static Map<String, Object> detail(String desc, String money, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("change_time", now());
        m.put("change_desc", desc);
        m.put("user_money", money);
        m.put("type", type);
        return m;
    }
}
