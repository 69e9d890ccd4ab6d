/*
 * Drives the community message tab from the main screen with Robolectric. Each test seeds the
 * community singleton with users, follow links and messages. It then opens the tab, clicks rows
 * and checks which screen each row starts and what that screen lists. The tests cover three cases:
 * a logged-in walk through all six rows, a fans click made while logged out followed by a login,
 * and a broadcast mark after the tab's fragment is rebuilt.
 */
package com.umeng.comm.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.setting.LoginActivity;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.ui.activities.CustomFansFragmentActivity;
import com.umeng.comm.ui.activities.CustomFriendsFragmentActivity;
import com.umeng.comm.ui.activities.CustomNewMsgActivity;
import com.umeng.comm.ui.activities.NotificationActivity;

import testsupport.AppTest;

public class CustomMessageFragmentTest extends AppTest {

    /**
     * Registers the user with the community singleton before returning it, so that follow links
     * and message authors can find it by id.
     */
    private static CommUser user(String id, String name) {
        CommUser user = new CommUser(id);
        user.name = name;
        CommunitySDKImpl.get().addUser(user);
        return user;
    }

    /**
     * Starts the activity the intent names and passes the intent on, so its extras reach the new
     * screen; asSubclass fails for a component that is not an Activity.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void messageRowsOpenFollowsFansAndTheMessagesAboutMe() throws Exception {
        logIn("13700000001", "123456");
        CommunitySDKImpl community = CommunitySDKImpl.get();
        CommUser fan = user("fan-1", "小粉");
        user("star-1", "大明星");
        // The first id follows the second: fan-1 follows the logged-in account and the account
        // follows star-1, so the follows row must list star-1 and the fans row fan-1.
        community.follow("fan-1", "13700000001");
        community.follow("13700000001", "star-1");
        community.addMessage("13700000001", "at_me", new FeedItem("m-1", "一起来试用吧", 1000, fan));
        community.addMessage("13700000001", "notice", new FeedItem("n-1", "社区公约更新", 2000, null));

        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.message_indicater).performClick();
        // Runs the queued main-thread work so that the tab's fragment and its list exist before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.findViewById(R.id.umeng_comm_topic_listview);
        // containsAll ignores order; the row order (follows, fans, likes, @, comments, notices) is
        // proved by the screens each click opens below.
        assertTrue(shownTexts(rows).containsAll(Arrays.asList("我的关注", "我的粉丝", "赞过我的", "@我的", "评论", "官方通知")));

        Intent[] opened = new Intent[6];
        for (int i = 0; i < 6; i++) {
            rows.performItemClick(rows.getChildAt(i), i, i);
            // getNextStartedActivity removes what it returns, so slot i holds only the screen
            // started by row i.
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(CustomFriendsFragmentActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(shownTexts(open(opened[0]).getWindow().getDecorView()).contains("大明星"));
        assertEquals(CustomFansFragmentActivity.class.getName(), opened[1].getComponent().getClassName());
        assertTrue(shownTexts(open(opened[1]).getWindow().getDecorView()).contains("小粉"));
        // Expected frag_index for rows 2 to 4: likes opens page 2, @ page 0 and comments page 1;
        // for i = 3 the check reads kinds[1] = 0.
        int[] kinds = {2, 0, 1};
        for (int i = 2; i < 5; i++) {
            assertEquals(CustomNewMsgActivity.class.getName(), opened[i].getComponent().getClassName());
            assertEquals(kinds[i - 2], opened[i].getIntExtra("frag_index", -1));
        }
        // The @ page shows the author's name, a full-width colon and the message text.
        assertTrue(shownTexts(open(opened[3]).getWindow().getDecorView()).contains("小粉：一起来试用吧"));
        assertEquals(NotificationActivity.class.getName(), opened[5].getComponent().getClassName());
        assertTrue(shownTexts(open(opened[5]).getWindow().getDecorView()).contains("社区公约更新"));
        assertEquals("13700000001", CommConfig.getConfig().loginedUser.id);
    }

    @Test
    public void aLoginAskedForByTheFansRowContinuesToTheFans() {
        // Starts without a session, so the fans row is clicked while logged out and the login
        // screen is driven afterwards.
        logIn(null, null);
        user("fan-2", "新粉丝");
        CommunitySDKImpl.get().follow("fan-2", "13800000000");
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.message_indicater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.findViewById(R.id.umeng_comm_topic_listview);
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_text_view, "13800000000");
        type(login, R.id.login_view_password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waiting for the success toast ensures that the session exists before the fans screen is
        // opened.
        idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // Started last (so listed first): the main screen the login screen goes back to.
        assertEquals(TabViewMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shownTexts(open(CustomFansFragmentActivity.class).getWindow().getDecorView()).contains("新粉丝"));
    }

    @Test
    public void theRowsTakeNewMarksAfterThePageViewIsBuiltAgain() {
        logIn("13700000007", "123456");
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.message_indicater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment messages = main.getSupportFragmentManager().findFragmentByTag(CustomMessageFragment.class.getName());
        // commitNow applies each detach and attach at once, so the fragment's view is destroyed
        // and rebuilt twice before the broadcast.
        for (int i = 0; i < 2; i++) {
            main.getSupportFragmentManager().beginTransaction().detach(messages).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(messages).commitNow();
        }
        main.sendBroadcast(new Intent("action_my_fans"));
        ListView rows = main.findViewById(R.id.umeng_comm_topic_listview);
        shownTexts(rows);
        // Row 1 is the fans row, and the list view built by the last attach must show its
        // new-message mark.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.new_msg_view).getVisibility());
    }
}
