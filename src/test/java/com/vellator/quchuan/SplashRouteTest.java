/*
 * Tests where the splash screen routes against a local server whose version reply serveVersion
 * edits. The tests cover the routes with and without a saved session, the update prompt for a
 * newer version, the notices for no network and for failure replies, and the one-time launcher
 * shortcut. Session and shortcut state live in static QcAppliction fields that the tests set
 * before building a splash. Each splash start reads those fields and the server state as they are
 * at that moment.
 */
package com.vellator.quchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.qualera.daydayfree.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellator.quchuan.activities.BindActivity;
import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.activities.person.UpdateVersionActivity;

import localserver.LocalServer;
import testsupport.AppTest;

public class SplashRouteTest extends AppTest {

    /** Starts the splash and waits until it opens the next screen; returns that Intent. */
    private static Intent routeFrom(SplashActivtiy splash) {
        // peek leaves the intent queued while polling, and getNextStartedActivity then takes it
        // off.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String dialogText(int id) {
        // Fails if no dialog has been shown or if the id is not a TextView.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void serveVersion(String number) {
        // addProperty replaces the number, and the change holds for every splash started later in
        // the same test.
        LocalServer.qcCore.state.getAsJsonObject("version").addProperty("number", number);
    }

    @Test
    public void withoutSessionTheVersionReplyLeadsToLogin() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        Intent next = routeFrom(splash);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The reply's WeChat and QQ keys were taken on the way.
        JsonObject served = LocalServer.qcCore.state.getAsJsonObject("version");
        // WeChat's first key must equal the reply's weixinKey, and QQ's second key must equal its
        // fullDescription field.
        assertEquals(served.get("weixinKey").getAsString(), PlatformConfig.getKeys(SHARE_MEDIA.WEIXIN)[0]);
        assertEquals(served.get("fullDescription").getAsString(), PlatformConfig.getKeys(SHARE_MEDIA.QQ)[1]);
    }

    @Test
    public void aSavedSessionLeadsToBindOrMain() {
        // A WeChat sign-in with no phone number yet: bind one first.
        QcAppliction.hashId = "hash-10003";
        QcAppliction.openId = "wx-openid-10003";
        Intent next = routeFrom(Robolectric.buildActivity(SplashActivtiy.class).setup().get());
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());

        // With a phone number, or with no WeChat sign-in at all, straight to the main screen.
        QcAppliction.account = "13800000001";
        // Only account is added; hashId and openId are still set from above.
        next = routeFrom(Robolectric.buildActivity(SplashActivtiy.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // openId is cleared while hashId and account stay set.
        QcAppliction.openId = null;
        next = routeFrom(Robolectric.buildActivity(SplashActivtiy.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerVersionAsksToUpdateFirst() {
        serveVersion("1.0.1");
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The update screen is started for a result, so its intent comes from the for-result queue
        // and is also the intent matched when the result returns.
        ShadowActivity.IntentForResult prompt = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UpdateVersionActivity.class.getName(), prompt.intent.getComponent().getClassName());

        UpdateVersionActivity update = Robolectric.buildActivity(UpdateVersionActivity.class, prompt.intent)
                .setup().get();
        assertEquals("最新版本：1.0.1\n新版本大小：4096 \n\n更新内容 \n首个版本",
                ((TextView) update.findViewById(R.id.umeng_update_content)).getText().toString());
        // "Later" goes on into the app.
        update.findViewById(R.id.umeng_update_id_cancel).performClick();
        // Robolectric does not return the result by itself; handing back the update screen's
        // result code lets the splash continue after the cancel.
        shadowOf(splash).receiveResult(prompt.intent, shadowOf(update).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyANewerServerVersionAsksToUpdate() {
        // The expected comparison is numeric per part: 1.0.10 is newer because 10 beats 0 in the
        // last part, while 0.10.1 is older because its first part, 0, is below 1.
        String[] newer = {"1.0.10", "1.1.0", "2.0.0"};
        String[] notNewer = {"1.0.0", "0.9.9", "0.10.1"};
        for (String number : newer) {
            serveVersion(number);
            Intent next = routeFrom(Robolectric.buildActivity(SplashActivtiy.class).setup().get());
            // The version string is the failure message, so a failing case names itself.
            assertEquals(number, UpdateVersionActivity.class.getName(), next.getComponent().getClassName());
        }
        for (String number : notNewer) {
            serveVersion(number);
            Intent next = routeFrom(Robolectric.buildActivity(SplashActivtiy.class).setup().get());
            assertEquals(number, LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndAsksNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every known network as disconnected before the splash is set up.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();

        assertEquals("友情提示", dialogText(R.id.txt_dialogTitle));
        assertEquals("非常抱歉！检测到当前设备已失去网络连接，请检查并连接网络后在打开本应用。", dialogText(R.id.txt_Dialogmsg));
        // Even after a second of app time, the splash has opened no screen.
        runApp(splash, 1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // "退出" closes the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNoTitleDialogOk).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void maintenanceErrorAndEmptyRepliesShowTheNotice() {
        // create() calls only onCreate; the replies are then fed to the handler by hand.
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).create().get();
        SplashHandler handler = new SplashHandler(splash);
        String[][] replies = {
                {"{\"code\":503,\"msg\":\"\"}", "非常抱歉！系统维护中,请稍后打开本应用。"},
                {"{\"code\":500,\"msg\":\"\"}", "非常抱歉！系统错误,请稍后打开本应用。"},
                {"", "非常抱歉！网络连接存在问题,请稍后打开本应用。"}};
        for (String[] reply : replies) {
            Message msg = Message.obtain(handler, 0, 1021, 0, reply[0]);
            // Calling handleMessage directly, not through the queue, shows the dialog before it
            // returns.
            handler.handleMessage(msg);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("友情提示", dialogText(R.id.txt_dialogTitle));
            assertEquals(reply[1], dialogText(R.id.txt_Dialogmsg));
            // "取消" only closes the notice.
            dialog.findViewById(R.id.btnNoTitleDialogCencel).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(splash.isFinishing());
        }
    }

    @Test
    public void theLauncherShortcutIsMadeOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivtiy.class).create().get();
        assertEquals(1, shortcutRequests());
        assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isSetShortcut", false));
        splash.finish();

        // A later start of the app, in a new process, makes none.
        QcAppliction.isShortcutSet = false;
        // With the static flag cleared and the application's onCreate run again, only the saved
        // isSetShortcut preference remains; the count staying at 1 shows that this preference
        // blocks a second request.
        app.onCreate();
        Robolectric.buildActivity(SplashActivtiy.class).create();
        assertEquals(1, shortcutRequests());
    }

    private static int shortcutRequests() {
        int n = 0;
        // Counts every broadcast the application has sent in this test, including those from
        // earlier splashes.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }
}
