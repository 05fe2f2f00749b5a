/*
 * Drives the app's buying screens under Robolectric against the StandInServer test server,
 * checking each step both by what the screens show and by the requests the server recorded. Before
 * each test it signs in as the demo user, stores the token where the app reads it, and restarts
 * ARouter on the current application. Most tests open a goods screen through goods(), fill or pick
 * its inputs and press buy. started() then takes over the next screen the app opened, whether by
 * intent or through its AppManager stack, and popup() reads the newest popup window. Several tests
 * undo shared state they change (currency, event subscriptions, timers, Glide) so the tests after
 * them start from the same place.
 */
package com.cyverel.ka_cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.baselibrary.widgets.XDAppRadioButton;
import com.cyverel.ka_cn.R;
import com.cyverel.module_home.activity.HomeCommentListActivity;
import com.cyverel.module_home.activity.OrderActivity;
import com.cyverel.module_home.activity.OrderPayActivity;
import com.cyverel.module_home.activity.RemarkActivity;
import com.cyverel.module_main.activity.MainActivity;
import com.cyverel.standin.StandInServer;
import com.cyverel.standin.StandInServerAccess;
import com.cyverel.testing.AppTest;
import com.google.gson.JsonParser;
import java.io.File;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** The buying jobs: goods screen, price, history, coupon, cart, order and payment choice. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest extends AppTest {

    /** Before the app starts, so the app's server address is the stand-in's. */
    @BeforeClass
    public static void startServerFirst() throws Exception {
        // Only the side effect of this call matters; the returned server is not kept, and tests
        // reach it through server.
        StandInServer.get();
    }

    /**
     * Runs before every test: logs in through /User/login, takes data.token from the answer and
     * stores it under the "token" key in SPUtils, where the app reads it.
     */
    @Before
    public void signIn() throws Exception {
        String token = server.post("/User/login", null, "username", "demo@example.com", "password", "demo1234")
                .getAsJsonObject("data").get("token").getAsString();
        // Tests that call the server directly, such as
        // payDoneWithoutAPaymentIsRefusedAndPlacesNoOrder, read this same key back to act as the
        // signed-in user.
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", token);
        // ARouter keeps the first test's application after its first init: start it on this one.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Most goods in these tests carry this name; the name is only what the screen must show before
     * the caller goes on.
     */
    private static HomeHotListActivity goods(String gid) {
        return goods(gid, "Game Card 100");
    }

    /**
     * Launches the goods screen with the id as the gid extra and returns only once the name view
     * shows name, so callers work on a screen whose goods data has arrived.
     */
    private static HomeHotListActivity goods(String gid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeHotListActivity.class).putExtra("gid", gid);
        HomeHotListActivity a = launch(HomeHotListActivity.class, intent);
        waitFor("goods", () -> name.equals(text(a, R.id.hot_list_name)));
        return a;
    }

    /**
     * Walks every recorded request and keeps the last one whose path ends with path, because
     * reduce keeps the right-hand element, or returns null if none match. After two /Cart/add
     * calls it returns the second.
     */
    private StandInServer.Request lastRequest(String path) {
        return server.received.stream().filter(r -> r.path.endsWith(path)).reduce((x, y) -> y).orElse(null);
    }

    /** The screen the app opened through ARouter last (the app keeps its screens in AppManager). */
    private static <T extends Activity> T started(Class<T> type) throws Exception {
        // AppManager keeps its stack private, so reflection reads it. The stack object itself is
        // held, so the later peek sees screens pushed while the test waits.
        java.lang.reflect.Field f = com.cyverel.baselibrary.common.AppManager.class.getDeclaredField("activityStack");
        f.setAccessible(true);
        java.util.Stack<?> stack = (java.util.Stack<?>) f.get(com.cyverel.baselibrary.common.AppManager.getInstance());
        // A one-element array, so the lambda below can record the matching intent; a lambda may
        // only capture effectively final locals.
        Intent[] intent = {null};
        // another screen the app started meanwhile (an answer that came late) is passed over
        waitFor(type.getSimpleName(), () -> {
            // Drains intents for started activities one by one and stops at the first whose
            // component class is type. Each non-matching intent is consumed and dropped, and once
            // a match is found no further intents are pulled.
            for (Intent i; intent[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) intent[0] = i;
            }
            // Either route counts: an intent that still has to be built into an activity, or a
            // screen of that type already on top of AppManager's stack.
            return intent[0] != null || !stack.isEmpty() && type.isInstance(stack.peek());
        });
        // A matched intent wins over the stack. The activity is created from it and run through
        // setup(), so its views exist before the caller touches them.
        if (intent[0] != null) return org.robolectric.Robolectric.buildActivity(type, intent[0]).setup().get();
        // Otherwise the top of the stack is returned; the condition above already proved it is an
        // instance of type.
        return type.cast(stack.peek());
    }

    /**
     * Returns the content view of the newest popup window the application has shown and fails the
     * test if none has appeared; callers reach its rows through row().
     */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p.getContentView();
    }

    @Test
    public void goodsScreenShowsTheServersGoods() {
        // Checks the goods screen against the server's data: the name of row 0 of the type list,
        // and the price field of row 1 of the selectable items.
        HomeHotListActivity a = goods("1101");
        View root = a.getWindow().getDecorView();
        assertEquals("Direct top-up", ((TextView) row(root, R.id.hot_list_type_recycleview, 0)
                .findViewById(R.id.hot_type_item_name)).getText().toString());
        assertEquals("Coins x500", ((TextView) row(root, R.id.hot_list_select_recycleview, 1)
                .findViewById(R.id.hot_list_item_Virtual_price)).getText().toString());
    }

    @Test
    public void quantityChangeShowsTheComputedPrice() {
        HomeHotListActivity a = goods("1101");
        // Two clicks take the quantity from 1 to 3. At 9.50 each the shown price is 3 × 9.50 =
        // 28.50, which is below the 50 where the step discount of the next test starts.
        a.findViewById(R.id.hot_list_add).performClick();
        a.findViewById(R.id.hot_list_add).performClick();
        // Advances the main looper by 900 ms of time, so work posted with a delay runs before the
        // price is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor("price of 3", () -> text(a, R.id.hot_list_vip_price_tv).endsWith("28.50"));
        assertEquals("3", text(a, R.id.hot_list_buy_number_et));
    }

    @Test
    public void theStepDiscountReadsAsShownAndAppliesFromItsAmount() {
        HomeHotListActivity a = goods("1101");
        // Row 0 of the activity list holds the step discount and its shown text.
        View step = row(a.getWindow().getDecorView(), R.id.hot_list_activity_recycleview, 0);
        assertEquals("享9.8折", ((TextView) step.findViewById(R.id.shop_details_item_discount_tv)).getText().toString());
        // Five clicks make the quantity 6. Then 6 × 9.50 = 57.00, which reaches the 50 threshold,
        // and 57.00 × 0.98 = 55.86.
        for (int i = 0; i < 5; i++) a.findViewById(R.id.hot_list_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor("price of 6, 98% from 50", () -> text(a, R.id.hot_list_vip_price_tv).endsWith("55.86"));
    }

    @Test
    public void goodsThatOnlyAnOrderNamesOpenWithTheirNameAndPrice() {
        // Goods 11 is opened by id alone; the test waits for its name and then for a price ending
        // in 50.00.
        HomeHotListActivity a = goods("11", "游戏点卡 50元");
        waitFor("its price", () -> text(a, R.id.hot_list_vip_price_tv).endsWith("50.00"));
    }

    @Test
    public void historyAccountRestoresTheInputs() throws Exception {
        HomeHotListActivity a = goods("1101");
        View textRow = row(a.getWindow().getDecorView(), R.id.hot_list_text_recycleview, 0);
        // The icon in the first text input opens the history screen, which next() returns.
        textRow.findViewById(R.id.default_text_item_iv).performClick();
        Activity history = next(a);
        assertTrue(history instanceof HistoryAccountActivity);
        View item = row(history.getWindow().getDecorView(), R.id.history_recycleview, 0);
        assertEquals("player-42", ((TextView) item.findViewById(R.id.history_item_account)).getText().toString());
        // Choosing the first saved entry must fill two fields back on the goods screen: the
        // account (text list row 0) and the email (email list row 2).
        item.findViewById(R.id.history_item_chose).performClick();
        waitFor("restored account", () -> "player-42".equals(((EditText) row(a.getWindow().getDecorView(),
                R.id.hot_list_text_recycleview, 0).findViewById(R.id.default_text_item_et)).getText().toString()));
        waitFor("restored email", () -> "p42@example.com".equals(((EditText) row(a.getWindow().getDecorView(),
                R.id.hot_list_email_recycleview, 2).findViewById(R.id.default_email_item_et)).getText().toString()));
    }

    @Test
    public void claimedCouponShowsAsClaimed() {
        HomeHotListActivity a = goods("1101");
        // Opens the coupon popup; coupon row 1 is claimed through its yes button.
        a.findViewById(R.id.hot_list_msg_discount_rl).performClick();
        View coupon = row(popup(), R.id.details_discount_pop_rv, 1);
        coupon.findViewById(R.id.discount_item_yes_tv).performClick();
        // Claiming makes the screen ask /Landing/indexNew again, so the test waits until at least
        // two such requests are recorded and then idles the looper so the reload's answer is
        // applied.
        waitFor("reload", () -> server.received.stream().filter(r -> r.path.endsWith("/Landing/indexNew")).count() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.hot_list_msg_discount_rl).performClick();
        // The popup is opened afresh, and the same row must now show its claimed mark.
        View claimed = row(popup(), R.id.details_discount_pop_rv, 1);
        waitFor("claimed mark", () -> claimed.findViewById(R.id.discount_item_no_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void buyWithAnEmptyRequiredInputIsRefusedThenOpensTheOrder() throws Exception {
        // Only the account input is filled, so the first buy is refused with the toast that names
        // the missing server input.
        HomeHotListActivity a = goods("1101");
        ((EditText) row(a.getWindow().getDecorView(), R.id.hot_list_text_recycleview, 0)
                .findViewById(R.id.default_text_item_et)).setText("player-7");
        a.findViewById(R.id.hot_list_pay_linearLayout).performClick();
        waitFor("refusal", () -> "Server is required".equals(ShadowToast.getTextOfLatestToast()));

        // Picks the second server (popup row 1). Buy then opens the order screen, whose total for
        // a single item is 9.50.
        row(a.getWindow().getDecorView(), R.id.hot_list_select_type_recycleview, 0)
                .findViewById(R.id.default_select_item_linearLayout).performClick();
        row(popup(), R.id.details_select_pop_recycleview, 1).performClick();
        a.findViewById(R.id.hot_list_pay_linearLayout).performClick();
        OrderActivity order = started(OrderActivity.class);
        waitFor("order total", () -> text(order, com.cyverel.module_home.R.id.order_total_price_tv).endsWith("9.50"));
    }

    /** One shown, titled field per input; each typed value reaches the cart under its own input's name; the order's coupon row opens its list. */
    @Test
    public void eachInputShowsOneFieldWhoseValueGoesUnderItsNameAndTheOrdersCouponRowOpensItsList() throws Exception {
        HomeHotListActivity a = goods("1101");
        View root = a.getWindow().getDecorView();
        // inputs 0-3: sdoname (text), server (select), email, remark (textarea); each list holds a row per input
        int[][] lists = {{R.id.hot_list_text_recycleview, R.id.default_text_item_et, 0}, {R.id.hot_list_select_type_recycleview,
                R.id.default_select_item_linearLayout, 1}, {R.id.hot_list_email_recycleview, R.id.default_email_item_et, 2},
                {R.id.hot_list_textarea_recycleview, R.id.default_textarea_item_et, 3}};
        // Indexed by each input's position, taken from the third column of lists. The entry is
        // null for the select input, which is set by a popup pick rather than typed.
        String[] typed = {"player-7", null, "p7@example.com", "fast please"};
        for (int[] list : lists) {
            View field = row(root, list[0], list[2]).findViewById(list[1]);
            RecyclerView rv = root.findViewById(list[0]);
            // Counts the rows of this list whose field is shown and laid out with a height. Each
            // list holds one row per input, but only the row of the list's own type may count, so
            // exactly one is expected.
            int shown = 0;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View f = rv.getChildAt(i).findViewById(list[1]);
                if (f.isShown() && f.getHeight() > 0) shown++;
            }
            assertEquals(1, shown);
            assertTrue(field.isShown() && field.getHeight() > 0);
            if (typed[list[2]] != null) ((EditText) field).setText(typed[list[2]]);
        }
        // Picks the first server for the select input (row 1 of the select list), which buy
        // requires, as the refusal in the test above shows.
        row(root, R.id.hot_list_select_type_recycleview, 1).findViewById(R.id.default_select_item_linearLayout).performClick();
        row(popup(), R.id.details_select_pop_recycleview, 0).performClick();
        View pay = a.findViewById(R.id.hot_list_pay_linearLayout);
        // The buy bar must be visible, laid out and labelled before it is clicked, because
        // performClick also works on a hidden view.
        assertTrue(pay.isShown() && pay.getHeight() > 0 && !text(a, R.id.hot_list_pay_btn).isEmpty());
        pay.performClick();
        // The cart request is recorded asynchronously, so the test waits for one whose goodsInput
        // JSON holds the typed account.
        waitFor("cart", () -> lastRequest("/Cart/add") != null && lastRequest("/Cart/add").params.get("goodsInput").contains("player-7"));
        // each value under its own input's name (this goods sends an optional email not at all)
        java.util.Map<String, String> owner = java.util.Map.of("player-7", "sdoname", "p7@example.com", "email", "fastplease", "remark");
        java.util.Set<String> names = new java.util.HashSet<>();
        // goodsInput is a JSON array of name/value objects. Quotes are stripped from each value's
        // JSON text before the lookup, and values missing from owner, such as the chosen server,
        // are skipped.
        JsonParser.parseString(lastRequest("/Cart/add").params.get("goodsInput")).getAsJsonArray().forEach(e -> {
            String name = e.getAsJsonObject().get("name").getAsString();
            String value = e.getAsJsonObject().get("value").toString().replace("\"", "");
            if (owner.containsKey(value)) {
                assertEquals(owner.get(value), name);
                names.add(name);
            }
        });
        // A value sent under the wrong name has already failed above; a value that was never sent
        // fails here.
        assertEquals(java.util.Set.of("sdoname", "remark"), names);

        OrderActivity order = started(OrderActivity.class);
        View coupons = order.findViewById(com.cyverel.module_home.R.id.order_discount_relativeLayout);
        waitFor("order", () -> {
            // Each check advances the main looper by one 16 ms frame so layout runs. The coupon
            // row counts only once the order data is loaded and the row is shown with a height.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return order.getOrderBean() != null && coupons.isShown() && coupons.getHeight() > 0;
        });
        coupons.performClick();
        // The popup the coupon row opens must contain the no_discount_pop_tv view.
        assertNotNull(popup().findViewById(com.cyverel.module_home.R.id.no_discount_pop_tv));
    }

    @Test
    public void orderSubmitLeadsToThePaymentChoiceAndAnUnpaidPayPage() throws Exception {
        // Runs the whole order path. The remark typed on RemarkActivity must show on the order
        // screen and later travel as postscript in /Pay/done.
        OrderActivity order = order();
        order.findViewById(com.cyverel.module_home.R.id.order_remark_tv).performClick();
        RemarkActivity remark = started(RemarkActivity.class);
        ((EditText) remark.findViewById(com.cyverel.module_home.R.id.remark_et)).setText("after 8pm");
        remark.findViewById(com.cyverel.module_home.R.id.remark_btn).performClick();
        waitFor("remark", () -> "after 8pm".equals(text(order, com.cyverel.module_home.R.id.order_remark_tv)));

        order.findViewById(com.cyverel.module_home.R.id.order_btn).performClick();
        OrderPayActivity pay = started(OrderPayActivity.class);
        // Choosing payment row 1 raises the total from the 45.00 goods total to 45.90, which is
        // 0.90 more.
        View card = row(pay.getWindow().getDecorView(), com.cyverel.module_home.R.id.order_pay_list_pop_recyclerview, 1);
        card.performClick();
        waitFor("card fee", () -> text(pay, com.cyverel.module_home.R.id.order_total).endsWith("45.90"));

        // The pay button starts a screen whose url extra points at the server's pay page. That
        // page is fetched over HTTP and must still report unpaid.
        pay.findViewById(com.cyverel.module_home.R.id.order_btn).performClick();
        waitFor("pay page", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals("after 8pm", server.received.stream().filter(r -> r.path.endsWith("/Pay/done")).reduce((x, y) -> y).get().params.get("postscript"));
        assertTrue(page.getStringExtra("url").startsWith(server.url() + "/pay/page?order_sn="));
        try (java.io.InputStream in = new java.net.URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("unpaid"));
        }
    }

    /** The order screen for goods 1102 bought for account player-8 on the first server. */
    private OrderActivity order() throws Exception {
        // 45.00 is the goods total in the currency the user has by default.
        return order("45.00");
    }

    /** The same, with the goods total it shows in the caller's currency. */
    private OrderActivity order(String total) throws Exception {
        // Fills the account, picks the first server and buys. Waiting on the total rather than
        // only the screen returns an order whose data has loaded; endsWith allows text before the
        // number.
        HomeHotListActivity a = goods("1102");
        ((EditText) row(a.getWindow().getDecorView(), R.id.hot_list_text_recycleview, 0)
                .findViewById(R.id.default_text_item_et)).setText("player-8");
        row(a.getWindow().getDecorView(), R.id.hot_list_select_type_recycleview, 0)
                .findViewById(R.id.default_select_item_linearLayout).performClick();
        row(popup(), R.id.details_select_pop_recycleview, 0).performClick();
        a.findViewById(R.id.hot_list_pay_linearLayout).performClick();
        OrderActivity order = started(OrderActivity.class);
        waitFor("order total", () -> text(order, com.cyverel.module_home.R.id.order_total_price_tv).endsWith(total));
        return order;
    }

    @Test
    public void theOrderScreenOffersTheWalletBalance() throws Exception {
        // in dollars, the wallet's currency
        String token = (String) SPUtils.INSTANCE.get(RuntimeEnvironment.getApplication(), "token", "");
        // Switches the signed-in user's currency on the server directly, using the token that
        // signIn stored.
        server.post("/Currency/change", token, "currenyId", "0");
        try {
            // the goods' 45.00 yuan at the dollar's 0.14
            OrderActivity order = order("6.30");
            // Priced in the wallet's currency, the wallet row offers the full 6.30, and the
            // balance row stays hidden until the wallet is chosen.
            assertEquals(View.VISIBLE, order.findViewById(com.cyverel.module_home.R.id.order_yuanbao_relativeLayout).getVisibility());
            assertEquals("6.30", text(order, com.cyverel.module_home.R.id.order_yuanbao_content_tv_red));
            assertEquals(View.GONE, order.findViewById(com.cyverel.module_home.R.id.order_balance_rl).getVisibility());
            order.findViewById(com.cyverel.module_home.R.id.order_yuanbao_relativeLayout).performClick();
            // Choosing the wallet shows the balance row: 6.30 is taken from a balance of 120.50,
            // which covers the whole order, so 0.00 is left to pay.
            waitFor("balance used", () -> order.findViewById(com.cyverel.module_home.R.id.order_balance_rl).getVisibility() == View.VISIBLE);
            assertTrue(text(order, com.cyverel.module_home.R.id.order_balance_tv).endsWith("6.30"));
            assertTrue(text(order, com.cyverel.module_home.R.id.order_balance_title).contains("120.50"));
            assertEquals("0.00", text(order, com.cyverel.module_home.R.id.order_pay_price_amount_tv));
        } finally {
            // Restores currency 1 even when an assertion fails, so the tests that follow see
            // prices as before.
            server.post("/Currency/change", token, "currenyId", "1");
        }
    }

    @Test
    public void payDoneWithoutAPaymentIsRefusedAndPlacesNoOrder() throws Exception {
        // Places an order first, then calls /Pay/done directly with payId 0.
        order();
        String token = (String) SPUtils.INSTANCE.get(RuntimeEnvironment.getApplication(), "token", "");
        int unpaid = server.post("/User/redDot", token).get("data").getAsInt();
        // The server must refuse with its choose-a-payment-method message. The unpaid count from
        // /User/redDot must stay as it was, which shows that no order was created.
        assertEquals("请选择支付方式", server.post("/Pay/done", token, "bonusId", "0", "postscript", "", "payId", "0", "map", "", "useGold", "0").get("msg").getAsString());
        assertEquals(unpaid, server.post("/User/redDot", token).get("data").getAsInt());
    }

    @Test
    public void aBoughtOrderWaitsUnderToPayAndRaisesTheRedDot() throws Exception {
        // lin has no unpaid order yet
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", server.post("/User/login", null,
                "username", "lin@example.com", "password", "lin12345").getAsJsonObject("data").get("token").getAsString());
        // With lin's token stored, both the main screen and the later order() act as lin, whose
        // unpaid count starts at zero, so only this test's purchase can raise the dot.
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        XDAppRadioButton tab = main.findViewById(com.cyverel.module_main.R.id.main_record);
        try {
            // The number of /User/redDot requests before the event. A higher count afterwards
            // shows that the main screen handled the event and asked the server.
            int asked = StandInServerAccess.count(server, "/User/redDot");
            EventBus.getDefault().post("redDot");
            waitFor("no dot", () -> StandInServerAccess.count(server, "/User/redDot") > asked);
            // Idles so the answer to that request is applied to the tab before its dot is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!tab.getShowSmallDot());

            // Buys through the usual path and goes on to the pay page, which leaves an unpaid
            // order behind.
            order().findViewById(com.cyverel.module_home.R.id.order_btn).performClick();
            OrderPayActivity pay = started(OrderPayActivity.class);
            pay.findViewById(com.cyverel.module_home.R.id.order_btn).performClick();
            waitFor("pay page", () -> shadowOf(pay).peekNextStartedActivity() != null);

            EventBus.getDefault().post("redDot");
            // The same event after the purchase must turn the tab's dot on.
            waitFor("red dot", tab::getShowSmallDot);
        } finally {
            // this test's main screen hears no more events (the next test's remark would reach it)
            EventBus.getDefault().unregister(main);
        }
        // The record list is a fragment reached by its ARouter path. It is hosted in a bare
        // FragmentActivity and committed at once so its list can be read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment orders = (Fragment) ARouter.getInstance().build("/record/main").withInt("num", 1).navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        // Built with num 1, the fragment's payment list must show the goods just bought in its
        // first row, with the awaiting-payment status.
        View first = row(host.getWindow().getDecorView(), com.cyverel.module_record.R.id.record_payment_recycleview, 0);
        assertEquals("Game Card 100 Coins x500", ((TextView) first.findViewById(com.cyverel.module_record.R.id.record_item_title)).getText().toString());
        assertEquals("等待付款", ((TextView) first.findViewById(com.cyverel.module_record.R.id.record_item_status)).getText().toString());
    }

    @Test
    public void commentsListShowsTheGoodsComments() {
        // Opens the comment list for goods 1101 through its goodsId extra and waits for the text
        // of the first comment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCommentListActivity.class).putExtra("goodsId", "1101");
        HomeCommentListActivity c = launch(HomeCommentListActivity.class, intent);
        View first = row(c.getWindow().getDecorView(), com.cyverel.module_home.R.id.home_comment_list_recy, 0);
        waitFor("comment", () -> "Arrived in a minute".equals(((TextView) first
                .findViewById(com.cyverel.module_home.R.id.home_comment_list_item_content)).getText().toString()));
    }

    @Test
    public void alipayAccountsListedDefaultChangedAndAddingStopsAtTheUnauthorisedAuth() {
        // Goods 4001 shows the current Alipay account in row 1 of the scan list.
        HomeHotListActivity a = goods("4001", "Point Card 30");
        View scan = row(a.getWindow().getDecorView(), R.id.hot_list_scan_recycleview, 1);
        assertEquals("alipay-lin", ((TextView) scan.findViewById(R.id.scan_item_name_tv)).getText().toString());
        // Change opens a popup that lists the accounts; picking its row 1 must make that account
        // the one shown.
        scan.findViewById(R.id.scan_item_change_tv).performClick();
        waitFor("account list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View second = row(first.getContentView(), R.id.zfb_list_pop_recycleview, 1);
        assertEquals("alipay-kai", ((TextView) second.findViewById(R.id.zfb_list_pop_item_name)).getText().toString());
        second.performClick();
        waitFor("new default", () -> "alipay-kai".equals(((TextView) row(a.getWindow().getDecorView(),
                R.id.hot_list_scan_recycleview, 1).findViewById(R.id.scan_item_name_tv)).getText().toString()));

        // an Alipay app is there to take the auth: the app asks for its app id, then the (never authorising) auth task
        ResolveInfo wallet = new ResolveInfo();
        // A bare ResolveInfo with an application, a package and an activity name is enough for the
        // package manager to report an app that handles the Alipay view intent registered below.
        wallet.activityInfo = new ActivityInfo();
        wallet.activityInfo.applicationInfo = new ApplicationInfo();
        wallet.activityInfo.packageName = wallet.activityInfo.applicationInfo.packageName = "wallet.standin";
        wallet.activityInfo.name = "wallet.standin.Auth";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), wallet);
        row(a.getWindow().getDecorView(), R.id.hot_list_scan_recycleview, 1).findViewById(R.id.scan_item_change_tv).performClick();
        // Waits for a newer popup than the first, because until then the latest popup window is
        // still the old one.
        waitFor("list again", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        list.getContentView().findViewById(R.id.zfb_list_pop_add).performClick();
        // Pressing add must ask the server for the Alipay app id and close the list.
        waitFor("app id asked, list closed", () -> lastRequest("/Landing/getZfbAppid") != null && !list.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, no request to exchange an auth code has reached the server.
        assertNull(lastRequest("/Landing/getZfbInfoByCode"));
    }

    @Test
    public void pickedImageIsCroppedUploadedShownAndSentWithTheCart() throws Exception {
        HomeHotListActivity a = goods("3001", "Mobile Gems 680");
        // Writes a real 40 × 30 PNG into the cache, so the picked image has both a path and bytes.
        File png = new File(a.getCacheDir(), "qr.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://b6.album/images/1");
        // A query on the picked URI answers with one row whose DATA column is that PNG's path, and
        // opening the URI yields the file's bytes.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{png.getPath()}});
        shadowOf(a.getContentResolver()).setCursor(picked, cursor);
        shadowOf(a.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(png));
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        row(a.getWindow().getDecorView(), R.id.hot_list_weixin_recycleview, 0).findViewById(R.id.weixin_item_no_image_iv).performClick();
        // Tapping the empty image slot must start a pick. Its result is then delivered back
        // carrying the picked URI.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor("uploaded image shown", () -> row(a.getWindow().getDecorView(), R.id.hot_list_weixin_recycleview, 0)
                .findViewById(R.id.weixin_item_image_iv).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.hot_list_pay_linearLayout).performClick();
        waitFor("cart", () -> lastRequest("/Cart/add") != null && lastRequest("/Cart/add").params.get("goodsInput").contains("qrcode"));
        // The first goodsInput entry's value must be a URL under the server's /upload/ path, and
        // fetching it must return bytes, which shows the upload reached the server.
        String url = JsonParser.parseString(lastRequest("/Cart/add").params.get("goodsInput")).getAsJsonArray()
                .get(0).getAsJsonObject().get("value").getAsString();
        assertTrue(url.startsWith(server.url() + "/upload/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // Glide (one per JVM) would hand the image to this screen during the next test
        com.bumptech.glide.Glide.tearDown();
    }

    @Test
    public void seckillCountdownShowsAndTicks() {
        // Goods 1111 carries a seckill, so the screen shows its label and countdown.
        HomeHotListActivity a = goods("1111");
        try {
            assertEquals("距秒杀结束", text(a, R.id.host_list_group_seckill_activity_name));
            assertEquals(View.VISIBLE, a.findViewById(R.id.host_list_group_seckill_activity_time).getVisibility());
            // The hour field must settle on 000 or 001; the seconds field changing afterwards
            // shows the countdown running.
            waitFor("countdown", () -> text(a, R.id.host_list_group_seckill_activity_hour).matches("00[01]"));
            String second = text(a, R.id.host_list_group_seckill_activity_second);
            waitFor("tick", () -> !second.equals(text(a, R.id.host_list_group_seckill_activity_second)));
        } finally {
            // The screen's timer is cancelled even on failure, so it stops ticking once the test
            // ends.
            a.getTimer().cancel();
        }
    }

    @Test
    public void accountLookupAsksForTheChosenGoodsAndShowsTheProfile() {
        HomeHotListActivity a = goods("5001", "抖音 Coins");
        EditText account = row(a.getWindow().getDecorView(), R.id.hot_list_text_recycleview, 0).findViewById(R.id.default_text_item_et);
        // A touch-down on the account field, not a click, opens the editing popup. The zeros are
        // the down time, event time, x, y and meta state.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((EditText) popup().findViewById(R.id.shop_edit)).setText("tt-lin");
        // After confirming the typed account, picking row 1 of the goods list must send a lookup
        // for goods 5002 with that account.
        popup().findViewById(R.id.shop_edit_confirm).performClick();
        row(a.getWindow().getDecorView(), R.id.hot_list_select_recycleview, 1).performClick();
        waitFor("lookup for 5002", () -> lastRequest("/Landing/getApiInfo") != null
                && "5002".equals(lastRequest("/Landing/getApiInfo").params.get("goodsId")));
        assertEquals("tt-lin", lastRequest("/Landing/getApiInfo").params.get("account"));
        // The lookup's answer must appear on the screen as the profile's nickname and id.
        waitFor("profile", () -> "Lin plays".equals(text(a, R.id.home_hot_list_nickname))
                && "ID tt-lin".equals(text(a, R.id.home_hot_list_tik_tok_id)));
    }
}
