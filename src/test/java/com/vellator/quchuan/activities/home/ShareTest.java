/*
 * Tests the task lobby, task sharing and the share-related web pages against the local server.
 * Sharing follows a fixed chain: StartShareActivity loads the task page, and its share button
 * starts ShareActivity with the task type in "qc_type". A sheet button then picks a channel, and
 * the sheet's result is handed back to the preview by hand; the server then counts a share and
 * pays the reward into the user's records. ShareAction.sent lists the shares handed to the social
 * library, so shares made through the clipboard or the system chooser leave its size unchanged.
 * The other tests cover the banner page's copy links and the invite sheet's answers.
 */
package com.vellator.quchuan.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellator.quchuan.activities.earnings.ShareActivity;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class ShareTest extends SignedInTest {

    /** Taps a lobby row (after the list's header) and returns the preview it opens. */
    private static Intent open(TaskLobbyActivity lobby, int row) {
        // Waits 600 ms before the tap, and clicks row + 1 because position 0 of the
        // pull-to-refresh list is its header. The returned intent must target StartShareActivity.
        idleFor(600);
        ((PullToRefreshListView) lobby.findViewById(R.id.listview_task_lobby)).getRefreshableView()
                .performItemClick(null, row + 1, 0);
        return assertStarted(StartShareActivity.class);
    }

    @Test
    public void lobbyListsTasksPageByPageAndScrollsBackToTop() {
        TaskLobbyActivity lobby = Robolectric.buildActivity(TaskLobbyActivity.class).setup().get();
        idleUntil(() -> lobby.adapter.getCount() > 0);
        PullToRefreshListView list = (PullToRefreshListView) lobby.findViewById(R.id.listview_task_lobby);
        ListView rows = list.getRefreshableView();
        // Tasks 1 to 22 come newest first in pages of 20, so row 0 is task 22 and row 2 is task
        // 20.
        assertEquals(20, lobby.adapter.getCount());
        assertEquals(item("tasks", 22).get("title").getAsString(), text(lobby.adapter.getView(0, null, rows), R.id.txt_title));

        // Task 20 pays through the share callback, task 22 does not.
        Intent callbackTask = open(lobby, 2);
        // Every extra is a string, including the callback flag and the reward label: task 20 pays
        // 0.40 through the callback.
        assertEquals("20", callbackTask.getStringExtra("id"));
        assertEquals("true", callbackTask.getStringExtra("isCallback"));
        assertEquals("浏览奖励0.40元", callbackTask.getStringExtra("taskPoint"));
        assertEquals("false", open(lobby, 0).getStringExtra("isCallback"));

        pull(list, true);
        assertEquals(22, lobby.adapter.getCount());
        assertEquals(item("tasks", 1).get("title").getAsString(), text(lobby.adapter.getView(21, null, rows), R.id.txt_title));
        // After the second page, row 21 is task 1, whose label says it pays no reward.
        assertEquals("浏览无奖励", open(lobby, 21).getStringExtra("taskPoint"));
        // There is no third page, so the count stays at 22.
        pull(list, true);
        assertEquals(22, lobby.adapter.getCount());

        // The back-to-top control is the button's parent. After the tap and 100 ms of scrolling,
        // the list is at its header or first row and the control is hidden.
        View up = (View) lobby.findViewById(R.id.img_up).getParent();
        assertEquals(View.VISIBLE, up.getVisibility());
        lobby.findViewById(R.id.img_up).performClick();
        idleFor(100);
        assertTrue(rows.getFirstVisiblePosition() <= 1);
        assertEquals(View.GONE, up.getVisibility());
    }

    /** Opens the preview of a task and shares it through the sheet's button. */
    private static StartShareActivity share(int taskId, int button) {
        // The preview is built from its own intent rather than from the lobby, so the reward label
        // set here is the one the share button must show.
        Intent intent = new Intent().putExtra("id", taskId + "").putExtra("isCallback", "false")
                .putExtra("taskPoint", "浏览奖励1元");
        StartShareActivity preview = Robolectric.buildActivity(StartShareActivity.class, intent).setup().get();
        WebView page = (WebView) preview.findViewById(R.id.webview_share);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(item("tasks", taskId).get("url").getAsString(), shadowOf(page).getLastLoadedUrl());
        assertEquals("立即分享（浏览奖励1元）", text(preview, R.id.txt_share_now));

        preview.findViewById(R.id.txt_share_now).performClick();
        Intent toSheet = nextStarted();
        // qc_type carries the task type, which decides which buttons the sheet offers.
        assertEquals(item("tasks", taskId).get("type").getAsInt(), toSheet.getIntExtra("qc_type", 0));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, toSheet).setup().get();
        sheet.findViewById(button).performClick();
        // Both counts are taken before the sheet's result reaches the preview, so any growth that
        // follows comes from the preview handling it.
        int records = user().getAsJsonArray("records").size();
        int shares = LocalServer.qcCore.state.getAsJsonArray("shares").size();
        // Robolectric does not pass results between activities built separately, so the sheet's
        // result code and intent are delivered to the preview here.
        shadowOf(preview).receiveResult(toSheet, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // The share is counted, then the callback pays the reward.
        idleUntil(() -> user().getAsJsonArray("records").size() > records);
        assertEquals(shares + 1, LocalServer.qcCore.state.getAsJsonArray("shares").size());
        return preview;
    }

    /** "title url" of a task as the user shares it. */
    private static String sharedText(int taskId) {
        // The shared link carries "?from=" with the signed-in user's id, 10001.
        return item("tasks", taskId).get("title").getAsString() + " " + item("tasks", taskId).get("url").getAsString() + "?from=10001";
    }

    @Test
    public void sharingATaskPaysItsReward() {
        int before = points();
        JsonObject wechat = item("tasks", 15);
        share(15, R.id.img_share_weixin);
        assertEquals(1, ShareAction.sent.size());
        ShareAction sent = ShareAction.sent.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, sent.platform);
        assertEquals(wechat.get("title").getAsString(), sent.title);
        assertEquals(wechat.get("url").getAsString() + "?from=10001", sent.targetUrl);
        // before is the running expected balance: task 15 pays 65, then task 22 pays 54 and task
        // 21 pays 47, each added as its share is counted.
        assertEquals(before += 65, points());
        assertEquals(106, wechat.get("readCount").getAsInt());

        // A task whose sheet offers no WeChat share copies its link...
        StartShareActivity copied = share(22, R.id.img_copy_link);
        ClipboardManager clipboard = (ClipboardManager) copied.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title, a space and the tracked link.
        assertEquals(sharedText(22), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(copied.isFinishing());
        assertEquals(before += 54, points());

        // ...and its WeChat button hands the text to the system's share.
        share(21, R.id.img_share_weixin);
        // This path goes through the system chooser, so the social library's list still holds only
        // the first share.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(sharedText(21), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(before += 47, points());
        assertEquals(1, ShareAction.sent.size());

        // A sheet the system closes hands back no answer: nothing is shared or paid.
        StartShareActivity left = Robolectric.buildActivity(StartShareActivity.class, new Intent().putExtra("id", "15")).setup().get();
        // This preview gets only an id, and its sheet is answered as cancelled with no data.
        // awaitReplies lets any request settle before the check that the balance and the sent list
        // stayed as they were.
        left.findViewById(R.id.txt_share_now).performClick();
        shadowOf(left).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        awaitReplies();
        assertEquals(before, points());
        assertEquals(1, ShareAction.sent.size());
    }

    /**
     * One key-down event, reused by both back-key checks.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void bannerPageLoadsWithTheSessionAndCopiesItsLinks() {
        JsonObject banner = item("banners", 2);
        String url = banner.get("url").getAsString();
        // The banner page takes its url, title, picture and a type of 2 as extras.
        Intent intent = new Intent().putExtra("wUrl", url).putExtra("title", banner.get("title").getAsString())
                .putExtra("pic", banner.get("pic").getAsString()).putExtra("type", 2);
        HomeShareActivity page = Robolectric.buildActivity(HomeShareActivity.class, intent).setup().get();
        assertEquals(banner.get("title").getAsString(), text(page, R.id.title_textView_center));
        WebView web = (WebView) page.findViewById(R.id.webview_home_share);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("hashId=hash-10001"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing the page load sets the progress bar to INVISIBLE.
        client.onPageFinished(web, url);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressbar).getVisibility());
        client.shouldOverrideUrlLoading(web, "spread://copy?QC10001");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QC10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(page.isFinishing());
    }

    @Test
    public void inviteSheetAnswersWithTheChosenTarget() {
        // buttons and answers are parallel arrays. Each button finishes its own sheet with result
        // code 1034 and the "share" extra at the same index, and the back key answers like the
        // cancel button.
        int[] buttons = {R.id.img_share_quan, R.id.img_share_qzone, R.id.cancle};
        String[] answers = {"quan", "qz", "cancle"};
        for (int i = 0; i < buttons.length; i++) {
            InviteShareActivity sheet = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
            sheet.findViewById(buttons[i]).performClick();
            assertTrue(sheet.isFinishing());
            assertEquals(1034, shadowOf(sheet).getResultCode());
            assertEquals(answers[i], shadowOf(sheet).getResultIntent().getStringExtra("share"));
        }
        InviteShareActivity sheet = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
        sheet.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("cancle", shadowOf(sheet).getResultIntent().getStringExtra("share"));
    }
}
