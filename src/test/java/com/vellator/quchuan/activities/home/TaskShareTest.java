package com.vellator.quchuan.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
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

public class TaskShareTest extends SignedInTest {

    private static JsonObject task(int id) {
        return LocalServer.qcCore.state.getAsJsonArray("tasks").get(id - 1).getAsJsonObject();
    }

    /** Taps a lobby row (after the list's header) and returns the preview it opens. */
    private static Intent open(TaskLobbyActivity lobby, int row) {
        idleFor(600);
        ListView rows = ((PullToRefreshListView) lobby.findViewById(R.id.listview_task_lobby)).getRefreshableView();
        rows.performItemClick(null, row + 1, 0);
        Intent preview = nextStarted();
        assertEquals(StartShareActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void lobbyListsTasksPageByPageAndScrollsBackToTop() {
        TaskLobbyActivity lobby = Robolectric.buildActivity(TaskLobbyActivity.class).setup().get();
        assertEquals("任务大厅", text(lobby, R.id.title_textView_center));
        idleUntil(() -> lobby.adapter.getCount() > 0);
        ListView rows = ((PullToRefreshListView) lobby.findViewById(R.id.listview_task_lobby)).getRefreshableView();
        assertEquals(20, lobby.adapter.getCount());
        View first = lobby.adapter.getView(0, null, rows);
        assertEquals(task(22).get("title").getAsString(), text(first, R.id.txt_title));
        assertEquals("¥0.54", text(first, R.id.txt_task_point));
        assertEquals("356", text(first, R.id.txt_limit_count));
        assertEquals("进行中", text(first, R.id.img_task_status));

        // Task 20 pays through the share callback, task 22 does not.
        Intent callbackTask = open(lobby, 2);
        assertEquals("20", callbackTask.getStringExtra("id"));
        assertEquals("true", callbackTask.getStringExtra("isCallback"));
        assertEquals("浏览奖励0.40元", callbackTask.getStringExtra("taskPoint"));
        assertEquals("false", open(lobby, 0).getStringExtra("isCallback"));

        PullToRefreshListView list = (PullToRefreshListView) lobby.findViewById(R.id.listview_task_lobby);
        pull(list, true);
        assertEquals(22, lobby.adapter.getCount());
        View last = lobby.adapter.getView(21, null, rows);
        assertEquals(task(1).get("title").getAsString(), text(last, R.id.txt_title));
        assertTrue(last.findViewById(R.id.img_no_have).getVisibility() == View.VISIBLE);
        assertEquals("浏览无奖励", open(lobby, 21).getStringExtra("taskPoint"));
        pull(list, true);
        assertEquals(22, lobby.adapter.getCount());

        View up = (View) lobby.findViewById(R.id.img_up).getParent();
        assertEquals(View.VISIBLE, up.getVisibility());
        lobby.findViewById(R.id.img_up).performClick();
        idleFor(100);
        assertTrue(rows.getFirstVisiblePosition() <= 1);
        assertEquals(View.GONE, up.getVisibility());
    }

    /** Opens the preview of a task and shares it through the sheet's button. */
    private static StartShareActivity share(int taskId, int button) {
        Intent intent = new Intent().putExtra("id", taskId + "").putExtra("isCallback", "false")
                .putExtra("taskPoint", "浏览奖励1元");
        StartShareActivity preview = Robolectric.buildActivity(StartShareActivity.class, intent).setup().get();
        WebView page = (WebView) preview.findViewById(R.id.webview_share);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(task(taskId).get("url").getAsString(), shadowOf(page).getLastLoadedUrl());
        assertEquals("立即分享（浏览奖励1元）", text(preview, R.id.txt_share_now));

        preview.findViewById(R.id.txt_share_now).performClick();
        Intent toSheet = nextStarted();
        assertEquals(task(taskId).get("type").getAsInt(), toSheet.getIntExtra("qc_type", 0));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, toSheet).setup().get();
        sheet.findViewById(button).performClick();
        int records = user().getAsJsonArray("records").size();
        int shares = LocalServer.qcCore.state.getAsJsonArray("shares").size();
        shadowOf(preview).receiveResult(toSheet, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // The share is counted, then the callback pays the reward.
        idleUntil(() -> user().getAsJsonArray("records").size() > records);
        assertEquals(shares + 1, LocalServer.qcCore.state.getAsJsonArray("shares").size());
        return preview;
    }

    @Test
    public void sharingATaskPaysItsReward() {
        int before = points();
        JsonObject wechat = task(15);
        share(15, R.id.img_share_weixin);
        assertEquals(1, ShareAction.sent.size());
        ShareAction sent = ShareAction.sent.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, sent.platform);
        assertEquals(wechat.get("title").getAsString(), sent.title);
        assertEquals(wechat.get("url").getAsString() + "?from=10001", sent.targetUrl);
        assertEquals(before += 65, points());
        assertEquals(106, wechat.get("readCount").getAsInt());

        // A task whose sheet offers no WeChat share copies its link...
        StartShareActivity copied = share(22, R.id.img_copy_link);
        ClipboardManager clipboard = (ClipboardManager) copied.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(task(22).get("title").getAsString() + " " + task(22).get("url").getAsString() + "?from=10001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(copied.isFinishing());
        assertEquals(before += 54, points());

        // ...and its WeChat button hands the text to the system's share.
        share(21, R.id.img_share_weixin);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(task(21).get("title").getAsString() + " " + task(21).get("url").getAsString() + "?from=10001",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(before + 47, points());
        assertEquals(1, ShareAction.sent.size());
    }
}
