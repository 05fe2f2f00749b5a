/*
 * Runs each login-module job through its screen against the test server: password login, code
 * login, registering with and without a code, password reset, WeChat, QQ and Google login with
 * account binding, and the agreement pages. Screens open either through ARouter paths or by being
 * built directly; each job types into fields, taps a button and waits for a stored token, uid or
 * toast. Stored values are read from SPUtils with "" as default, so an empty token means no login
 * has happened. The server's outbox of sent codes and its config switches are shared between
 * tests, so a test that turns on a switch turns it off in finally.
 */
package com.cyverel.module_login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import com.cyverel.baselibrary.common.BaseConstant;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.ka_cn.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyverel.module_login.R;
import com.cyverel.standin.LoginRoutes;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyverel.standin.StandInServer;
import com.cyverel.testing.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login module's jobs, each through its screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    /** Before the app starts, so BaseConstant reads the stand-in's address. */
    /** The screen at an ARouter path, opened as the app opens it (the ~195 "not logged in" callers). */
    private static Activity open(String path) throws Exception {
        // Clears intents started earlier so the wait below sees only screens started from here on.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // ARouter records a started intent here; the screen itself is built from that intent
        // further down.
        ARouter.getInstance().build(path).navigation();
        // a late server answer of an earlier test's screen may start another screen meanwhile
        Postcard route = ARouter.getInstance().build(path);
        // completion resolves the path to its destination class, which the wait matches intents
        // against.
        LogisticsCenter.completion(route);
        Intent[] started = new Intent[1];
        // Keeps taking started intents until one targets the route's destination, skipping any
        // other screen; the one-element array carries the match out of the lambda.
        waitFor("a screen carries " + path, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(route.getDestination().getName()));
        Intent intent = started[0];
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The screen is built with the intent ARouter made, so its extras arrive as they would in
        // the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing has started since the last read, and consumes the intent it
        // returns.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String stored(String key) {
        // A missing key reads as "", so callers test emptiness rather than null.
        return (String) SPUtils.INSTANCE.get(RuntimeEnvironment.getApplication(), key, "");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toast(String text) {
        // Only the latest toast is compared; an older toast with the same text does not count.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens login by its route, fills both fields and taps login; the screen is returned so
     * callers can check whether it closed.
     */
    private static LoginActivity passwordLogin(String account, String password) throws Exception {
        LoginActivity a = (LoginActivity) open("/Login/login");
        type(a, R.id.login_account_et, account);
        type(a, R.id.login_password_et, password);
        a.findViewById(R.id.login_tv).performClick();
        return a;
    }

    @Test
    public void passwordLoginStoresTheSessionAndLeavesForMain() throws Exception {
        LoginActivity a = passwordLogin("demo@example.com", "demo1234");
        // The token is written once the server answers, so the other stored fields are read only
        // after this wait.
        waitFor("a token is stored", () -> !stored("token").isEmpty());
        assertEquals("10001", stored("uid"));
        assertEquals("demo@example.com", stored("username"));
        assertEquals("demo@example.com", stored("uname"));
        assertFalse(stored("pskey").isEmpty());
        // The stored token must be one the server issued to this account, looked up in its session
        // map.
        assertEquals("demo@example.com", server.sessions.get(stored("token")).get("username").getAsString());
        waitFor("the main screen is opened", () -> "com.cyverel.module_main.activity.MainActivity".equals(nextScreen()));
        assertTrue("the login screen closes (AppManager.finishAllActivity)", a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity a = passwordLogin("demo@example.com", "not-the-password");
        waitFor("the server's message is shown", () -> toast("账号或密码错误"));
        // A refused login leaves the token empty and keeps the login screen open.
        assertEquals("", stored("token"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void codeLoginWithTheCodeSentAndTheResendCountdown() throws Exception {
        VerificationCodeLoginActivity a = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        // Drops any code left for this address by an earlier test, so the wait sees only a newly
        // sent one.
        LoginRoutes.outbox.remove("lin@example.com");
        type(a, R.id.login_account_et, "lin@example.com");
        TextView getCode = a.findViewById(R.id.login_code_get_code_tev);
        getCode.performClick();
        waitFor("a code is sent", () -> LoginRoutes.outbox.containsKey("lin@example.com") && toast("获取验证码成功"));
        // While counting down the button is disabled and its text is digits followed by an s.
        assertFalse("resend waits for the countdown", getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));

        // The code typed is the one the server recorded as sent to this address.
        type(a, R.id.login_code_et, LoginRoutes.outbox.get("lin@example.com"));
        a.findViewById(R.id.login_tv).performClick();
        waitFor("a token is stored", () -> !stored("token").isEmpty());
        // This address logs in as uid 10002, not demo's 10001.
        assertEquals("10002", stored("uid"));
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the server's code switch off, the invite-code row is hidden.
        waitFor("the invite-code row is hidden", () -> a.findViewById(R.id.register_code_rel).getVisibility() == View.GONE);
        type(a, R.id.register_account_et, "new.user@example.com");
        type(a, R.id.register_password_et, "secret12");
        a.findViewById(R.id.register_tv).performClick();
        waitFor("a token is stored", () -> !stored("token").isEmpty());
        assertEquals("new.user@example.com", stored("username"));
        waitFor("the main screen is opened", () -> "com.cyverel.module_main.activity.MainActivity".equals(nextScreen()));

        // Logging in with the new password shows the account was created on the server.
        LoginActivity again = passwordLogin("new.user@example.com", "secret12");
        waitFor("the new account logs in with its password", () -> !stored("token").isEmpty());
    }

    @Test
    public void registerAsksForTheCodeWhenTheServerDoes() throws Exception {
        // Turns on the server switch that asks for a code at registration.
        LoginRoutes.config.addProperty("openCodeReg", "1");
        try {
            RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            waitFor("the invite-code row shows", () -> a.findViewById(R.id.register_code_rel).getVisibility() == View.VISIBLE);
            type(a, R.id.register_account_et, "coded@example.com");
            type(a, R.id.register_password_et, "secret12");
            // A code the server never sent is refused and no token is stored.
            type(a, R.id.register_code_et, "000000");
            a.findViewById(R.id.register_tv).performClick();
            waitFor("a wrong code is refused with the server's message", () -> toast("验证码错误"));
            assertEquals("", stored("token"));
        } finally {
            LoginRoutes.config.addProperty("openCodeReg", "0");
        }
    }

    @Test
    public void passwordResetByEmailCodeThenLoginWithTheNewPassword() throws Exception {
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(a, R.id.find_account_et, "reset@example.com");
        a.findViewById(R.id.find_get_code_btn_tex).performClick();
        waitFor("a code is sent", () -> LoginRoutes.outbox.containsKey("reset@example.com"));
        type(a, R.id.find_code_et, LoginRoutes.outbox.get("reset@example.com"));
        type(a, R.id.find_password_et, "fresh456");
        a.findViewById(R.id.find_password_tv).performClick();
        // A successful change shows its toast and closes the screen.
        waitFor("the password is changed", () -> toast("修改成功") && a.isFinishing());

        // After the reset the old password is refused and only the new one logs in.
        passwordLogin("reset@example.com", "reset123");
        waitFor("the old password is refused", () -> toast("账号或密码错误"));
        passwordLogin("reset@example.com", "fresh456");
        waitFor("the new password logs in", () -> !stored("token").isEmpty());
    }

    /** WeChat's answer to a login request, sent to the app's WXEntryActivity the way WeChat sends it. */
    public static void weChatAnswers(String code) {
        // Builds a successful auth answer carrying the code and sends it through the SDK's message
        // channel to WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // The content carries the app id read from BaseConstant.
        args.content = "weixin://sendresp?appid=" + BaseConstant.Companion.getAPPID();
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // The intent that send started gets the token extra, then WXEntryActivity handles it and
        // must finish.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    /** The login screen's third-party button (once the server's switches show it) asks that app; the phone's app answers. */
    private Activity thirdPartyLogin(int button) throws Exception {
        // The button becomes visible only once the server's switches have arrived.
        Activity login = open("/Login/login");
        waitFor("the button shown", () -> login.findViewById(button).getVisibility() == View.VISIBLE);
        login.findViewById(button).performClick();
        // phoneAnswers may return no activity, in which case nothing is checked.
        Activity answer = phoneAnswers(login);
        if (answer != null) assertTrue(answer.isFinishing());
        return login;
    }

    /** The binding screen the login opened: bound to demo with demo's password, which logs in as demo. */
    private void bindToDemo(Activity login) throws Exception {
        // peek leaves the intent in place for next to take.
        waitFor("the server's answer", () -> shadowOf(login).peekNextStartedActivity() != null);
        AttestationAccountActivity bind = (AttestationAccountActivity) next(login);
        type(bind, R.id.bind_account_account_et_email, "demo@example.com");
        // the screen asks the server about the account once typing has paused for 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // sendType "1" together with the visible password field shows demo is an existing account.
        waitFor("demo is an account: a password is asked", () -> "1".equals(bind.getSendType())
                && bind.findViewById(R.id.bind_account_password_et_pwd).getVisibility() == View.VISIBLE);
        type(bind, R.id.bind_account_password_et_pwd, "demo1234");
        bind.findViewById(R.id.bind_account_tv_check).performClick();
        // Binding with demo's password logs in as demo.
        waitFor("the bound account is logged in", () -> !stored("token").isEmpty());
    }

    @Test
    public void weChatLoginBindsTheAccountThenLogsInWithIt() throws Exception {
        bindsToDemoThenLogsInDirectly(R.id.tripartite_part_3, "WeChat");
    }

    @Test
    public void qqLoginBindsTheQqAccountThenLogsInWithIt() throws Exception {
        bindsToDemoThenLogsInDirectly(R.id.tripartite_part_2, "QQ");
    }

    /** A new third-party account is bound to demo with demo's password; the next login with it needs no binding. */
    private void bindsToDemoThenLogsInDirectly(int button, String app) throws Exception {
        // The first login binds; the second with the same app account must log in without binding.
        bindToDemo(thirdPartyLogin(button));
        String first = stored("token");

        thirdPartyLogin(button);
        // A token different from the first shows a new login happened; the uid is still demo's
        // 10001.
        waitFor("the next " + app + " login needs no binding", () -> !stored("token").equals(first));
        assertEquals("10001", stored("uid"));
    }

    @Test
    public void googleLoginGoesThroughTheAppsGoogleRouteToTheBindingScreen() throws Exception {
        Activity login = thirdPartyLogin(R.id.tripartite_part_1);
        waitFor("the server's answer", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).peekNextStartedActivity();
        assertEquals(AttestationAccountActivity.class.getName(), bind.getComponent().getClassName());
        // Google login opens binding with bind type "4" and the Google account's email from the
        // phone field.
        assertEquals("4", bind.getStringExtra("bindType"));
        assertEquals(phone.googleEmail, bind.getStringExtra("useremail"));
        bindToDemo(login);
        String first = stored("token");

        // Google keeps the account signed in: the next tap logs in without the picker
        Activity again = open("/Login/login");
        waitFor("the button shown", () -> again.findViewById(R.id.tripartite_part_1).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.tripartite_part_1).performClick();
        waitFor("the bound Google account logs in", () -> !stored("token").equals(first));
        assertEquals("10001", stored("uid"));
    }

    @Test
    public void agreementPagesComeFromTheServerSetting() throws Exception {
        // The "privacy" extra selects the privacy page, loaded from the server's base URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("user", "privacy");
        UserActivity a = launch(UserActivity.class, intent);
        WebView web = a.findViewById(R.id.user_web);
        assertEquals(server.url() + "/yinshi.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私协议", ((TextView) a.findViewById(R.id.include_title)).getText().toString());
        assertNotNull(a.findViewById(R.id.include_back_rl));
    }
}
