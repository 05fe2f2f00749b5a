/*
 * Tests the orders tab, built through the router at /record/main and added to a plain host
 * activity. Each tab's list lives in a child fragment that appears later, so a helper waits for
 * that fragment's view before looking up its list. One test opens tab 1 and checks every visible
 * row shows the to-pay status. It then switches to tab 0, whose list has to outgrow tab 1's, and
 * opens the after-sale list. The other signs in as a user whose tab 4 list is empty and waits for
 * the empty view.
 */
package com.cyverel.module_record.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyverel.module_record.R;
import com.cyverel.module_record.RecordTestAccess;

import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The orders tab as MainActivity opens it: /record/main with the tab number. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        RecordTestAccess.signIn();
    }

    private static RecordFragment open(int num) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The num extra picks the starting tab, read back later through getCurrent.
        RecordFragment fragment = (RecordFragment) ARouter.getInstance().build("/record/main").withInt("num", num).navigation();
        // commitNow attaches the fragment at once, so its view exists when the test continues.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(RecordFragment host, int tab, int id) throws Exception {
        // getFragments holds one slot per tab, null until that tab is created; the view check
        // guards the lookup while it is being built.
        waitFor("the server's answer", () -> host.getFragments()[tab] != null && host.getFragments()[tab].getView() != null);
        return host.getFragments()[tab].getView().findViewById(id);
    }

    @Test
    public void opensTheChosenTabAndSwitchesTabs() throws Exception {
        RecordFragment fragment = open(1);
        assertEquals(1, fragment.getCurrent());
        RecyclerView toPay = list(fragment, 1, R.id.record_payment_recycleview);
        waitFor("the server's answer", () -> toPay.getAdapter() != null && toPay.getAdapter().getItemCount() > 0);
        // Zero specs measure unbounded, and the fixed layout creates the row views so each child's
        // status can be read.
        toPay.measure(0, 0);
        toPay.layout(0, 0, 1000, 3000);
        for (int i = 0; i < toPay.getChildCount(); i++) {
            TextView status = toPay.getChildAt(i).findViewById(R.id.record_item_status);
            assertEquals("等待付款", status.getText().toString());
        }

        fragment.getView().findViewById(R.id.record_tab_0).performClick();
        RecyclerView all = list(fragment, 0, R.id.record_recycleview);
        // The all-orders list grows past the to-pay count once loaded, which tells the two lists
        // apart.
        waitFor("the server's answer", () -> all.getAdapter() != null && all.getAdapter().getItemCount() > toPay.getAdapter().getItemCount());
        // Switching tabs hides the previous child fragment instead of removing it.
        assertTrue(fragment.getFragments()[1].isHidden());

        fragment.getView().findViewById(R.id.record_after_entry).performClick();
        android.content.Intent after = org.robolectric.Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(com.cyverel.module_record.activity.RecordAfterActivity.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void showsTheEmptyViewForAListWithNoOrders() throws Exception {
        // Signing in again replaces the session under the shared token, so the lists load this
        // user's orders instead of the demo seed.
        RecordTestAccess.signInAs("lin@example.com", "lin12345");
        RecordFragment fragment = open(4);
        View root = list(fragment, 4, R.id.record_finish_recycleview).getRootView();
        // The empty view sits outside the list, so it is searched from the root view.
        waitFor("the server's answer", () -> root.findViewById(R.id.no_record_btn) != null);
    }
}
