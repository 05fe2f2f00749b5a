/*
 * Checks the message tab and its three screens: each entry in the fragment starts its own screen,
 * the system and order notice screens show five rows each, and the promotions screen pages and
 * marks ended items. Lists are read through RecyclerView adapters and layout managers, and paging
 * is driven by the pull-up helper from the sort module's test.
 */
package com.cyverel.module_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.module_message.activity.MessageActivityActivity;
import com.cyverel.module_message.activity.MessageNoticeActivity;
import com.cyverel.module_message.activity.MessageRecordActivity;
import com.cyverel.module_message.fragment.MessageFragment;
import com.cyverel.standin.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.cyverel.testing.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends AppTest {

    @Test
    public void theTabOpensItsThreeLists() {
        // A bare AppCompatActivity hosts the fragment; commitNow attaches it at once so getView is
        // not null.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        int[] entries = {R.id.message_activity_rl, R.id.message_notice_rl, R.id.message_record_rl};
        Class<?>[] screens = {MessageActivityActivity.class, MessageNoticeActivity.class, MessageRecordActivity.class};
        // entries and screens match by index: tapping entries[i] must start screens[i].
        for (int i = 0; i < 3; i++) {
            fragment.getView().findViewById(entries[i]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void noticesShowTheirRows() {
        MessageNoticeActivity notices = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        assertEquals("系统通知", ((TextView) notices.findViewById(R.id.include_title)).getText().toString());
        // The notice list shows 5 rows under its title; the order notice list below does the same.
        assertEquals(5, ((RecyclerView) notices.findViewById(R.id.message_notice_rv)).getAdapter().getItemCount());
        MessageRecordActivity records = Robolectric.buildActivity(MessageRecordActivity.class).setup().get();
        assertEquals("订单通知", ((TextView) records.findViewById(R.id.include_title)).getText().toString());
        assertEquals(5, ((RecyclerView) records.findViewById(R.id.message_record_rv)).getAdapter().getItemCount());
    }

    @Test
    public void promotionsPageOnAndMarkTheEndedOnes() throws Exception {
        MessageActivityActivity activity = Robolectric.buildActivity(MessageActivityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivityActivity.class)).setup().get();
        // The first page holds 10 items.
        waitFor("the first page", () -> activity.getList().size() == 10);
        assertEquals("周末礼品卡九五折", activity.getList().get(0).getTitle());
        // The first item has status 1 and the third status 0; the end mark below is hidden on row
        // 0 and shown on row 2, so status 0 is the ended one.
        assertEquals(1, activity.getList().get(0).getStatus());
        assertEquals(0, activity.getList().get(2).getStatus());
        RecyclerView list = activity.findViewById(R.id.message_activity_rv);
        waitFor("the first row", () -> list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.message_activity_item_image_end).getVisibility());
        // Scrolls so row 2 is laid out before it is looked up.
        list.scrollToPosition(2);
        waitFor("the third row", () -> list.getLayoutManager().findViewByPosition(2) != null);
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(2).findViewById(R.id.message_activity_item_image_end).getVisibility());

        list.getLayoutManager().findViewByPosition(2).performClick();
        // Tapping an ended row shows a toast.
        assertEquals("该活动已结束", ShadowToast.getTextOfLatestToast());

        SmartRefreshLayout refresh = activity.findViewById(R.id.message_activity_smartRefresh);
        // Load-more is on before paging; the second page adds only 2 items for 12 in total.
        assertTrue(refresh.isEnableLoadmore());
        com.cyverel.module_sort.SortListActivityTest.pullUp(refresh, list);
        waitFor("the second page", () -> activity.getList().size() == 12);
        // After the short page load-more is off and message_activity_linearLayout shows.
        assertFalse(refresh.isEnableLoadmore());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_activity_linearLayout).getVisibility());
    }
}
