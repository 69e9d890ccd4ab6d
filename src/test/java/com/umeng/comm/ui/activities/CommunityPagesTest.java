/*
 * Runs the community pages against CommunitySDKImpl, seeding it with users, feeds and topics
 * before each page is built, then checks the texts shown. choose opens the first tab's drop-down
 * and clicks an option's row view. fragment finds a page's fragment by its class-name tag after
 * idling, and texts gathers every text shown in a page's window. The tests cover switching lists,
 * rebuilding after recreate, the topic picker, the link dialog's checks and renaming the user.
 */
package com.umeng.comm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.ui.custom.CustomTopicSelectDialog;
import com.umeng.comm.ui.fragments.CommentPostedFragment;
import com.umeng.comm.ui.fragments.DailyHotFeedFragment;
import com.umeng.comm.ui.fragments.PostedFeedsFragment;

import testsupport.AppTest;

public class CommunityPagesTest extends AppTest {

    /** Opens the drop-down of the page's tab row and picks an option; returns the tab title. */
    private static String choose(Activity page, int option) {
        ViewGroup tabs = page.findViewById(R.id.custom_expand_tab_view);
        // Only the first child of the tab row is used.
        tabs.getChildAt(0).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        // The option's view is built from the popup list's adapter, with no recycled view, and
        // clicked directly. The pick therefore goes through a click listener set on that row view,
        // not through the ListView's item click.
        options.getAdapter().getView(option, null, options).performClick();
        // The returned title is what the tab shows after the pick.
        return ((TextView) tabs.getChildAt(0)).getText().toString();
    }

    /** The fragment a page holds under its class name, as the pages tag them, once shown or hidden. */
    private static Fragment fragment(FragmentActivity page, Class<?> type) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the fragment
        // the pick showed or hid.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static List<String> texts(Activity page) {
        // Texts are read from the decor view, so the title bar's texts count too.
        return shownTexts(page.getWindow().getDecorView());
    }

    @Test
    public void myActivityAndTheFeedCircleSwitchListsByTheirDropDowns() {
        logIn("13700000002", "123456");
        CommunitySDKImpl community = CommunitySDKImpl.get();
        CommUser me = CommConfig.getConfig().loginedUser;
        CommUser author = new CommUser("author-2");
        author.name = "小编";
        // Feeds go into the default list, the comments list and the daily_hot list. On screen each
        // shows as the author's name, a full-width colon, then the text. The logged-in user's name
        // shows as the phone number.
        community.addFeed(null, new FeedItem("p-2", "我发的第一条", 4000, me));
        community.addFeed("comments", new FeedItem("c-2", "我写的评论", 4100, me));
        community.addFeed("daily_hot", new FeedItem("h-2", "今日最热的一条", 4200, author));
        Robolectric.buildActivity(TabViewMainActivity.class).setup();

        Activity mine = Robolectric.buildActivity(CustomMyActionFragmentActivity.class,
                new Intent().putExtra("user", me)).setup().get();
        assertTrue(texts(mine).contains("13700000002：我发的第一条"));
        // Option 1 switches the page to its comments list, and the comments replace the posts on
        // screen.
        assertEquals("我的评论", choose(mine, 1));
        assertTrue(texts(mine).contains("13700000002：我写的评论"));
        assertFalse(texts(mine).contains("13700000002：我发的第一条"));
        // The title's settings button starts the topic picker.
        mine.findViewById(R.id.umeng_comm_title_setting_btn).performClick();
        assertEquals(CustomTopicSelectDialog.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        Activity circle = Robolectric.buildActivity(CustomFreeInfoCircleFragmentActivity.class).setup().get();
        assertTrue(texts(circle).contains("小编：今日最热的一条"));
        // In the circle, option 1 is the 24-hour hot list, which shows the daily_hot feed but not
        // the user's own post.
        assertEquals("24小时热门", choose(circle, 1));
        List<String> hot = texts(circle);
        assertTrue(hot.contains("小编：今日最热的一条"));
        assertFalse(hot.contains("13700000002：我发的第一条"));
        // Option 3 leaves the tab title as it was. It starts the logged-in user's home page
        // instead, passing that user as the "user" extra.
        assertEquals("24小时热门", choose(circle, 3));
        Intent home = shadowOf(circle).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13700000002", ((CommUser) home.getParcelableExtra("user")).id);
        circle.onBackPressed();
        assertTrue(circle.isFinishing());
    }

    @Test
    public void pagesRebuiltAfterARotationGoOnWithTheListsTheyRestored() {
        logIn("13700000008", "123456");
        CommUser me = CommConfig.getConfig().loginedUser;
        // Older than the other tests' feeds, so it doesn't push theirs down the shared lists.
        CommunitySDKImpl.get().addFeed("daily_hot", new FeedItem("h-8", "今日热门", 1000, me));

        // The page is recreated once right after setup, so the picks below run on a rebuilt
        // instance.
        ActivityController<CustomMyActionFragmentActivity> mine = Robolectric.buildActivity(
                CustomMyActionFragmentActivity.class, new Intent().putExtra("user", me)).setup().recreate();
        choose(mine.get(), 1);
        // Picking comments hides the posts fragment.
        assertTrue(fragment(mine.get(), PostedFeedsFragment.class).isHidden());
        // Rebuilt on the comments, the page starts again on its posts, as its title says.
        mine.recreate();
        // mine.get() returns the instance built by the latest recreate, so the lookup reads the
        // rebuilt page.
        assertTrue(fragment(mine.get(), CommentPostedFragment.class).isHidden());

        ActivityController<CustomFreeInfoCircleFragmentActivity> circle =
                Robolectric.buildActivity(CustomFreeInfoCircleFragmentActivity.class).setup();
        choose(circle.get(), 1);
        circle.recreate();
        // The DailyHotFeedFragment restored after the rebuild still lists the daily_hot feed added
        // above.
        assertTrue(shownTexts(fragment(circle.get(), DailyHotFeedFragment.class).getView()).contains("13700000008：今日热门"));

        // The friends page is also recreated right after setup. Its first fragment's private
        // mResultListener is then fetched by reflection and called with 0, and that finishes the
        // rebuilt page.
        CustomFriendsFragmentActivity friends =
                Robolectric.buildActivity(CustomFriendsFragmentActivity.class).setup().recreate().get();
        ((Listeners.OnResultListener) ReflectionHelpers.getField(
                friends.getSupportFragmentManager().getFragments().get(0), "mResultListener")).onResult(0);
        assertTrue(friends.isFinishing());
    }

    @Test
    public void topicPickerListsTheCommunityTopics() {
        logIn(null, null);
        Topic topic = new Topic();
        topic.id = "t-1";
        topic.name = "试用心得";
        CommunitySDKImpl.get().addTopic(topic);
        Activity picker = Robolectric.buildActivity(CustomTopicSelectDialog.class).setup().get();
        // A topic added to the SDK shows in the picker under its name.
        assertTrue(texts(picker).contains("试用心得"));
    }

    @Test
    public void addLinkChecksTheLengthAndTheAddress() {
        logIn(null, null);
        Activity dialog = Robolectric.buildActivity(CustomAddLinkActivity.class,
                new Intent().putExtra("url", "")).setup().get();
        EditText link = dialog.findViewById(R.id.link_edit_tv);
        StringBuilder longLink = new StringBuilder("http://www.example.com/");
        // The loop stops once the length passes 250, at a 251-character link, one past the limit
        // the toast names.
        while (longLink.length() <= 250) {
            longLink.append('a');
        }
        link.setText(longLink);
        dialog.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        assertEquals("链接长度不能超过250字符！", ShadowToast.getTextOfLatestToast());
        // Text that is not a link gets the format toast, and the dialog stays open.
        link.setText("不是一个链接");
        dialog.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        assertEquals("链接格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        link.setText("http://www.example.com/deal/5001.html");
        dialog.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        // A valid link ends the dialog with result code 5 and returns the link as linkStr.
        assertEquals(5, shadowOf(dialog).getResultCode());
        assertEquals("http://www.example.com/deal/5001.html", shadowOf(dialog).getResultIntent().getStringExtra("linkStr"));
    }

    @Test
    public void userInfoSettingsRenameTheUserAndReturnTheNickname() {
        logIn("13700000003", "123456");
        CommUser taken = new CommUser("other-3");
        taken.name = "已有的名字";
        // Another user already has the name 已有的名字, so saving that name must be refused.
        CommunitySDKImpl.get().addUser(taken);
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.mine_indicater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.onGotoAccountView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(UserInfoSettingActivity.class, open).setup().get();
        EditText name = settings.findViewById(R.id.nick_name_edit);
        // The settings page is built from the Intent the account row started, and its name field
        // starts out holding the account.
        assertEquals("13700000003", name.getText().toString());

        name.setText("已有的名字");
        settings.findViewById(R.id.save_btn).performClick();
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
        // A toast count of 1 shows the refusal was the only toast so far.
        assertEquals(1, ShadowToast.shownToastCount());
        name.setText("天天试用达人");
        settings.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        // After idling, the save has finished: the page is closing, and the new name is in both
        // the SDK's user and UserInfoUtil.
        assertTrue(settings.isFinishing());
        assertEquals("天天试用达人", CommunitySDKImpl.get().user("13700000003").name);
        assertEquals("天天试用达人", UserInfoUtil.getUserNickName());
        // Robolectric does not pass a result between separately built activities, so the settings
        // page's result is handed to the main activity by hand. The menu then shows the new
        // nickname.
        shadowOf(main).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("天天试用达人", ((TextView) main.findViewById(R.id.nick_name_text_view)).getText().toString());
    }
}
