/*
 * Checks the splash and the guide screens. At start the splash applies the saved push setting to
 * PushAgent. After a delay of 1700 to 1800 ms on the main looper it opens TabViewMainActivity and
 * finishes, and pressing back during that delay cancels this. The guide has five pages; its dots
 * follow the page, hide on the last page, and the enter button opens the main screen.
 */
package com.qualera.daydayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

public class SplashRouteTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenAfterItsDelay() {
        // Push is enabled before the splash starts, so finding it disabled shows the splash
        // applied the saved false.
        PushAgent push = PushAgent.getInstance(null);
        push.enable();
        SharedPreferenceHelper.setIsPushEnabled(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(push.isEnabled());

        // At 1700 ms nothing has started; 100 ms more, 1800 in all, starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabViewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With the saved setting true, a new splash turns push back on.
        SharedPreferenceHelper.setIsPushEnabled(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(push.isEnabled());
    }

    @Test
    public void backDuringTheDelayOpensNoMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Presses back, tears the activity down and then idles 2000 ms, past the 1800 ms delay;
        // still no activity starts.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void guidePagesMoveTheDotAndTheLastOneEnters() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        LinearLayout dots = guide.findViewById(R.id.dots_layout);
        assertEquals(5, pager.getAdapter().getCount());
        // The current page's dot uses dot_i and the other dots use dot_shadow.
        assertEquals(R.drawable.dot_i, dot(dots, 0));
        pager.setCurrentItem(3);
        assertEquals(R.drawable.dot_shadow, dot(dots, 0));
        assertEquals(R.drawable.dot_i, dot(dots, 3));
        pager.setCurrentItem(4);
        // On the last page, index 4, the dots are hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, dots.getVisibility());

        guide.findViewById(R.id.guide_enter_btn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TabViewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static int dot(LinearLayout dots, int index) {
        // Reads which drawable resource the dot's ImageView was given, through the shadow's
        // created-from id.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
