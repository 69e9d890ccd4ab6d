package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.google.gson.JsonArray;
import com.qualera.daydayfree.R;

import testsupport.SignedInTest;

public class EarnDetailTest extends SignedInTest {

    @Test
    public void earningsLoadByPagesRefreshAndSayWhenThereAreNone() {
        JsonArray records = user().getAsJsonArray("records");
        EarnDetailActivity detail = open(EarnDetailActivity.class, new Intent());
        idleUntil(() -> detail.records.size() > 0);
        runApp(detail, 200);
        ListView list = detail.listView.getRefreshableView();
        // Newest first; position 0 is the pull-down header.
        String newest = records.get(records.size() - 1).getAsJsonObject().get("title").getAsString();
        assertEquals(newest, ((TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.qc_record_title)).getText().toString());
        assertEquals(20, detail.records.size());

        pull(detail.listView, true);
        assertEquals(22, detail.records.size());
        // There is no third page: the list stays and the page count steps back.
        pull(detail.listView, true);
        assertEquals(22, detail.records.size());
        assertEquals(2, detail.pageIndex);
        // A pull down reloads the pages seen so far in place of the list.
        pull(detail.listView, false);
        assertEquals(22, detail.records.size());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_no_record).getVisibility());

        while (records.size() > 0) {
            records.remove(0);
        }
        EarnDetailActivity empty = open(EarnDetailActivity.class, new Intent());
        idleUntil(() -> empty.findViewById(R.id.img_no_record).getVisibility() == View.VISIBLE);
    }
}
