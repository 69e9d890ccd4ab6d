package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellator.quchuan.activities.home.InviteShareActivity;

import localserver.LocalServer;
import testsupport.SignedInTest;

public class InfoPagesTest extends SignedInTest {

    /**
     * Base of the server's page urls; each screen appends its own path.
     */
    private static final String PAGES = "http://203.0.113.10/qc-core/public/";

    /** The link the page shows the user follows, as the web view hands it to the screen. */
    private static void follow(WebView page, String link) {
        // Calls shouldOverrideUrlLoading as the web view would when the page follows a link, so
        // the screen's own handling of that scheme runs.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    @Test
    public void helpAndAboutPagesLoadWithTheSessionAndTheNumberIsCalledOnConfirm() {
        HelpCenterActivity help = open(HelpCenterActivity.class, new Intent());
        WebView helpPage = help.findViewById(R.id.webview_helper);
        assertEquals(PAGES + "system/helper", shadowOf(helpPage).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(PAGES + "system/helper").contains("hashId=hash-10001"));

        AboutQuChuanActivity about = open(AboutQuChuanActivity.class, new Intent());
        assertEquals(PAGES + "system/about", shadowOf(about.webView).getLastLoadedUrl());
        follow(about.webView, "tel:400-000-0000");
        // The number is confirmed before dialling. Only after the confirm screen's OK is returned
        // does the about screen start ACTION_CALL with the same tel: uri.
        Intent confirm = started(about, CallPhoneActivity.class);
        CallPhoneActivity call = open(CallPhoneActivity.class, confirm);
        assertEquals("400-000-0000", ((TextView) call.findViewById(R.id.txt_phone)).getText().toString());
        call.findViewById(R.id.txt_ok).performClick();
        returnTo(about, confirm, call);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void inviteCodeIsCopiedAndTheInviteLinkIsSharedOnceTheKeysAreLoaded() {
        TuiGuangActivity invite = open(TuiGuangActivity.class, new Intent());
        WebView page = invite.findViewById(R.id.webview_invite);
        assertEquals(PAGES + "share/invite", shadowOf(page).getLastLoadedUrl());
        // Everything after "?" is what lands on the clipboard.
        follow(page, "spread://copy?10001");
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        int before = ShareAction.sent.size();
        // The first share finds no QQ keys, which makes the screen load them; the second goes out.
        for (int i = 0; i < 2; i++) {
            invite.findViewById(R.id.txt_share_now).performClick();
            Intent channels = started(invite, InviteShareActivity.class);
            InviteShareActivity sheet = open(InviteShareActivity.class, channels);
            sheet.findViewById(R.id.img_share_qq).performClick();
            returnTo(invite, channels, sheet);
            // One second of looper time lets the key request and the share finish before the next
            // round or the checks.
            runApp(invite, 1000);
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<ShareAction> sent = ShareAction.sent;
        // Of the two rounds only the second reaches the library, so the list grows by one.
        assertEquals(before + 1, sent.size());
        ShareAction share = sent.get(sent.size() - 1);
        assertEquals(SHARE_MEDIA.QQ, share.platform);
        String served = LocalServer.qcCore.state.getAsJsonObject("invite").get("url").getAsString();
        // The shared link is the invite url the server holds plus the user's inviteId, 10001.
        assertEquals(served + "?inviteId=10001", share.targetUrl);
    }
}
