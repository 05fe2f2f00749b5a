/*
 * Stand-in for the order part of the app's API server (module_record): order lists by status,
 * order details, cancelling, the payment page (which always answers unpaid), receiving to WeChat,
 * confirming receipt, refund requests and their cancelling, and the verification material of an
 * order (upload, delete, save, list). Orders are seeded from stubs/server/seed/orders.json and kept
 * in memory per user; orders placed through the buying routes (Pay/done) join this store, and the
 * red dot and the personal centre count its unpaid orders. Every answer is computed from the request
 * and this store.
 */
package com.cyverel.standin;

import static com.cyverel.standin.StandInServer.str;
import static com.cyverel.standin.StandInServer.userKey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns the seeded orders and the uploaded files into the JSON answers of the order and
 * verification-material routes, keeping all of it in one instance that register creates and also
 * publishes as store. Each user route goes through user(), which answers not-logged-in when no
 * user is found and otherwise runs the handler under this instance's lock, the same lock that add
 * and unpaid take. An order's status string drives both statusOf, which builds its labels, and
 * inList, which filters it for a list tab. Cancelling is allowed only from unpaid, receiving to
 * WeChat only from paid, and confirming receipt only from shipped. A refund request stores the
 * order's previous status in the refund, so cancelling the refund restores that status. Uploaded
 * bytes are stored under a generated name together with the uploader's key, and saving material
 * writes comma-joined names into the order, which getVerifyMaterial turns back into file URLs.
 */
final class RecordRoutes {

    static final int PAGE_SIZE = 10;
    static final String[] REASONS = {"不想要了", "充值未到账", "卡密无法使用", "其他"};
    static final String[] WAYS = {"原路退回", "退回余额"};
    /** A 1x1 PNG, the picture served for QR codes and uploaded files that are not images. */
    static final byte[] DOT = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    final StandInServer s;
    final List<JsonObject> orders = new ArrayList<>();
    final JsonArray materialTypes;
    /** uploaded files by name: [type, bytes] */
    final Map<String, Object[]> uploads = new LinkedHashMap<>();
    final AtomicInteger ids = new AtomicInteger(5000);
    /** The store of the running server, shared with the routes that place and count orders. */
    static RecordRoutes store;

    RecordRoutes(StandInServer s) {
        this.s = s;
        JsonObject seed = s.seed("orders");
        for (JsonElement e : seed.getAsJsonArray("orders")) orders.add(e.getAsJsonObject().deepCopy());
        materialTypes = seed.getAsJsonArray("material_types");
    }

    static void register(StandInServer s) {
        RecordRoutes r = new RecordRoutes(s);
        store = r;
        s.route("/User/orderList", r.user(r::orderList));
        s.route("/User/orderDetail", r.user(r::orderDetail));
        s.route("/User/orderCancel", r.user(r::orderCancel));
        s.route("/User/wechatRecharge", r.user(r::wechatRecharge));
        s.route("/User/unShippedGoods", r.user(r::unShippedGoods));
        s.route("/User/shippedConfirm", r.user(r::shippedConfirm));
        s.route("/User/orderRefund", r.user(r::orderRefund));
        s.route("/User/addRefund", r.user(r::addRefund));
        s.route("/User/cancelRefund", r.user(r::cancelRefund));
        s.route("/UserRzfile/getVerifyMaterial", r.user(r::getVerifyMaterial));
        s.route("/UserRzfile/uploadVerifyMaterial", r.user(r::uploadVerifyMaterial));
        s.route("/UserRzfile/delVerifyMaterial", r.user(r::delVerifyMaterial));
        s.route("/UserRzfile/saveVerifyMaterial", r.user(r::saveVerifyMaterial));
        s.route("/UserRzfile/file", req -> r.file(req));
        s.route("/record/qrcode", req -> new StandInServer.Raw(200, "image/png", DOT));
        s.route("/record/pay", req -> r.payPage(req));
    }

    interface UserRoute {
        Object handle(StandInServer.Request request, String user) throws Exception;
    }

    StandInServer.Route user(UserRoute route) {
        return request -> {
            JsonObject u = s.user(request);
            if (u == null) return StandInServer.notLoggedIn();
            synchronized (this) {
                return route.handle(request, userKey(u));
            }
        };
    }

    /** A new order of the user (placed through Pay/done), listed first. */
    synchronized void add(JsonObject order) {
        order.addProperty("order_id", ids.incrementAndGet());
        orders.add(0, order);
    }

    synchronized int unpaid(String user) {
        int n = 0;
        for (JsonObject o : orders) if (o.get("user").getAsString().equals(user) && o.get("status").getAsString().equals("unpaid")) n++;
        return n;
    }

    JsonObject find(String user, String orderSn) {
        for (JsonObject o : orders) {
            if (o.get("user").getAsString().equals(user) && o.get("order_sn").getAsString().equals(orderSn)) return o;
        }
        return null;
    }

    /**
     * [list label, button label, code] of an order's status; title and description for its details. The button label says what
     * the details screen's handler does for that code (003: contact customer service; receipt has its own button).
     */
    static String[] statusOf(JsonObject o) {
        switch (o.get("status").getAsString()) {
            case "unpaid": return new String[]{"等待付款", "去支付", "001", "等待付款", "请在30分钟内完成付款"};
            case "paid": return new String[]{"待发货", "申请售后", "002", "待发货", "付款成功"};
            case "shipped": return new String[]{"待收货", "联系客服", "003", "待收货", "商品已发出"};
            case "finished": return new String[]{"已完成", "再来一单", "004", "已完成", "交易完成"};
            case "cancelled": return new String[]{"已取消", "再来一单", "004", "已取消", "订单已取消"};
            case "refunding": return new String[]{"售后中", "退款详情", "005", "售后中", "售后申请处理中"};
            case "refunded": return new String[]{"已退款", "退款详情", "009", "已退款", "退款已完成"};
            default: return new String[]{"", "", "", "", ""};
        }
    }

    static boolean inList(JsonObject o, String status) {
        String st = o.get("status").getAsString();
        switch (status) {
            case "1": return st.equals("unpaid");
            case "2": return st.equals("paid");
            case "3": return st.equals("shipped");
            case "4": return st.equals("finished");
            case "5": return o.has("refund");
            case "6": return st.equals("refunding");
            case "7": return st.equals("refunded");
            default: return true;
        }
    }

    static double money(JsonObject o, String k) {
        return Double.parseDouble(str(o, k, "0"));
    }

    static String fmt(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static double goodsPrice(JsonObject o) {
        // an order placed through Pay/done keeps its goods total (step discounts included)
        if (o.has("goods_price")) return money(o, "goods_price");
        double sum = 0;
        for (JsonElement g : o.getAsJsonArray("goods")) {
            JsonObject goods = g.getAsJsonObject();
            sum += goods.get("goods_money").getAsDouble() * Integer.parseInt(goods.get("goods_number").getAsString());
        }
        return sum;
    }

    static double amount(JsonObject o) {
        return goodsPrice(o) - money(o, "bonus") - money(o, "surplus") + money(o, "pay_fee");
    }

    Object orderList(StandInServer.Request req, String user) {
        String status = req.param("status", "0");
        int page = Math.max(1, Integer.parseInt(req.param("page", "1")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : orders) if (o.get("user").getAsString().equals(user) && inList(o, status)) all.add(o);
        int lastPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        boolean afterSale = status.equals("5") || status.equals("6") || status.equals("7");
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject o = all.get(i);
            JsonObject g = o.getAsJsonArray("goods").get(0).getAsJsonObject();
            String[] st = statusOf(o);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.has("refund") ? o.getAsJsonObject("refund").get("id").getAsInt() : 0);
            m.put("order_sn", o.get("order_sn").getAsString());
            m.put("goods_id", g.get("goods_id").getAsString());
            m.put("goods_name", g.get("goods_name").getAsString());
            m.put("goods_price", fmt(g.get("goods_money").getAsDouble()));
            m.put("goods_number", g.get("goods_number").getAsString());
            m.put("total_fee", fmt(amount(o)));
            m.put("app_goods_thumb", str(g, "goods_thumb", ""));
            m.put("is_spike", str(g, "is_spike", "0"));
            m.put("is_jump", str(g, "is_jump", "1"));
            m.put("shipping_status", o.get("status").getAsString().equals("shipped") ? 1 : 0);
            m.put("show_delivery_lottery", 0);
            m.put("detail_redirect", afterSale && o.has("refund") ? 1 : 0);
            m.put("order_status_str", Arrays.asList(st[0], st[1], st[2]));
            m.put("order_status_str_new", Arrays.asList(st[0], st[1], st[2]));
            m.put("currency_info", o.getAsJsonObject("currency"));
            data.add(m);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("last_page", lastPage);
        list.put("data", data);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userOrderList", list);
        return StandInServer.ok(d);
    }

    Object orderDetail(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        String refundId = req.param("refund_new_id", "0");
        if (!refundId.isEmpty() && !refundId.equals("0")
                && !(o.has("refund") && o.getAsJsonObject("refund").get("id").getAsString().equals(refundId))) {
            return StandInServer.fail(0, "售后申请不存在");
        }
        String[] st = statusOf(o);
        String state = o.get("status").getAsString();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_sn", o.get("order_sn").getAsString());
        order.put("add_time", str(o, "add_time", ""));
        order.put("pay_name", str(o, "pay_name", ""));
        order.put("pay_url", state.equals("unpaid") ? s.url() + "/record/pay?order_sn=" + o.get("order_sn").getAsString() : "");
        order.put("postscript", str(o, "postscript", ""));
        order.put("order_status", state.equals("unpaid") ? 0 : 1);
        order.put("shipping_status", state.equals("shipped") ? 1 : 0);
        order.put("order_status_str", Arrays.asList(st[0], st[1], st[2]));
        order.put("order_status_str_new", Arrays.asList(st[0], st[1], st[2]));
        Map<String, Object> arr = new LinkedHashMap<>();
        arr.put("title", st[3]);
        arr.put("code", st[2]);
        arr.put("desc", st[4]);
        arr.put("buttton", st[1]);
        arr.put("showSecond", "0");
        arr.put("second", "0");
        order.put("order_status_arr", arr);
        Map<String, Object> arrNew = new LinkedHashMap<>();
        JsonObject refund = o.has("refund") ? o.getAsJsonObject("refund") : null;
        String refundState = refund == null ? "" : refund.get("state").getAsString();
        arrNew.put("title", refundState.equals("open") ? "订单处理中" : refundState.equals("done") ? "退款成功" : refundState.equals("closed") ? "售后关闭" : st[3]);
        order.put("order_status_arr_new", arrNew);
        Map<String, Object> orderRefund = new LinkedHashMap<>();
        orderRefund.put("desc_status", refund == null ? "" : refundState.equals("open") ? "您的售后申请已提交，等待处理" : refundState.equals("closed") ? "售后申请已取消" : "退款已完成");
        orderRefund.put("apply_reason", refund == null ? "" : refund.get("apply_reason").getAsString());
        orderRefund.put("contact", refund == null ? "" : refund.get("contact").getAsString());
        orderRefund.put("type", refund == null ? "" : refund.get("type").getAsString());
        orderRefund.put("question", refund == null ? "" : refund.get("question").getAsString());
        orderRefund.put("refund_new_id", refund == null ? 0 : refund.get("id").getAsInt());
        order.put("order_refund", orderRefund);
        order.put("currency", o.getAsJsonObject("currency"));

        List<Map<String, Object>> goods = new ArrayList<>();
        boolean cardsShown = state.equals("shipped") || state.equals("finished");
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"goods_id", "goods_name", "goods_number", "goods_type", "is_spike", "is_jump", "goods_info_des", "qrcodeType"}) m.put(k, str(g, k, ""));
            m.put("goods_money", g.get("goods_money").getAsDouble());
            m.put("goods_thumb", str(g, "goods_thumb", ""));
            m.put("app_goods_thumb", str(g, "goods_thumb", ""));
            m.put("qrcodeUrl", str(g, "qrcodeType", "").isEmpty() || !state.equals("paid") ? "" : s.url() + "/record/qrcode?order_sn=" + o.get("order_sn").getAsString());
            m.put("virtual_card", cardsShown ? o.getAsJsonArray("cards") : new JsonArray());
            m.put("bindUser", g.has("bindUser") ? g.getAsJsonObject("bindUser") : JsonParser.parseString("{\"bind\":0,\"nickName\":\"\"}"));
            goods.add(m);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("goods_price", fmt(goodsPrice(o)));
        total.put("amount", fmt(amount(o)));
        total.put("paid_amount", state.equals("unpaid") || state.equals("cancelled") ? "0.00" : fmt(amount(o)));
        total.put("surplus", fmt(money(o, "surplus")));
        total.put("bonus", fmt(money(o, "bonus")));
        total.put("gold_money_usd", "0.00");
        total.put("pay_fee", fmt(money(o, "pay_fee")));
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("is_show", 0);
        activity.put("img_path", "");
        activity.put("jump_url", "");
        Map<String, Object> orderBean = new LinkedHashMap<>();
        orderBean.put("order", order);
        orderBean.put("goods", goods);
        orderBean.put("total", total);
        orderBean.put("alltocn_activity", activity);
        orderBean.put("bindPhone", "1");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order", orderBean);
        d.put("pay_explain", state.equals("unpaid") ? "请在30分钟内完成付款，超时订单将自动取消" : "");
        // a finished order earns YuanBao: its details open the YuanBao page over them
        d.put("gold_url", state.equals("finished") ? s.url() + "/gold_tips.html" : "");
        d.put("showVerify", state.equals("paid") ? 1 : 0);
        return StandInServer.ok(d);
    }

    Object orderCancel(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        if (!o.get("status").getAsString().equals("unpaid")) return StandInServer.fail(0, "该订单不能取消");
        o.addProperty("status", "cancelled");
        return message("订单已取消");
    }

    static Map<String, Object> message(String msg) {
        Map<String, Object> m = StandInServer.ok(null);
        m.put("msg", msg);
        m.remove("data");
        return m;
    }

    Object wechatRecharge(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        JsonObject g = o.getAsJsonArray("goods").get(0).getAsJsonObject();
        if (!g.has("bindUser") || g.getAsJsonObject("bindUser").get("bind").getAsInt() != 1) return StandInServer.fail(0, "请先绑定微信");
        if (!o.get("status").getAsString().equals("paid")) return StandInServer.fail(0, "该订单不能收款");
        o.addProperty("status", "shipped");
        return message("收款成功，请留意微信到账");
    }

    Object unShippedGoods(StandInServer.Request req, String user) {
        JsonObject first = find(user, req.param("order_sn", ""));
        if (first == null) return StandInServer.fail(0, "订单不存在");
        if (!first.get("status").getAsString().equals("shipped")) return StandInServer.fail(0, "该订单不是待收货订单");
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(receiptItem(first));
        for (JsonObject o : orders) {
            if (o != first && o.get("user").getAsString().equals(user) && o.get("status").getAsString().equals("shipped")) data.add(receiptItem(o));
        }
        return StandInServer.ok(data);
    }

    static Map<String, Object> receiptItem(JsonObject o) {
        JsonObject g = o.getAsJsonArray("goods").get(0).getAsJsonObject();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", o.get("order_id").getAsString());
        m.put("order_sn", o.get("order_sn").getAsString());
        m.put("goods_img", str(g, "goods_thumb", ""));
        m.put("goods_name", g.get("goods_name").getAsString());
        m.put("goods_number", g.get("goods_number").getAsString());
        m.put("goods_price", fmt(g.get("goods_money").getAsDouble()));
        m.put("total_fee", fmt(amount(o)));
        m.put("currency_info", o.getAsJsonObject("currency"));
        return m;
    }

    Object shippedConfirm(StandInServer.Request req, String user) {
        String ids = req.param("orderId", "");
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject hit = null;
            for (JsonObject o : orders) {
                if (o.get("user").getAsString().equals(user) && o.get("order_id").getAsString().equals(id.trim())) hit = o;
            }
            if (hit == null || !hit.get("status").getAsString().equals("shipped")) return StandInServer.fail(0, "订单 " + id + " 不能确认收货");
            chosen.add(hit);
        }
        for (JsonObject o : chosen) o.addProperty("status", "finished");
        return message("已确认收货 " + chosen.size() + " 笔");
    }

    Object orderRefund(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("is_balance_order", money(o, "surplus") > 0 ? 1 : 0);
        order.put("type", Arrays.asList(WAYS));
        List<Map<String, String>> contact = new ArrayList<>();
        contact.add(Map.of("name", "手机", "placeholder", "请输入手机号"));
        contact.add(Map.of("name", "微信", "placeholder", "请输入微信号"));
        order.put("contact", contact);
        order.put("refund_reason", Arrays.asList(REASONS));
        order.put("currency", o.getAsJsonObject("currency"));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("app_goods_thumb", str(g, "goods_thumb", ""));
            m.put("goods_name", g.get("goods_name").getAsString());
            m.put("goods_number", g.get("goods_number").getAsString());
            m.put("goods_money", fmt(g.get("goods_money").getAsDouble()));
            goods.add(m);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("goods_price", fmt(goodsPrice(o)));
        total.put("paid_amount", fmt(amount(o)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order", order);
        d.put("goods", goods);
        d.put("total", total);
        return StandInServer.ok(d);
    }

    Object addRefund(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        if (!o.get("status").getAsString().equals("paid")) return StandInServer.fail(0, "该订单不能申请售后");
        int reason = Integer.parseInt(req.param("apply_reason", "-1"));
        int way = Integer.parseInt(req.param("type", "-1"));
        if (reason < 0 || reason >= REASONS.length) return StandInServer.fail(0, "请选择退款原因");
        if (way < 0 || way >= WAYS.length) return StandInServer.fail(0, "请选择退回方式");
        String contact = req.param("contact", "");
        if (contact.split("&&&").length < 2) return StandInServer.fail(0, "请填写联系方式");
        JsonObject refund = new JsonObject();
        refund.addProperty("id", ids.incrementAndGet());
        refund.addProperty("state", "open");
        refund.addProperty("apply_reason", REASONS[reason]);
        refund.addProperty("type", WAYS[way]);
        refund.addProperty("contact", contact);
        refund.addProperty("question", req.param("remark", ""));
        refund.addProperty("before", o.get("status").getAsString());
        o.add("refund", refund);
        o.addProperty("status", "refunding");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("refund_new_id", refund.get("id").getAsInt());
        Map<String, Object> m = StandInServer.ok(d);
        m.put("msg", "售后申请已提交");
        return m;
    }

    Object cancelRefund(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        JsonObject refund = o.has("refund") ? o.getAsJsonObject("refund") : null;
        if (refund == null || !refund.get("id").getAsString().equals(req.param("refund_new_id", ""))) return StandInServer.fail(0, "售后申请不存在");
        if (!refund.get("state").getAsString().equals("open")) return StandInServer.fail(0, "该售后申请不能取消");
        refund.addProperty("state", "closed");
        o.addProperty("status", refund.get("before").getAsString());
        return message("售后申请已取消");
    }

    Object getVerifyMaterial(StandInServer.Request req, String user) {
        JsonObject o = find(user, req.param("orderSn", ""));
        if (o == null) return StandInServer.fail(0, "订单不存在");
        JsonObject saved = o.has("material") ? o.getAsJsonObject("material") : new JsonObject();
        List<Map<String, Object>> rzfile = new ArrayList<>();
        for (JsonElement e : materialTypes) {
            JsonObject t = e.getAsJsonObject();
            String type = t.get("rzfile_type").getAsString();
            int sides = t.get("sides").getAsInt();
            List<String> imgs = new ArrayList<>();
            String[] files = saved.has(type) ? saved.get(type).getAsString().split(",") : new String[0];
            for (int i = 0; i < sides; i++) {
                imgs.add(i < files.length ? s.url() + "/UserRzfile/file?name=" + files[i].replace("rzfile/", "") : s.url() + "/record/qrcode?side=" + i);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rzfile_type", type);
            m.put("rzfile_name", t.get("rzfile_name").getAsString());
            m.put("rzfile_desc", t.get("rzfile_desc").getAsString());
            m.put("rzfile_background_img", imgs);
            rzfile.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("account_type", 1);
        d.put("rzfile", rzfile);
        return StandInServer.ok(d);
    }

    Object uploadVerifyMaterial(StandInServer.Request req, String user) {
        String type = req.header("content-type");
        if (type == null || !type.contains("boundary=")) return StandInServer.fail(0, "没有文件");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        String fileType = "";
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (head.contains("name=\"rzfile\"")) file = content.getBytes(StandardCharsets.ISO_8859_1);
            else if (head.contains("name=\"type\"")) fileType = content.trim();
        }
        if (file == null || file.length == 0) return StandInServer.fail(0, "没有文件");
        String name = user + "_" + ids.incrementAndGet() + ".jpg";
        uploads.put(name, new Object[]{fileType, file, user});
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", name);
        d.put("filename", "rzfile/" + name);
        Map<String, Object> m = StandInServer.ok(d);
        m.put("msg", "上传成功");
        return m;
    }

    Object delVerifyMaterial(StandInServer.Request req, String user) {
        String name = req.param("delFile", "");
        Object[] f = uploads.get(name);
        if (f == null || !f[2].equals(user)) return StandInServer.fail(0, "文件不存在");
        uploads.remove(name);
        for (JsonObject o : orders) {
            if (!o.has("material")) continue;
            JsonObject mat = o.getAsJsonObject("material");
            for (String k : new ArrayList<>(mat.keySet())) {
                List<String> left = new ArrayList<>(Arrays.asList(mat.get(k).getAsString().split(",")));
                if (left.remove("rzfile/" + name) || left.remove(name)) {
                    if (left.isEmpty()) mat.remove(k); else mat.addProperty(k, String.join(",", left));
                }
            }
        }
        return message("删除成功");
    }

    Object saveVerifyMaterial(StandInServer.Request req, String user) {
        JsonObject json;
        try {
            json = JsonParser.parseString(req.param("rzFileJson", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StandInServer.fail(0, "资料格式错误");
        }
        JsonObject o = find(user, json.has("order_sn") ? json.get("order_sn").getAsString() : "");
        if (o == null) return StandInServer.fail(0, "订单不存在");
        JsonObject files = json.has("files") ? json.getAsJsonObject("files") : new JsonObject();
        if (files.size() == 0) return StandInServer.fail(0, "请先上传资料");
        for (String type : files.keySet()) {
            for (String file : files.get(type).getAsString().split(",")) {
                String name = file.startsWith("rzfile/") ? file.substring(7) : file;
                Object[] f = uploads.get(name);
                if (f == null || !f[2].equals(user)) return StandInServer.fail(0, "文件 " + file + " 不存在");
            }
        }
        JsonObject mat = o.has("material") ? o.getAsJsonObject("material") : new JsonObject();
        for (String type : files.keySet()) mat.addProperty(type, files.get(type).getAsString());
        o.add("material", mat);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", "");
        d.put("filename", "");
        Map<String, Object> m = StandInServer.ok(d);
        m.put("msg", "提交成功");
        return m;
    }

    Object file(StandInServer.Request req) {
        Object[] f = uploads.get(req.param("name", ""));
        if (f == null) return new StandInServer.Raw(404, "text/plain", "no such file");
        return new StandInServer.Raw(200, "image/jpeg", (byte[]) f[1]);
    }

    /** The payment page: a plain page that never takes a payment, so the order stays unpaid. */
    Object payPage(StandInServer.Request req) {
        String sn = req.param("order_sn", "");
        return new StandInServer.Raw(200, "text/html;charset=utf-8",
                "<html><body><h3>支付</h3><p>订单 " + sn.replace("<", "") + "</p><p id=\"state\">未支付</p></body></html>");
    }
}
