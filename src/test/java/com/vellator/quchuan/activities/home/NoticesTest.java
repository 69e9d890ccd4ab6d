/*
 * Drives the notice screens in Robolectric against the local server as a signed-in user, and
 * compares what they show with the server's seeded "notices" items. The list test pages 22 notices
 * as 20 and then 2. One page load fails and is retried before the list opens a notice's page. The
 * popup test starts MainActivity with QcAppliction.noticeId reset so that notice 22 pops up,
 * confirms it, then starts MainActivity again to check it does not pop up twice. Both tests end in
 * opensDetail, which checks that the page loads with the session cookie.
 */
package com.vellator.quchuan.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.utils.DateFormatter;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class NoticesTest extends SignedInTest {

    /** Checks that the detail screen loads the page with the session. */
    private static void opensDetail(Intent intent, String url) {
        // Builds the detail screen from the very intent that was started, so it reads the extras
        // the caller put there. The cookie check shows the web view carries the signed-in user's
        // session for that url.
        assertStarted(NoticeDetailActivity.class, intent);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        assertEquals("通知详情", text(detail, R.id.title_textView_center));
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview_about)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("hashId=hash-10001"));
    }

    @Test
    public void noticesListPageByPageAndOpenTheirPages() {
        NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        assertEquals("通知记录", text(notices, R.id.title_textView_center));
        // The first page arrives through an asynchronous request, so the adapter stays empty until
        // the looper has run its reply.
        idleUntil(() -> notices.adapter.getCount() > 0);
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.listview_notices)).getRefreshableView();
        // Notices 1 to 22 come newest first. The first page of 20 therefore starts with notice 22,
        // and once the second page of 2 is in, row 21 is notice 1.
        assertEquals(20, notices.adapter.getCount());
        JsonObject newest = item("notices", 22);
        assertEquals(newest.get("title").getAsString(), text(notices.adapter.getView(0, null, rows), R.id.txt_notice_title));
        assertEquals(DateFormatter.formatMonthDay(newest.get("createTime").getAsLong()),
                text(notices.adapter.getView(0, null, rows), R.id.txt_time));

        PullToRefreshListView list = (PullToRefreshListView) notices.findViewById(R.id.listview_notices);
        // Nothing answers on port 1: the next page fails, and the next pull asks for it again.
        System.setProperty("http.proxyPort", "1");
        pull(list, true);
        // The server is started again before the retry so that the same page is asked for once
        // more and answered.
        LocalServer.start();
        assertEquals("网络连接存在问题", ShadowToast.getTextOfLatestToast());
        pull(list, true);
        // 20 rows plus the 2 of the page that failed before: the failed page was not counted as
        // loaded, so the retry asked for it again.
        assertEquals(22, notices.adapter.getCount());
        assertEquals(item("notices", 1).get("title").getAsString(), text(notices.adapter.getView(21, null, rows), R.id.txt_notice_title));
        // A pull past the last page and a pull-down refresh both leave 22 rows, so neither adds
        // duplicates.
        pull(list, true);
        assertEquals(22, notices.adapter.getCount());
        pull(list, false);
        assertEquals(22, notices.adapter.getCount());

        // Row 1 (after the list's header) is notice 22, which has a page.
        idleFor(600);
        rows.performItemClick(null, 1, 0);
        opensDetail(nextStarted(), newest.get("url").getAsString());
    }

    @Test
    public void aNewNoticePopsUpOnceAndOpensItsPage() {
        // With noticeId reset to 0, starting MainActivity treats notice 22 as new and starts the
        // popup.
        QcAppliction.noticeId = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> started());
        Intent popup = assertStarted(NoticeActivity.class);
        NoticeActivity shown = Robolectric.buildActivity(NoticeActivity.class, popup).setup().get();
        JsonObject newest = item("notices", 22);
        assertEquals(newest.get("title").getAsString(), text(shown, R.id.txt_title));
        assertEquals(newest.get("description").getAsString(), text(shown, R.id.txt_des));
        assertEquals(DateFormatter.formatMonthDay(newest.get("createTime").getAsLong()), text(shown, R.id.txt_time));
        // Confirming finishes the popup and starts the detail screen for the same notice.
        shown.findViewById(R.id.txt_ok).performClick();
        assertTrue(shown.isFinishing());
        opensDetail(nextStarted(), newest.get("url").getAsString());

        // The same notice does not pop up again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idles for a wall-clock second, giving any reply MainActivity awaits time to start a
        // popup, before asserting that none was started.
        long until = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertNull(nextStarted());
    }
}
