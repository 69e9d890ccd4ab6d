/*
 * Drives the recommend tab, tab 0 of the main screen, and the paging of its deal lists against the
 * local server's state. The AppTest helpers run the looper and read the texts on screen. The first
 * test follows the promotion clicks into the activities they start, scrolls the list into its
 * second page, then rebuilds the screen offline to show cached rows. The two paging tests swap the
 * server's "deals" array for an empty one around a pull-down, then check that later pull-downs and
 * scrolls still load.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.tongcheng.CityAcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import testsupport.AppTest;

public class TabRecommendFragmentTest extends AppTest {

    /**
     * Takes the next recorded started intent, asserts that it targets type and returns it so the
     * caller can read its extras. Reading consumes the intent, so each click must be checked in
     * turn. When nothing was started, the getComponent call fails the test.
     */
    private static Intent next(TabViewMainActivity main, Class<?> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void todaysPicksShowPromotionsCityActivitiesAndPagedDealsAlsoOffline() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        View recommend = DealTabsTest.tab(main, 0);
        ViewPager slides = recommend.findViewById(R.id.viewPager);
        // Waits until the city activity count and the three promotion slides have loaded, so the
        // clicks below act on filled views.
        idleUntil(() -> texts(recommend).contains("17个") && slides.getAdapter().getCount() == 3);

        recommend.findViewById(R.id.center_prom_left).performClick();
        assertEquals("红包专区 天天领红包", next(main, RedPacketActivity.class).getStringExtra("title"));
        recommend.findViewById(R.id.center_prom_right).performClick();
        Intent promotion = next(main, WebViewActivity.class);
        assertEquals("http://www.example.com/promotion/9005.html", promotion.getStringExtra("loadUrl"));
        assertEquals("pr", promotion.getStringExtra("interest_type"));
        recommend.findViewById(R.id.city_ac_count_text_view).performClick();
        next(main, CityAcActivity.class);

        // The 20th deal of page 1 shows; scrolling to it brings page 2.
        ListView list = DealTabsTest.list(recommend);
        scrollToEnd(list);
        assertTrue(Collections.indexOfSubList(texts(list),
                Arrays.asList("今日精选：周末带娃去哪儿", "编辑推荐", "去看看", "甜心烘焙新人红包10元")) >= 0);
        // 2 + 1 + 24 = 27 rows, against 2 + 1 + 20 = 23 after page 1 alone in the test below, so
        // page 2 adds four deals to this list.
        idleUntil(() -> list.getCount() == 2 + 1 + 24);
        scrollToEnd(list);
        assertTrue(texts(list).contains("0元抽蓝牙耳机"));
        list.performItemClick(null, 1, 0);
        // Each earlier next call consumed its intent, so null here means the click at position 1
        // started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        clickText(list, "0元抽蓝牙耳机");
        assertEquals(2001L, next(main, WebViewActivity.class).getLongExtra("xbId", 0));

        // Offline, page 1 comes from the cache.
        network(false);
        // A fresh main screen built with the network off; its first load cannot reach the server
        // and shows the no-network toast.
        View offline = DealTabsTest.tab(Robolectric.buildActivity(TabViewMainActivity.class).setup().get(), 0);
        assertEquals("世界上最痛苦的事情莫过于没有网络", ShadowToast.getTextOfLatestToast());
        ListView cached = DealTabsTest.list(offline);
        runApp(main, 500);
        scrollToEnd(cached);
        assertTrue(texts(cached).contains("甜心烘焙新人红包10元"));
    }

    /** Paging rule: a pull-down that finds an empty page ends, and the next one loads again. */
    @Test
    public void aPullDownAfterAnEmptyPageStillReloads() {
        // Emptying the server's deals before the screen is built makes every list's first load
        // come back empty. The counts 3 and 2 below then match only the non-deal terms, 2 + 1 and
        // 2, of the counts in the other tests.
        LocalServer.dayDayFree.state.add("deals", new JsonArray());
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        RedPacketActivity redPackets = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        runApp(main, 1000);
        List<PullToRefreshListView> lists = Arrays.asList(DealTabsTest.tab(main, 0).findViewById(R.id.listView),
                DealTabsTest.tab(main, 1).findViewById(R.id.listView), redPackets.findViewById(R.id.listView));
        assertEquals(3, lists.get(0).getRefreshableView().getCount());
        assertEquals(2, lists.get(1).getRefreshableView().getCount());
        for (PullToRefreshListView list : lists) {
            pullDown(list);
        }
        runApp(main, 3000);
        // Each pull-down that found nothing must have ended its refresh.
        for (PullToRefreshListView list : lists) {
            assertFalse(list.isRefreshing());
        }

        // Types 5, 2 and 1 each land in a different list (tab 0, tab 1 and the red packet list),
        // as the wait below checks.
        add(5100, 5, "早茶节");
        add(2100, 2, "0元抽月饼");
        add(1100, 1, "新店红包");
        for (PullToRefreshListView list : lists) {
            pullDown(list);
        }
        idleUntil(() -> texts(lists.get(0)).contains("早茶节") && texts(lists.get(1)).contains("0元抽月饼")
                && texts(lists.get(2)).contains("新店红包"));
    }

    /** Paging rule: a pull-down that brings nothing keeps the list, and scrolling still brings page 2. */
    @Test
    public void aPullDownThatBringsNothingKeepsTheNextPage() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        List<PullToRefreshListView> lists = Arrays.asList(DealTabsTest.tab(main, 0).findViewById(R.id.listView),
                DealTabsTest.tab(main, 1).findViewById(R.id.listView));
        idleUntil(() -> lists.get(0).getRefreshableView().getCount() == 2 + 1 + 20
                && lists.get(1).getRefreshableView().getCount() == 2 + 15);
        // The original array is kept by reference and put back after the pull-downs, so the scroll
        // afterwards sees every deal again.
        JsonArray deals = LocalServer.dayDayFree.state.getAsJsonArray("deals");
        LocalServer.dayDayFree.state.add("deals", new JsonArray());
        for (PullToRefreshListView list : lists) {
            pullDown(list);
        }
        runApp(main, 3000);
        LocalServer.dayDayFree.state.add("deals", deals);
        for (PullToRefreshListView list : lists) {
            scrollToEnd(list.getRefreshableView());
        }
        // Page 2 adds four rows to tab 0 (23 to 27) and two to tab 1 (17 to 19), so each list
        // still fetches its next page after the empty pull-down.
        idleUntil(() -> lists.get(0).getRefreshableView().getCount() == 2 + 1 + 24
                && lists.get(1).getRefreshableView().getCount() == 2 + 17);
    }

    /**
     * Appends a deal with the given id, type id and title to the server's "deals" array. Its city
     * is 上海, the current city the main screen has by default, so the deal shows without a city
     * change.
     */
    private static void add(int id, int type, String title) {
        JsonObject deal = new JsonObject();
        deal.addProperty("id", id);
        deal.addProperty("typeId", type);
        deal.addProperty("title", title);
        deal.addProperty("city", "上海");
        deal.addProperty("updatedTime", "2024-06-02 08:00:00");
        LocalServer.dayDayFree.state.getAsJsonArray("deals").add(deal);
    }
}
