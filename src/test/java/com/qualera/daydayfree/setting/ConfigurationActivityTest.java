/*
 * Exercises the settings and about screens for the logged-in test account. On settings it covers
 * the masked phone, the push switch, clearing the cache directory, going to change password and
 * logging out; on about, the links and copying the WeChat account. click, from
 * MenuLeftFragmentTest, clicks a view and returns an intent whose target is checked.
 */
package com.qualera.daydayfree.setting;

import static com.qualera.daydayfree.setting.MenuLeftFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.content.ClipboardManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.message.PushAgent;

import testsupport.AppTest;

public class ConfigurationActivityTest extends AppTest {

    @Test
    public void settingsShowThePhoneStoreThePushSwitchClearTheCacheAndLogOut() throws Exception {
        logIn("13800000000", "123456");
        TabViewMainActivity main = Robolectric.buildActivity(TabViewMainActivity.class).setup().get();
        // Push is enabled on the agent first, so the check box starts on and one click turns it
        // off.
        PushAgent.getInstance(main).enable();
        ConfigurationActivity settings = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        // The middle four digits of the bound phone are masked.
        assertEquals("已绑手机号 138****0000",
                ((TextView) settings.findViewById(R.id.binding_phone_num_view)).getText().toString());

        assertTrue(SharedPreferenceHelper.isPushEnabled());
        settings.findViewById(R.id.push_message_check_box).performClick();
        assertFalse(SharedPreferenceHelper.isPushEnabled());

        // A file made in the cache directory shows that clearing the cache removes it.
        File cached = new File(settings.getCacheDir(), "img.cache");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.clean_cache_btn).performClick();
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        assertEquals(ChangePasswordNewActivity.class.getName(),
                click(settings, R.id.go_change_pass_btn).getComponent().getClassName());

        // Logging out starts the main screen and clears the app login, the community user id and
        // push.
        assertEquals(TabViewMainActivity.class.getName(), click(settings, R.id.logout_btn).getComponent().getClassName());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoUtil.isUserLogined());
        assertNull(CommConfig.getConfig().loginedUser.id);
        assertFalse(PushAgent.getInstance(main).isEnabled());
        // Once logged out, the change-password button only shows a toast.
        settings.findViewById(R.id.go_change_pass_btn).performClick();
        assertEquals("您还没有登录哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsLeadsToContactUsAndTheWeChatAccountToCopy() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.version_text_view)).getText().toString());
        assertEquals(ContactUsActivity.class.getName(), click(about, R.id.contact_us_btn).getComponent().getClassName());
        Robolectric.buildActivity(ContactUsActivity.class).setup();
        assertEquals(WechatAccountActivity.class.getName(),
                click(about, R.id.wechat_account_btn).getComponent().getClassName());

        WechatAccountActivity wechat = Robolectric.buildActivity(WechatAccountActivity.class).setup().get();
        // The handler is called directly, with a null view.
        wechat.onCopyWeChatAccount(null);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = wechat.getSystemService(ClipboardManager.class);
        // The clipboard's first item holds the account text.
        assertEquals("demo_wechat_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        wechat.findViewById(R.id.back_btn).performClick();
        assertTrue(wechat.isFinishing());
    }
}
