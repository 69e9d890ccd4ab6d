/*
 * Checks that the main screen keeps its four tab pages as fragments in one container and shows
 * exactly one of them at a time. It also checks that leaving takes two back presses.
 */
package com.vellator.quchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.vellator.quchuan.fragments.earnings.EarningsFragment;
import com.vellator.quchuan.fragments.home.HomeFragment;
import com.vellator.quchuan.fragments.person.PersonFragment;
import com.vellator.quchuan.fragments.store.StoreFragment;

import testsupport.SignedInTest;

public class MainActivityTest extends SignedInTest {

    /** The tab fragments that are shown, all in the one container. */
    private static List<Fragment> shown(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        // Each fragment's view must sit directly in the main container; a fragment without a view
        // fails here with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertSame(main.findViewById(R.id.main_fragment_container), f.getView().getParent());
            if (!f.isHidden()) {
                shown.add(f);
            }
        }
        return shown;
    }

    @Test
    public void fourTabsShareOneContainerAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs[i] and pages[i] belong together, and the home tab comes last so that the loop ends
        // where it started.
        int[] tabs = {R.id.main_tab_newest, R.id.main_tab_show, R.id.main_tab_person, R.id.qc_tab_home};
        Class<?>[] pages = {EarningsFragment.class, StoreFragment.class, PersonFragment.class, HomeFragment.class};
        Fragment home = shown(main).get(0);
        assertTrue(home instanceof HomeFragment);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Gives the transaction started by the click time to run.
            idleFor(100);
            List<Fragment> shown = shown(main);
            assertEquals(1, shown.size());
            assertTrue(pages[i].isInstance(shown.get(0)));
            assertEquals(View.VISIBLE, shown.get(0).getView().getVisibility());
        }
        // Home is the same instance as at the start, and four fragments in total means each tab's
        // page was made once and then reused.
        assertSame(home, shown(main).get(0));
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes at once, with no time passing, so it falls inside the exit prompt
        // opened by the first press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
