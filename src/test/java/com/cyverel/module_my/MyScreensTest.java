/*
 * Checks the my tab's layout on a fixed 360x640 dp xhdpi screen. It confirms that controls have a
 * size, can be seen and open the right screen, and that the growth card's text stands out from its
 * background. It also checks that the phone-change flow carries the chosen country's dial code
 * into the new number. Layout is advanced with frame(), often inside waitFor conditions so each
 * check sees a fresh layout, and codes are read from LoginRoutes.outbox.
 */
package com.cyverel.module_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.baselibrary.widgets.GoodProgressView;
import com.cyverel.module_my.activity.AboutActivity;
import com.cyverel.module_my.activity.AccountManagerActivity;
import com.cyverel.module_my.activity.BeforePhoneActivity;
import com.cyverel.module_my.activity.ChangePhoneActivity;
import com.cyverel.module_my.activity.CommentMangerActivity;
import com.cyverel.module_my.activity.CountryActivity;
import com.cyverel.module_my.activity.DiscountCouponActivity;
import com.cyverel.module_my.activity.FeedbackActivity;
import com.cyverel.module_my.activity.GrowthCenterActivity;
import com.cyverel.module_my.activity.PayMangerActivity;
import com.cyverel.module_my.activity.SettingActivity;
import com.cyverel.module_my.activity.WalletActivity;
import com.cyverel.module_my.activity.YuanBaoActivity;
import com.cyverel.module_my.fragment.MyFragment;
import com.cyverel.standin.LoginRoutes;
import com.cyverel.testing.AppTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The my tab's controls and the screens it leads to, measured on the start command's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyScreensTest extends AppTest {
    /**
     * Token of the registered account, used as the key into server.sessions by the phone test.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        String email = "s" + System.nanoTime() + "@example.com";
        token = registerAndSignIn(email);
    }

    /** Lets the next frame lay the screen out. */
    private static void frame() {
        // Idles the main looper for 20 ms of simulated time, running posted layout and drawing
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * sRGB relative luminance: each channel is scaled to 0..1, linearised with the 0.03928 cut-off
     * and 2.4 power, then weighted; white gives 1.0 and black 0.0.
     */
    private static double luminance(int c) {
        double[] x = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) x[i] = x[i] <= 0.03928 ? x[i] / 12.92 : Math.pow((x[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * x[0] + 0.7152 * x[1] + 0.0722 * x[2];
    }

    @Test
    public void myTabRowsAndTilesHaveASizeAndOpenTheirScreens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        RecyclerView tiles = root.findViewById(R.id.my_money_recycleview);
        // frame() runs inside the condition so each check comes after a layout pass, since the
        // three tiles exist only once laid out.
        waitFor("tiles", () -> { frame(); return tiles.getChildCount() == 3; });

        // the growth card: its level's texts drawn on its art, readable there, the progress bar a bar
        View card = root.findViewById(R.id.growth_value_back_image);
        TextView discount = root.findViewById(R.id.growth_value_discount_tex);
        Rect cardRect = new Rect(), textRect = new Rect();
        card.getGlobalVisibleRect(cardRect);
        discount.getGlobalVisibleRect(textRect);
        // The discount text's on-screen rectangle must lie wholly inside the card's.
        assertTrue(cardRect.contains(textRect));
        // The card's art is a GradientDrawable in an ImageView, so its fill colour is read
        // directly.
        double art = luminance(((GradientDrawable) ((ImageView) card).getDrawable()).getColor().getDefaultColor());
        double text = luminance(discount.getCurrentTextColor());
        // The contrast ratio (lighter + 0.05) / (darker + 0.05) must exceed 3; white on black
        // would give 1.05 / 0.05 = 21, and equal colours give 1.
        assertTrue((Math.max(art, text) + 0.05) / (Math.min(art, text) + 0.05) > 3);
        // Heights are in pixels, so under 40 px at xhdpi is under 20 dp, thin enough to be a bar.
        assertTrue(root.findViewById(R.id.growth_value_progress).getHeight() < 40);
        // a new account's growth, 40, is a third of the way from Lv.1 (10) to Lv.2 (100)
        waitFor("the bar filled", () -> ((GoodProgressView) root.findViewById(R.id.growth_value_progress)).getProgressValue() == 33);

        // The fragment's root must be a ScrollView, or this cast fails.
        ScrollView scroll = (ScrollView) root;
        Object[][] rows = {
                {R.id.my_setting_relative, SettingActivity.class}, {R.id.my_comment_relative, CommentMangerActivity.class},
                {R.id.my_accountmanager_relative, AccountManagerActivity.class}, {R.id.my_pay_manger_relative, PayMangerActivity.class},
                {R.id.my_growth_center_relative, GrowthCenterActivity.class}, {R.id.my_about_relative, AboutActivity.class},
                {R.id.my_feedback_relative, FeedbackActivity.class}};
        for (Object[] row : rows) {
            View v = root.findViewById((Integer) row[0]);
            // Scrolling the row's top to the view's top brings lower rows on screen before
            // visibility is checked.
            scroll.scrollTo(0, v.getTop());
            frame();
            // getLocalVisibleRect returns true only if some part of the row is on screen.
            assertTrue(v.getHeight() > 0 && v.getLocalVisibleRect(new Rect()));
            v.performClick();
            assertEquals(row[1], next(host).getClass());
        }
        Class<?>[] screens = {DiscountCouponActivity.class, WalletActivity.class, YuanBaoActivity.class};
        for (int i = 0; i < 3; i++) {
            // Tiles are taken by adapter position; positions 0 to 2 open coupons, wallet and gold.
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(tile.getWidth() > 0 && tile.getHeight() > 0);
            tile.performClick();
            assertEquals(screens[i], next(host).getClass());
        }
    }

    @Test
    public void topUpAccountsListShows() throws Exception {
        // demo's accounts (a new account has none)
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", server.post("/User/login", null,
                "username", "demo@example.com", "password", "demo1234").getAsJsonObject("data").get("token").getAsString());
        AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = accounts.findViewById(R.id.account_recyclerview);
        // Rows exist only after layout, so each check first runs a frame.
        waitFor("accounts", () -> { frame(); return list.getChildCount() > 0; });
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).getHeight() > 0);
    }

    /**
     * Looks the address up as an exact outbox key, returning an empty string when nothing was
     * sent.
     */
    private static String sent(String to) {
        return LoginRoutes.outbox.getOrDefault(to, "");
    }

    @Test
    public void newPhoneIsChosenWithItsCountryAndSubmittedWithItsCode() throws Exception {
        // Gives the session a current phone so the old-number step has somewhere to send its code.
        server.sessions.get(token).addProperty("phone", "8613812345678");
        BeforePhoneActivity before = launch(BeforePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeforePhoneActivity.class).putExtra("phone", "8613812345678"));
        before.findViewById(R.id.before_phone_code_tv).performClick();
        waitFor("old phone's code", () -> !sent("8613812345678").isEmpty());
        ((EditText) before.findViewById(R.id.before_phone_code_et)).setText(sent("8613812345678"));
        before.findViewById(R.id.before_phone_before_tv).performClick();
        waitFor("change screen", () -> shadowOf(before).peekNextStartedActivity() != null);
        ChangePhoneActivity change = (ChangePhoneActivity) next(before);

        change.findViewById(R.id.phone_change_country_num).performClick();
        Activity countries = next(change);
        assertEquals(CountryActivity.class, countries.getClass());
        RecyclerView list = countries.findViewById(R.id.country_recycleview);
        frame();
        assertTrue(list.getHeight() > 0);
        // The third laid-out row is used; its dial code is read before the click so the change
        // screen's label can be compared with a plus added.
        TextView code = list.getChildAt(2).findViewById(R.id.country_item_code);
        String dial = code.getText().toString();
        list.getChildAt(2).performClick();
        assertEquals("+" + dial, ((TextView) change.findViewById(R.id.phone_change_country_num)).getText().toString());

        // A nine-digit number that differs per run: 700000000 plus nanoTime mod 100000000 falls
        // between 700000000 and 799999999, or as low as 600000001 if nanoTime is negative.
        String number = String.valueOf(700000000L + System.nanoTime() % 100000000L);
        ((EditText) change.findViewById(R.id.phone_change_et)).setText(number);
        change.findViewById(R.id.phone_change_code_tv).performClick();
        // The outbox key for the new phone is the dial code and number joined, with no plus.
        waitFor("new phone's code", () -> !sent(dial + number).isEmpty());
        ((EditText) change.findViewById(R.id.phone_change_code_et)).setText(sent(dial + number));
        change.findViewById(R.id.phone_change_tv).performClick();
        // The session's phone must become exactly the dial code followed by the number.
        waitFor("changed", () -> server.sessions.get(token).get("phone").getAsString().equals(dial + number));
    }
}
