/*
 * Opens pages reached from the my tab and checks what they load, using the server object and
 * helpers inherited from AppTest. Web content is checked through the URL a WebView last loaded, or
 * an intent's webview extra, fetched with page(). The growth centre's JavaScript bridge is called
 * directly, as a page script would call it.
 */
package com.cyverel.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_my.activity.GrowthCenterActivity;
import com.cyverel.module_my.activity.RechargeActivity;
import com.cyverel.module_my.activity.WalletActivity;
import com.cyverel.module_my.fragment.MyFragment;
import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pages the my tab opens: the growth centre and a wallet recharge's pay page. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest extends AppTest {
    /**
     * Per-test address; the growth test waits for it on the my tab before opening a page.
     */
    private String email;

    @Before
    public void logIn() throws Exception {
        email = "p" + System.nanoTime() + "@example.com";
        registerAndSignIn(email);
    }

    @Test
    public void theGrowthCentreLoadsItsPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.requireView().findViewById(R.id.my_account);
        waitFor("the user", () -> email.contentEquals(name.getText()));
        fragment.requireView().findViewById(R.id.my_growth_center_relative).performClick();
        Activity growth = next(host);
        assertTrue(growth instanceof GrowthCenterActivity);
        // The URL recorded by the shadow WebView is fetched with page(), and its text must contain
        // the callGrowAppFun bridge call.
        String url = shadowOf((WebView) growth.findViewById(R.id.growth_webview)).getLastLoadedUrl();
        assertTrue(page(url).contains("callGrowAppFun"));
    }

    @Test
    public void theGrowthCentresShareShowsItsPopUpWhoseWeChatButtonShares() throws Exception {
        String url = server.url() + "/growth.html";
        GrowthCenterActivity growth = launch(GrowthCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrowthCenterActivity.class).putExtra("webview", url));
        // The object registered under the name handler is taken from the shadow, and its share
        // method is called as the page would call it.
        GrowthCenterActivity.Handler bridge = (GrowthCenterActivity.Handler) shadowOf((WebView) growth.findViewById(R.id.growth_webview)).getJavascriptInterface("handler");
        bridge.share("shakeResult", "成长中心", "升级享折扣", "-", url);
        sharedToWeChat(growth);
        // After sharing to WeChat, the growth centre must stay open.
        assertFalse(growth.isFinishing());
    }

    @Test
    public void aRechargeInDollarsOpensAnUnpaidPayPage() throws Exception {
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "id", "0");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.manager_recharge_btn).performClick();
        Activity recharge = next(wallet);
        assertTrue(recharge instanceof RechargeActivity);
        waitFor("the payments", () -> !((TextView) recharge.findViewById(R.id.recharge_pay_name)).getText().toString().isEmpty());
        ((EditText) recharge.findViewById(R.id.recharge_number)).setText("10");
        recharge.findViewById(R.id.recharge_btn).performClick();
        // The pay page's intent is read from the application's started-activity record, and its
        // webview extra is fetched; the page must show the unpaid status.
        waitFor("the pay page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page(pay.getStringExtra("webview")).contains("未支付"));
    }

    @Test
    public void aRechargeOverTheMaximumIsRefusedAndCleared() throws Exception {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        EditText amount = recharge.findViewById(R.id.recharge_number);
        amount.setText("99999999999");
        // No wait is used: the limit check runs as the text changes, showing the toast and
        // emptying the field at once.
        assertEquals("超出最大值", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
    }
}
