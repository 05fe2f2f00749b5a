/*
 * Checks that MainActivity's tabs still open after two app-wide events: a remark saved on the
 * order screen and a WeChat answer. Before each test the user logs in through the server and a
 * fresh main screen is built; tab taps a tab and waits until the fragment its supplier returns is
 * added and not hidden.
 */
package com.cyverel.module_main.activity;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_home.activity.RemarkActivity;
import com.cyverel.module_login.activity.LoginJobsTest;
import com.cyverel.module_main.R;
import com.cyverel.module_record.fragment.RecordFragment;
import com.cyverel.module_sort.fragment.SortFragment;
import com.cyverel.testing.AppTest;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-wide EventBean also carries a remark and WeChat's answer: MainActivity's tabs open after both. */
@RunWith(RobolectricTestRunner.class)
public class TabsAfterEventsTest extends AppTest {
    /**
     * Built anew before each test by logInAndOpenMain.
     */
    private MainActivity main;

    @Before
    public void logInAndOpenMain() throws Exception {
        // Logs in with a direct POST and stores the token before MainActivity is built, so the
        // screen starts logged in.
        String token = server.post("/User/login", null, "username", "demo@example.com", "password", "demo1234")
                .getAsJsonObject("data").get("token").getAsString();
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "token", token);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the tab and waits until its fragment is the one shown. */
    private void tab(int id, Supplier<Fragment> fragment) {
        // The supplier is read on each poll, since the fragment may exist only after the tap.
        main.findViewById(id).performClick();
        waitFor("the tab " + main.getResources().getResourceEntryName(id) + " shows",
                () -> fragment.get() != null && fragment.get().isAdded() && !fragment.get().isHidden());
    }

    @Test
    public void remarkOnTheOrderScreenThenTheOrdersTabOpensTheOrdersList() {
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class).setup().get();
        ((EditText) remark.findViewById(com.cyverel.module_home.R.id.remark_et)).setText("after 8pm");
        remark.findViewById(com.cyverel.module_home.R.id.remark_btn).performClick();
        // Saving the remark closes the remark screen.
        assertTrue(remark.isFinishing());

        tab(R.id.main_record, () -> main.getRecordFragment());
        RecordFragment orders = (RecordFragment) main.getRecordFragment();
        // The orders tab holds child fragments; the wait ends when the first has a view containing
        // the orders list.
        waitFor("the orders list", () -> orders.getFragments()[0] != null && orders.getFragments()[0].getView() != null
                && orders.getFragments()[0].getView().findViewById(com.cyverel.module_record.R.id.record_recycleview) != null);
    }

    @Test
    public void weChatAnswerThenEveryTabOpens() {
        tab(R.id.main_sort, () -> main.getSortFragment());
        // The sort tab is opened and its categories loaded before the answer, then home is shown
        // again.
        waitFor("the categories", () -> ((SortFragment) main.getSortFragment()).getSortBean() != null);
        tab(R.id.main_home, () -> main.getHome());

        // A WeChat login answer arrives while the main screen is open; every tab must still show
        // afterwards.
        LoginJobsTest.weChatAnswers("wx-code-tabs");

        tab(R.id.main_sort, () -> main.getSortFragment());
        tab(R.id.main_message, () -> main.getMessageFragment());
        tab(R.id.main_record, () -> main.getRecordFragment());
        tab(R.id.main_my, () -> main.getMyFragment());
        tab(R.id.main_home, () -> main.getHome());
    }
}
