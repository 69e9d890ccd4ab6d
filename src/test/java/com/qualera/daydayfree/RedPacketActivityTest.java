/*
 * Opens the red-packet page from the main screen and checks its title and first deals. It then
 * checks that paging still works after a pull-down that finds nothing. Last, it builds the page
 * again offline and checks the offline toast, the cached rows and that no next page is asked for.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class RedPacketActivityTest extends AppTest {

    @Test
    public void redPacketsOfTheCityPageAndOpenAlsoFromTheCacheOffline() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        View redPackets = main.findViewById(R.id.center_prom_left);
        // Waits until the entry has a click listener before clicking it.
        idleUntil(() -> redPackets.hasOnClickListeners());
        redPackets.performClick();
        RedPacketActivity screen = open(RedPacketActivity.class);
        assertTrue(texts(screen.getActionBar().getCustomView()).contains("红包专区 天天领红包"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        idleUntil(() -> texts(list).contains("小城面馆新人红包5元"));
        // A pull-down that finds nothing leaves the list to page on.
        pullDownFindingNoDeals(screen, screen.findViewById(R.id.listView));
        scrollToEnd(list);
        // The second page brings the count to 12 red packets plus the list's two extra rows.
        idleUntil(() -> list.getAdapter().getCount() == 12 + 2);
        scrollToEnd(list);
        clickText(list, "书香书店新人红包10元");
        // The row opens WebViewActivity with the packet's id in the xbId extra.
        assertEquals(1010L, open(WebViewActivity.class).getIntent().getLongExtra("xbId", 0));

        network(false);
        // Builds a new RedPacketActivity with the same intent while offline.
        ListView cached = ((PullToRefreshListView) Robolectric.buildActivity(RedPacketActivity.class, screen.getIntent())
                .setup().get()
                .findViewById(R.id.listView)).getRefreshableView();
        assertEquals("世界上最痛苦的事情莫过于没有网络", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> texts(cached).contains("小城面馆新人红包5元"));
        // Offline, the next page is not asked for.
        scrollToEnd(cached);
        runApp(screen, 1000);
        // Only the first page's 10 rows plus the two extra remain.
        assertEquals(10 + 2, cached.getCount());
    }
}
