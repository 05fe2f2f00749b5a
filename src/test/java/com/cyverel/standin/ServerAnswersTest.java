/*
 * Robolectric tests that drive the app's screens against the shared StandInServer and check the
 * answers the server derives from the signed-in user and its seed data. Those screens are goods,
 * order, search, accounts, order details, registration and the my-page fragment. Each test points
 * the app at the server, then signs in or registers directly through server.post. It then launches
 * a screen and calls waitFor, which runs the main looper until the server's answer is drawn. goods
 * and order are the shared paths to the goods and order screens. shownTexts and webView search a
 * view tree, and captchaResult builds the answer the captcha page would send back.
 */
package com.cyverel.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.ka_cn.R;
import com.cyverel.ka_cn.activity.HomeHotListActivity;
import com.cyverel.module_home.activity.OrderActivity;
import com.cyverel.module_home.activity.SearchListActivity;
import com.cyverel.module_login.activity.RegisterActivity;
import com.cyverel.module_my.activity.AccountManagerActivity;
import com.cyverel.module_my.activity.ExchangeActivity;
import com.cyverel.module_my.fragment.MyFragment;
import com.cyverel.module_record.activity.OrderDetailsActivity;
import com.cyverel.testing.AppTest;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stand-in's answers computed from the user and the seed, as the app's screens show them; register with a code. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest extends AppTest {

    /** The app asks this sandbox's server (a plain test before may have started its own and named it). */
    @Before
    public void askThisServer() {
        // JUnit runs AppTest's @Before first, so server is already set when its url() is stored
        // here for the app to read.
        System.setProperty(StandInServer.PROPERTY, server.url());
    }

    /**
     * Logs in over the server directly, then stores the token under "token" in SPUtils, where the
     * app keeps its login.
     */
    private String signIn(String account, String password) throws Exception {
        String token = server.post("/User/login", null, "username", account, "password", password).getAsJsonObject("data").get("token").getAsString();
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", token);
        // ARouter is destroyed and initialised again on this test's application; AppTest notes
        // that ARouter otherwise keeps the first test's context.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
        return token;
    }

    /**
     * Returns only once the server's goods answer has filled hot_list_name with the expected name;
     * waitFor fails after 10 s.
     */
    private static HomeHotListActivity goods(String gid, String name) {
        HomeHotListActivity a = launch(HomeHotListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeHotListActivity.class).putExtra("gid", gid));
        waitFor("goods", () -> name.equals(text(a, R.id.hot_list_name)));
        return a;
    }

    /** The order screen for Coins x500 bought for player-8 on Server 1. */
    private static OrderActivity order() throws Exception {
        // The form is filled in screen order: the first text row gets the account, then the first
        // select row opens a popup whose first row is chosen, then pay.
        HomeHotListActivity a = goods("1102", "Game Card 100");
        View root = a.getWindow().getDecorView();
        ((EditText) row(root, R.id.hot_list_text_recycleview, 0).findViewById(R.id.default_text_item_et)).setText("player-8");
        row(root, R.id.hot_list_select_type_recycleview, 0).findViewById(R.id.default_select_item_linearLayout).performClick();
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.details_select_pop_recycleview, 0).performClick();
        a.findViewById(R.id.hot_list_pay_linearLayout).performClick();
        // A one-element array lets the lambda keep the intent it finds, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitFor("order screen", () -> {
            // Each getNextStartedActivity call consumes one intent, so intents for other screens
            // are skipped until OrderActivity's appears.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(OrderActivity.class.getName())) started[0] = i;
            return started[0] != null;
        });
        // Built from the started intent, so the order screen receives the extras the goods screen
        // put on it.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, started[0]).setup().get();
        waitFor("order total", () -> text(order, com.cyverel.module_home.R.id.order_total_price_tv).endsWith("45.00"));
        return order;
    }

    @Test
    public void thePointsTileOpensTheExchange() throws Exception {
        // A fresh account, so the points tile reflects a new user's data.
        registerAndSignIn("p" + System.nanoTime() + "@example.com");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        // commitNow attaches the fragment synchronously, so requireView() works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View tile = fragment.requireView().findViewById(com.cyverel.module_my.R.id.my_integral);
        waitFor("points tile", () -> tile.getVisibility() == View.VISIBLE);
        tile.performClick();
        // next builds whichever activity the host started; the click must have started
        // ExchangeActivity.
        assertTrue(next(host) instanceof ExchangeActivity);
    }

    @Test
    public void aPlainTypeAfterAFlashSaleTakesAQuantity() throws Exception {
        signIn("demo@example.com", "demo1234");
        HomeHotListActivity a = goods("1111", "Game Card 100");
        // Goods 1111 opens on its flash-sale type showing the 50.00 original price, with add
        // disabled.
        assertEquals("50.00", text(a, R.id.host_list_group_seckill_original_price));
        assertFalse(a.findViewById(R.id.hot_list_add).isEnabled());
        // Choosing the first listed type, a plain one, brings the rank badge and enables the
        // quantity control.
        row(a.getWindow().getDecorView(), R.id.hot_list_type_recycleview, 0).performClick();
        waitFor("rank badge", () -> text(a, R.id.hot_list_vip_level_seckill_tv).startsWith("Lv."));
        assertTrue(a.findViewById(R.id.hot_list_add).isEnabled());
        // Cancelling the countdown stops it from running on after the test.
        if (a.getTimer() != null) a.getTimer().cancel();
    }

    @Test
    public void theOrderScreenTitlesItsInputsAndShowsTheBalanceInYuan() throws Exception {
        String token = signIn("demo@example.com", "demo1234");
        // currenyId "1" makes the order screen show the balance in yuan.
        server.post("/Currency/change", token, "currenyId", "1");
        OrderActivity order = order();
        View root = order.getWindow().getDecorView();
        RecyclerView inputs = root.findViewById(com.cyverel.module_home.R.id.order_goods_input_recycleview);
        // The order form has two inputs, titled in order as the goods' account and server fields.
        assertEquals(2, inputs.getAdapter().getItemCount());
        assertEquals("Game account", ((TextView) row(root, com.cyverel.module_home.R.id.order_goods_input_recycleview, 0)
                .findViewById(com.cyverel.module_home.R.id.order_goods_input_item_title)).getText().toString());
        assertEquals("Server", ((TextView) row(root, com.cyverel.module_home.R.id.order_goods_input_recycleview, 1)
                .findViewById(com.cyverel.module_home.R.id.order_goods_input_item_title)).getText().toString());
        // Opening the wallet row fills the balance title: 120.50 × 7.10 = 855.55, followed by a
        // full-width closing bracket.
        order.findViewById(com.cyverel.module_home.R.id.order_yuanbao_relativeLayout).performClick();
        // the wallet's 120.50 dollars at the seed's 7.10
        waitFor("balance row", () -> text(order, com.cyverel.module_home.R.id.order_balance_title).endsWith("855.55）"));
    }

    @Test
    public void aSortListIdOpensItsOwnGoods() {
        goods("1001", "畅游点卡 10元");
    }

    @Test
    public void inDollarsTheGoodsScreenPricesAsTheListDoes() throws Exception {
        String token = signIn("demo@example.com", "demo1234");
        // currenyId "0" is dollars; the finally block switches back to "1" so later tests with
        // this account see yuan.
        server.post("/Currency/change", token, "currenyId", "0");
        try {
            // The category list's price for the first goods of category 101, which the test
            // expects to be goods 1001.
            String listed = server.post("/Category/list", token, "catId", "101").getAsJsonObject("data").getAsJsonObject("goodsList")
                    .getAsJsonArray("data").get(0).getAsJsonObject().get("user_price_num").getAsString();
            HomeHotListActivity a = goods("1001", "畅游点卡 10元");
            // The goods screen's price must end with that same string after a space.
            waitFor("the list's dollar price", () -> text(a, R.id.hot_list_vip_price_tv).endsWith(" " + listed));
        } finally {
            server.post("/Currency/change", token, "currenyId", "1");
        }
    }

    @Test
    public void aSearchFindsTheFeedsGoodsAndItsRowOpensThem() throws Exception {
        // The search term is passed as the "title" extra; the search waits for at least one hit.
        SearchListActivity list = launch(SearchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("title", "Steam"));
        waitFor("the hit", () -> list.getList().size() > 0);
        assertEquals("Steam Wallet 50", list.getList().get(0).getGoods_name());
        row(list.getWindow().getDecorView(), com.cyverel.module_home.R.id.search_list_recycleview, 0).performClick();
        // Clicking the first row starts the goods screen, and next builds it from that intent.
        Activity goods = next(list);
        waitFor("its goods", () -> "Steam Wallet 50".equals(text(goods, R.id.hot_list_name)));
    }

    @Test
    public void linsTopUpAccountsAreHers() throws Exception {
        signIn("lin@example.com", "lin12345");
        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The first group of lin's account list must come to contain lin's account and no other
        // user's account.
        View group = row(accounts.getWindow().getDecorView(), com.cyverel.module_my.R.id.account_recyclerview, 0);
        waitFor("lin's account", () -> shownTexts(group).contains("tt-lin"));
        assertFalse(shownTexts(group).contains("alice"));
    }

    /**
     * Concatenates, depth first, the text of every TextView below v, each followed by a newline,
     * whether or not it is visible. Children of a TextView are not visited, and any other
     * non-group view adds nothing.
     */
    private static String shownTexts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "\n";
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(shownTexts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void aShippedOrdersButtonContactsTheService() throws Exception {
        String token = registerAndSignIn("o" + System.nanoTime() + "@example.com");
        // deepCopy leaves the seed's third order untouched while the copy gets a unique order
        // number, shipped status and this session's user key.
        JsonObject shipped = server.seed("orders").getAsJsonArray("orders").get(2).getAsJsonObject().deepCopy();
        String sn = "S" + System.nanoTime();
        shipped.addProperty("order_sn", sn);
        shipped.addProperty("status", "shipped");
        shipped.addProperty("user", StandInServer.userKey(server.sessions.get(token)));
        // Added to the store the record routes read, so the details screen can fetch it by
        // order_sn.
        RecordRoutes.store.add(shipped);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_sn", sn)).setup().get();
        TextView button = details.findViewById(com.cyverel.module_record.R.id.order_details_next_btn);
        // contentEquals compares the CharSequence from getText() with the contact-service label.
        waitFor("details", () -> "联系客服".contentEquals(button.getText()));
        // Calls the click handler directly; for a shipped order it starts the customer-service
        // chat screen, whose class is checked below.
        details.orderDetailsClick(button);
        assertEquals("com.qiyukf.unicorn.api.ServiceActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first WebView under v, or null if there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The captcha page's ticket (from the address the app loaded) and its randstr, as the page would give them. */
    private static String captchaResult() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String url = shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
        // Takes the ticket from the address the dialog's web view last loaded, as at 115, and
        // pairs it with the server's randstr in JSON built by hand.
        String ticket = url.substring(url.indexOf("ticket=") + 7);
        return "{\"ticket\":\"" + ticket + "\",\"randstr\":\"" + LoginRoutes.tickets.get(ticket) + "\"}";
    }

    @Test
    public void registerWithTheCaptchaAndTheMailedCode() throws Exception {
        // CODE_REG makes registration need a code, so the code row becomes visible; the finally
        // block clears it for later tests.
        System.setProperty(LoginRoutes.CODE_REG, "1");
        try {
            SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", "");
            RegisterActivity register = launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
            waitFor("code row", () -> register.findViewById(com.cyverel.module_login.R.id.register_code_rel).getVisibility() == View.VISIBLE);
            String email = "r" + System.nanoTime() + "@example.com";
            ((EditText) register.findViewById(com.cyverel.module_login.R.id.register_account_et)).setText(email);
            ((EditText) register.findViewById(com.cyverel.module_login.R.id.register_password_et)).setText("secret1");
            // Getting a code first opens a dialog holding the captcha web view.
            register.registerClick(register.findViewById(com.cyverel.module_login.R.id.register_get_code));
            waitFor("captcha address", () -> ShadowDialog.getLatestDialog() != null && webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
            // The test calls the object the app registered as "TCaptcha" on that web view,
            // invoking its success method by reflection with the captcha result.
            Object bridge = shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getJavascriptInterface("TCaptcha");
            bridge.getClass().getMethod("success", String.class).invoke(bridge, captchaResult());
            // After the captcha passes, the server mails a code to the new address.
            waitFor("mailed code", () -> LoginRoutes.outbox.containsKey(email));
            EditText code = register.findViewById(com.cyverel.module_login.R.id.register_code_et);
            // An "x" prefix makes the code wrong, so registering is refused with the wrong-code
            // toast.
            code.setText("x" + LoginRoutes.outbox.get(email));
            register.registerClick(register.findViewById(com.cyverel.module_login.R.id.register_tv));
            waitFor("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            code.setText(LoginRoutes.outbox.get(email));
            register.registerClick(register.findViewById(com.cyverel.module_login.R.id.register_tv));
            // With the mailed code, registration succeeds and the address appears in
            // LoginRoutes.users.
            waitFor("registered", () -> LoginRoutes.users.containsKey(email));
        } finally {
            System.clearProperty(LoginRoutes.CODE_REG);
        }
    }
}
