package com.cyverel.standin;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Test;

/** The account rules the login screens rest on: a code is good once, a token is needed, reset takes effect. */
public class LoginRoutesTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.get();
    }

    private static JsonObject post(String path, String token, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    @Test
    public void aLoginCodeIsGoodOnce() throws Exception {
        post("/User/loginRegSendCode", null, "username", "demo@example.com", "sendType", "1");
        String code = LoginRoutes.outbox.get("demo@example.com");
        assertEquals(1, post("/User/login", null, "username", "demo@example.com", "type", "1", "code", code).get("code").getAsInt());
        JsonObject again = post("/User/login", null, "username", "demo@example.com", "type", "1", "code", code);
        assertEquals(0, again.get("code").getAsInt());
        assertEquals("验证码错误", again.get("msg").getAsString());
    }

    @Test
    public void aRequestWithoutAValidTokenIsNotLoggedIn() throws Exception {
        assertEquals(40003, post("/userInfo/checkUserVIPStatus", "stale-token").get("code").getAsInt());
        String token = post("/User/login", null, "username", "lin@example.com", "password", "lin12345").getAsJsonObject("data").get("token").getAsString();
        assertEquals(1, post("/userInfo/checkUserVIPStatus", token).getAsJsonObject("data").get("vipStatus").getAsInt());
    }

    @Test
    public void anUnboundThirdPartyIdAsksForBindingThenLogsInOnceBound() throws Exception {
        JsonObject first = post("/Auth/thirdAuthLogin", null, "unionid", "qq-union-7", "type", "2", "useremail", "");
        assertEquals(1001, first.get("code").getAsInt());
        assertEquals("2", first.getAsJsonObject("data").get("sendtype").getAsString());
        post("/User/login", null, "username", "lin@example.com", "password", "lin12345", "bindType", "2", "unionid", "qq-union-7");
        JsonObject bound = post("/Auth/thirdAuthLogin", null, "unionid", "qq-union-7", "type", "2");
        assertEquals(1, bound.get("code").getAsInt());
        assertEquals("10002", bound.getAsJsonObject("data").get("uid").getAsString());
    }
}
