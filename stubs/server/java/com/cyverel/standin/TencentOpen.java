/*
 * Stand-in for the Tencent open platforms behind the phone's WeChat and QQ apps (WeChat's OAuth
 * code exchange, QQ's graph server), which can't be had. When the person agrees to a WeChat login,
 * the WeChat app (the phone's stand-in) has a code issued here for the person's WeChat account; the
 * app's server exchanges it once for that account's unionid and openid. When they agree to a QQ
 * login, the QQ app has an access token issued for the person's QQ account; QQ's `/oauth2.0/me`
 * tells that token's openid and unionid, as the QQ SDK's UnionInfo asks it.
 */
package com.cyverel.standin;

import static com.cyverel.standin.StandInServer.map;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TencentOpen {
    /** Codes WeChat issued and no server has exchanged yet: code -> {unionid, openid}. */
    private static final Map<String, String[]> weChatCodes = new ConcurrentHashMap<>();
    /** QQ access tokens: token -> {openid, unionid}. */
    private static final Map<String, String[]> qqTokens = new ConcurrentHashMap<>();

    private TencentOpen() {
    }

    /** A fresh login code for the WeChat account (unionid, openid). */
    public static String weChatCode(String unionid, String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        weChatCodes.put(code, new String[]{unionid, openid});
        return code;
    }

    /** The WeChat account {unionid, openid} a code was issued for, once; null for a code WeChat never issued or one already used. */
    static String[] weChatAccount(String code) {
        return weChatCodes.remove(code);
    }

    /** A fresh access token for the QQ account (openid, unionid). */
    public static String qqToken(String openid, String unionid) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        qqTokens.put(token, new String[]{openid, unionid});
        return token;
    }

    static void register(StandInServer s) {
        s.route("/oauth2.0/me", r -> {
            String[] account = qqTokens.get(r.param("access_token", ""));
            if (account == null) return map("error", 100016, "error_description", "access token check failed");
            return map("client_id", r.param("client_id", ""), "openid", account[0], "unionid", account[1]);
        });
    }
}
