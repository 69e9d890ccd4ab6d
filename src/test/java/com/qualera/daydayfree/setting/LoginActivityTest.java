/*
 * Checks login: the phone format check, a rejected password, and a good login that stores the
 * account, logs in the community and schedules a repeating alarm. A second test covers
 * register-by-platform. The main screen is built first in each test, and @Before logs out so every
 * test starts without a user.
 */
package com.qualera.daydayfree.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.ui.utils.CustomUtil;

import localserver.LocalServer;
import testsupport.AppTest;

public class LoginActivityTest extends AppTest {

    @Before
    public void loggedOut() {
        logIn(null, null);
    }

    @Test
    public void loginChecksTheInputThenTheServerAndLogsInTheCommunity() {
        Robolectric.buildActivity(TabViewMainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.account_text_view);
        EditText pwd = login.findViewById(R.id.login_view_password);

        phone.setText("1380000000");
        pwd.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // A ten-digit number is rejected at once, with no wait and before any request.
        assertEquals(login.getString(R.string.wrong_phone_number_format), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000000");
        pwd.setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        // The server's wrong-password reply arrives only after the looper runs, so the test waits
        // for it.
        idleUntil(() -> "账号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoUtil.isUserLogined());

        pwd.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000000", UserInfoUtil.getUserAccount());
        assertEquals("13800000000", CommConfig.getConfig().loginedUser.id);
        assertEquals("13800000000", CustomUtil.getUserId(login));
        // The repeating alarm set at login has an interval of 5000.
        assertEquals(5000, shadowOf(login.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().interval);
        assertEquals(TabViewMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerByPlatformLogsInWithTheAccountTheServerMade() {
        Robolectric.buildActivity(TabViewMainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Registering by platform lets the server make the account, and the app then logs in with
        // it. The new user is the third entry in the server's users, at index 2, named weixin_3.
        login.regist("weixin");
        idleUntil(UserInfoUtil::isUserLogined);
        assertEquals("weixin_3", UserInfoUtil.getUserAccount());
        assertEquals("weixin_3", CommConfig.getConfig().loginedUser.id);
        assertEquals("weixin_3", LocalServer.dayDayFree.state.getAsJsonArray("users").get(2)
                .getAsJsonObject().get("phone").getAsString());
    }
}
