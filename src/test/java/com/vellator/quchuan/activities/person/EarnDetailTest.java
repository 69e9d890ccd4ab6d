package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qualera.daydayfree.R;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class EarnDetailTest extends SignedInTest {

    /** The user drags the list by dy pixels (downwards when positive) in small steps and lets go. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Scrolls to the last record (the list's last position is the loading footer) and pulls up. */
    private static void pullUp(EarnDetailActivity detail) {
        ListView list = detail.listView.getRefreshableView();
        list.setSelection(list.getCount() - 2);
        runApp(detail, 200);
        drag(detail.listView, -400);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, detail.listView.getCurrentMode());
        runApp(detail, 1500);
    }

    @Test
    public void earningsLoadByPagesRefreshAndSayWhenThereAreNone() {
        JsonArray records = LocalServer.qcCore.state.getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("records");
        EarnDetailActivity detail = open(EarnDetailActivity.class, new Intent());
        idleUntil(() -> detail.records.size() > 0);
        runApp(detail, 200);
        ListView list = detail.listView.getRefreshableView();
        // Newest first; position 0 is the pull-down header.
        String newest = records.get(records.size() - 1).getAsJsonObject().get("title").getAsString();
        assertEquals(newest, ((TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.qc_record_title)).getText().toString());
        assertEquals(20, detail.records.size());

        pullUp(detail);
        assertEquals(22, detail.records.size());
        // There is no third page: the list stays and the page count steps back.
        pullUp(detail);
        assertEquals(22, detail.records.size());
        assertEquals(2, detail.pageIndex);
        // A pull down reloads the pages seen so far in place of the list.
        list.setSelection(0);
        runApp(detail, 200);
        drag(detail.listView, 400);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, detail.listView.getCurrentMode());
        runApp(detail, 2000);
        assertEquals(22, detail.records.size());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_no_record).getVisibility());

        while (records.size() > 0) {
            records.remove(0);
        }
        EarnDetailActivity empty = open(EarnDetailActivity.class, new Intent());
        idleUntil(() -> empty.findViewById(R.id.img_no_record).getVisibility() == View.VISIBLE);
    }
}
