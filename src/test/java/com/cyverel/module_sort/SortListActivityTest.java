/*
 * Robolectric tests that open SortListActivity for a category and check the goods it pages in from
 * the server. Each test first clears the server's stored currency choices, so prices come back in
 * the default currency. The tests then wait on the activity's list while server answers arrive on
 * the main looper. pullUp imitates a finger dragging the SmartRefreshLayout upward to load the
 * next page, and the paging test follows the list from 10 to 20 to 23 rows.
 */
package com.cyverel.module_sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.common.BaseApplication;
import com.cyverel.module_sort.activity.SortListActivity;
import com.cyverel.standin.StandInServerAccess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.cyverel.testing.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SortListActivityTest extends AppTest {

    /**
     * Runs before each test, so a currency that another test chose cannot change the prices
     * asserted here, such as the 48.50 below.
     */
    @Before
    public void start() throws Exception {
        StandInServerAccess.resetCurrencies();
    }

    /**
     * setup() creates, starts and resumes the activity, so its first request is already posted
     * when this returns; the title assertion shows the "title" extra becomes the header text.
     */
    private SortListActivity open(String catId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortListActivity.class)
                .putExtra("cat_id", catId).putExtra("title", title);
        return Robolectric.buildActivity(SortListActivity.class, intent).setup().get();
    }

    /** Drags the list up from its bottom, as a finger does to load more. */
    public static void pullUp(SmartRefreshLayout layout, RecyclerView list) throws InterruptedException {
        // Needs an attached adapter; the drag counts as a pull-up only once the list cannot scroll
        // further down, otherwise the moves would just scroll the rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // waitFor idles the main looper, so the scroll is laid out before canScrollVertically(1)
        // is read.
        waitFor("the list's end", () -> !list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the horizontal middle, 10 px above the layout's bottom edge, so
        // it lands inside the layout.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each 60 px higher; at i = 10 the finger is 600 px up at t + 100,
        // and the UP at t + 120 lifts it at that same spot.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void pagesThroughACategorysGoods() throws Exception {
        SortListActivity activity = open("101", "端游点卡");
        assertEquals("端游点卡", ((TextView) activity.findViewById(R.id.sort_list_tv)).getText().toString());
        // A full page is 10 goods, so the first answer alone gives 10.
        waitFor("the first page", () -> activity.getList().size() == 10);
        RecyclerView list = activity.findViewById(R.id.sort_list_recycleview);
        SmartRefreshLayout refresh = activity.findViewById(R.id.sort_list_smartRefresh);
        assertTrue(refresh.isEnableLoadmore());

        // Each pull adds one page: 10 becomes 20, then the last page's 3 goods make 23; a page
        // with fewer than 10 goods turns load-more off.
        pullUp(refresh, list);
        waitFor("the second page", () -> activity.getList().size() == 20);
        pullUp(refresh, list);
        waitFor("the last page", () -> activity.getList().size() == 23);
        assertFalse("a short page ends the loading", refresh.isEnableLoadmore());
        // The adapter shows exactly the rows the activity holds in getList().
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void aTopCategoryListsTheGoodsOfAllItsSubCategories() throws Exception {
        // Id "2" is a top category, so its 7 goods are gathered from its sub-categories.
        SortListActivity activity = open("2", "礼品卡");
        waitFor("the goods", () -> activity.getList().size() == 7);
        assertEquals("优选商城礼品卡 50元", activity.getList().get(0).getGoods_name());
        assertEquals("48.50", activity.getList().get(0).getUser_price_num());
    }
}
