/*
 * Opens a shop from the coupons tab and one of its coupons as a full image, then saves the image
 * through the long-press operation sheet. The sheet's result code 2 is passed back to the image
 * screen, which writes a .jpg and names its path in a toast.
 */
package com.qualera.daydayfree.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.view.View;

import com.qualera.daydayfree.CouponListActivity;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class DisplayImageActivityTest extends AppTest {

    @Test
    public void shopCouponShowsItsImageAndSavesItToThePhone() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        // Fragment 2 in the main screen's fragment manager is the coupons tab.
        View coupons = main.getSupportFragmentManager().getFragments().get(2).getView();
        idleUntil(() -> texts(coupons).contains("小城面馆"));
        clickText(coupons, "小城面馆");
        CouponListActivity shop = open(CouponListActivity.class);
        idleUntil(() -> texts(shop.findViewById(R.id.listView)).contains("小城面馆满30减5元优惠券"));
        clickText(shop.findViewById(R.id.listView), "小城面馆满30减5元优惠券");
        DisplayImageActivity coupon = open(DisplayImageActivity.class);
        assertTrue(texts(coupon.getActionBar().getCustomView()).contains("小城面馆满30减5元优惠券"));

        coupon.findViewById(R.id.network_image_view).performLongClick();
        Intent ask = shadowOf(coupon).getNextStartedActivityForResult().intent;
        OtherOperationDialog sheet = Robolectric.buildActivity(OtherOperationDialog.class, ask).setup().get();
        View save = sheet.findViewById(R.id.operation_btn);
        assertTrue(texts(save).contains("保存到手机"));
        save.performClick();
        // Result code 2 is the save choice; it is handed back to the image screen unchanged.
        assertEquals(2, shadowOf(sheet).getResultCode());
        shadowOf(coupon).receiveResult(ask, 2, shadowOf(sheet).getResultIntent());
        // String.valueOf turns a missing toast into "null", so startsWith never throws while the
        // test waits.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存优惠券到:"));
        // The saved path is the toast text after its prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("已保存优惠券到:".length()));
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
    }
}
