/*
 * Walks UserInfoUtil through a phone login, a non-phone login and a clean-up. It reads the stored
 * values back through UserInfoUtil's getters and the userInfo shared preferences. The checks build
 * on one another, so their order matters.
 */
package com.qualera.daydayfree.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;

import com.qualera.daydayfree.account.CustomLoginImpl;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import testsupport.AppTest;

public class UserInfoUtilTest extends AppTest {

    @Test
    public void onlyALoggedInPhoneAccountShowsItsMaskedPhone() {
        logIn(null, null);
        LoginSDKManager.getInstance().addAndUse(new CustomLoginImpl());
        assertFalse(UserInfoUtil.isUserLogined());
        assertEquals("", UserInfoUtil.getEncriptPhoneNum());

        // With the last argument false, the account counts as a phone. The masked form keeps the
        // first 3 and last 4 digits, so 13812345678 becomes 138****5678, and the nickname defaults
        // to the account.
        UserInfoUtil.saveLoginInfo("13812345678", "123456", true, false);
        assertEquals("138****5678", UserInfoUtil.getEncriptPhoneNum());
        assertEquals("13812345678", UserInfoUtil.getBindingPhoneNum());
        assertEquals("13812345678", UserInfoUtil.getUserNickName());

        // With the last argument true, the account is not a phone, so both phone getters return
        // empty strings.
        UserInfoUtil.saveLoginInfo("weixin_3", "weixin_3", true, true);
        assertEquals("weixin_3", UserInfoUtil.getUserAccount());
        assertEquals("", UserInfoUtil.getEncriptPhoneNum());
        assertEquals("", UserInfoUtil.getBindingPhoneNum());

        UserInfoUtil.saveLoginInfo("13812345678", "123456", true, false);
        UserInfoUtil.cleanUserInfo();
        assertFalse(UserInfoUtil.isUserLogined());
        assertEquals("", UserInfoUtil.getUserAccount());
        assertEquals("", UserInfoUtil.getUserNickName());
        assertEquals("", UserInfoUtil.getEncriptPhoneNum());
        // cleanUserInfo empties the current account, nickname and masked phone, but keeps the last
        // account as the old one.
        assertEquals("13812345678", UserInfoUtil.getOldUserAccount());

        // The password is not kept on the phone.
        SharedPreferences stored = ContextUtil.getInstance().getSharedPreferences("userInfo", 0);
        assertFalse(stored.contains("password"));
        // changePwd does not write a password entry either.
        UserInfoUtil.changePwd("abc123");
        assertFalse(stored.contains("password"));
    }
}
