/*
 * Checks the two flows that text an SMS code: registering a new phone and rebinding the logged-in
 * account to another phone. It reuses PasswordTest's helpers to read the code from the server
 * state and to wait for a started activity. Buttons are found by their shown text through
 * clickText on each activity's content view.
 */
package com.qualera.daydayfree.setting;

import static com.qualera.daydayfree.setting.PasswordTest.nextStarted;
import static com.qualera.daydayfree.setting.PasswordTest.password;
import static com.qualera.daydayfree.setting.PasswordTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.util.UserInfoUtil;

import testsupport.AppTest;

public class SmsCodeTest extends AppTest {

    @Test
    public void registerTextsACodeToANewPhoneAndLogsInTheNewAccount() {
        logIn(null, null);
        // The menu is opened before registering so the test can later see it pick up the new
        // account without being reopened.
        TabViewMainActivity main = MenuLeftFragmentTest.openMine();
        RegistMain regist = Robolectric.buildActivity(RegistMain.class).setup().get();
        View form = regist.findViewById(android.R.id.content);
        EditText phone = regist.findViewById(R.id.account_text_view);
        phone.setText("13800000000");
        clickText(form, "获取验证码");
        // A number that is already registered gets a toast instead of a code.
        idleUntil(() -> "该手机号已注册！".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13700000007");
        clickText(form, "获取验证码");
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) regist.findViewById(R.id.new_password_view)).setText("abc123");
        ((EditText) regist.findViewById(R.id.verify_code_view)).setText(smsCode("13700000007") + "0");
        // The code entered above has an extra 0 appended, so it cannot match and registration is
        // refused with the code-error toast.
        clickText(form, "注册");
        idleUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) regist.findViewById(R.id.verify_code_view)).setText(smsCode("13700000007"));
        clickText(form, "注册");
        // A correct code starts the main screen and stores the new account both locally and on the
        // server, with the chosen password.
        assertEquals(TabViewMainActivity.class.getName(), nextStarted(regist).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000007", UserInfoUtil.getUserAccount());
        assertEquals("abc123", password("13700000007"));
        // The menu opened at the start updates to the new account by itself.
        idleUntil(() -> "13700000007".equals(text(main, R.id.nick_name_text_view)));
    }

    @Test
    public void changeBoundPhoneMovesTheAccountWithTheCodeTextedToTheNewPhone() {
        logIn("13900000000", "654321");
        VerifyByPhoneActivity verify = Robolectric.buildActivity(VerifyByPhoneActivity.class).setup().get();
        View form = verify.findViewById(android.R.id.content);
        ((EditText) verify.findViewById(R.id.account_text_view)).setText("13700000008");
        clickText(form, "获取验证码");
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.verify_code_view)).setText(smsCode("13700000008"));
        clickText(form, "确认绑定");
        idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Binding finishes the screen and makes the new phone the local account. The server entry
        // moves with it: the new phone holds the old password 654321, and the old phone has no
        // user left.
        assertTrue(verify.isFinishing());
        assertEquals("13700000008", UserInfoUtil.getUserAccount());
        assertEquals("654321", password("13700000008"));
        assertNull(password("13900000000"));
    }
}
