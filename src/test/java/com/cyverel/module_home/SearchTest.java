/*
 * Drives the search flow under Robolectric: the search screen loads hot goods and categories, a
 * typed word opens the results screen, the results page on a pull-up, and each search lands in a
 * history that the search screen lists when it is shown again. The helpers share the flow:
 * openSearch starts the screen, searchFor types a word, taps search and returns the screen that
 * tap started, and historyText reads one history row by position. Tests call initData directly
 * because the history is re-read there.
 */
package com.cyverel.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.module_home.activity.SearchActivity;
import com.cyverel.module_home.activity.SearchListActivity;
import com.cyverel.module_sort.SortListActivityTest;
import com.cyverel.testing.AppTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /**
     * Starts the search screen with an explicit intent naming it.
     */
    private static SearchActivity openSearch() {
        return launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    /**
     * The word is set before the tap so the results screen gets it; the cast fails the test if the
     * tap starts any screen other than SearchListActivity.
     */
    private static SearchListActivity searchFor(SearchActivity search, String word) throws Exception {
        EditText edit = search.findViewById(R.id.search_edittext);
        edit.setText(word);
        search.findViewById(R.id.search_search).performClick();
        return (SearchListActivity) next(search);
    }

    private static String historyText(SearchActivity search, int i) {
        RecyclerView history = search.findViewById(R.id.search_bottom_recycleview);
        // findViewByPosition returns only rows that are already laid out, so i must be a visible
        // row, and each row must be a TextView itself.
        return ((TextView) history.getLayoutManager().findViewByPosition(i)).getText().toString();
    }

    @Test
    public void searchesAKeywordPagesOnAndKeepsItInTheHistory() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView hot = search.findViewById(R.id.search_hot_recycleview);
        // The adapter is null until the hot-goods answer arrives, so it is checked first; the
        // answer then holds exactly 5 items.
        waitFor("the hot goods", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 5);
        RecyclerView hotCats = search.findViewById(R.id.search_hot_cat_recycleview);
        // The category list must hold one item per keyword in the parsed answer.
        assertEquals("every hot category is shown", search.getSearch().getData().getKeyWordsListNew().size(), hotCats.getAdapter().getItemCount());

        SearchListActivity list = searchFor(search, "点卡");
        assertEquals("点卡", ((TextView) list.findViewById(R.id.search_list_tv)).getText().toString());
        // One page holds 10 goods, so the pull-up below must bring the list to 20.
        waitFor("the first page", () -> list.getList().size() == 10);
        assertTrue(list.getList().get(0).getGoods_name().contains("点卡"));
        RecyclerView rows = list.findViewById(R.id.search_list_recycleview);
        SortListActivityTest.pullUp(list.findViewById(R.id.search_list_smartRefresh), rows);
        waitFor("the second page", () -> list.getList().size() == 20);

        search.initData(); // what onResume does when the user comes back
        // The history block turning visible shows the saved search was read back, with the newest
        // word in row 0.
        waitFor("the history", () -> search.findViewById(R.id.search_rl).getVisibility() == View.VISIBLE);
        assertEquals("点卡", historyText(search, 0));
    }

    @Test
    public void historyIsNewestFirstFiveShownAndDeletable() throws Exception {
        SearchActivity search = openSearch();
        // Six words, one more than the five history rows shown, so the oldest word falls out of
        // view.
        String[] words = {"一", "二", "三", "四", "五", "六"};
        for (String w : words) {
            searchFor(search, w);
            Thread.sleep(1000); // the history orders by the time of day, to the second
        }
        search.initData(); // what onResume does when the user comes back
        RecyclerView history = search.findViewById(R.id.search_bottom_recycleview);
        // Newest first: the last word searched is row 0, and the second word is row 4, so the
        // first word is not shown.
        waitFor("the history", () -> history.getChildCount() == 5);
        assertEquals("六", historyText(search, 0));
        assertEquals("二", historyText(search, 4));

        // searching an old word again brings it to the front, without a second entry
        searchFor(search, "二");
        search.initData(); // what onResume does when the user comes back
        waitFor("the renewed word first", () -> "二".equals(historyText(search, 0)));
        // Six entries after searching the second word again means the repeat replaced its old
        // entry instead of adding a seventh.
        assertEquals(6, search.getHistory_list().size());

        // The delete image clears all history at once: the block hides and the list empties.
        search.findViewById(R.id.search_hostory_delete_image).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_rl).getVisibility());
        assertEquals(0, search.getHistory_list().size());
    }

    @Test
    public void aWordWithNoMatchShowsTheKeywordGrid() throws Exception {
        SearchActivity search = openSearch();
        // Searching starts only after the hot-word answer has been parsed.
        waitFor("the hot words", () -> search.getSearch() != null);
        SearchListActivity list = searchFor(search, "没有这种商品");
        // The grid is looked up until it exists, since it appears only after the empty answer; the
        // results list is then hidden.
        waitFor("the keyword grid", () -> list.findViewById(R.id.no_search_recycleview) != null);
        RecyclerView grid = list.findViewById(R.id.no_search_recycleview);
        waitFor("the keywords", () -> grid.getChildCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.search_list_smartRefresh).getVisibility());

        // Tapping the first keyword searches it: the title becomes that word and the list fills
        // with its goods.
        String word = ((TextView) grid.getLayoutManager().findViewByPosition(0)).getText().toString();
        grid.getLayoutManager().findViewByPosition(0).performClick();
        waitFor("the keyword's goods", () -> list.getList().size() > 0);
        assertEquals(word, ((TextView) list.findViewById(R.id.search_list_tv)).getText().toString());
    }

    @Test
    public void theFinishBroadcastClosesTheResults() throws Exception {
        // Opens the results screen directly with a title extra, without a search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("title", "礼品卡");
        Activity list = launch(SearchListActivity.class, intent);
        // A broadcast with the action "finish" must make the results screen finish.
        list.sendBroadcast(new Intent("finish"));
        waitFor("the screen to close", list::isFinishing);
    }
}
