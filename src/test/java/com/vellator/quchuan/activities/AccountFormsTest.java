/*
 * Drives the register, bind and forgotten-password forms end to end against the local server.
 * requestCode performs the shared first step: it enters a number, confirms it on the code screen,
 * returns that screen's result to the form and reads the code the server stored for the number.
 * The tests then type either the real code or one that cannot match. Outcomes are checked through
 * toasts, started screens, preferences and the server's user list.
 */
package com.vellator.quchuan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;

import localserver.LocalServer;
import testsupport.AppTest;

/** Register, bind a phone and reset the password: the forms that need an SMS code. */
public class AccountFormsTest extends AppTest {

    /**
     * Asks for a code for the number: confirms it on the code screen, then waits for the server's
     * answer. Returns the code the server sent, or null when it sent none.
     */
    private static String requestCode(Activity form, String mobile) {
        type(form, R.id.edit_mobile, mobile);
        tap(form, R.id.btn_obtain_code);
        // The code screen is built from this intent, and the result handed back below is matched
        // against it.
        ShadowActivity.IntentForResult confirm = shadowOf(form).getNextStartedActivityForResult();
        // Also takes the next entry off the plain started queue, so that a later
        // getNextStartedActivity, as in the bind test, sees the screen opened after submitting.
        shadowOf(form).getNextStartedActivity();
        ValidateCodeActivity validate = Robolectric.buildActivity(ValidateCodeActivity.class, confirm.intent)
                .setup().get();
        assertEquals(mobile, text(validate, R.id.txt_phone));
        validate.findViewById(R.id.txt_ok).performClick();

        // The toast count is taken before the result goes back, so the wait can tell a new refusal
        // toast from older ones.
        int shown = ShadowToast.shownToastCount();
        shadowOf(form).receiveResult(confirm.intent, shadowOf(validate).getResultCode(),
                shadowOf(validate).getResultIntent());
        // Stops on either outcome: a new toast for a refused number, or the button leaving its
        // idle label once the countdown starts.
        idleUntil(() -> ShadowToast.shownToastCount() > shown
                || !text(form, R.id.btn_obtain_code).equals("获取验证码"));
        JsonObject issued = LocalServer.qcCore.state.getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        return issued == null ? null : issued.get("code").getAsString();
    }

    private static void fill(Activity form, String password, String code) {
        type(form, R.id.edit_set_pw, password);
        type(form, R.id.edit_ok_pw, password);
        type(form, R.id.edit_code, code);
    }

    private static JsonObject user(String account) {
        // Linear scan of the server's users; it returns null when no account matches, which the
        // refusal test relies on.
        for (JsonElement u : LocalServer.qcCore.state.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("account").getAsString().equals(account)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNewNumberRegistersWithTheCodeItWasSent() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(register, "13900000009");

        // The code button counts down a minute before it can be used again.
        assertTrue(text(register, R.id.btn_obtain_code).matches("(60|59)s"));
        assertFalse(register.findViewById(R.id.btn_obtain_code).isClickable());
        // Moving the main looper's clock 61 seconds runs the whole countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(register, R.id.btn_obtain_code));

        fill(register, "abcdef", code);
        tap(register, R.id.btn_register);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertEquals("abcdef", user("13900000009").get("password").getAsString());
    }

    @Test
    public void aTakenNumberOrAWrongCodeIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Only the refusal toast matters here, because this number is already registered.
        requestCode(register, "13800000000");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        String code = requestCode(register, "13900000009");
        // Picks a code that cannot match: if the server sent 000000 the form gets 111111, and
        // otherwise it gets 000000.
        fill(register, "abcdef", code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // A refused registration leaves no user record for the number.
        assertEquals(null, user("13900000009"));
    }

    @Test
    public void aWeChatUserBindsANumber() {
        QcAppliction.hashId = "hash-10003";
        // These WeChat session fields reach the server, which stores the openId on the newly bound
        // user.
        QcAppliction.openId = "wx-openid-10003";
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        fill(bind, "abcdef", requestCode(bind, "13900000003"));
        type(bind, R.id.edit_inviteId, "10001");
        tap(bind, R.id.btn_register);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000003", bind.getSharedPreferences("user", 0).getString("account", null));
        assertEquals("wx-openid-10003", user("13900000003").get("openId").getAsString());
        assertEquals("10001", user("13900000003").get("inviteId").getAsString());
    }

    @Test
    public void aForgottenPasswordIsReplacedAndTheNewOneLogsIn() {
        ForgetPwActivity forget = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        String code = requestCode(forget, "13800000000");
        // A wrong code: the server's message shows and the form stays.
        fill(forget, "newpass1", code.equals("000000") ? "111111" : "000000");
        tap(forget, R.id.btn_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        // Only the code is retyped; both password fields still hold the new password.
        type(forget, R.id.edit_code, code);
        tap(forget, R.id.btn_confirm);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        // Logging in with the new password proves that the server replaced the old one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, "13800000000");
        type(login, R.id.edit_password, "newpass1");
        tap(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
