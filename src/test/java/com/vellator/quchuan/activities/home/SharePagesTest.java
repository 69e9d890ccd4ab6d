package com.vellator.quchuan.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.qualera.daydayfree.R;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class SharePagesTest extends SignedInTest {

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void bannerPageLoadsWithTheSessionAndCopiesItsLinks() {
        JsonObject banner = LocalServer.qcCore.state.getAsJsonArray("banners").get(1).getAsJsonObject();
        String url = banner.get("url").getAsString();
        Intent intent = new Intent().putExtra("wUrl", url).putExtra("title", banner.get("title").getAsString())
                .putExtra("pic", banner.get("pic").getAsString()).putExtra("type", 2);
        HomeShareActivity page = Robolectric.buildActivity(HomeShareActivity.class, intent).setup().get();
        assertEquals(banner.get("title").getAsString(), text(page, R.id.title_textView_center));
        WebView web = (WebView) page.findViewById(R.id.webview_home_share);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("hashId=hash-10001"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressbar).getVisibility());
        client.shouldOverrideUrlLoading(web, "spread://copy?QC10001");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QC10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // A followed link stays in the page; Back walks back, then closes.
        client.shouldOverrideUrlLoading(web, url + "/more");
        assertEquals(url + "/more", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "/more");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(page.isFinishing());
    }

    @Test
    public void inviteSheetAnswersWithTheChosenTarget() {
        int[] buttons = {R.id.img_share_weixin, R.id.img_share_quan, R.id.img_share_qq, R.id.img_share_qzone, R.id.cancle};
        String[] answers = {"weixin", "quan", "qq", "qz", "cancle"};
        for (int i = 0; i < buttons.length; i++) {
            InviteShareActivity sheet = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
            sheet.findViewById(buttons[i]).performClick();
            assertTrue(sheet.isFinishing());
            assertEquals(1034, shadowOf(sheet).getResultCode());
            assertEquals(answers[i], shadowOf(sheet).getResultIntent().getStringExtra("share"));
        }
        InviteShareActivity sheet = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
        sheet.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("cancle", shadowOf(sheet).getResultIntent().getStringExtra("share"));
    }
}
