/* Stand-in for umeng feedback's reply (see com.umeng.fb.FeedbackAgent): a text, and whether a sync sent it. */
package com.umeng.fb.model;

public class Reply {

    public final String content;
    boolean sent;

    public Reply(String content) {
        this.content = content;
    }
}
