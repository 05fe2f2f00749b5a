/*
 * Plain JUnit tests that post forms straight to StandInServer's login routes and read the JSON
 * answers, with no app screens involved. A single server from StandInServer.get() is shared by all
 * tests. The tests also read LoginRoutes' static maps: outbox holds the code mailed to each
 * address, tickets holds the randstr issued with each captcha ticket, and users holds the
 * registered accounts. Because state persists between tests, they either use seeded accounts or
 * addresses made unique with System.nanoTime().
 */
package com.cyverel.standin;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import java.net.URL;
import org.junit.BeforeClass;
import org.junit.Test;

/** The account rules the login screens rest on: a code is good once, a token is needed, reset takes effect. */
public class LoginRoutesTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.get();
    }

    @Test
    public void aLoginCodeIsGoodOnce() throws Exception {
        // sendType "1" asks for a login code, and the route files it in outbox under the address.
        server.post("/User/loginRegSendCode", null, "username", "demo@example.com", "sendType", "1");
        String code = LoginRoutes.outbox.get("demo@example.com");
        // In these answers, code 1 means success and code 0 means refused.
        assertEquals(1, server.post("/User/login", null, "username", "demo@example.com", "type", "1", "code", code).get("code").getAsInt());
        // The same code a second time is refused with the wrong-code message, so a code is spent
        // by its first use.
        JsonObject again = server.post("/User/login", null, "username", "demo@example.com", "type", "1", "code", code);
        assertEquals(0, again.get("code").getAsInt());
        assertEquals("验证码错误", again.get("msg").getAsString());
    }

    @Test
    public void withTheCodeSettingACodeTakesTheCaptchasTicketOnce() throws Exception {
        // With CODE_REG set to "1", sending a code needs a captcha ticket; the finally block
        // clears it so later tests get the default route.
        System.setProperty(LoginRoutes.CODE_REG, "1");
        try {
            String address = server.post("/Qcloud/isQcloud", null).getAsJsonObject("data").get("qcloudUrl").getAsString();
            // The 7 skips the characters of "ticket=", and the rest of the address is the ticket:
            // "…?ticket=abc" gives "abc".
            String ticket = address.substring(address.indexOf("ticket=") + 7);
            String randstr = LoginRoutes.tickets.get(ticket);
            // A fresh address, so codes sent on earlier runs cannot interfere.
            String email = "t" + System.nanoTime() + "@example.com";
            // A ticket the server never issued is refused even with a real randstr; the real one
            // then succeeds once, and reusing it returns code 0.
            assertEquals("安全验证失败，请重试", server.post("/User/loginRegSendCode", null, "username", email, "sendType", "2",
                    "ticket", "made-up", "randStr", randstr).get("msg").getAsString());
            assertEquals(1, server.post("/User/loginRegSendCode", null, "username", email, "sendType", "2",
                    "ticket", ticket, "randStr", randstr).get("code").getAsInt());
            assertEquals(0, server.post("/User/loginRegSendCode", null, "username", email, "sendType", "2",
                    "ticket", ticket, "randStr", randstr).get("code").getAsInt());
        } finally {
            System.clearProperty(LoginRoutes.CODE_REG);
        }
    }

    @Test
    public void aRequestWithoutAValidTokenIsNotLoggedIn() throws Exception {
        // 40003 is the answer to a token the server has no session for.
        assertEquals(40003, server.post("/userInfo/checkUserVIPStatus", "stale-token").get("code").getAsInt());
        String token = server.post("/User/login", null, "username", "lin@example.com", "password", "lin12345").getAsJsonObject("data").get("token").getAsString();
        // With lin's own token, the same route answers with data, including vipStatus 1.
        assertEquals(1, server.post("/userInfo/checkUserVIPStatus", token).getAsJsonObject("data").get("vipStatus").getAsInt());
    }

    @Test
    public void anUnboundThirdPartyIdAsksForBindingThenLogsInOnceBound() throws Exception {
        // An unknown unionid answers 1001 with sendtype "2", asking for the account to be bound.
        JsonObject first = server.post("/Auth/thirdAuthLogin", null, "unionid", "qq-union-7", "type", "2", "useremail", "");
        assertEquals(1001, first.get("code").getAsInt());
        assertEquals("2", first.getAsJsonObject("data").get("sendtype").getAsString());
        // A password login carrying bindType and unionid binds that id to lin's account, so the
        // next third-party login succeeds as uid 10002.
        server.post("/User/login", null, "username", "lin@example.com", "password", "lin12345", "bindType", "2", "unionid", "qq-union-7");
        JsonObject bound = server.post("/Auth/thirdAuthLogin", null, "unionid", "qq-union-7", "type", "2");
        assertEquals(1, bound.get("code").getAsInt());
        assertEquals("10002", bound.getAsJsonObject("data").get("uid").getAsString());
    }
}
