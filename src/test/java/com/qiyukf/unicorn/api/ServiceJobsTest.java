package com.qiyukf.unicorn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_login.activity.LoginActivity;
import com.cyverel.module_my.activity.SettingActivity;
import com.cyverel.standin.QiyuRoutes;
import com.cyverel.testing.AppTest;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer service: the service button, a sent message, a tapped goods link, logout. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends AppTest {
    /** Screens of other modules, as their routes would start them. */
    public static class Goods extends Activity {
    }

    public static class Banner extends Activity {
    }

    /** ARouter's table of loaded routes. */
    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> routes() throws Exception {
        // Warehouse.routes is static, so get(null) reads it, and the returned reference is the
        // live table: puts and removes on it change routing for every later caller.
        java.lang.reflect.Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        field.setAccessible(true);
        return (Map<String, RouteMeta>) field.get(null);
    }

    @After
    public void dropRoutes() throws Exception {
        // Removing is harmless in tests that never added these routes, since removing an absent
        // key leaves the map unchanged.
        routes().remove("/Shopdetails/Shopdetails");
        routes().remove("/Banner/banner");
    }

    private static Intent started() {
        // getNextStartedActivity takes the oldest unread start off the queue, or null if none is
        // left, so each call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serviceButtonOpensTheServiceScreenAndAMessageReachesTheService() throws Exception {
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "uid", "v" + System.nanoTime());
        LoginActivity login = launch(LoginActivity.class, new Intent());
        String uid = (String) SPUtils.INSTANCE.get(login, "uid", "");
        // The include_option view is the service button, and the next(login) that follows must
        // yield a ServiceActivity.
        login.findViewById(com.cyverel.module_login.R.id.include_option).performClick();
        Activity screen = next(login);
        assertTrue(screen instanceof ServiceActivity);
        // By index, the root's child 1 is the consult source text, 2 the message list, 3 the input
        // box and 4 the send button.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String source = ((TextView) root.getChildAt(1)).getText().toString();
        // The source is the server's qiyu_info.php with from=密码登录, and the uid saved in prefs must
        // appear as its own &uid= parameter.
        assertTrue(source, source.startsWith(server.url() + "/app_callback_new/qiyu_info.php?act=info&from=密码登录&uname="));
        assertTrue(source, source.contains("&uid=" + uid + "&"));

        ((EditText) root.getChildAt(3)).setText("where is my order?");
        ((Button) root.getChildAt(4)).performClick();
        LinearLayout messages = (LinearLayout) root.getChildAt(2);
        // Sending is not synchronous, so the test polls until the list holds its one entry before
        // reading it.
        waitFor("the sent message", () -> messages.getChildCount() == 1);
        assertEquals("where is my order?", ((TextView) messages.getChildAt(0)).getText().toString());
        assertTrue(QiyuRoutes.MESSAGES.containsKey(uid));
        List<Map<String, String>> got = QiyuRoutes.MESSAGES.get(uid);
        assertEquals("where is my order?", got.get(0).get("text"));
        assertEquals(source, got.get(0).get("source"));
        // Checked only after the send, so a lookup made while opening the screen or while sending
        // both count.
        assertTrue("the service host was looked up through HTTP-DNS", server.received.stream().anyMatch(r ->
                r.path.equals("/httpdns/v2/d") && r.param("domain", "").equals("127.0.0.1")));
    }

    @Test
    public void aMessageTheServiceRefusesShowsAsNotSent() {
        // Opens the service screen directly, with a consult source on another host;
        // openedService() then launches the started intent.
        Unicorn.openServiceActivity(RuntimeEnvironment.getApplication(), "客服", new ConsultSource("https://www.kacn.test/help", "KA-CN", ""));
        ServiceActivity screen = openedService();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(3)).setText("   ");
        ((Button) root.getChildAt(4)).performClick();
        LinearLayout messages = (LinearLayout) root.getChildAt(2);
        // A three-space message is refused, and the result still lands in the list as "Not sent: "
        // followed by the original spaces.
        waitFor("the send's result", () -> messages.getChildCount() == 1);
        assertEquals("Not sent:    ", ((TextView) messages.getChildAt(0)).getText().toString());
    }

    @Test
    public void aGoodsLinkOpensTheGoodsScreenAndOtherLinksTheBannerPage() throws Exception {
        // Each route is registered by hand as an activity route whose group is the path's first
        // segment, so navigation can reach Goods and Banner.
        routes().put("/Shopdetails/Shopdetails", RouteMeta.build(RouteType.ACTIVITY, Goods.class, "/Shopdetails/Shopdetails", "Shopdetails", null, -1, Integer.MIN_VALUE));
        routes().put("/Banner/banner", RouteMeta.build(RouteType.ACTIVITY, Banner.class, "/Banner/banner", "Banner", null, -1, Integer.MIN_VALUE));
        Unicorn.openServiceActivity(RuntimeEnvironment.getApplication(), "客服", new ConsultSource("https://www.kacn.test/goods-1234.html", "KA-CN", ""));
        ServiceActivity screen = openedService();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the source text opens the consult source goods-1234.html, and the number after
        // goods- becomes the gid extra, 1234.
        root.getChildAt(1).performClick();
        Intent goods = started();
        assertEquals(Goods.class.getName(), goods.getComponent().getClassName());
        assertEquals("1234", goods.getStringExtra("gid"));
        screen.openLink("https://kacn.test/goods-77.html"); // a shorter host
        assertEquals("77", started().getStringExtra("gid"));

        screen.openLink(server.url() + "/help");
        Intent banner = started();
        assertEquals(Banner.class.getName(), banner.getComponent().getClassName());
        // A page on the server's own host opens the banner screen, with is_app=1 and the uid added
        // to the query.
        assertTrue(banner.getStringExtra("webview").startsWith(server.url() + "/help?is_app=1&uid="));
        // With a query already present the extra parameters are joined with &, so /help?topic=pay
        // becomes /help?topic=pay&is_app=1&uid=...
        screen.openLink(server.url() + "/help?topic=pay"); // a page with a query gets the rest after it
        assertTrue(started().getStringExtra("webview").startsWith(server.url() + "/help?topic=pay&is_app=1&uid="));
        // The URL is handed over exactly as given.
        screen.openLink("https://www.kacn.test/help"); // another host's page gets no session
        assertEquals("https://www.kacn.test/help", started().getStringExtra("webview"));
    }

    private static ServiceActivity openedService() {
        // The next started intent must be the service screen's, so this must run before any other
        // start is read from the queue.
        return launch(ServiceActivity.class, started());
    }

    @Test
    public void logoutClearsTheVisitor() {
        // Sets up the visitor bob with id v1; the started() call after it consumes the start this
        // causes.
        com.cyverel.baselibrary.utils.QiYuUtil.INSTANCE.qiYu("bob", "v1", "");
        started();
        assertEquals("v1", Unicorn.userInfo.userId);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        setting.showDropOut();
        // The logout confirmation is a PopupWindow, found as the latest one the application shadow
        // saw, and its drop_out_pop view confirms.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(com.cyverel.module_my.R.id.drop_out_pop).performClick();
        // After logout the visitor info is null, not an empty user.
        assertNull(Unicorn.userInfo);
    }
}
