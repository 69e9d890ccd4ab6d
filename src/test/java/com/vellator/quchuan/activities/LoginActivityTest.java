/*
 * Tests the login screen against the local server with a correct password, a set of refused or
 * malformed attempts, and a WeChat sign-in reached through the splash. Success is checked by the
 * next started screen, the user preferences and QcAppliction's static session fields, which must
 * agree.
 */
package com.vellator.quchuan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.SplashActivtiy;

import testsupport.AppTest;

public class LoginActivityTest extends AppTest {

    /**
     * The refusal test calls this repeatedly on the same screen with different values.
     */
    private static void logIn(Activity login, String mobile, String password) {
        type(login, R.id.edit_mobile, mobile);
        type(login, R.id.edit_password, password);
        tap(login, R.id.btn_login);
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000000", "123456");

        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The session is saved twice with the same values: in the user preferences and in
        // QcAppliction's static fields.
        SharedPreferences prefs = login.getSharedPreferences("user", 0);
        assertEquals("13800000000", prefs.getString("account", null));
        assertEquals("hash-10001", prefs.getString("hashId", null));
        assertEquals("13800000000", QcAppliction.account);
        assertEquals("hash-10001", QcAppliction.hashId);
    }

    @Test
    public void aRefusedOrIncompleteLoginSaysWhy() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is a number, a password and the expected toast: a wrong password, an
        // unregistered number, an empty number, a five-digit number and a password one character
        // under the six-character minimum.
        String[][] tries = {
                {"13800000000", "654321", "密码错误"},
                {"13900000000", "123456", "该手机号未注册"},
                {"", "123456", "手机号码或密码不能为空！"},
                {"12345", "123456", "手机号码不合法！"},
                {"13800000000", "12345", "密码应为6-25位字符！"}};
        for (String[] attempt : tries) {
            logIn(login, attempt[0], attempt[1]);
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the five attempts opened a screen or set a session, and the button stays
        // clickable, so a refusal does not leave it disabled.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(QcAppliction.hashId);
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
    }

    @Test
    public void aWeChatSignInOpensTheMainScreen() {
        Map<String, String> profile = new HashMap<String, String>();
        profile.put("openid", "wx-openid-10002");
        profile.put("nickname", "微信用户阿花");
        profile.put("sex", "2");
        profile.put("headimgurl", "http://203.0.113.10/qc-core/img/avatar-10002.png");
        // Sets the profile that a WeChat authorisation returns in this test.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile);
        // The splash takes the WeChat keys from the version reply on the way to the login screen.
        Activity login = runApp(Robolectric.buildActivity(SplashActivtiy.class).setup().get(), 1500);

        tap(login, R.id.img_weixin_login);

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("user", 0);
        assertEquals("hash-10002", prefs.getString("hashId", null));
        assertEquals("wx-openid-10002", prefs.getString("openId", null));
        // A WeChat sign-in stores hashId and openId but no account, since no phone number is bound
        // yet.
        assertNull(prefs.getString("account", null));
        assertEquals("hash-10002", QcAppliction.hashId);
        assertEquals("wx-openid-10002", QcAppliction.openId);
    }
}
