/*
 * Checks the app's two web screens: the banner screen loads its URL with a device header and
 * registers a JavaScript bridge named "app" whose calls share the page or open the goods screen,
 * and the home web screen reads a share code from the clipboard and loads its overlay page. Bridge
 * methods are called directly on the registered object rather than from page script.
 * assertGoodsScreen takes the next started intent from the application, so each call consumes one
 * screen in order.
 */
package com.cyverel.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cyverel.ka_cn.activity.HomeHotListActivity;
import com.cyverel.module_home.activity.BannerWebviewActivity;
import com.cyverel.module_home.activity.HomeWebviewActivity;
import com.cyverel.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {

    @Test
    public void theBannerPageLoadsWithItsHeadersAndTheBridgeSharesIt() throws Exception {
        // The page URL is built on the test server's base URL, so the load goes to that server.
        String page = server.url() + "/h5/banner/goods";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebviewActivity.class).putExtra("webview", page);
        BannerWebviewActivity activity = launch(BannerWebviewActivity.class, intent);
        WebView web = activity.findViewById(R.id.banner_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The banner screen sends the header key in upper case; the home screen checked below uses
        // "device" in lower case.
        assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("DEVICE"));

        // The object registered under the name "app" is cast to the screen's Handler type.
        BannerWebviewActivity.Handler bridge = (BannerWebviewActivity.Handler) shadowOf(web).getJavascriptInterface("app");
        bridge.share("shakeResult", "精选商品", "精选好物", "", page);
        // The pop-up is detected by the window's alpha dropping below 1; the title passed to share
        // is kept on the screen.
        waitFor("the share pop-up", () -> activity.getWindow().getAttributes().alpha < 1f);
        assertEquals("精选商品", activity.getTitle$ka_cn());
    }

    @Test
    public void theSharePopUpSharesThePageToWeChat() throws Exception {
        String page = server.url() + "/h5/banner/goods";
        // the page is left and come back to: its onStart runs again
        BannerWebviewActivity activity = Robolectric.buildActivity(BannerWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerWebviewActivity.class).putExtra("webview", page)).setup().pause().stop().start().resume().get();
        // Here setup is followed by pause, stop, start and resume, so the share runs after a
        // second onStart.
        BannerWebviewActivity.Handler bridge = (BannerWebviewActivity.Handler) shadowOf((WebView) activity.findViewById(R.id.banner_webview)).getJavascriptInterface("app");
        bridge.share("shakeResult", "精选商品", "精选好物", "", page);
        sharedToWeChat(activity);
        // After the WeChat share exactly one toast has been shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theBridgesGoodsLinksOpenTheGoodsScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebviewActivity.class).putExtra("webview", server.url() + "/h5/banner/goods");
        BannerWebviewActivity activity = launch(BannerWebviewActivity.class, intent);
        BannerWebviewActivity.Handler bridge = (BannerWebviewActivity.Handler) shadowOf((WebView) activity.findViewById(R.id.banner_webview)).getJavascriptInterface("app");
        // callback and callGoods both open HomeHotListActivity with the id in the "gid" extra.
        bridge.callback("100");
        assertGoodsScreen("100");
        bridge.callGoods("200");
        assertGoodsScreen("200");
    }

    private static void assertGoodsScreen(String gid) {
        // getNextStartedActivity removes the intent it returns, so the two checks above see the
        // two screens in the order they started.
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeHotListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(gid, goods.getStringExtra("gid"));
    }

    @Test
    public void aShareCodeOnTheClipboardOpensItsOverlay() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a code between two currency signs before the screen starts, so the
        // screen finds it on launch.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "好友分享 ¥ KA2026 ¥ 快来"));
        String first = server.url() + "/h5/share/gift";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebviewActivity.class).putExtra("webview", first);
        HomeWebviewActivity activity = launch(HomeWebviewActivity.class, intent);
        WebView web = activity.findViewById(R.id.home_web_pop_webview);
        assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("device"));
        String overlay = server.url() + "/h5/share/alert";
        // The first URL loads on start; the code then makes the screen load the overlay URL.
        waitFor("the code's overlay", () -> overlay.equals(shadowOf(web).getLastLoadedUrl()));
        CharSequence left = clipboard.getPrimaryClip() == null ? null : clipboard.getPrimaryClip().getItemAt(0).getText();
        // After use the clipboard is empty or no longer carries the code, so the overlay opens
        // once per code.
        assertTrue("the code is used once", left == null || !left.toString().contains("KA2026"));
    }
}
