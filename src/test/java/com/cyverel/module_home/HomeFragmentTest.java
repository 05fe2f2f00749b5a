/*
 * Robolectric tests that open the home tab in a bare AppCompatActivity and check its feed,
 * currency switch, pull-to-refresh, EventBus posts, login gating and the pop-ups it shows on
 * start. Each test calls open(), which adds the fragment built from the /home/main route and waits
 * for "Hot goods". Visible text is then found by laying out the decor view 1080 pixels wide and
 * walking its tree. Tests steer the app by editing the objects server.seed returns and SPUtils
 * values; the "alert" seed is saved before each test and put back after it, and test subscribers
 * leave the default EventBus in finally blocks.
 */
package com.cyverel.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.jpush.android.api.JPushInterface;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyverel.baselibrary.data.bean.EventBean;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_home.activity.HomeWebviewActivity;
import com.cyverel.module_home.fragment.HomeFragment;
import com.cyverel.module_login.activity.LoginActivity;
import com.cyverel.standin.HomeRoutes;
import com.cyverel.testing.AppTest;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTest {
    /**
     * Stays null in any test that never calls open(), which is why closeScreen checks it before
     * tearing down.
     */
    ActivityController<AppCompatActivity> screen;
    AppCompatActivity host;
    HomeFragment home;
    JsonObject alert;

    @Before
    public void freshSession() {
        // Emptied before every test so entries left in this shared collection by an earlier test
        // cannot affect the next one.
        HomeRoutes.currencyChoice.clear();
        // A deep copy is needed because noAlert edits the seeded object in place; a plain
        // reference would change with it and the restore in closeScreen would undo nothing.
        alert = server.seed("home").getAsJsonObject("alert").deepCopy();
    }

    /** An up-to-date app and no notice: the home shows its other pop-ups only when no alert shows. */
    void noAlert() {
        // Both edits go to the shared seed object, so they last until closeScreen swaps the saved
        // copy back in.
        server.seed("home").getAsJsonObject("alert").addProperty("latestVersion", "0");
        server.seed("home").getAsJsonObject("alert").addProperty("notice_title", "");
    }

    /** The screen goes away with its test, so that no frame of it is drawn in the next test's app. */
    @After
    public void closeScreen() {
        // Runs the remaining lifecycle steps in order; the idle then runs main-looper tasks posted
        // during teardown before the next test starts.
        if (screen != null) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // add replaces the whole "alert" member with the copy taken in freshSession.
        server.seed("home").add("alert", alert);
    }

    /** The home tab as MainActivity gets it: the fragment of route /home/main, shown in an activity. */
    void open() {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a resumed, visible host.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = screen.get();
        home = (HomeFragment) ARouter.getInstance().build("/home/main").navigation();
        // commitNow runs the transaction at once, so home.getView() is usable as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor("the feed", () -> shows("Hot goods"));
    }

    /**
     * Width is fixed exactly and height left unspecified, so the root measures to whatever height
     * its content asks for and is then laid out at that height.
     */
    static void render(View root, int width) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, width, root.getMeasuredHeight());
    }

    boolean shows(String text) {
        // Lays the tree out again on every check, because data that arrived since the last call
        // may have added or changed views.
        render(host.getWindow().getDecorView(), 1080);
        return find(host.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first in child order, returning the first TextView whose whole text equals the
     * argument and which isShown, so hidden or detached views never match; "¥9.50" would not match
     * a view reading "¥9.50 each".
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    long requests(String path) {
        // The count runs while holding the list's monitor, so any writer that locks the same list
        // cannot change it mid-stream.
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    @Test
    public void theFeedShowsTheServersSections() {
        open();
        RecyclerView feed = home.getView().findViewById(R.id.home_new_recycleview);
        // One adapter item is expected per seeded section.
        assertEquals(server.seed("home").getAsJsonArray("sections").size(), feed.getAdapter().getItemCount());
        assertTrue(shows("Game Card 100"));
        assertTrue(shows("¥9.50"));
        assertTrue(shows("Mobile"));
        assertEquals("人民币", ((TextView) home.getView().findViewById(R.id.home_money_type_tv)).getText().toString());
    }

    @Test
    public void aCurrencyChangeReloadsTheFeedInThatCurrency() {
        open();
        // Baseline count, so the later comparison only passes if a load happened after the
        // currency pick.
        long loads = requests("/Index/indexNew");
        home.getView().findViewById(R.id.home_money_type_rl).performClick();
        PopupWindow pop = home.getPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = pop.getContentView().findViewById(R.id.change_money_type_pop_recycleview);
        // The pop-up's RecyclerView has no child views until it is laid out, so getChildAt(1)
        // below would be null without this render.
        render(pop.getContentView(), 1080);
        list.getChildAt(1).performClick(); // 美元

        waitFor("prices in dollars", () -> shows("$1.33"));
        assertTrue(requests("/Index/indexNew") > loads);
        assertEquals("美元", ((TextView) home.getView().findViewById(R.id.home_money_type_tv)).getText().toString());
        assertEquals("0", SPUtils.INSTANCE.get(host, "id", ""));
        // Passes if any broadcast sent so far carries the action "refresh".
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "refresh".equals(i.getAction())));
    }

    @Test
    public void pullingDownReloadsTheFeed() {
        // The card is fetched before open() and its price changed only after, so the first load
        // still shows ¥9.50 and only a reload can show ¥12.00.
        JsonObject card = server.seed("home").getAsJsonObject("goods").getAsJsonObject("100");
        open();
        card.addProperty("price", 12.0);
        try {
            SmartRefreshLayout refresh = home.getView().findViewById(R.id.home_smartRefresh);
            // Six moves of one step each drag the finger 6 × step below the start; with a step of
            // 200 the release lands at y = 50 + 1200 = 1250, well past the distance that triggers
            // a refresh.
            int step = SmartRefreshLayout.triggerDistance(host);
            long t = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
            for (int i = 1; i <= 6; i++) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * step, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50 + 6 * step, 0));
            waitFor("the new price", () -> shows("¥12.00"));
        } finally {
            // The goods seed is not part of the saved alert copy, so the price is put back here
            // even when the wait fails.
            card.addProperty("price", 9.5);
        }
    }

    /**
     * Its single subscriber takes Object, so with the default bus it records every event posted
     * while registered, strings and EventBeans alike.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            got.add(event);
        }
    }

    @Test
    public void startingRegistersThePushIdAndAsksForTheRedDot() {
        Events events = new Events();
        // Registered before open() so that events posted while the fragment starts, such as
        // "redDot", are caught.
        EventBus.getDefault().register(events);
        try {
            open();
            assertTrue(events.got.contains("redDot"));
            String regid = JPushInterface.getRegistrationID(host);
            // Waits until the registration id that JPush reports for the host appears among the
            // values of HomeRoutes.registrations.
            waitFor("the push registration", () -> HomeRoutes.registrations.containsValue(regid));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aCategoryItemAsksForTheSortTab() {
        Events events = new Events();
        open();
        // Registered only after open(), so start-up events are not recorded and the first
        // EventBean found must come from the click.
        EventBus.getDefault().register(events);
        try {
            ((View) find(host.getWindow().getDecorView(), "PC").getParent()).performClick(); // the item
            EventBean switchTo = (EventBean) events.got.stream().filter(e -> e instanceof EventBean).findFirst().get();
            assertEquals("1", switchTo.getBonus());
            assertEquals("2", switchTo.getId());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void anItemForLoggedInUsersOpensTheLoginWithoutATokenAndGoesOnAfterIt() throws Exception {
        open();
        // The label's parent is the clickable item; the reference is kept so the same item can be
        // clicked again after sign-in.
        View item = (View) find(host.getWindow().getDecorView(), "Direct top-up").getParent();
        item.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        registerAndSignIn("h" + System.nanoTime() + "@example.com");
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            item.performClick();
            EventBean switchTo = (EventBean) events.got.stream().filter(e -> e instanceof EventBean).findFirst().get();
            assertEquals("1", switchTo.getId());
            // getNextStartedActivity removes the intent it returns; the login intent was taken off
            // the queue earlier, so null here means the second click started no activity.
            assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void anOlderAppGetsTheUpgradeNoticeWhichCanBePutOff() {
        open();
        // The notice appears only after the home data arrives, so the test polls instead of
        // checking once.
        waitFor("the notice", () -> home.getUpdatePopWinw() != null && home.getUpdatePopWinw().isShowing());
        View notice = home.getUpdatePopWinw().getContentView();
        assertEquals("New version", ((TextView) notice.findViewById(R.id.alert_pop_title)).getText().toString());
        render(notice, 1080);
        ((View) find(notice, "Later").getParent()).performClick(); // the button's item
        assertTrue(!home.getUpdatePopWinw().isShowing());
    }

    @Test
    public void aNewlyRegisteredUserSeesTheBonusOnce() {
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "regBonus", "1");
        noAlert();
        open();
        PopupWindow bonus = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(bonus.getContentView().findViewById(R.id.register_pop_image));
        assertTrue(bonus.isShowing());
        // The default "x" tells a removed key apart from one set to empty; the test expects the
        // flag to have been reset to "".
        assertEquals("", SPUtils.INSTANCE.get(host, "regBonus", "x"));
    }

    /** A session on the server stand-in for the seeded user uid, kept as the app keeps a login. */
    private void signInAs(String uid) {
        // nanoTime makes each token distinct, so sessions from different tests never collide in
        // the shared map.
        String token = "t" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        server.sessions.put(token, user);
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    @Test
    public void aLoggedInUserGetsTheBonusOverlay() {
        signInAs("10001");
        noAlert();
        open();
        waitFor("the overlay", () -> {
            // Each poll moves the main looper clock forward 100 ms so delayed posts come due; peek
            // leaves the intent queued for the read below.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        android.content.Intent overlay = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWebviewActivity.class.getName(), overlay.getComponent().getClassName());
        assertEquals(server.url() + "/h5/bonus", overlay.getStringExtra("webview"));
    }

    @Test
    public void closingAUsersUpgradeCardTellsTheServerItWasSeen() {
        signInAs("10002");
        noAlert();
        open();
        waitFor("the upgrade card", () -> home.getOnDiscountsDialog() != null && home.getOnDiscountsDialog().isShowing());
        // The dialog's content view holds the WebView as its first child.
        WebView card = (WebView) ((ViewGroup) home.getOnDiscountsDialog().getContentView()).getChildAt(0);
        assertEquals(server.url() + "/h5/upgrade?id=7", shadowOf(card).getLastLoadedUrl());

        ((HomeFragment.JsBridge) shadowOf(card).getJavascriptInterface("app")).callUpgradeCloseDiv("", "");
        // Seen cards are keyed as uid:id, so "10002:7" pairs the signed-in user with the id=7 in
        // the loaded URL.
        waitFor("the card marked seen", () -> HomeRoutes.cardsSeen.contains("10002:7"));
        assertTrue(!home.getOnDiscountsDialog().isShowing());
    }
}
