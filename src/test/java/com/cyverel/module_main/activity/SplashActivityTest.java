/*
 * Checks the splash screen's routes: with the terms accepted and a launch ad from the server, skip
 * opens the main screen; without an ad a fallback timer opens the terms screen; and the terms
 * screen stores its choice under "right". started waits for the next started intent and returns
 * it.
 */
package com.cyverel.module_main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_main.R;
import com.cyverel.standin.MainRoutes;
import com.cyverel.standin.StandInServer;
import com.cyverel.testing.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    private Intent started(SplashActivity splash) {
        // The one-element array lets the lambda hand the intent out of waitFor.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void showsTheServersLaunchAdAndSkipOpensTheMainScreen() {
        // Marks the terms as accepted, so skipping leads to the main screen rather than the terms.
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "right", "1");
        warmUp();
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        TextView skip = splash.findViewById(R.id.skip_tex);
        waitFor("the launch ad", () -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().startsWith("跳过"));
        // The ad duration is read from the parsed server answer.
        assertEquals("5", splash.getBean().getData().getDuration());

        skip.performClick();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutALaunchAdTheFallbackTimerOpensTheTermsFirst() {
        // Replaces the launch route with a failing answer; finally re-registers the main routes on
        // the shared server.
        server.route("/Launch/getLaunchInfo", r -> StandInServer.fail(0, "no launch ad"));
        try {
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            // With the terms not accepted the fallback opens RightActivity, and with no ad the
            // bean stays null.
            assertEquals(RightActivity.class.getName(), started(splash).getComponent().getClassName());
            assertEquals(null, splash.getBean());
        } finally {
            MainRoutes.register(server);
        }
    }

    @Test
    public void acceptingTheTermsOpensTheMainScreenAndDecliningLeaves() {
        RightActivity right = launch(RightActivity.class, new Intent());
        right.findViewById(R.id.right_button_top).performClick();
        // Accepting stores "1" and opens the main screen; declining stores "0" and closes the
        // screen.
        assertEquals("1", SPUtils.INSTANCE.get(right, "right", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());

        RightActivity again = launch(RightActivity.class, new Intent());
        again.findViewById(R.id.right_button_bottom).performClick();
        assertEquals("0", SPUtils.INSTANCE.get(again, "right", ""));
        assertTrue(again.isFinishing());
    }
}
