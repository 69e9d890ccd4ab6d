/*
 * Loads the test user's collections page by page, opens one, then deletes it through the operation
 * dialog. After the delete it checks both the server's "users" state and the list. collections is
 * also used by WebViewActivityTest.
 */
package com.qualera.daydayfree.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.WebViewActivity;
import com.qualera.daydayfree.common.OtherOperationDialog;

import localserver.LocalServer;
import testsupport.AppTest;

public class CollectionActivityTest extends AppTest {

    private static int rows(ListView list) {
        // Counts only the data rows: the list's adapter wraps the real one in a
        // HeaderViewListAdapter. Before any adapter is set, the count is 0.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter().getCount();
    }

    /** The collections of 13800000000 as the server holds them now. */
    public static JsonArray collections() {
        // Read live, so each call sees the server's current array.
        return LocalServer.dayDayFree.state.getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("collections");
    }

    @Test
    public void collectionsLoadByPagesOpenTheirDetailAndOneIsDeleted() {
        logIn("13800000000", "123456");
        Robolectric.buildActivity(TabViewMainActivity.class).setup();
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) collection.findViewById(R.id.listView)).getRefreshableView();
        idleUntil(() -> rows(list) == 20);
        // Scrolling to the end asks for the next page.
        for (int i = 1; i <= 20; i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idleUntil(() -> rows(list) == 22);

        // Position 1 is the first collection, past the list's header row.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("今日精选：夏日清凉饮品大盘点", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        list.performItemClick(first, 1, 0);
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001, detail.getLongExtra("xbId", 0));

        list.getOnItemLongClickListener().onItemLongClick(list, first, 1, 0);
        Intent ask = shadowOf(collection).getNextStartedActivity();
        OtherOperationDialog dialog = Robolectric.buildActivity(OtherOperationDialog.class, ask).setup().get();
        dialog.findViewById(R.id.operation_btn).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
        // The server list drops from 22 to 21 before the screen is told.
        idleUntil(() -> collections().size() == 21);
        assertFalse(collections().contains(new JsonPrimitive(5001)));
        shadowOf(collection).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // After the result the list reloads its first page, 20 of the 21 left, now led by another
        // item.
        idleUntil(() -> rows(list) == 20);
        assertEquals("0元抽蓝牙耳机", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_title)).getText().toString());
    }
}
