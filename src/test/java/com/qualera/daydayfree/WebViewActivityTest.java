/*
 * Follows a logged-in user from the splash screen through the beauty trial list into the trial
 * detail page. It checks the HTML the web view was given, the jump to the external trial page and
 * the share sheet. The sheet opens for a result, toggles the item's collection on the server and
 * records each share in ShareAction.sent.
 */
package com.qualera.daydayfree;

import static com.qualera.daydayfree.setting.CollectionActivityTest.collections;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonPrimitive;
import com.qualera.daydayfree.common.SocialShareDialog;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class WebViewActivityTest extends AppTest {

    @Test
    public void trialDetailShowsTheServersPageOpensTaobaoCollectsAndSharesFromTheShareSheet() {
        UserInfoUtil.saveLoginInfo("13800000000", "123456", true, false);
        // The splash is run until it hands over to the main screen, which runApp returns.
        TabViewMainActivity main = (TabViewMainActivity) runApp(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        main.findViewById(R.id.nav_beauty).performClick();
        ProbationListActivity beauty = open(ProbationListActivity.class);
        idleUntil(() -> texts(beauty.findViewById(R.id.listView)).contains("保湿面霜免费试用"));
        clickText(beauty.findViewById(R.id.listView), "保湿面霜免费试用");
        WebViewActivity detail = open(WebViewActivity.class);
        WebView web = detail.findViewById(R.id.web_view);
        View original = detail.findViewById(R.id.float_action_button);
        idleUntil(() -> original.getVisibility() == View.VISIBLE);
        // The page was loaded as Base64 data, so it is decoded with the default flags to UTF-8
        // text before it is searched.
        String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, 0), StandardCharsets.UTF_8);
        assertTrue(page.contains("申请后七天内公布名单"));
        original.performClick();
        // Clicking the float button loads the item's trial page URL in the same web view.
        assertEquals("https://h5.m.taobao.com/try/detail.htm?tid=524001", shadowOf(web).getLastLoadedUrl());

        // The sheet knows the item is collected; collecting goes to the server at once.
        detail.getActionBar().getCustomView().findViewById(R.id.top_bar_right).performClick();
        Intent sheetIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        SocialShareDialog sheet = Robolectric.buildActivity(SocialShareDialog.class, sheetIntent).setup().get();
        // The sheet offers to uncollect because 4001 is already in the user's collections on the
        // server.
        clickText(sheet.getWindow().getDecorView(), "取消收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !collections().contains(new JsonPrimitive(4001)));
        clickText(sheet.getWindow().getDecorView(), "收藏");
        // Collecting again puts 4001 at the front of the server list.
        idleUntil(() -> collections().get(0).equals(new JsonPrimitive(4001)));

        // The coupon splash gave the share platforms the app's keys.
        for (String platform : new String[] { "微信好友", "QQ好友" }) {
            clickText(sheet.getWindow().getDecorView(), platform);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, ShareAction.sent.size());
        for (ShareAction shared : ShareAction.sent) {
            // Each share text is the title, then a space, then more text.
            assertTrue(shared.text.startsWith("保湿面霜免费试用 "));
            assertEquals("https://h5.m.taobao.com/try/detail.htm?tid=524001", shared.targetUrl);
        }
        assertTrue(sheet.isFinishing());
        // Once the shares are done the sheet is finishing, and it returns isCollected true,
        // matching the last toggle.
        assertTrue(shadowOf(sheet).getResultIntent().getBooleanExtra("isCollected", false));
    }
}
