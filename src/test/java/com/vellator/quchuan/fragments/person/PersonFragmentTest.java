/*
 * Checks the main screen's profile tab against the signed-in user's record. The first test reads
 * the name and ID texts and waits for the avatar. It then taps each row and the avatar, and checks
 * the screen each one starts and the extras passed to personal data. The second test blanks the
 * nickname before the tab opens, to check the placeholder text.
 */
package com.vellator.quchuan.fragments.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.activities.person.AboutQuChuanActivity;
import com.vellator.quchuan.activities.person.EarnDetailActivity;
import com.vellator.quchuan.activities.person.FeedBackActivity;
import com.vellator.quchuan.activities.person.HelpCenterActivity;
import com.vellator.quchuan.activities.person.PersonalDataActivity;
import testsupport.SignedInTest;
import com.vellator.quchuan.activities.person.SysSettingsActivity;
import com.vellator.quchuan.activities.person.TuiGuangActivity;

public class PersonFragmentTest extends SignedInTest {

    @Test
    public void profileTabShowsTheUserAndOpensEachRow() {
        MainActivity main = openProfileTab();
        assertEquals("趣传小明", text(main, R.id.txt_user_name));
        assertEquals("ID: 10001", text(main, R.id.txt_user_id));
        String avatar = user().get("headimg").getAsString();
        ImageView avatarView = main.findViewById(R.id.avatar_person);
        // The avatar arrives asynchronously, so the looper runs until the view holds a bitmap
        // drawable.
        idleUntil(() -> avatarView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatarView.getDrawable()).getBitmap();
        MemoryCache loaded = ImageLoader.getInstance().getMemoryCache();
        // The check uses identity (==), not equality, so the shown bitmap must be the very object
        // Universal Image Loader keeps in its memory cache. Keys are matched by prefix because a
        // key may carry more than the picture's address.
        assertTrue(loaded.keys().stream().anyMatch(k -> k.startsWith(avatar) && loaded.get(k) == shown));
        // The started-activity queue is emptied here, so each read in the loop below sees only
        // what that click started.
        shadowOf(main).clearNextStartedActivities();

        // The rows and screens arrays are parallel: the row at index i must start the screen at
        // index i.
        int[] rows = {R.id.linear_earn_detail, R.id.linear_helpcenter, R.id.linear_tui_guang,
                R.id.linear_feed_back, R.id.linear_sys_settings, R.id.linear_about_quanchuan};
        Class<?>[] screens = {EarnDetailActivity.class, HelpCenterActivity.class, TuiGuangActivity.class,
                FeedBackActivity.class, SysSettingsActivity.class, AboutQuChuanActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.avatar_person).performClick();
        // Tapping the avatar opens personal data, which is handed the account, the sex code and
        // the nickname as string extras.
        Intent data = started(main, PersonalDataActivity.class);
        assertEquals(ACCOUNT, data.getStringExtra("account"));
        assertEquals("1", data.getStringExtra("sex"));
        assertEquals("趣传小明", data.getStringExtra("nickname"));
    }

    @Test
    public void aProfileWithoutNicknameSaysItIsNotFilledIn() {
        // An empty nickname, set before the tab is opened, is shown as the placeholder rather than
        // as a blank.
        user().addProperty("nickname", "");
        assertEquals("未填写", text(openProfileTab(), R.id.txt_user_name));
    }
}
