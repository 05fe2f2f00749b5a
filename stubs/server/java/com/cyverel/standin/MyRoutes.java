package com.cyverel.standin;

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

/** The personal centre's endpoints (module_my): profile, wallet, points, coupons, comments, phone, log-off. */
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
    }

    static final Map<String, Store> STORES = new ConcurrentHashMap<>();

    private MyRoutes() {
    }

    static String key(JsonObject user) {
        for (String k : new String[]{"uid", "user_id", "id", "username"}) {
            if (user.has(k) && !user.get(k).isJsonNull()) return user.get(k).getAsString();
        }
        return String.valueOf(System.identityHashCode(user));
    }

    static String str(JsonObject o, String k, String fallback) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : fallback;
    }

    static Store store(StandInServer s, JsonObject user) {
        return STORES.computeIfAbsent(key(user), k -> {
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
            return st;
        });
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

    static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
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
            JsonObject p = s.seed("my").getAsJsonObject("profile");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("images", new ArrayList<>());
            d.put("username", str(u, "username", ""));
            for (String k : new String[]{"user_rank", "user_rank_discount", "user_rank_explain", "user_rank_ratio"}) d.put(k, p.get(k).getAsString());
            d.put("isUpgradeCardUser", 0);
            d.put("upGradeCardExptime", "");
            d.put("show_rand_ratio", 1);
            d.put("growCenterUrl", s.url() + "/growth.html");
            d.put("userGrowArticle", s.url() + "/growth_article.html");
            d.put("fissionUrl", "");
            d.put("fissionTitle", "");
            d.put("unPaidOrder", 0);
            d.put("showIntegralMoney", 0);
            d.put("integralMoneyImage", "");
            long unused = st.coupons.stream().filter(c -> (int) c.get("status") == 1).count();
            List<Map<String, Object>> menu = new ArrayList<>();
            menu.add(menuItem("优惠券", String.valueOf(unused), "张可用", "张"));
            menu.add(menuItem("钱包", st.money.toPlainString(), "余额", "USD"));
            menu.add(menuItem("元宝", String.valueOf(st.gold), "元宝", "个"));
            d.put("menu", menu);
            return StandInServer.ok(d);
        });
        user(s, "/UserInfo/index", (r, u, st) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("home_phone", str(u, "phone", ""));
            info.put("email", str(u, "email", ""));
            info.put("user_nickname", u.has("nickname") ? u.get("nickname").getAsString() : null);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userInfo", info);
            return StandInServer.ok(d);
        });
        user(s, "/User/updateUserInfo", (r, u, st) -> {
            String info = r.param("info", "").trim();
            if (info.isEmpty()) return StandInServer.fail(0, "昵称不能为空");
            if ("1".equals(r.param("type", ""))) u.addProperty("nickname", info);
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
            d.put("uid", key(u));
            d.put("pskey", Long.toHexString(RANDOM.nextLong()));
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
            st.moneyDetails.add(0, detail("提现申请", "-" + amount.toPlainString(), "2"));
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
            log.put("type", "2");
            log.put("rank_points", "-" + need);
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
            String code = newCode();
            st.codes.put("phone:" + r.param("country", "") + ":" + phone, code);
            System.out.println("[stand-in] SMS to +" + r.param("country", "") + " " + phone + ": " + code);
            return msg("验证码已发送");
        });
        user(s, "/UserInfo/checkPhoneCode", (r, u, st) -> {
            String purpose = "phone:" + r.param("country", "") + ":" + r.param("phone", "");
            if (!useCode(st, purpose, r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            u.addProperty("phone", r.param("phone", ""));
            u.addProperty("country", r.param("country", ""));
            return msg("绑定成功");
        });
        user(s, "/UserInfo/sendOldPhoneCode", (r, u, st) -> {
            if (str(u, "phone", "").isEmpty()) return StandInServer.fail(0, "未绑定手机");
            String code = newCode();
            st.codes.put("old", code);
            System.out.println("[stand-in] SMS to " + str(u, "phone", "") + ": " + code);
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
            String code = newCode();
            st.codes.put("phone:" + r.param("country", "") + ":" + phone, code);
            System.out.println("[stand-in] SMS to +" + r.param("country", "") + " " + phone + ": " + code);
            return msg("验证码已发送");
        });
        user(s, "/UserInfo/checkNewPhoneCode", (r, u, st) -> {
            if (st.signs.remove(r.param("sign", "")) == null) return StandInServer.fail(0, "请先验证原手机");
            String purpose = "phone:" + r.param("country", "") + ":" + r.param("phone", "");
            if (!useCode(st, purpose, r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            u.addProperty("phone", r.param("phone", ""));
            u.addProperty("country", r.param("country", ""));
            return msg("更换成功");
        });
        user(s, "/User/logoffApplyFor", (r, u, st) -> {
            st.logoffApplied = true;
            return msg("ok");
        });
        user(s, "/User/sendLogoffCode", (r, u, st) -> {
            String type = r.param("type", "");
            String to = "1".equals(type) ? str(u, "phone", "") : str(u, "email", "");
            if (to.isEmpty()) return StandInServer.fail(0, "1".equals(type) ? "未绑定手机" : "未绑定邮箱");
            String code = newCode();
            st.codes.put("logoff:" + type, code);
            System.out.println("[stand-in] log-off code to " + to + ": " + code);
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
