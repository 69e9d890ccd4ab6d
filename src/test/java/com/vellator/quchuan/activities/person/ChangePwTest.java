/*
 * Tests the password change reached from system settings, which needs an SMS code from the local
 * server. openFromSettings stores the screen in changePw, which requestCode and the tests then
 * drive. requestCode confirms the phone number, waits for the countdown and reads the code the
 * server recorded. The tests check that the new password works for a fresh login, and that empty,
 * mismatched or wrong-code entries leave the server password at "123456".
 */
package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.activities.ValidateCodeActivity;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class ChangePwTest extends SignedInTest {

    /**
     * Set by openFromSettings, which each test calls before touching it.
     */
    private ChangePwActivity changePw;

    private void openFromSettings() {
        SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
        settings.findViewById(R.id.rel_change_pw).performClick();
        changePw = open(ChangePwActivity.class, started(settings, ChangePwActivity.class));
    }

    /** Asks for a code and confirms the number; the code the server sent by SMS. */
    private String requestCode() {
        // The code is requested only after the confirm screen's answer is returned to changePw.
        // The countdown label ending in "s" and the button no longer being clickable show that the
        // request went out.
        tap(changePw, R.id.btn_obtain_code);
        Intent confirm = started(changePw, ValidateCodeActivity.class);
        ValidateCodeActivity validate = open(ValidateCodeActivity.class, confirm);
        assertEquals(ACCOUNT, ((TextView) validate.findViewById(R.id.txt_phone)).getText().toString());
        validate.findViewById(R.id.txt_ok).performClick();
        returnTo(changePw, confirm, validate);
        TextView obtain = changePw.findViewById(R.id.btn_obtain_code);
        idleUntil(() -> obtain.getText().toString().endsWith("s"));
        assertFalse(obtain.isClickable());
        // The server keeps the last sent code under the phone number.
        return LocalServer.qcCore.state.getAsJsonObject("smsCodes").getAsJsonObject(ACCOUNT).get("code").getAsString();
    }

    @Test
    public void theNewPasswordIsSetWithAnSmsCodeAndLogsIn() {
        openFromSettings();
        String code = requestCode();
        type(changePw, R.id.edit_set_pw, "abc987");
        type(changePw, R.id.edit_ok_pw, "abc987");
        type(changePw, R.id.edit_code, code);
        tap(changePw, R.id.btn_update_pw);
        idleUntil(() -> changePw.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // LoginActivity finishes and starts MainActivity with the new password, which shows the
        // server stored it.
        LoginActivity login = open(LoginActivity.class, started(changePw, LoginActivity.class));
        type(login, R.id.edit_mobile, ACCOUNT);
        type(login, R.id.edit_password, "abc987");
        tap(login, R.id.btn_login);
        idleUntil(() -> login.isFinishing());
        started(login, MainActivity.class);
    }

    @Test
    public void emptyUnequalOrWrongEntriesLeaveThePassword() {
        openFromSettings();
        // With nothing typed, the screen refuses before sending any request.
        tap(changePw, R.id.btn_update_pw);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        String code = requestCode();
        type(changePw, R.id.edit_set_pw, "abc987");
        type(changePw, R.id.edit_ok_pw, "abc986");
        type(changePw, R.id.edit_code, code);
        tap(changePw, R.id.btn_update_pw);
        assertEquals("两次密码不相同！", ShadowToast.getTextOfLatestToast());
        // A code the server did not send is refused, and the screen stays for another try.
        type(changePw, R.id.edit_ok_pw, "abc987");
        // Six digits that differ from the sent code: "000000", or "111111" if the sent code
        // happens to be "000000".
        type(changePw, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        idleFor(600);
        changePw.findViewById(R.id.btn_update_pw).performClick();
        // One second of looper time lets the server's refusal arrive; the screen stays open with
        // its button usable again.
        runApp(changePw, 1000);
        assertFalse(changePw.isFinishing());
        assertTrue(changePw.findViewById(R.id.btn_update_pw).isClickable());
        assertEquals("123456", user().get("password").getAsString());

        // Without a phone account (a WeChat sign-in) the settings offer no password change.
        QcAppliction.account = null;
        SysSettingsActivity settings = open(SysSettingsActivity.class, new Intent());
        assertEquals(View.GONE, settings.findViewById(R.id.rel_change_pw).getVisibility());
    }
}
