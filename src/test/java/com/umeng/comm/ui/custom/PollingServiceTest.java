/*
 * Checks that running PollingService finds new community activity for the logged-in user. After a
 * poll, the main screen's message badge appears, CustomUtil records the message actions, and the
 * message list marks its first rows. The second test keeps one service instance across a change of
 * user and shows each startCommand uses the user logged in at that moment.
 */
package com.umeng.comm.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.ui.utils.CustomUtil;

import testsupport.AppTest;

public class PollingServiceTest extends AppTest {

    @Test
    public void pollingRaisesTheBadgeAndMarksTheMessageRows() {
        logIn("13700000004", "123456");
        CommunitySDKImpl community = CommunitySDKImpl.get();
        CommUser friend = new CommUser("friend-4");
        friend.name = "老朋友";
        // Mutual follows give the user one followed account and one fan, and the two messages add
        // at_me and like. Those are the four actions the poll is expected to report.
        community.follow("13700000004", "friend-4");
        community.follow("friend-4", "13700000004");
        community.addFeed(null, new FeedItem("f-4", "老朋友的新动态", 5000, friend));
        community.addMessage("13700000004", "at_me", new FeedItem("m-4", "@你", 5100, friend));
        community.addMessage("13700000004", "like", new FeedItem("l-4", "赞了你", 5200, friend));

        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.message_indicater).performClick();
        // Visiting the message tab and going back to the free bar tab leaves the badge hidden
        // before any poll.
        main.findViewById(R.id.free_bar_indicater).performClick();
        View badge = main.findViewById(R.id.message_badge_view);
        assertEquals(View.GONE, badge.getVisibility());

        // startCommand passes no flags and start id 1. Idling lets the results posted to the main
        // looper reach the badge.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(CustomUtil.getMsgActions(main).containsAll(
                Arrays.asList("action_my_attention", "action_my_fans", "at_me", "like")));

        main.findViewById(R.id.message_indicater).performClick();
        // Opening the message tab hides the badge again.
        assertEquals(View.GONE, badge.getVisibility());
        ListView rows = main.findViewById(R.id.umeng_comm_topic_listview);
        shownTexts(rows);
        // Rows 0 to 3 are expected to show the new-message mark, and rows 4 and 5 are not.
        int[] marks = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 6; i++) {
            assertEquals("row " + i, marks[i], rows.getChildAt(i).findViewById(R.id.new_msg_view).getVisibility());
        }
    }

    @Test
    public void eachPollAsksForTheFansOfTheUserLoggedInNow() {
        logIn("13700000005", "123456");
        // CustomUtil's user id is set to match each login.
        CustomUtil.setUserId(RuntimeEnvironment.getApplication(), "13700000005");
        ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class).create();
        polling.startCommand(0, 1);
        // With no fans yet, the first poll sends no broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        logIn("13700000006", "123456");
        CustomUtil.setUserId(RuntimeEnvironment.getApplication(), "13700000006");
        CommunitySDKImpl.get().addUser(new CommUser("fan-6"));
        CommunitySDKImpl.get().follow("fan-6", "13700000006");
        // The same instance runs again with start id 2 after fan-6 follows the new user. It
        // broadcasts action_my_fans, so this poll used the user logged in now, not the one at
        // create.
        polling.startCommand(0, 2);
        assertEquals("action_my_fans",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
