/* Stand-in for umeng feedback's reply (see com.umeng.fb.FeedbackAgent): a text and when it was added. */
package com.umeng.fb.model;

public class Reply {

    public final String content;
    public final long createdAt;
    boolean sent;

    public Reply(String content) {
        this.content = content;
        this.createdAt = System.currentTimeMillis();
    }
}
