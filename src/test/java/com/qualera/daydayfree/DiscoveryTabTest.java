/*
 * Checks that the discovery tab shows the community feed in place of the deal pager. A logged-in
 * user and one added feed item must appear as "author：text" under the "发现" title. The feed is a
 * tab here, so it shows no "返回" and the view_pager is GONE.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;

import testsupport.AppTest;

public class DiscoveryTabTest extends AppTest {

    @Test
    public void discoveryTabShowsTheCommunityFeedsInPlaceOfTheDeals() {
        // Logs in and adds one feed by 小编 before the main screen starts, so that feed is the one
        // the tab must list.
        logIn(null, null);
        CommUser author = new CommUser("author-1");
        author.name = "小编";
        CommunitySDKImpl.get().addFeed(null, new FeedItem("f-1", "发现页的第一条动态", 3000, author));

        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.discovery_indicater).performClick();
        List<String> texts = shownTexts(main.findViewById(R.id.topic_fragment_container));
        assertTrue(texts.contains("发现"));
        assertTrue(texts.contains("小编：发现页的第一条动态"));
        assertFalse(texts.contains("返回"));
        assertEquals(View.GONE, main.findViewById(R.id.view_pager).getVisibility());
    }
}
