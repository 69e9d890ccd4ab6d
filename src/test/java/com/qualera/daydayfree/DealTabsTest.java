/*
 * Robolectric tests of the main screen's deal tabs. Each test builds TabViewMainActivity, reads
 * the tabs' views by fragment position (1 lottery, 2 coupons, 3 trials, 0 a tab with a slideshow),
 * and waits with idleUntil for the loaded texts. It then clicks through to the activities those
 * tabs open and checks their rows, their paging and their extras. Some steps edit
 * LocalServer.dayDayFree.state, before or during a run, to change what the server returns. Others
 * switch the network off and on to check paging while offline.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.util.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;
import testsupport.AppTest;

public class DealTabsTest extends AppTest {

    /**
     * Indexes the support fragment manager's list, so a position means the order the tabs were
     * added; getView is null until that fragment's view has been built.
     */
    static View tab(TabViewMainActivity main, int position) {
        return main.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /**
     * The PullToRefreshListView with id listView wraps the real ListView, and rows are read from
     * that inner view.
     */
    static ListView list(View screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
    }

    /** Builds a fragment's view again, as a pager past its page limit or the back stack does. */
    public static void again(Fragment tab) {
        // Detach tears the view down and attach builds it again. commitNow runs each step at once,
        // so the new view exists when the caller checks it.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
    }

    private static int slides(Fragment tab) {
        ViewPager slides = tab.getView().findViewById(R.id.viewPager);
        // A view with no viewPager gives 0, so a product of two counts is above 0 only after both
        // slideshows have pages.
        return slides == null ? 0 : slides.getAdapter().getCount();
    }

    @Test
    public void lotteryCouponSourcesCouponsAndTrialsOpenTheirPages() {
        // setup takes the activity through its start-up calls, so its tab fragments and their
        // views exist before they are read by position.
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        View lottery = tab(main, 1);
        View coupons = tab(main, 2);
        View trials = tab(main, 3);
        // Waits until all three tabs show an item from the local server before any click.
        idleUntil(() -> texts(lottery).contains("0元抽无线鼠标") && texts(coupons).contains("实体商家")
                && texts(trials).contains("遮阳帽免费试用"));
        clickText(lottery, "0元抽无线鼠标");
        // The lottery row opens a page whose xbId extra is its id; the default 0 makes a missing
        // extra fail the check.
        assertEquals(2010L, shadowOf(main).getNextStartedActivity().getLongExtra("xbId", 0));

        // Blocks show three sources each; the hot block has a fourth behind "更多".
        List<String> blocks = texts(coupons);
        // The first seven texts are the hot block's header, its "更多" link and three sources, then
        // the "实体商家" header and its one source.
        assertEquals(Arrays.asList("热门商家", "更多", "美味汉堡", "咖啡时光", "鲜果超市", "实体商家", "小城面馆"),
                blocks.subList(0, 7));
        clickText(coupons, "更多");
        Activity hot = open(CouponSourceListActivity.class);
        // The hot list is given 200 ms to load; it must hold all four hot sources, including the
        // one the block left out.
        runApp(hot, 200);
        assertEquals(Arrays.asList("美味汉堡", "咖啡时光", "鲜果超市", "好运便利店"), texts(list(hot.findViewById(android.R.id.content))));
        clickText(hot.getWindow().getDecorView(), "好运便利店");
        Activity none = open(CouponListActivity.class);
        // A source with no coupons shows the no_result_view and not an empty list.
        idleUntil(() -> none.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE);

        clickText(coupons, "美味汉堡");
        Activity burger = open(CouponListActivity.class);
        View banner = burger.findViewById(R.id.promotion_view);
        ListView couponList = list(burger.getWindow().getDecorView());
        // Waits for both the first coupon and the promotion banner before paging.
        idleUntil(() -> texts(couponList).contains("美味汉堡满120减23元优惠券") && banner.getVisibility() == View.VISIBLE);
        // A coupon added since page 1 stays out of page 2, which asks for page 1's time.
        JsonObject newer = new JsonObject();
        newer.addProperty("typeId", 3);
        newer.addProperty("source", "美味汉堡");
        // typeId and source match this coupon list, so only the far-future updatedTime can keep
        // this deal off page 2.
        newer.addProperty("updatedTime", "2099-01-01 00:00:00");
        LocalServer.dayDayFree.state.getAsJsonArray("deals").add(newer);
        scrollToEnd(couponList);
        // 12 + 2 is 12 deal rows plus the two rows the list adds beside them.
        idleUntil(() -> couponList.getAdapter().getCount() == 12 + 2);
        // Scrolls again so the later rows are on screen before looking for a page-2 coupon.
        scrollToEnd(couponList);
        assertTrue(texts(couponList).contains("美味汉堡满30减5元优惠券"));
        burger.findViewById(R.id.close_btn).performClick();
        // The close button removes the banner's space entirely: GONE, not INVISIBLE.
        assertEquals(View.GONE, banner.getVisibility());
        burger.getActionBar().getCustomView().findViewById(R.id.top_bar_right).performClick();
        // The action bar's right button opens the source's page, passed in the loadUrl extra.
        assertEquals("http://www.example.com/source/1.html", shadowOf(burger).getNextStartedActivity().getStringExtra("loadUrl"));

        // Trials: the banner and four items; "查看更多" and the category buttons open lists by tag.
        assertEquals(View.VISIBLE, trials.findViewById(R.id.top_promotion).getVisibility());
        trials.findViewById(R.id.view_more).performClick();
        Activity hotTrials = open(ProbationListActivity.class);
        ListView trialRows = list(hotTrials.getWindow().getDecorView());
        // The hot trial list's first page holds 10 trials.
        idleUntil(() -> trialRows.getAdapter().getCount() == 10 + 2);
        // Offline, the next page is not asked for; back online, it is.
        network(false);
        scrollToEnd(trialRows);
        runApp(hotTrials, 1000);
        // After a second of run time the count is still 10 + 2, so no second page appeared.
        assertEquals(10 + 2, trialRows.getAdapter().getCount());
        network(true);
        // Going back to the top first makes the next scroll arrive at the end again.
        trialRows.setSelection(0);
        runApp(hotTrials, 100);
        scrollToEnd(trialRows);
        // The second page adds one trial, 11 in all.
        idleUntil(() -> trialRows.getAdapter().getCount() == 11 + 2);
        scrollToEnd(trialRows);
        assertTrue(texts(trialRows).containsAll(Arrays.asList("香薰蜡烛免费试用", "淡香水免费试用")));
        // The beauty category button opens the trials of that tag.
        trials.findViewById(R.id.nav_beauty).performClick();
        Activity beauty = open(ProbationListActivity.class);
        idleUntil(() -> texts(list(beauty.getWindow().getDecorView())).containsAll(
                Arrays.asList("洁面乳免费试用", "补水面膜免费试用", "保湿面霜免费试用")));
        clickText(beauty.getWindow().getDecorView(), "洁面乳免费试用");
        // A trial row opens a page with its id in the xbId extra.
        assertEquals(4003L, shadowOf(beauty).getNextStartedActivity().getLongExtra("xbId", 0));
    }

    /** Block rule: sources group by tag wherever they come, a "热门" tag first, "实体商家" second. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void sourcesGroupByTagHotFirstEntitySecondAlsoAfterAnOfflineStart() {
        // The network is off from launch, so the first pull-down loads nothing. The tall screen
        // set by the qualifiers lets the list show all eight rows at once.
        network(false);
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        View coupons = tab(main, 2);
        runApp(main, 500);
        pullDown(coupons.findViewById(R.id.listView));
        runApp(main, 3000);
        assertTrue(texts(list(coupons)).isEmpty());

        JsonArray sources = new JsonArray();
        // Tags arrive mixed in order; each string is a source name and its tag, split at the
        // space.
        for (String nameAndTag : new String[] {"云购商城 网购商城", "花间茶铺 实体商家", "咖啡时光 本周热门", "易家电器 网购商城",
                "美味汉堡 本周热门"}) {
            JsonObject source = new JsonObject();
            source.addProperty("name", nameAndTag.split(" ")[0]);
            source.addProperty("tag", nameAndTag.split(" ")[1]);
            sources.add(source);
        }
        // Puts these five sources in the server's state, replacing whatever was there, before the
        // network comes back.
        LocalServer.dayDayFree.state.add("sources", sources);
        network(true);
        pullDown(coupons.findViewById(R.id.listView));
        // The "本周热门" group comes first because its tag contains "热门", then "实体商家", then "网购商城".
        // Inside each group the sources keep the order they arrived in.
        idleUntil(() -> texts(list(coupons)).equals(
                Arrays.asList("本周热门", "咖啡时光", "美味汉堡", "实体商家", "花间茶铺", "网购商城", "云购商城", "易家电器")));
    }

    /**
     * Tabs built again show each source and promotion once, stop their old slideshows and still
     * follow the city; three trials show in the two rows.
     */
    @Test
    public void tabsBuiltAgainShowEachItemOnceAndFollowTheCity() {
        // Keeps the first three trials (typeId 4) and removes the rest.
        JsonArray deals = LocalServer.dayDayFree.state.getAsJsonArray("deals");
        int trials = 0;
        for (JsonElement d : deals.deepCopy()) {
            // && skips the increment for other types, so only trials are counted. The loop walks a
            // deep copy, so removing from the live array does not disturb it.
            if (d.getAsJsonObject().get("typeId").getAsInt() == 4 && ++trials > 3) {
                deals.remove(d);
            }
        }
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        // Copies the fragment list now, so the same fragment objects can be checked after their
        // views are rebuilt.
        List<Fragment> tabs = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // Waits for both slideshows to have pages, for the coupon blocks, and for exactly three
        // trial titles, which end in "免费试用".
        idleUntil(() -> slides(tabs.get(0)) * slides(tabs.get(3)) > 0 && texts(tabs.get(2).getView()).contains("实体商家")
                && texts(tabs.get(3).getView()).stream().filter(t -> t.endsWith("免费试用")).count() == 3);
        // The sources as first shown, to compare with the rebuilt tab.
        List<String> sources = texts(list(tabs.get(2).getView()));
        View slideshow = tabs.get(0).getView().findViewById(R.id.viewPager);
        // Climbs from the viewPager to its RecommendHeaderViewLayout ancestor and keeps it, so the
        // old slideshow can be checked after its view is gone.
        while (!(slideshow instanceof RecommendHeaderViewLayout)) {
            slideshow = (View) slideshow.getParent();
        }
        for (Fragment tab : tabs) {
            again(tab);
        }
        // The old slideshow's scheduledExecutorService, read by reflection, must be shut down once
        // its tab has been rebuilt.
        assertTrue(((ExecutorService) ReflectionHelpers.getField(slideshow, "scheduledExecutorService")).isShutdown());
        idleUntil(() -> slides(tabs.get(0)) * slides(tabs.get(3)) > 0 && texts(tabs.get(2).getView()).contains("实体商家"));
        // After the rebuild each slideshow still has 3 pages and the sources are unchanged, so
        // nothing was added twice.
        assertEquals(3, slides(tabs.get(0)));
        assertEquals(3, slides(tabs.get(3)));
        assertEquals(sources, texts(list(tabs.get(2).getView())));

        SharedPreferenceHelper.setCurrentCity("北京");
        // Saves the new city and broadcasts action.onCityRefreshed with it. The tabs are then
        // rebuilt, and each must show that city's items.
        main.sendBroadcast(new Intent("action.onCityRefreshed").putExtra("city", "北京"));
        for (Fragment tab : tabs) {
            again(tab);
        }
        idleUntil(() -> texts(tabs.get(0).getView()).contains("胡同文化展") && texts(tabs.get(1).getView()).contains("0元抽烤箱")
                && texts(tabs.get(2).getView()).contains("实体商家"));
    }
}
