/*
 * Checks the main screen's city handling and navigation. A fake location fix and a city picked in
 * the city list each reload the recommend and lottery tabs with that city's deals; then the tab
 * strip, the bottom tabs and a double back press are exercised. The fix is set through the static
 * LocationClient.location, and a picked city reaches the screen through receiveResult with the
 * picker's result. The second test checks that an early result does not crash and that a destroyed
 * screen no longer applies a fix.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.umeng.comm.ui.custom.CityListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import testsupport.AppTest;

public class TabViewMainActivityTest extends AppTest {

    @After
    public void noFix() {
        // The location is static, so it is cleared after each test; a fix left over would move the
        // next test's city.
        LocationClient.location = null;
    }

    @Test
    public void locatedAndPickedCitiesReloadTheDealTabs() {
        // 北京 keeps one city activity of its three.
        JsonArray deals = LocalServer.dayDayFree.state.getAsJsonArray("deals");
        // Iterates over a deep copy so that removing from deals inside the loop does not disturb
        // the iteration. remove then matches the copy's equal element in the real array.
        for (JsonElement d : deals.deepCopy()) {
            int id = d.getAsJsonObject().get("id").getAsInt();
            if (id == 6019 || id == 6020) {
                deals.remove(d);
            }
        }
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        TextView city = main.findViewById(R.id.location_tv);
        View recommend = DealTabsTest.tab(main, 0);
        View lottery = DealTabsTest.tab(main, 1);
        idleUntil(() -> texts(recommend).contains("17个") && texts(lottery).contains("0元抽行李箱"));

        // A network fix whose address is 北京市 makes both the label and the stored city 北京, without
        // the trailing 市.
        LocationClient.location = new BDLocation(BDLocation.TypeNetWorkLocation, "北京市");
        runApp(main, 1000);
        assertEquals("北京", city.getText().toString());
        assertEquals("北京", SharedPreferenceHelper.getCurrentCity());
        // Both tabs reload: the lottery loses its 上海 item and the recommend tab shows a 北京 city
        // activity.
        idleUntil(() -> texts(recommend).contains("1个") && texts(lottery).contains("0元抽烤箱"));
        assertFalse(texts(lottery).contains("0元抽行李箱"));
        assertTrue(texts(recommend).contains("胡同文化展"));

        city.performClick();
        // The city list is started for a result; its intent is used both to build the picker and
        // to match the result back.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        assertTrue(texts(picker.getWindow().getDecorView()).contains("当前城市：北京"));
        clickText(picker.findViewById(R.id.city_list_view), "上海");
        // The picker's result code and intent are handed to the main screen by hand, as a real
        // return would deliver them.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海", city.getText().toString());
        idleUntil(() -> texts(recommend).contains("17个") && texts(lottery).contains("0元抽行李箱"));
        assertTrue(texts(recommend).containsAll(Arrays.asList("插画艺术展", "周末亲子手工课", "本帮菜品鉴会")));
        assertFalse(texts(lottery).contains("0元抽烤箱"));
        // A city with no deals empties both tabs.
        shadowOf(main).receiveResult(pick, 1, new Intent().putExtra("city", "广州"));
        idleUntil(() -> texts(lottery).isEmpty() && !texts(recommend).contains("插画艺术展"));

        // The tab strip turns the pager; the bottom tabs swap it for a section and back.
        View pager = main.findViewById(R.id.view_pager);
        clickText(main.findViewById(R.id.indicator), "免费试用");
        // The 免费试用 label is page 3 of the pager.
        assertEquals(3, ((ViewPager) pager).getCurrentItem());
        main.findViewById(R.id.mine_indicater).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        main.findViewById(R.id.free_bar_indicater).performClick();
        assertEquals(View.VISIBLE, pager.getVisibility());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press only warns; the second moves the task to the back rather than
        // finishing it.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /** A result before the mine tab was ever shown is no crash; a closed main screen stops locating. */
    @Test
    public void anEarlyResultIsNoCrashAndAClosedMainScreenStopsLocating() {
        ActivityController<TabViewMainActivity> controller = Robolectric.buildActivity(TabViewMainActivity.class).setup();
        TabViewMainActivity main = controller.get();
        main.findViewById(R.id.location_tv).performClick();
        // RESULT_OK comes back with an intent that carries no city.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        LocationClient.location = new BDLocation(BDLocation.TypeNetWorkLocation, "北京市");
        runApp(main, 2000);
        // The fix set after destroy is not applied, so the stored city stays 上海.
        assertEquals("上海", SharedPreferenceHelper.getCurrentCity());
    }
}
