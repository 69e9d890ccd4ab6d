/*
 * Checks the home tab: banners, the notice marquee, the hot task list, pull to refresh, the red
 * packet countdown and where its button leads, the pausing of the open-window check while home is
 * away, and two custom views. Tests put slot hours into the server state and set the server time
 * of day with serverTimeAt before opening home. openHome then builds the main screen and waits for
 * every reply, so the slots shown are the server's and not the defaults. Expected values come from
 * LocalServer.qcCore.state, read through item, so edits to that state before a pull change what
 * the list must show.
 */
package com.vellator.quchuan.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.home.HBao2Activity;
import com.vellator.quchuan.activities.home.HBaoActivity;
import com.vellator.quchuan.activities.home.HomeShareActivity;
import com.vellator.quchuan.activities.home.StartShareActivity;
import com.vellator.quchuan.activities.person.TuiGuangActivity;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.views.AutoTextView;
import com.vellator.quchuan.views.BaseViewPager;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class HomeFragmentTest extends SignedInTest {

    private HomeFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At start the main fragment container holds the home fragment.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The slots shown at first are the defaults: wait for every reply, the packet status's too.
        awaitReplies();
        return home;
    }

    @Test
    public void homeShowsBannersNoticesNextPacketAndHotTasks() {
        JsonArray hours = new JsonArray();
        hours.add(11);
        hours.add(20);
        // Slots at 11 and 20 replace the server's default hours.
        LocalServer.qcCore.state.getAsJsonObject("packet").add("hours", hours);
        // At 10:25:30 the next slot is 11:00, 34 minutes 30 seconds away, so the countdown begins
        // with 34 minutes.
        serverTimeAt(10, 25, 30);
        HomeFragment home = openHome();
        View view = home.getView();

        JsonArray notices = LocalServer.qcCore.state.getAsJsonArray("notices");
        String marquee = "";
        // The marquee joins the contents of the last three notices in reverse order, the last
        // notice first.
        for (int i = 1; i <= 3; i++) {
            marquee += notices.get(notices.size() - i).getAsJsonObject().get("content").getAsString();
        }
        assertEquals(marquee, text(view, R.id.text_marquee));
        // The slots come from the server: 11:00 is the next one.
        assertEquals("11:00开始", text(view, R.id.txt_next_hb));
        assertTrue(text(view, R.id.txt_qhb), text(view, R.id.txt_qhb).startsWith("倒计时:34分钟"));

        ListView list = (ListView) view.findViewById(R.id.listView_home);
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent preview = assertStarted(StartShareActivity.class);
        // The task opened is looked up by the id the preview screen got, and the row's title is
        // checked against that task.
        JsonObject first = item("tasks", Integer.parseInt(preview.getStringExtra("id")));
        assertEquals(first.get("title").getAsString(), text(row, R.id.txt_title));

        // Pull down: the task that has ended since leaves the list.
        first.addProperty("status", 3);
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_home);
        pull(scroll, false);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(!text(list.getAdapter().getView(0, null, list), R.id.txt_title).equals(first.get("title").getAsString()));
        String stamp = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        // The pull header stamps the refresh time to the minute.
        assertEquals("最后更新时间：" + stamp, text(scroll, R.id.pull_to_refresh_sub_text));

        // The carousel turns every 5 s; a swipe to the second banner and a tap on it open its page,
        // and the first, the invite banner, opens the invite screen.
        ViewPager pager = (ViewPager) home.cycleViewPager.getView().findViewById(R.id.qc_cycle_pager);
        int shown = pager.getCurrentItem();
        // Five seconds of idle clock move the carousel off the page it showed.
        idleFor(5000);
        assertTrue(pager.getCurrentItem() != shown);
        pager.setCurrentItem(2);
        // bannerImages is private and indexed like the pager, so pager position 2 is banner 2 in
        // the server state and position 1 is the invite banner.
        List<View> pages = ReflectionHelpers.getField(home, "bannerImages");
        pages.get(pager.getCurrentItem()).performClick();
        JsonObject banner = item("banners", 2);
        Intent page = assertStarted(HomeShareActivity.class);
        assertEquals(banner.get("url").getAsString(), page.getStringExtra("wUrl"));
        assertEquals(banner.get("title").getAsString(), page.getStringExtra("title"));
        pager.setCurrentItem(1);
        pages.get(1).performClick();
        assertStarted(TuiGuangActivity.class);
    }

    @Test
    public void homeWithoutBannersStillShowsItsNotices() {
        LocalServer.qcCore.state.add("banners", new JsonArray());
        // An empty banners array does not stop the notices from loading.
        assertTrue(text(openHome().getView(), R.id.text_marquee).length() > 0);
    }

    @Test
    public void countdownRunsToTheNextSlotOfTheDay() {
        HomeFragment home = openHome();
        View view = home.getView();
        // hour, minute, second, grabbed in this slot already, next slot, countdown, grab screen
        Object[][] cases = {
                {11, 30, 30, false, "12:00开始", "倒计时:29分钟", false},
                {12, 5, 30, false, "开始抢红包啦", "", true},
                {12, 5, 30, true, "17:00开始", "倒计时:4小时54分", false},
                {12, 15, 30, false, "17:00开始", "倒计时:4小时44分", false},
                {19, 59, 30, false, "20:00开始", "倒计时:30s", false},
                {20, 30, 30, false, "明天12:00开始", "倒计时:15小时29分", false},
        };
        for (Object[] c : cases) {
            serverTimeAt((Integer) c[0], (Integer) c[1], (Integer) c[2]);
            // hbTime set to today's server date marks this slot as grabbed; null marks it as not
            // grabbed.
            QcAppliction.hbTime = (Boolean) c[3]
                    ? DateFormatter.formatDate(System.currentTimeMillis() + QcAppliction.serverTimeOffset) : null;
            QcAppliction.redPacketHour = (Integer) c[0];
            home.scheduleRedPacket();
            // A short idle lets the scheduled update fill the texts before they are read.
            idleFor(10);
            String at = c[0] + ":" + c[1];
            assertEquals(at, c[4], text(view, R.id.txt_next_hb));
            String countdown = text(view, R.id.txt_qhb);
            assertTrue(at + " " + countdown, c[5].equals("") ? countdown.isEmpty() : countdown.startsWith((String) c[5]));
            idleFor(600);
            view.findViewById(R.id.linear_qhb).performClick();
            // Only the open window leads to HBaoActivity; every other case leads to HBao2Activity.
            assertEquals(at, ((Boolean) c[6] ? HBaoActivity.class : HBao2Activity.class).getName(),
                    nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aStoppedOrHiddenHomeStopsCheckingTheOpenWindowTillItShowsAgain() {
        // 12:05:30 is inside the 12 slot, so home opens showing the open text.
        serverTimeAt(12, 5, 30);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        awaitReplies();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        View view = home.getView();
        assertEquals("开始抢红包啦", text(view, R.id.txt_next_hb));
        // Step 0 takes home away by stopping the activity, step 1 by switching to the earnings
        // tab.
        for (int step = 0; step < 2; step++) {
            if (step == 0) {
                main.pause().stop();
            } else {
                main.get().findViewById(R.id.main_tab_newest).performClick();
            }
            // The window closes while home is away: its views are left as they were.
            serverTimeAt(12, 15, 30);
            idleFor(6000);
            // Six seconds pass with the window closed and the text unchanged, so no check ran
            // while home was away.
            assertEquals("开始抢红包啦", text(view, R.id.txt_next_hb));
            if (step == 0) {
                main.start().resume();
            } else {
                main.get().findViewById(R.id.qc_tab_home).performClick();
            }
            idleFor(100);
            // Coming back runs the check straight away: within 100 ms the text shows the next
            // slot, 17:00.
            assertEquals("17:00开始", text(view, R.id.txt_next_hb));
            // Open again, for the next way away.
            serverTimeAt(12, 5, 30);
            home.scheduleRedPacket();
            idleFor(100);
        }
    }

    @Test
    public void aPagerWithSwipingOffKeepsItsPageAndFlipTextTakesItsSizeOnce() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseViewPager pager = new BaseViewPager(screen);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        screen.setContentView(pager);
        pager.setSwipeEnabled(false);
        idleFor(100);
        float w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        // The touches drag from 90% to 10% of the width in 120 ms, a fast leftward swipe that
        // turns an ordinary ViewPager to page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 50, 0));
        for (int i = 1; i <= 5; i++) {
            // Each move steps 16% of the width left: 0.9 - 0.16 * 5 = 0.1, where the up event
            // lands.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.16f * i), 50, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w * 0.1f, 50, 0));
        idleFor(1000);
        // With swiping off, the pager stays on page 0.
        assertEquals(0, pager.getCurrentItem());

        // 20dp on a screen of density 2 is 40 pixels.
        RuntimeEnvironment.setQualifiers("xhdpi");
        // The size is given only through the attribute set, and it shows on the first child in
        // pixels.
        AutoTextView flip = new AutoTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.textSize, "20dp").build());
        assertEquals(40f, ((TextView) flip.getChildAt(0)).getTextSize(), 0.01f);
    }
}
