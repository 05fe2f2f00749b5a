/*
 * Stand-in for the app server's account paths (module_login): users (seeded from
 * stubs/server/seed/users.json), password and code login, codes issued per account and checked
 * once, registration, password reset, third-party (WeChat/QQ/Google) binding, and the plain
 * agreement pages. Logged-in users go into StandInServer.sessions by token; an account logged off
 * (MyRoutes) no longer logs in.
 * A "sent" code is not mailed: it is printed and kept in outbox (account -> code).
 * With the system property ka_cn.codeReg=1 register takes a mailed code (openCodeReg "1") and a code
 * is sent only after the captcha page: the captcha address the config hands out is a plain page
 * that issues one ticket, which the code route takes once.
 */
package com.cyverel.standin;

import static com.cyverel.standin.StandInServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginRoutes {

    /** Users by account name (email, or phone for phone accounts). */
    static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Codes waiting to be used, by purpose + account ("login:a@b.c", "reg:...", "find:..."). */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The last code issued to each account, as a mailbox/phone would show it. */
    public static final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** Signs handed out by the FindPwd/check*Code paths: sign -> account. */
    static final Map<String, String> signs = new ConcurrentHashMap<>();
    /** Third-party ids bound to accounts: "type:unionid" -> account. */
    static final Map<String, String> bindings = new ConcurrentHashMap<>();
    public static JsonObject config;
    /** The setting that turns register with a code (and the captcha before a code) on. */
    public static final String CODE_REG = "ka_cn.codeReg";
    /** Captcha tickets issued and not yet used: ticket -> randstr. */
    static final Map<String, String> tickets = new ConcurrentHashMap<>();
    private static int nextTicket = 1;
    private static final Random random = new Random();
    private static int nextUid = 20001;

    private LoginRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = s.seed("users");
        config = seed.getAsJsonObject("config");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("username").getAsString(), u);
        }

        s.route("/Auth/getStatus", r -> StandInServer.ok(map("google", config.get("google").getAsInt(),
                "qq", config.get("qq").getAsInt(), "wechat", config.get("wechat").getAsInt())));
        s.route("/Auth/getOpenRegCode", r -> StandInServer.ok(registerData(null, "", openCodeReg())));
        // the captcha address: with the setting, a page that issues a new ticket
        s.route("/Qcloud/isQcloud", r -> StandInServer.ok(map("qcloudUrl", codeReg() ? "/captcha.html?ticket=" + issueTicket()
                : config.get("qcloudUrl").getAsString())));
        s.route("/captcha.html", r -> {
            String ticket = r.param("ticket", "");
            String randstr = tickets.get(ticket);
            String result = "{\"ticket\":\"" + ticket + "\",\"randstr\":\"" + randstr + "\"}";
            return new StandInServer.Raw(200, "text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body>"
                    + (randstr == null ? "<p>验证已失效，请重新打开</p>"
                    : "<p>请点击完成验证</p><button onclick='TCaptcha.success(" + s.gson.toJson(result) + ")'>验证</button>"
                    + "<button onclick='TCaptcha.cancel()'>取消</button>") + "</body></html>");
        });

        s.route("/User/loginRegSendCode", r -> {
            String account = r.param("username", "").trim();
            String sendType = r.param("sendType", "");
            if (account.isEmpty()) return StandInServer.fail(0, "请输入邮箱");
            // with the setting, a code only after the captcha: the ticket its page issued, once
            String randstr = codeReg() ? tickets.remove(r.param("ticket", "")) : null;
            if (codeReg() && (randstr == null || !randstr.equals(r.param("randStr", "")))) return StandInServer.fail(0, "安全验证失败，请重试");
            JsonObject user = find(account);
            if ("1".equals(sendType) && user == null) return StandInServer.fail(0, "账号不存在");
            if ("2".equals(sendType) && user != null) return StandInServer.fail(0, "该账号已注册");
            issue(("1".equals(sendType) ? "login:" : "reg:") + account, account);
            return StandInServer.ok(loginData(null));
        });

        s.route("/User/login", r -> {
            String account = r.param("username", "").trim();
            JsonObject user = find(account);
            if (user == null) return StandInServer.fail(0, "账号不存在");
            if (user.has("logged_off")) return StandInServer.fail(0, "该账号已注销");
            if ("1".equals(r.param("type", ""))) {
                if (!take("login:" + account, r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            } else if (!user.get("password").getAsString().equals(r.param("password", ""))) {
                return StandInServer.fail(0, "账号或密码错误");
            }
            bind(r, user);
            return StandInServer.ok(loginData(login(s, user)), "登录成功");
        });

        s.route("/User/register", r -> {
            String account = r.param("username", "").trim();
            String password = r.param("password", "");
            if (!account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StandInServer.fail(0, "请输入正确邮箱");
            if (find(account) != null) return StandInServer.fail(0, "该账号已注册");
            boolean bound = !r.param("bindType", "").isEmpty();
            if (!bound && (password.length() < 6 || password.length() > 20)) return StandInServer.fail(0, "密码长度为6-20位");
            if ("1".equals(r.param("type", "")) && !take("reg:" + account, r.param("code", ""))) {
                return StandInServer.fail(0, "验证码错误");
            }
            JsonObject user = new JsonObject();
            synchronized (LoginRoutes.class) {
                user.addProperty("uid", String.valueOf(nextUid++));
            }
            user.addProperty("username", account);
            user.addProperty("password", password);
            user.addProperty("phone", "");
            user.addProperty("vipStatus", 0);
            users.put(account, user);
            bind(r, user);
            return StandInServer.ok(registerData(login(s, user), "0", openCodeReg()), "注册成功");
        });

        s.route("/Auth/thirdAuthLogin", r -> third(s, r.param("type", ""), r.param("unionid", ""), r.param("useremail", "")));
        s.route("/Auth/qqLogin", r -> third(s, "2", r.param("unionid", ""), ""));
        TencentOpen.register(s);
        s.route("/Auth/wxLogin", r -> {
            // WeChat's open platform tells the WeChat user the code was issued for, once
            String[] weChat = TencentOpen.weChatAccount(r.param("code", ""));
            if (weChat == null) return StandInServer.fail(0, "微信授权失败");
            String account = bindings.get("1:" + weChat[0]);
            Map<String, Object> data = new LinkedHashMap<>(loginData(account == null ? null : login(s, users.get(account))));
            data.put("unionid", weChat[0]);
            data.put("openid", weChat[1]);
            Map<String, Object> answer = account == null ? StandInServer.fail(1001, "请绑定账号") : StandInServer.ok(null, "登录成功");
            answer.put("data", data);
            return answer;
        });

        s.route("/userInfo/checkUserVIPStatus", r -> {
            JsonObject user = s.user(r);
            if (user == null) return StandInServer.notLoggedIn();
            return StandInServer.ok(map("vipStatus", user.get("vipStatus").getAsInt()));
        });

        s.route("/FindPwd/checkUserName", r -> {
            JsonObject user = find(r.param("userName", "").trim());
            if (user == null) return withData(StandInServer.fail(0, "账号不存在"), loginData(null));
            return withData(StandInServer.ok(null), loginData(null));
        });
        s.route("/FindPwd/sendEmailCode", r -> {
            String email = r.param("email", "").trim();
            if (find(email) == null) return StandInServer.fail(0, "该邮箱未注册");
            issue("find:" + email, email);
            return withData(StandInServer.ok(null), loginData(null));
        });
        s.route("/FindPwd/sendPhoneCode", r -> {
            String phone = r.param("homePhone", "").trim();
            if (byPhone(phone) == null) return StandInServer.fail(0, "该手机号未注册");
            issue("find:" + phone, phone);
            return withData(StandInServer.ok(null), loginData(null));
        });
        s.route("/FindPwd/setPasswordNew", r -> {
            String content = r.param("content", "").trim();
            JsonObject user = "2".equals(r.param("type", "")) ? byPhone(content) : find(content);
            if (user == null) return StandInServer.fail(0, "账号不存在");
            String password = r.param("password", "");
            if (password.length() < 6 || password.length() > 20) return StandInServer.fail(0, "密码长度为6-20位");
            if (!take("find:" + content, r.param("code", ""))) return StandInServer.fail(0, "验证码错误");
            user.addProperty("password", password);
            logoutAll(s, user);
            return withData(StandInServer.ok(null), loginData(null));
        });
        s.route("/FindPwd/checkEmailCode", r -> checkCode(r.param("email", "").trim(), r.param("code", "")));
        s.route("/FindPwd/checkPhoneCode", r -> checkCode(r.param("homePhone", "").trim(), r.param("code", "")));
        s.route("/FindPwd/setPassword", r -> {
            String account = signs.remove(r.param("sign", ""));
            if (account == null) return StandInServer.fail(0, "验证已失效，请重新获取验证码");
            JsonObject user = find(account) != null ? find(account) : byPhone(account);
            String password = r.param("password", "");
            if (password.length() < 6 || password.length() > 20) return StandInServer.fail(0, "密码长度为6-20位");
            user.addProperty("password", password);
            logoutAll(s, user);
            return StandInServer.ok(loginData(login(s, user)));
        });

        for (String page : new String[]{"yonghu", "yinshi", "mianze"}) {
            String title = page.equals("yonghu") ? "用户协议" : page.equals("yinshi") ? "隐私协议" : "免责声明";
            s.route("/" + page + ".html", r -> new StandInServer.Raw(200, "text/html;charset=utf-8",
                    "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>"));
        }
    }

    static boolean codeReg() {
        return "1".equals(System.getProperty(CODE_REG));
    }

    static String openCodeReg() {
        return codeReg() ? "1" : config.get("openCodeReg").getAsString();
    }

    /** A new captcha ticket (numbered from 1 in each run, so a person's steps can give it) with its randstr. */
    static synchronized String issueTicket() {
        int n = nextTicket++;
        String ticket = "ticket" + n;
        tickets.put(ticket, "rand" + n);
        System.out.println("[stand-in] captcha page issued " + ticket);
        return ticket;
    }

    /** The account by name (email), or by phone. */
    static JsonObject find(String account) {
        JsonObject u = users.get(account);
        return u != null ? u : byPhone(account);
    }

    static JsonObject byPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (phone.equals(u.get("phone").getAsString())) return u;
        }
        return null;
    }

    private static void issue(String key, String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        outbox.put(account, code);
        System.out.println("[stand-in] code for " + account + ": " + code);
    }

    /** True when code is the one waiting under key; a code is good once. */
    private static boolean take(String key, String code) {
        String want = codes.get(key);
        if (want == null || !want.equals(code)) return false;
        codes.remove(key);
        return true;
    }

    private static Object checkCode(String account, String code) {
        if (!take("find:" + account, code)) return StandInServer.fail(0, "验证码错误");
        String sign = UUID.randomUUID().toString();
        signs.put(sign, account);
        return StandInServer.ok(map("user_name", find(account).get("username").getAsString(), "sign", sign));
    }

    /** Binds the third-party id of a login/register request (bindType set) to the user. */
    private static void bind(StandInServer.Request r, JsonObject user) {
        String type = r.param("bindType", "");
        String unionid = r.param("unionid", "");
        String openid = r.param("openid", "");
        // a Google binding carries no unionid: its openid is the one third() handed out, "type_id"
        if (unionid.isEmpty() && openid.startsWith(type + "_")) unionid = openid.substring(type.length() + 1);
        if (!type.isEmpty() && !unionid.isEmpty()) bindings.put(type + ":" + unionid, user.get("username").getAsString());
    }

    private static Object third(StandInServer s, String type, String unionid, String email) {
        if (unionid.isEmpty()) return StandInServer.fail(0, "授权失败");
        String account = bindings.get(type + ":" + unionid);
        if (account != null) return StandInServer.ok(loginData(login(s, users.get(account))));
        Map<String, Object> data = new LinkedHashMap<>(loginData(null));
        data.put("openid", type + "_" + unionid);
        // sendtype "1": the email is an account (bind with its password), "2": a new account (bind with a code)
        data.put("sendtype", email != null && find(email) != null ? "1" : "2");
        return withData(StandInServer.fail(1001, "请绑定账号"), data);
    }

    /** A new session for the user: token -> user. */
    private static JsonObject login(StandInServer s, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("uname", user.get("username").getAsString());
        s.sessions.put(token, user);
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.add("user", user);
        return session;
    }

    private static void logoutAll(StandInServer s, JsonObject user) {
        s.sessions.values().removeIf(u -> u == user);
    }

    private static Map<String, Object> loginData(JsonObject session) {
        Map<String, Object> d = new LinkedHashMap<>();
        JsonObject u = session == null ? null : session.getAsJsonObject("user");
        d.put("token", session == null ? "" : session.get("token").getAsString());
        d.put("uname", u == null ? "" : u.get("username").getAsString());
        d.put("uid", u == null ? "" : u.get("uid").getAsString());
        d.put("pskey", u == null ? "" : Integer.toHexString((u.get("uid").getAsString() + u.get("password").getAsString()).hashCode()));
        d.put("bindPhone", "0");
        d.put("openid", "");
        d.put("sendtype", "");
        d.put("forterregister", "");
        d.put("qcloudUrl", config.get("qcloudUrl").getAsString());
        return d;
    }

    private static Map<String, Object> registerData(JsonObject session, String regBonus, String openCodeReg) {
        Map<String, Object> d = loginData(session);
        d.put("regBonus", regBonus);
        d.put("regBonusImg", "");
        d.put("openCodeReg", openCodeReg);
        return d;
    }

    private static Map<String, Object> withData(Map<String, Object> answer, Object data) {
        answer.put("data", data);
        return answer;
    }
}
