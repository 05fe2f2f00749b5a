/*
 * Drives the third-party accounts screen against the test server, each test first registering a
 * new user and opening the screen from account safety. Opening always waits until the WeChat row
 * shows the server's state. One test saves a Skype name, leaves, reopens and expects the name back
 * while WhatsApp stays empty. The other binds WeChat, proves the binding by logging in with a
 * WeChat code, then unbinds and expects that same code to get code 1001.
 */
package com.cyverel.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyverel.module_my.activity.AccountSafeActivity;
import com.cyverel.module_my.activity.OtherAccountActivity;
import com.cyverel.standin.TencentOpen;
import com.cyverel.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other-accounts screen (account safety -> third-party accounts): WeChat link, Skype and WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountTest extends AppTest {
    /**
     * Session token of the user registered before each test; the WeChat test reads this session's
     * uid on the server.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        // A nanosecond timestamp in the address gives each test a new account, so it starts with
        // nothing saved or bound.
        String email = "o" + System.nanoTime() + "@example.com";
        token = registerAndSignIn(email);
    }

    /** The screen as account safety opens it, once it shows the server's WeChat state. */
    private static OtherAccountActivity open() throws Exception {
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.account_safe_tipartite_relative).performClick();
        OtherAccountActivity a = (OtherAccountActivity) next(safe);
        // The WeChat label stays empty until the server answers, so waiting for any text means the
        // screen has loaded before a test acts on it.
        waitFor("the WeChat state", () -> !weChat(a).isEmpty());
        return a;
    }

    private static String weChat(Activity a) {
        return ((TextView) a.findViewById(R.id.other_account_weixin_tv)).getText().toString();
    }

    @Test
    public void showsTheWeChatStateAndKeepsTheSkypeNameSaved() throws Exception {
        OtherAccountActivity a = open();
        assertEquals("未绑定", weChat(a));
        ((EditText) a.findViewById(R.id.other_account_skype_et)).setText("live:kim.tan");
        a.findViewById(R.id.other_account_skype_save).performClick();
        // The toast is the only sign the save finished, so the test waits for it before leaving;
        // reopening sooner could read the old value.
        waitFor("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.include_back_rl).performClick();
        // Back has to finish this instance so the second open builds a new screen that loads the
        // saved name afresh.
        assertTrue(a.isFinishing());

        OtherAccountActivity again = open();
        assertEquals("live:kim.tan", ((EditText) again.findViewById(R.id.other_account_skype_et)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.other_account_whatsapp_et)).getText().toString());
    }

    /** A code WeChat issues for the phone's WeChat account, as at a login. */
    private String weChatCode() {
        return TencentOpen.weChatCode(phone.weChatUnionid, phone.weChatOpenid);
    }

    @Test
    public void bindsWeChatThroughItsLoginAnswerThenLogsInWithItAndUnbinds() throws Exception {
        OtherAccountActivity a = open();
        // Tapping the unbound row starts the WeChat request, and phoneAnswers lets the phone
        // answer it, which is how the login answer reaches the screen here.
        a.findViewById(R.id.other_account_weixin_rl).performClick();
        phoneAnswers(a);
        waitFor("bound", () -> "已绑定".equals(weChat(a)));
        // The uid a WeChat login returns has to equal this session's uid, which shows the binding
        // was stored for this user.
        assertEquals(server.sessions.get(token).get("uid").getAsString(),
                server.post("/Auth/wxLogin", null, "code", weChatCode()).getAsJsonObject("data").get("uid").getAsString());

        a.findViewById(R.id.other_account_weixin_rl).performClick();
        // Waiting on both the label and the toast makes sure the unbind call has finished before
        // the login check.
        waitFor("unbound", () -> "未绑定".equals(weChat(a)) && "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1001, server.post("/Auth/wxLogin", null, "code", weChatCode()).get("code").getAsInt());
    }
}
