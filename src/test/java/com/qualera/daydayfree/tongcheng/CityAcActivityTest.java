/*
 * Exercises the city activities screen, reached from the count view in the main screen's list
 * header. The test waits for the first page, pages to the end, sorts and filters through the
 * drop-down tabs, checks the offline path, then tries back and search. dropDown opens a tab's
 * popup and returns its content view, and title reads an XbInfo row's title. Counts are written as
 * data rows plus 2, and title(list, 1) is the first data row.
 */
package com.qualera.daydayfree.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.SearchXbFlipperActivity;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.model.XbInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

public class CityAcActivityTest extends AppTest {

    private static View dropDown(CityAcActivity screen, String tab) {
        clickText(screen.findViewById(R.id.expand_tab_view), tab);
        // Running the app for 200 ms lets the tab's click handling finish before the latest popup
        // is read.
        runApp(screen, 200);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String title(ListView list, int position) {
        Object row = list.getItemAtPosition(position);
        // A null row gives a null title instead of a failed cast.
        return row == null ? null : ((XbInfo) row).getTitle();
    }

    @Test
    public void cityActivitiesFilterByCategoryAndOrder() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        // The list's header is built again when the promotions come: look up the one shown.
        idleUntil(() -> {
            View count = main.findViewById(R.id.city_ac_count_text_view);
            return count != null && count.hasOnClickListeners();
        });
        main.findViewById(R.id.city_ac_count_text_view).performClick();
        CityAcActivity screen = open(CityAcActivity.class);
        assertTrue(texts(screen.getActionBar().getCustomView()).contains("上海同城免费"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        idleUntil(() -> texts(list).contains("插画艺术展"));
        // A pull-down that finds nothing leaves the list to page on.
        pullDownFindingNoDeals(screen, screen.findViewById(R.id.listView));
        scrollToEnd(list);
        // Scrolling to the end loads further pages until all 17 data rows are in the list.
        idleUntil(() -> list.getCount() == 17 + 2);

        clickText(dropDown(screen, "最新发布"), "人气最高");
        // Switching the order to 人气最高 re-sorts the list, and 非遗剪纸展 becomes the first data row.
        idleUntil(() -> "非遗剪纸展".equals(title(list, 1)));
        View categories = dropDown(screen, "全部分类");
        assertEquals(Arrays.asList("展览", "亲子", "美食", "讲座", "运动", "全部分类"), texts(categories));
        ((ViewLeft) categories).updateShowText("美食", "");
        // updateShowText is called directly on the category view, and after 200 ms the 美食 row is
        // checked for its selected state.
        runApp(screen, 200);
        ArrayList<View> rows = new ArrayList<>();
        categories.findViewsWithText(rows, "美食", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(rows.get(0).isSelected());
        clickText(categories, "亲子");
        clickText(categories, "运动");
        // Picking 亲子 and then 运动 leaves only the last pick in force, which gives three sport rows.
        idleUntil(() -> list.getCount() == 3 + 2);
        runApp(screen, 1000);
        // Running a further second and checking again shows that no later load, such as one for
        // the earlier 亲子 pick, changes the list.
        assertEquals(3 + 2, list.getCount());
        assertEquals(Arrays.asList("羽毛球友谊赛", "公园瑜伽晨练", "滨江夜跑团"),
                Arrays.asList(title(list, 1), title(list, 2), title(list, 3)));
        // The tab row now shows the chosen category and order in place of the defaults.
        assertEquals(Arrays.asList("运动", "人气最高"), texts(screen.findViewById(R.id.expand_tab_view)));
        clickText(list, "羽毛球友谊赛");
        // Tapping a row starts its detail page with the row's id as xbId.
        assertEquals(6013L, shadowOf(screen).getNextStartedActivity().getLongExtra("xbId", 0));

        // Offline, a new category empties the list, and a pull-down there is over when it ends.
        network(false);
        clickText(dropDown(screen, "运动"), "展览");
        runApp(screen, 200);
        assertTrue(texts(list).isEmpty());
        pullDown(screen.findViewById(R.id.listView));
        // The 3000 ms run lets the offline pull-down finish, so the pull-down made once back
        // online can refill the list.
        runApp(screen, 3000);
        network(true);
        pullDown(screen.findViewById(R.id.listView));
        idleUntil(() -> texts(list).contains("插画艺术展"));

        dropDown(screen, "展览");
        screen.onBackPressed();
        // While a drop-down is open, back closes it and does not finish the screen.
        assertFalse(screen.isFinishing());
        screen.getActionBar().getCustomView().findViewById(R.id.top_bar_right).performClick();
        // The search button opens the search screen with interest_type set to 6.
        assertEquals(6, open(SearchXbFlipperActivity.class).getIntent().getIntExtra("interest_type", 0));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
