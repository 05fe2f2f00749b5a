/*
 * Drives the settings screen's language pop-up. The helper opens the pop-up from the settings row,
 * clicks a language row and then the confirm button, and checks that the next started activity is
 * MainActivity. It then returns a fresh settings screen whose label shows the stored choice. The
 * test picks traditional and then simplified, checking the app-wide language code and the label
 * after each.
 */
package com.cyverel.module_my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cyverel.baselibrary.common.BaseApplication;
import com.cyverel.module_main.activity.MainActivity;
import com.cyverel.module_my.activity.SettingActivity;
import com.cyverel.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' language pop-up: a language row chosen and confirmed becomes the app's language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTest {

    private static SettingActivity choose(int row) throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_simple_relative).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(row).performClick();
        pop.findViewById(R.id.chose_language_pop_sure_tv).performClick();
        assertEquals(MainActivity.class, next(setting).getClass());
        // A new SettingActivity is built because the clicked one has moved on to MainActivity, and
        // only a freshly created screen reads the saved language into its label.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void switchesToTraditionalAndBack() throws Exception {
        SettingActivity traditional = choose(R.id.chose_language_pop_traditional_rl);
        assertEquals("zh-tw", BaseApplication.Companion.getNumber());
        assertEquals("繁體中文", ((TextView) traditional.findViewById(R.id.chose_language_tv)).getText().toString());
        // Switching back checks that the first choice did not lock the language in place.
        SettingActivity simple = choose(R.id.chose_language_pop_simple_rl);
        assertEquals("zh-cn", BaseApplication.Companion.getNumber());
        assertEquals("简体中文", ((TextView) simple.findViewById(R.id.chose_language_tv)).getText().toString());
    }
}
