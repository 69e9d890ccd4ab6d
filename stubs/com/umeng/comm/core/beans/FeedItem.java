/* Stand-in for the umeng community SDK: a post (feed) or a message about one. */
package com.umeng.comm.core.beans;

public class FeedItem {

    public String id;
    public String text;
    /** Milliseconds since 1970, as a decimal string. */
    public String publishTime;
    public CommUser creator;

    public FeedItem(String id, String text, long publishTime, CommUser creator) {
        this.id = id;
        this.text = text;
        this.publishTime = String.valueOf(publishTime);
        this.creator = creator;
    }
}
