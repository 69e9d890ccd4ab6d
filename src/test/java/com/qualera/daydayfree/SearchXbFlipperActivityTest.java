/*
 * Drives the search page opened from the main screen's search bar. Child 0 of its ViewFlipper
 * shows the history, 1 the no-result view and 2 the result list. The test searches, starts a new
 * search while one is pending, and reuses and then clears the history. It also checks that paging
 * still works after an offline pull-down and an empty one, and that an offline search leaves no
 * old rows.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.util.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class SearchXbFlipperActivityTest extends AppTest {

    @Test
    public void searchesByKeywordKeepsTheHistoryAndShowsNoResult() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.search_bar).performClick();
        SearchXbFlipperActivity search = open(SearchXbFlipperActivity.class);
        View bar = search.getActionBar().getCustomView();
        EditText input = bar.findViewById(R.id.input_text_view);
        ViewFlipper flipper = search.findViewById(R.id.all_flipper);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();

        input.setText("汉堡");
        bar.findViewById(R.id.topActionBarRight).performClick();
        // Child 2 and at least one row mean the 汉堡 results have arrived.
        idleUntil(() -> flipper.getDisplayedChild() == 2 && texts(list).size() > 0);
        // Coupons nationwide, most taken first.
        assertEquals("美味汉堡满30减5元优惠券", texts(list).get(0));
        assertTrue(texts(list).containsAll(Arrays.asList("今日剩余50", "800人已领取", "美味汉堡满40减7元优惠券")));
        clickText(list, "美味汉堡满30减5元优惠券");
        // A coupon result opens WebViewActivity with interest_type "3" as a string extra.
        assertEquals("3", open(WebViewActivity.class).getIntent().getStringExtra("interest_type"));

        // A search started while the last one is pending shows only its own result.
        bar.findViewById(R.id.topActionBarRight).performClick();
        input.setText("火锅");
        bar.findViewById(R.id.topActionBarRight).performClick();
        idleUntil(() -> flipper.getDisplayedChild() == 1);
        runApp(search, 1000);
        // A count of 2 is only the list's two extra rows: no row is left from the 汉堡 search.
        assertEquals(2, list.getCount());
        assertTrue(texts(flipper).contains("没有找到相关的优惠，换个关键字试试吧"));

        bar.findViewById(R.id.clear_input_btn).performClick();
        // Clearing the input goes straight back to child 0, the history.
        assertEquals(0, flipper.getDisplayedChild());
        runApp(search, 200);
        // The history holds both keywords searched.
        assertTrue(texts(flipper).containsAll(Arrays.asList("搜索历史", "汉堡", "火锅")));
        clickText(flipper, "汉堡");
        // Tapping a history entry fills the input and runs the search again.
        assertEquals("汉堡", input.getText().toString());
        idleUntil(() -> flipper.getDisplayedChild() == 2);

        search.findViewById(R.id.clear_search_history_btn).performClick();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_history_layout).getVisibility());
        // The saved history reads back empty once it is cleared.
        assertEquals("", SharedPreferenceHelper.getSearchHistory(3));

        // Pull-downs offline or finding nothing leave the result list to page on.
        input.setText("优惠券");
        bar.findViewById(R.id.topActionBarRight).performClick();
        // The first page gives 15 results plus the two extra rows.
        idleUntil(() -> list.getCount() == 15 + 2);
        network(false);
        pullDown(search.findViewById(R.id.listView));
        runApp(search, 3000);
        network(true);
        pullDownFindingNoDeals(search, search.findViewById(R.id.listView));
        scrollToEnd(list);
        // After both pull-downs the next page still loads, bringing 26 results.
        idleUntil(() -> list.getCount() == 26 + 2);
        // A new search offline shows none of the last one's rows.
        network(false);
        input.setText("火锅");
        bar.findViewById(R.id.topActionBarRight).performClick();
        runApp(search, 200);
        // The offline search leaves no text in the list, so none of the last search's rows show.
        assertTrue(texts(list).isEmpty());
    }
}
