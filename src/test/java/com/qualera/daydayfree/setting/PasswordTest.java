/*
 * Covers the reset-by-SMS flow and the change-password screen against LocalServer's day-day-free
 * backend. The tests read that backend's JSON state directly to learn the texted code and the
 * stored password. nextStarted, password and smsCode are package helpers that SmsCodeTest also
 * imports statically. The reset test chains three activities, building each one from the Intent
 * the previous one started.
 */
package com.qualera.daydayfree.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.util.UserInfoUtil;

import localserver.LocalServer;
import testsupport.AppTest;

public class PasswordTest extends AppTest {

    /** Waits for the activity to start another, and returns the Intent. */
    static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the Intent it polled, because a lambda cannot
        // assign a local variable. Each poll takes the Intent off the queue, so the one caught
        // when the condition turns true is the one returned.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The password the server holds for the account of a phone, or null when it has none. */
    static String password(String phone) {
        // Scans the users array in order and returns the pwd of the first entry whose phone
        // matches. Every entry must carry both phone and pwd members.
        for (JsonElement user : LocalServer.dayDayFree.state.getAsJsonArray("users")) {
            if (phone.equals(user.getAsJsonObject().get("phone").getAsString())) {
                return user.getAsJsonObject().get("pwd").getAsString();
            }
        }
        return null;
    }

    /** The code the server last texted to a phone. */
    static String smsCode(String phone) {
        // The phone must already have been sent a code, or the codes object has no entry for it
        // and the lookup fails the test.
        return LocalServer.dayDayFree.state.getAsJsonObject("codes").get(phone).getAsString();
    }

    @Test
    public void findPasswordResetsItWithTheSmsCodeAndTheNewOneLogsIn() {
        logIn(null, null);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        EditText phone = find.findViewById(R.id.account_text_view);
        phone.setText("13700000000");
        // Setting the phone text alone triggers the account check, with no button press, and an
        // unknown number gets the not-found toast.
        idleUntil(() -> "该账号不存在！".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13800000000");
        // A known number moves on to the next screen and passes the phone as phoneNum.
        Intent next = nextStarted(find);
        assertEquals("13800000000", next.getStringExtra("phoneNum"));

        ChangePasswordActivity reset = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.verify_code_view)).setText(smsCode("13800000000"));
        ((EditText) reset.findViewById(R.id.new_password_view)).setText("abc123");
        reset.findViewById(R.id.change_pass_btn).performClick();
        // Once the reset screen starts the login, the toast is checked and the server holds the
        // new password.
        next = nextStarted(reset);
        assertEquals("密码已重设，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", password("13800000000"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.account_text_view)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_view_password)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000000", UserInfoUtil.getUserAccount());
    }

    /**
     * The old password is checked locally for format first, then at the server, and only success
     * starts the main screen.
     */
    @Test
    public void changePasswordChecksBothPasswordsThenTheOldOneAtTheServer() {
        logIn("13900000000", "654321");
        Robolectric.buildActivity(TabViewMainActivity.class).setup();
        ChangePasswordNewActivity change = Robolectric.buildActivity(ChangePasswordNewActivity.class).setup().get();
        EditText oldPwd = change.findViewById(R.id.old_password_view);
        EditText newPwd = change.findViewById(R.id.new_password_view);

        oldPwd.setText("654321");
        newPwd.setText("12");
        change.findViewById(R.id.change_pass_btn).performClick();
        // A two-character new password fails the local format check. The toast is therefore there
        // right after the click, with no server reply to wait for.
        assertEquals(change.getString(R.string.wrong_password_format), ShadowToast.getTextOfLatestToast());

        oldPwd.setText("000000");
        newPwd.setText("new_pwd");
        change.findViewById(R.id.change_pass_btn).performClick();
        // A wrong old password is refused by the server, so the test idles for that toast and
        // checks that no screen was started.
        idleUntil(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(change).getNextStartedActivity());

        oldPwd.setText("654321");
        // Only the old password is corrected here, and new_pwd from the previous attempt is still
        // in the new-password field.
        change.findViewById(R.id.change_pass_btn).performClick();
        assertEquals(TabViewMainActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new_pwd", password("13900000000"));
    }
}
