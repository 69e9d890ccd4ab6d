/*
 * Drives the left menu on the main screen's mine tab through Robolectric and compares the activity
 * classes it starts and the texts it shows. openMine builds the main activity and switches to that
 * tab, and click taps a view and reads back the Intent that tap started. The first test checks the
 * logged-out and logged-in rows and the avatar crop. The other two check that the account row
 * follows a login or a nickname change made while the menu is already on screen. Each test begins
 * by setting its own login state with logIn.
 */
package com.qualera.daydayfree.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.qualera.daydayfree.DealTabsTest;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.activities.CustomMyActionFragmentActivity;
import com.umeng.comm.ui.activities.UserInfoSettingActivity;

import testsupport.AppTest;

public class MenuLeftFragmentTest extends AppTest {

    /**
     * Builds the main activity through its whole lifecycle and taps the mine tab indicator. It
     * then idles the main looper so work posted by the tab switch has run before callers look up
     * menu views.
     */
    static TabViewMainActivity openMine() {
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        main.findViewById(R.id.mine_indicater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the view and returns the Intent of the activity the tap started. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so two clicks in a row
        // each return their own Intent. A tap that starts nothing returns null, and the caller's
        // getComponent then fails the test.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mineMenuShowsTheLoginOpensEachRowAndClipsTheAvatar() throws Exception {
        // With no phone and no password, the menu shows the login prompt and the account row leads
        // to LoginActivity.
        logIn(null, null);
        TabViewMainActivity main = openMine();
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.nick_name_text_view)).getText().toString());
        assertEquals(LoginActivity.class.getName(), click(main, R.id.onGotoAccountView).getComponent().getClassName());

        // After logging in, openMine builds a fresh main activity, so the menu reads the account
        // when it is created.
        logIn("13800000000", "123456");
        main = openMine();
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.nick_name_text_view)).getText().toString());
        assertEquals(CollectionActivity.class.getName(), click(main, R.id.my_collection).getComponent().getClassName());
        Intent mine = click(main, R.id.go_mine_action_btn);
        assertEquals(CustomMyActionFragmentActivity.class.getName(), mine.getComponent().getClassName());
        // The action page gets the logged-in user as a parcelable extra under "user", and that
        // user's id is the phone number.
        assertEquals("13800000000", ((CommUser) mine.getParcelableExtra("user")).id);
        assertEquals(AboutUsActivity.class.getName(), click(main, R.id.about_us_btn).getComponent().getClassName());
        // The feedback screen's class is not imported here, so its name is compared as a literal
        // string.
        assertEquals("com.vellator.quchuan.activities.person.FeedBackActivity",
                click(main, R.id.feed_back_btn).getComponent().getClassName());
        assertEquals(ConfigurationActivity.class.getName(),
                click(main, R.id.go_to_setting_btn).getComponent().getClassName());
        assertEquals(UserInfoSettingActivity.class.getName(),
                click(main, R.id.onGotoAccountView).getComponent().getClassName());

        // Tapping the avatar starts an ACTION_PICK Intent. That same Intent is then handed back as
        // an OK result whose data is the URI of a 40 by 30 PNG written to a temp file.
        Intent pick = click(main, R.id.header_img);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The crop dialog is the latest dialog shown. The confirm tap goes to the second child of
        // the first child of its content root, so this depends on the dialog's layout order.
        Dialog clip = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.header_img)).getDrawable()).getBitmap();
        // For the 40 by 30 input, the avatar shows a 30 by 30 bitmap: a square on the shorter
        // side.
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    /** A login from the menu shows the account there, and the account area then opens the settings. */
    @Test
    public void aLoginWhileTheMenuShowsOpensTheSettings() {
        logIn(null, null);
        TabViewMainActivity main = openMine();
        // The login screen is built from the exact Intent the account row started, so it receives
        // whatever extras the menu passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, click(main, R.id.onGotoAccountView)).setup().get();
        type(login, R.id.account_text_view, "13800000000");
        type(login, R.id.login_view_password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The menu of the main activity that is already open must update by itself, so the test
        // idles until its nickname changes instead of reopening it.
        idleUntil(() -> "13800000000".equals(text(main, R.id.nick_name_text_view)));
        assertEquals(UserInfoSettingActivity.class.getName(), click(main, R.id.onGotoAccountView).getComponent().getClassName());
    }

    /** A name saved after a login while the menu shows opens the settings; the menu's view is built again. */
    @Test
    public void aNameSavedWhileTheMenuShowsOpensTheSettings() {
        logIn(null, null);
        TabViewMainActivity main = openMine();
        // This login happens after the menu is on screen, and the test expects only the later
        // settings save to bring the name into the menu.
        logIn("13800000000", "123456");
        UserInfoSettingActivity settings = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        type(settings, R.id.nick_name_edit, "小明");
        settings.findViewById(R.id.save_btn).performClick();
        // Idling lets the save's posted work reach the menu before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", text(main, R.id.nick_name_text_view));
        assertEquals(UserInfoSettingActivity.class.getName(), click(main, R.id.onGotoAccountView).getComponent().getClassName());
        // The menu fragment is found by its class-name tag. DealTabsTest.again is called on it
        // twice to build its view again, and nothing further is asserted after those calls.
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag(MenuLeftFragment.class.getName());
        DealTabsTest.again(menu);
        DealTabsTest.again(menu);
    }
}
