/*
 * Drives the category screen inside a bare AppCompatActivity against the test server, with
 * currencies reset before each test. Setup waits until the categories are loaded and the top list
 * has an adapter. The tests cover a category click filling the sub-category list and a
 * sub-category opening the goods list with its id and title. They also cover an EventBean on the
 * bus selecting a category by id, a picked currency being shown and stored in preferences, and a
 * refresh broadcast causing one more Category/index request.
 */
package com.cyverel.module_sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.data.bean.EventBean;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.module_sort.activity.SortListActivity;
import com.cyverel.module_sort.fragment.SortFragment;
import com.cyverel.standin.StandInServer;
import com.cyverel.standin.StandInServerAccess;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import com.cyverel.testing.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortFragmentTest extends AppTest {

    private AppCompatActivity host;
    private SortFragment fragment;

    @Before
    public void start() throws Exception {
        // Assigns the inherited server field, which the broadcast test counts requests on.
        server = StandInServer.get();
        // The reset makes the first currency label the same in every test.
        StandInServerAccess.resetCurrencies();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new SortFragment();
        Bundle args = new Bundle();
        // An empty cat_id preselects nothing, and the first category's sub-categories are shown.
        args.putString("cat_id", "");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Tests read both the bean and the top list right away, so both must be ready.
        waitFor("the categories", () -> fragment.getSortBean() != null && oneList().getAdapter() != null);
    }

    private RecyclerView oneList() {
        return fragment.getView().findViewById(R.id.sort_one_rv);
    }

    private RecyclerView twoList() {
        return fragment.getView().findViewById(R.id.sort_two_rv);
    }

    private String twoTitle(int i) {
        // findViewByPosition finds only rows already laid out, so callers wait on the child count
        // first.
        return ((TextView) twoList().getLayoutManager().findViewByPosition(i).findViewById(R.id.sort_two_item_title)).getText().toString();
    }

    @Test
    public void showsCategoriesAndOpensASubCategorysGoods() throws Exception {
        assertEquals(3, oneList().getAdapter().getItemCount());
        assertEquals("人民币", ((TextView) fragment.getView().findViewById(R.id.sort_money_type)).getText().toString());
        // Sub-categories arrive after the categories, hence a second wait.
        waitFor("the first category's sub-categories", () -> twoList().getChildCount() == 2);
        assertEquals("端游点卡", twoTitle(0));

        oneList().getLayoutManager().findViewByPosition(1).performClick();
        waitFor("the second category's sub-categories", () -> twoList().getChildCount() == 2 && "购物礼品卡".equals(twoTitle(0)));
        // The bar view marks the checked category; after the click it shows on row 1.
        View checkedBar = oneList().getLayoutManager().findViewByPosition(1).findViewById(R.id.sort_one_item_view);
        assertEquals(View.VISIBLE, checkedBar.getVisibility());

        twoList().getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SortListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("cat_id"));
        assertEquals("购物礼品卡", next.getStringExtra("title"));
    }

    @Test
    public void anEventBeanSelectsItsCategory() throws Exception {
        EventBean bean = new EventBean();
        bean.setBonus("1");
        bean.setId("3");
        // Bonus 1 with id 3 is the event the banner handler posts, and it should select the third
        // category.
        EventBus.getDefault().post(bean);
        waitFor("the third category's sub-categories", () -> twoList().getChildCount() == 1 && "话费充值".equals(twoTitle(0)));
        assertTrue(fragment.getSortBean().getData().getCategory().get(2).isCheck());
        assertEquals(View.VISIBLE, oneList().getLayoutManager().findViewByPosition(2).findViewById(R.id.sort_one_item_view).getVisibility());
        // Selecting one category clears the bar on the others.
        assertEquals(View.GONE, oneList().getLayoutManager().findViewByPosition(0).findViewById(R.id.sort_one_item_view).getVisibility());

        bean.setId("0"); // no category: the first
        EventBus.getDefault().post(bean);
        waitFor("the first category's sub-categories", () -> twoList().getChildCount() == 2 && "端游点卡".equals(twoTitle(0)));
        assertTrue(fragment.getSortBean().getData().getCategory().get(0).isCheck());
    }

    @Test
    public void switchingTheCurrencyReloadsInIt() throws Exception {
        fragment.getView().findViewById(R.id.sort_money_type_rl).performClick();
        // The pop-up is created by the click, so the getter is checked before its list is used.
        PopupWindow pop = fragment.getPopupWindow();
        assertNotNull(pop);
        RecyclerView currencies = pop.getContentView().findViewById(R.id.change_money_type_pop_recycleview);
        // All three rows have to be laid out before the second can be found by position.
        waitFor("the currencies", () -> currencies.getChildCount() == 3);
        currencies.getLayoutManager().findViewByPosition(1).performClick();
        waitFor("the dollar", () -> "美元".equals(((TextView) fragment.getView().findViewById(R.id.sort_money_type)).getText().toString()));
        // The chosen currency's id and English name are written to preferences, expected here as 0
        // and USD.
        assertEquals("0", SPUtils.INSTANCE.get(host, "id", ""));
        assertEquals("USD", SPUtils.INSTANCE.get(host, "en_name", ""));
    }

    @Test
    public void theRefreshBroadcastReloadsTheCategories() throws Exception {
        // Counting before and after separates the refresh from the load done during setup.
        int before = StandInServerAccess.count(server, "/Category/index");
        host.sendBroadcast(new Intent("refresh"));
        waitFor("a new Category/index", () -> StandInServerAccess.count(server, "/Category/index") == before + 1);
    }
}
