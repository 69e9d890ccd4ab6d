/*
 * Checks the agreement page opened from the register form, and the push dialog. The dialog takes
 * its title and text from its own extras or, failing those, from the push library's notification
 * extras. What confirming does depends on the static MainActivity.isRunning flag, which each push
 * test sets before building the dialog.
 */
package com.vellator.quchuan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.Scanner;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.SplashActivtiy;

import testsupport.AppTest;

public class AgreementAndPushTest extends AppTest {

    @Test
    public void theAgreementPageShowsTheBundledText() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.txt_agreement).performClick();
        // The started intent is passed on, so the agreement screen sees whatever the register form
        // put into it.
        Intent opened = shadowOf(register).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, opened).setup().get();

        assertEquals("趣传协议", text(agreement, R.id.title_textView_center));
        WebView page = (WebView) agreement.findViewById(R.id.webview_agreement);
        assertEquals("file:///android_asset/copyright.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = agreement.getAssets().open("copyright.html")) {
            // The \A delimiter makes the whole asset one token, so next() returns the full file
            // text.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("趣传用户协议"));
        }
        agreement.findViewById(R.id.title_imageView_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void aPushMessageIsShownUntilConfirmed() {
        // With the app marked as running, confirming only closes the dialog and starts nothing.
        MainActivity.isRunning = true;
        Intent push = new Intent().putExtra("title", "新任务上线").putExtra("content", "分享文章赚积分");
        PushActivity dialog = Robolectric.buildActivity(PushActivity.class, push).setup().get();

        assertEquals("新任务上线", text(dialog, R.id.txt_dialogTitle));
        assertEquals("分享文章赚积分", text(dialog, R.id.txt_Dialogmsg));
        dialog.findViewById(R.id.ll_dialogKnow).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void aPushWithoutOwnTextShowsTheNotificationAndStartsTheApp() {
        MainActivity.isRunning = false;
        // There are no title or content extras, only the push library's notification title and
        // alert, which the dialog shows instead.
        Intent push = new Intent().putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "趣传")
                .putExtra("cn.jpush.android.ALERT", "今天的红包来了");
        PushActivity dialog = Robolectric.buildActivity(PushActivity.class, push).setup().get();

        assertEquals("趣传", text(dialog, R.id.txt_dialogTitle));
        assertEquals("今天的红包来了", text(dialog, R.id.txt_Dialogmsg));
        // With the app not open, confirming starts it.
        dialog.findViewById(R.id.ll_dialogKnow).performClick();
        assertEquals(SplashActivtiy.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }
}
