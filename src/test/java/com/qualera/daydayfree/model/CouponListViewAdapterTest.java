/*
 * Renders coupon rows through CouponListViewAdapter and SearchXbResultListViewAdapter from
 * Gson-parsed XbInfo lists, and compares each row's texts in order. Rows are rebuilt from earlier
 * rows to check that recycled views are fully reset. A mixed list of type 6 and type 3 items is
 * then scrolled to its end inside a measured ListView.
 */
package com.qualera.daydayfree.model;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

public class CouponListViewAdapterTest extends AppTest {

    private static String inDays(int days) {
        // The long literal keeps days × 86400000 in long arithmetic. As int it would overflow from
        // 25 days on: 25 × 86400000 = 2,160,000,000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Coupons as the server sends them: days left, expired, no end date, and none left today. */
    private static List<XbInfo> coupons() {
        String json = "[{'title':'A','typeId':3,'sourcePlatform':'ours','remainNum':5,'applyNum':7,'toDate':'" + inDays(3)
                + "'},{'title':'B','typeId':3,'sourcePlatform':'合作平台','remainNum':2,'applyNum':1,'toDate':'"
                + inDays(-1) + "'},{'title':'C','typeId':3,'remainNum':1},"
                + "{'title':'D','typeId':3,'remainNum':0,'applyNum':9,'toDate':'" + inDays(10) + "'}]";
        // Gson parses a string leniently, so the single-quoted JSON is accepted, and the date
        // format matches inDays so toDate parses.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(json, new TypeToken<List<XbInfo>>() {}.getType());
    }

    @Test
    public void couponRowsTellDaysLeftOrExpiryAlsoOnRecycledRows() {
        Context context = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(context);
        CouponListViewAdapter coupons = new CouponListViewAdapter(context);
        coupons.setListView(parent);
        coupons.setItemList(coupons());
        View row = coupons.getView(1, null, parent);
        assertEquals(Arrays.asList("B", "合作平台", "今日剩余2", "已过期", "1人已领取", "去看看"), texts(row));
        // Reusing B's expired row for A checks that every field is rewritten; A's 'ours' platform
        // shows as 链接直达.
        row = coupons.getView(0, row, parent);
        assertEquals(Arrays.asList("A", "链接直达", "今日剩余5", "还剩3天", "7人已领取", "领取"), texts(row));
        // C has no toDate and no applyNum, so it reads as expired with 0 taken.
        assertEquals(Arrays.asList("C", "", "今日剩余1", "已过期", "0人已领取", "去看看"), texts(coupons.getView(2, row, parent)));
        assertEquals(Arrays.asList("D", "", "今日剩余0", "还剩10天", "9人已领取", "领取"), texts(coupons.getView(3, row, parent)));

        // Search results also count a coupon with none left today as expired.
        SearchXbResultListViewAdapter found = new SearchXbResultListViewAdapter(context);
        found.setListView(parent);
        found.setItemList(coupons());
        row = found.getView(3, null, parent);
        // The coupon adapter above gave the same D 还剩10天 and 领取.
        assertEquals(Arrays.asList("D", "", "今日剩余0", "已过期", "9人已领取", "去看看"), texts(row));
        assertEquals(Arrays.asList("今日剩余5", "还剩3天", "7人已领取", "领取"), texts(found.getView(0, row, parent)).subList(2, 6));

        // A list of city activities and coupons scrolls: the list hands no city row to a coupon.
        found.setItemList(new GsonBuilder().create().fromJson("[" + String.join(",", Collections.nCopies(20,
                "{'typeId':6},{'typeId':3}")) + "]", new TypeToken<List<XbInfo>>() {}.getType()));
        found.setmScrollToLastCallBack(position -> { });
        parent.setAdapter(found);
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 400);
        scrollToEnd(parent);
        // 39 is the last of the 40 items (20 pairs), so the scroll reached the end.
        assertEquals(39, parent.getLastVisiblePosition());
    }
}
