/*
 * Tests the feedback screen, which trims the typed text and checks its length. It then sends the
 * text through the Umeng feedback agent, with the user's account and nickname as contact.
 * replies() reads the agent's default conversation, whose reply list grows by one for each text
 * sent.
 */
package com.vellator.quchuan.activities.person;

import static org.junit.Assert.assertEquals;

import java.util.List;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.qualera.daydayfree.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.vellator.quchuan.QcAppliction;
import testsupport.SignedInTest;

public class FeedBackTest extends SignedInTest {

    private FeedBackActivity feedBack;

    private void send(String text) {
        ((EditText) feedBack.findViewById(R.id.et_content)).setText(text);
        feedBack.findViewById(R.id.btnPost).performClick();
    }

    private static List<Reply> replies() {
        // Takes a fresh agent on each call and reads the default conversation's replies.
        return new FeedbackAgent(null).getDefaultConversation().getReplyList();
    }

    @Test
    public void feedbackReachesTheFeedbackServiceWithTheUsersContact() {
        QcAppliction.nickname = "趣传小明";
        feedBack = open(FeedBackActivity.class, new Intent());
        // Spaces around the text are trimmed before sending, and the field is cleared afterwards.
        send("  文章加载太慢了  ");
        assertEquals("您的反馈提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) feedBack.findViewById(R.id.et_content)).getText().toString());
        assertEquals("文章加载太慢了", replies().get(replies().size() - 1).content);
        assertEquals(ACCOUNT, new FeedbackAgent(null).getUserInfo().getContact().get("account"));
        assertEquals("趣传小明", new FeedbackAgent(null).getUserInfo().getContact().get("NickName"));
    }

    @Test
    public void onlyFiveTo254CharactersAreSent() {
        feedBack = open(FeedBackActivity.class, new Intent());
        int before = replies().size();
        int toasts = ShadowToast.shownToastCount();
        // Blank text and 255 characters are dropped with no toast, while 3 characters left after
        // trimming get the too-short toast. Only lengths from 5 to 254 are sent.
        send("     ");
        send(new String(new char[255]).replace('\0', '好'));
        assertEquals(toasts, ShadowToast.shownToastCount());
        send(" 太慢了 ");
        assertEquals("反馈内容要在五个字以上，在想几个字吧", ShadowToast.getTextOfLatestToast());
        assertEquals(before, replies().size());

        send("12345");
        send(new String(new char[254]).replace('\0', '好'));
        assertEquals(before + 2, replies().size());
        assertEquals(254, replies().get(before + 1).content.length());
    }
}
