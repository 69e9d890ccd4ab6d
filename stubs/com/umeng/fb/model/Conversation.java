/*
 * Stand-in for umeng feedback's conversation (see com.umeng.fb.FeedbackAgent). It keeps every
 * reply the app adds; a sync hands the ones not yet synced to the listener as sent. No developer
 * replies ever arrive.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation {

    private final List<Reply> replies = new ArrayList<Reply>();

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    /** Every reply added so far, oldest first. */
    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(replies);
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        synchronized (this) {
            for (Reply r : replies) {
                if (!r.sent) {
                    r.sent = true;
                    sent.add(r);
                }
            }
        }
        if (listener != null) {
            listener.onReceiveDevReply(Collections.<Reply>emptyList());
            listener.onSendUserReply(sent);
        }
    }
}
