/*
 * Checks how SessionManager reacts to server error codes. On a 401 it shows a toast, clears the
 * session id in the "user" preferences and in QcAppliction.hashId while keeping the account, and
 * finishes the screens from the main one on. It then starts the login screen. The other known
 * codes each show a message, and 501 also asks the local server for its clock offset. Unknown
 * codes show nothing, and so does a 401 while QcAppliction.loggedOut is set. That flag is static,
 * so both tests reset it before and after they run.
 */
package com.vellator.quchuan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.activities.RegisterActivity;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class SessionManagerTest extends SignedInTest {

    @Before
    public void noLogoutUnderway() {
        // The flag is static, so a logout left underway by an earlier test would make a 401 here
        // do nothing.
        QcAppliction.loggedOut = false;
    }

    /** A logout ends once the login screen closes; these tests close none. */
    @After
    public void logoutOver() {
        QcAppliction.loggedOut = false;
    }

    @Test
    public void a401EndsTheSessionAndLeavesForLogin() {
        Activity earlier = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A 404 only shows its message, so the session is still intact when the 401 comes later.
        SessionManager.getInstance(earlier).handleErrorCode(404);
        SharedPreferences prefs = earlier.getSharedPreferences("user", Context.MODE_PRIVATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A later screen, opened from the main one, gets a 401.
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        SessionManager.getInstance(screen).handleErrorCode(401);

        assertEquals("请重新登录！", ShadowToast.getTextOfLatestToast());
        // Both copies of the session id are cleared: the stored one and the one the application
        // holds.
        assertNull(prefs.getString("hashId", null));
        assertNull(QcAppliction.hashId);
        // The account stays, to fill in the login form.
        assertEquals(ACCOUNT, prefs.getString("account", null));
        assertTrue(screen.isFinishing());
        assertTrue(main.isFinishing());
        // A screen built before the main one is left open; only the main screen and the one that
        // got the 401 are finished.
        assertFalse(earlier.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachErrorCodeHasItsMessage() {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SessionManager session = SessionManager.getInstance(screen);
        Object[][] codes = {
                {402, "对不起，您的账号被锁定"}, {403, "对不起，您的操作被禁止"}, {404, "您请求的资源不存在"},
                {500, "系统错误"}, {502, "系统维护中..."}, {2001, "积分不足"},
                {501, "检测到系统时间错误，请重新操作"}};
        // Starting from zero lets the wait below tell when the 501 reply has set a new offset.
        QcAppliction.serverTimeOffset = 0;
        for (Object[] code : codes) {
            session.handleErrorCode((Integer) code[0]);
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
        }
        // 501 also sets the clock by the server's again.
        long serverAhead = LocalServer.qcCore.state.get("clockOffsetMs").getAsLong();
        idleUntil(() -> QcAppliction.serverTimeOffset != 0);
        // The offset must match the server's to within five seconds, which allows for the time the
        // request takes.
        assertTrue(Math.abs(QcAppliction.serverTimeOffset - serverAhead) < 5000);

        // Other codes show nothing, and a second 401 while a logout is underway does nothing.
        int shown = ShadowToast.shownToastCount();
        QcAppliction.loggedOut = true;
        // 0, 503 and 1001 have no message, and 401 is ignored because loggedOut was just set.
        for (int code : new int[] {0, 503, 1001, 401}) {
            session.handleErrorCode(code);
        }
        assertEquals(shown, ShadowToast.shownToastCount());
        // The screen is not finished, which shows the second 401 was ignored.
        assertFalse(screen.isFinishing());
    }
}
