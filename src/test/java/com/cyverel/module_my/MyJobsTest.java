/*
 * Exercises the my module's screens end to end against the server object inherited from AppTest.
 * Each test signs in a freshly registered account and drives activities built by Robolectric. It
 * then checks what the screen shows, what the server received, or what the server now holds in its
 * sessions. Screen changes are followed with next(), asynchronous results with waitFor conditions,
 * and codes the server sends are read from LoginRoutes.outbox. The token saved in SPUtils is
 * shared state the activities read on start, so tests needing another account overwrite it before
 * building a screen.
 */
package com.cyverel.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.baselibrary.widgets.CustomCodeEditText;
import com.cyverel.module_login.activity.LoginActivity;
import com.cyverel.module_my.activity.AddNewBillAddressActivity;
import com.cyverel.module_my.activity.ChangePwActivity;
import com.cyverel.module_my.activity.ChooseCountryActivity;
import com.cyverel.module_my.activity.ChooseStateActivity;
import com.cyverel.module_my.activity.CodeActivity;
import com.cyverel.module_my.activity.CommentDetailActivity;
import com.cyverel.module_my.activity.CommentSuccessActivity;
import com.cyverel.module_my.activity.AccountLogOffFourActivity;
import com.cyverel.module_my.activity.DiscountCouponActivity;
import com.cyverel.module_my.activity.EmailActivity;
import com.cyverel.module_my.activity.ExchangeActivity;
import com.cyverel.module_my.activity.MoneyDetailsActivity;
import com.cyverel.module_my.activity.FeedbackActivity;
import com.cyverel.module_my.activity.PayMangerActivity;
import com.cyverel.module_my.activity.PhoneActivity;
import com.cyverel.module_my.activity.PostCommentActivity;
import com.cyverel.module_my.activity.SettingActivity;
import com.cyverel.module_my.activity.WalletActivity;
import com.cyverel.module_my.activity.YuanBaoActivity;
import com.cyverel.module_my.fragment.MyFragment;
import com.cyverel.standin.LoginRoutes;
import com.cyverel.testing.AppTest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest extends AppTest {
    /**
     * Address registered for this test; screens that show the user are compared against it, and
     * the log-off test logs in with it.
     */
    private String email;
    /**
     * Token returned at sign-in; tests compare the saved token against it and use it as the key
     * into server.sessions.
     */
    private String token;

    /** A new account registered on the server stand-in, logged in as the app keeps it. */
    @Before
    public void logIn() throws Exception {
        // nanoTime makes the address differ per test, so each registration creates a new account
        // carrying none of another test's changes.
        email = "u" + System.nanoTime() + "@example.com";
        token = registerAndSignIn(email);
    }

    /**
     * Gives 0 while no adapter is set yet, so a waitFor condition can count items before the
     * screen's data has arrived.
     */
    private static int items(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void myTabShowsTheServersUser() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        // commitNow attaches the fragment synchronously, so requireView() works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.requireView().findViewById(R.id.my_account);
        waitFor("user name", () -> email.contentEquals(name.getText()));
    }

    @Test
    public void myTabShowsTheVipCardOfAVipUser() throws Exception {
        // Replaces the saved token with that of a fixed VIP account, obtained by logging in on the
        // server directly, before the fragment reads it.
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", server.post("/User/login", null,
                "username", "lin@example.com", "password", "lin12345").getAsJsonObject("data").get("token").getAsString());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView discount = fragment.requireView().findViewById(R.id.growth_parent_two);
        // The discount text is filled from the user's VIP data; once it reads 9.5, the card row is
        // expected to be visible and its expiry text set.
        waitFor("VIP card", () -> "9.5".contentEquals(discount.getText()));
        assertEquals(android.view.View.VISIBLE, fragment.requireView().findViewById(R.id.growth_parent_rel).getVisibility());
        assertEquals("2027-06-30到期", ((TextView) fragment.requireView().findViewById(R.id.growth_parent_five)).getText().toString());
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor("balance", () -> text(wallet, R.id.manager_user_number).contains("120.5"));
    }

    @Test
    public void feedbackIsStoredForTheUser() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.feedback_edittext)).setText("the app is fine");
        feedback.findViewById(R.id.feedback_tv).performClick();
        // The request is checked in the server's received log; the stored content is then read
        // from the first feedback request's params.
        waitFor("feedback", () -> server.received.stream().anyMatch(r -> r.path.equals("/User/feedback")));
        assertEquals("the app is fine", server.received.stream().filter(r -> r.path.equals("/User/feedback")).findFirst().get().params.get("content"));
    }

    @Test
    public void logOutClearsTheSessionAndTheServiceUser() throws Exception {
        // A service user is set first so the null checked below can only come from logging out.
        Unicorn.setUserInfo(new YSFUserInfo());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_drop_out_tv).performClick();
        // Confirming in the pop-up window Robolectric recorded last is what performs the log-out.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.drop_out_pop).performClick();
        assertEquals("", SPUtils.INSTANCE.get(setting, "token", ""));
        // The SDK's user sits in a private static field, so it is read by reflection with a null
        // instance.
        Field info = Unicorn.class.getDeclaredField("userInfo");
        info.setAccessible(true);
        assertNull(info.get(null));
        assertTrue(next(setting) instanceof LoginActivity);
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.change_password_et)).setText("secret1");
        ((EditText) change.findViewById(R.id.change_password_new_et)).setText("secret2");
        change.findViewById(R.id.change_password_tv).performClick();
        // Success shows as a new token saved in place of the registration one; the server logins
        // below then confirm that code 1 answers the new password and code 0 the old one.
        waitFor("new token", () -> !token.equals(SPUtils.INSTANCE.get(change, "token", "")));
        assertEquals(1, server.post("/User/login", null, "username", email, "password", "secret2").get("code").getAsInt());
        assertEquals(0, server.post("/User/login", null, "username", email, "password", "secret1").get("code").getAsInt());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.change_password_et)).setText("wrong1");
        ((EditText) change.findViewById(R.id.change_password_new_et)).setText("secret2");
        change.findViewById(R.id.change_password_tv).performClick();
        waitFor("refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, the saved token must still be the registration one.
        assertEquals(token, SPUtils.INSTANCE.get(change, "token", ""));
    }

    @Test
    public void couponsShowTheirThreeTabs() throws Exception {
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
        TabLayout tabs = coupons.findViewById(R.id.discount_tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 3);
        // The first tab's label carries the new account's count of one unused coupon.
        assertEquals("未使用(1)", tabs.getTabAt(0).getText().toString());
        int[] lists = {R.id.no_use_recycleview, R.id.use_recycleview, R.id.expired_recycleview};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            // Copied to an effectively final local for the lambda; findViewById can be null until
            // the selected tab's page exists, which the condition checks before counting.
            int list = lists[i];
            waitFor("tab " + i, () -> coupons.findViewById(list) != null && items(coupons.findViewById(list)) == 1);
        }
    }

    @Test
    public void postedCommentReadsBack() throws Exception {
        // The extras name the order and goods being commented on; the same order number later
        // opens the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentActivity.class)
                .putExtra("order_sn", "2023050112345").putExtra("goods_id", "101").putExtra("goods_name", "Steam").putExtra("goods_thumb", "");
        PostCommentActivity post = launch(PostCommentActivity.class, intent);
        ((EditText) post.findViewById(R.id.post_comment_service_comment_content_text)).setText("fast delivery");
        View stars = post.findViewById(R.id.post_comment_star_level);
        // A single ACTION_DOWN at the bar's centre selects the middle of five stars, which the
        // detail screen reports as a score of 3.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() / 2f, stars.getHeight() / 2f, 0));
        post.findViewById(R.id.post_comment_sub_btn).performClick();
        waitFor("success page", () -> shadowOf(post).peekNextStartedActivity() != null);
        assertTrue(next(post) instanceof CommentSuccessActivity);
        CommentDetailActivity detail = launch(CommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("order_sn", "2023050112345"));
        waitFor("comment", () -> text(detail, R.id.comment_detail_content).equals("fast delivery"));
        assertEquals("the middle star of five", "3分", text(detail, R.id.comment_detail_score_text));
    }

    @Test
    public void phoneIsBoundWithItsCodeOnly() throws Exception {
        PhoneActivity phone = launch(PhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class).putExtra("sign", "").putExtra("binging", ""));
        ((EditText) phone.findViewById(R.id.phone_et)).setText("13912345678");
        phone.findViewById(R.id.phone_tv).performClick();
        waitFor("code screen", () -> shadowOf(phone).peekNextStartedActivity() != null);
        CodeActivity code = (CodeActivity) next(phone);
        CustomCodeEditText box = code.findViewById(R.id.code_ed);
        // Types a code that cannot match the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        box.getEditText().setText("000000".equals(sent()) ? "111111" : "000000");
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // a code is good once: the refused one is gone, the resent one binds
        code.findViewById(R.id.phone_code_tv).performClick();
        // Kept to tell the resent code from the first; the condition below holds only once the
        // outbox entry has changed.
        String first = sent();
        waitFor("new code", () -> !first.equals(sent()));
        box.getEditText().setText(sent());
        // Binding is checked on the server: the session's phone ends with the typed number,
        // whatever prefix is stored before it.
        waitFor("bound", () -> server.sessions.get(token).get("phone").getAsString().endsWith("13912345678"));
    }

    /**
     * Matches outbox keys by suffix because a key can start with a country code; returns an empty
     * string when nothing was sent to the number.
     */
    private static String sent() {
        return LoginRoutes.outbox.entrySet().stream().filter(e -> e.getKey().endsWith("13912345678"))
                .map(e -> e.getValue()).findFirst().orElse("");
    }

    @Test
    public void codeScreenShowsAShortPhoneNumber() throws Exception {
        CodeActivity code = launch(CodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class).putExtra("country_code", "86")
                .putExtra("binging", "").putExtra("sign", "").putExtra("phone_num", "1234567").putExtra("flag", "1"));
        // The expected text has a leading space, a plus before 86 and two spaces before the
        // number.
        assertEquals(" +86  1234567", text(code, R.id.code_phone_num));
    }

    @Test
    public void walletDetailsListTheMovements() throws Exception {
        MoneyDetailsActivity details = Robolectric.buildActivity(MoneyDetailsActivity.class).setup().get();
        waitFor("movements", () -> items(details.findViewById(R.id.money_details_recycleview)) == 3);
    }

    /**
     * Opens the exchange screen, waits for the 500 starting points, presses the item at the given
     * position and confirms in the latest pop-up; callers then check the points left.
     */
    private ExchangeActivity exchange(int position) {
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        waitFor("points", () -> text(exchange, R.id.exchange_number).equals("500"));
        exchange.onClick(position);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exchange_pop_sure_tv).performClick();
        return exchange;
    }

    @Test
    public void pointsBuyACouponFoundUnderCoupons() throws Exception {
        ExchangeActivity exchange = exchange(0);
        // Item 0 costs 100 points: 500 minus 100 leaves 400.
        waitFor("points spent", () -> text(exchange, R.id.exchange_number).equals("400"));
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
        TabLayout tabs = coupons.findViewById(R.id.discount_tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 3);
        // The bought coupon joins the one the account starts with, so the count reads 2.
        assertEquals("未使用(2)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void tooFewPointsAreRefused() throws Exception {
        ExchangeActivity exchange = exchange(1);
        // Item 1 costs 300: 500 minus 300 leaves 200, too few for a second exchange of the same
        // item, and the refusal must leave the 200 unchanged.
        waitFor("points spent", () -> text(exchange, R.id.exchange_number).equals("200"));
        exchange.onClick(1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exchange_pop_sure_tv).performClick();
        waitFor("refusal", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200", text(exchange, R.id.exchange_number));
    }

    @Test
    public void emailIsVerifiedWithTheMailedCode() throws Exception {
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        // The address the screen shows is also the outbox key the mailed code is read from.
        waitFor("address", () -> text(mail, R.id.email_email_tv).equals(email));
        mail.findViewById(R.id.email_code_tv).performClick();
        waitFor("code mailed", () -> LoginRoutes.outbox.containsKey(email));
        ((EditText) mail.findViewById(R.id.email_code_et)).setText(LoginRoutes.outbox.get(email));
        mail.findViewById(R.id.email_tv).performClick();
        // Verification is checked by the server session gaining an email_validated property.
        waitFor("verified", () -> server.sessions.get(token).has("email_validated"));
    }

    @Test
    public void logOffEndsTheAccountWithItsCode() throws Exception {
        // The log-off application is filed on the server directly, so the test can start at the
        // final confirm screen with the extras it needs.
        server.post("/User/logoffApplyFor", token);
        AccountLogOffFourActivity four = launch(AccountLogOffFourActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountLogOffFourActivity.class)
                .putExtra("type", "2").putExtra("email", email).putExtra("selectIndex", 1).putExtra("remark", ""));
        four.findViewById(R.id.log_off_four_get_code_tev).performClick();
        waitFor("code mailed", () -> LoginRoutes.outbox.containsKey(email));
        ((EditText) four.findViewById(R.id.log_off_four_et)).setText(LoginRoutes.outbox.get(email));
        four.findViewById(R.id.log_off_four_sure_btn).performClick();
        waitFor("logged off", () -> "".equals(SPUtils.INSTANCE.get(four, "token", "")));
        // Logging off removes the server session as well as the saved token.
        assertFalse(server.sessions.containsKey(token));
        // secret1 is the password the account was registered with, which the password-change test
        // also relies on; this login must be refused with the closed-account toast and save no
        // token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.cyverel.module_login.R.id.login_account_et)).setText(email);
        ((EditText) login.findViewById(com.cyverel.module_login.R.id.login_password_et)).setText("secret1");
        login.findViewById(com.cyverel.module_login.R.id.login_tv).performClick();
        waitFor("refusal", () -> "该账号已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.INSTANCE.get(login, "token", ""));
    }

    @Test
    public void goldCodeAddsGoldAndAMovement() throws Exception {
        YuanBaoActivity gold = Robolectric.buildActivity(YuanBaoActivity.class).setup().get();
        // A new account starts with 30 gold, and redeeming GOLD10 should raise it to 40 and add a
        // second movement to the list.
        waitFor("gold", () -> text(gold, R.id.my_yuanbao_number).equals("30"));
        gold.findViewById(R.id.include_option).performClick();
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.yuanbao_exchange_pop_edittext)).setText("GOLD10");
        pop.findViewById(R.id.yuanbao_exchange_pop_sure).performClick();
        waitFor("more gold", () -> text(gold, R.id.my_yuanbao_number).equals("40"));
        RecyclerView list = gold.findViewById(R.id.my_yuanbao_recycleview);
        assertEquals(2, items(list));
        // Measuring and laying out by hand makes the list create its rows, so getChildAt(0)
        // returns a view; that first row is expected to show the +10 movement.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("+10", ((TextView) list.getChildAt(0).findViewById(R.id.exchange_history_item_user_money_abs)).getText().toString());
    }

    @Test
    public void newAddressIsListedWhenTheAddScreenCloses() throws Exception {
        // The controller is kept so the manager can be paused and resumed like a screen that is
        // left and returned to.
        org.robolectric.android.controller.ActivityController<PayMangerActivity> manager = Robolectric.buildActivity(PayMangerActivity.class).setup();
        waitFor("one address", () -> manager.get().findViewById(R.id.bill_address_recy) != null && items(manager.get().findViewById(R.id.bill_address_recy)) == 1);
        manager.get().findViewById(R.id.bill_address_add_new_btn).performClick();
        manager.pause();
        AddNewBillAddressActivity add = (AddNewBillAddressActivity) next(manager.get());
        // The add screen fetches billing info first; a non-null getBean() shows the response was
        // handled before the country row is used.
        waitFor("countries", () -> server.received.stream().anyMatch(r -> r.path.equals("/User/cardBillingInfo")) && add.getBean() != null);
        add.findViewById(R.id.add_new_bill_address_country_rel1).performClick();
        ((ChooseCountryActivity) next(add)).event("Canada", "2");
        add.findViewById(R.id.add_new_bill_address_state_rel1).performClick();
        ((ChooseStateActivity) next(add)).onClick(0);
        assertEquals("Ontario", text(add, R.id.add_new_bill_address_state_text));
        int[] fields = {R.id.add_new_bill_address_first_name, R.id.add_new_bill_address_last_name, R.id.add_new_bill_address_city_text,
                R.id.add_new_bill_address_address_text, R.id.add_new_bill_address_phone_text, R.id.add_new_bill_address_post_text};
        for (int f : fields) ((EditText) add.findViewById(f)).setText("A1");
        add.findViewById(R.id.bill_address_add_edit_new_btn).performClick();
        waitFor("saved", add::isFinishing);
        // Counts the list loads so far, so the wait below needs a load that only the resume could
        // have caused, ending with both addresses listed.
        long loads = server.received.stream().filter(r -> r.path.equals("/User/cardBillingList")).count();
        manager.resume();
        RecyclerView list = manager.get().findViewById(R.id.bill_address_recy);
        waitFor("the list loaded again", () -> server.received.stream().filter(r -> r.path.equals("/User/cardBillingList")).count() > loads && items(list) == 2);
    }
}
