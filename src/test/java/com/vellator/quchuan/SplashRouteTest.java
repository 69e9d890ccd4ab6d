package com.vellator.quchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellator.quchuan.activities.LoginActivity;

import localserver.LocalServer;
import testsupport.AppTest;

public class SplashRouteTest extends AppTest {

    @Test
    public void withoutSessionTheVersionReplyLeadsToLogin() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The reply's WeChat keys were taken on the way.
        String served = LocalServer.qcCore.state.getAsJsonObject("version").get("weixinKey").getAsString();
        assertEquals(served, PlatformConfig.getKeys(SHARE_MEDIA.WEIXIN)[0]);
    }
}
