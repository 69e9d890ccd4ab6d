/* Stand-in for the umeng community SDK: unread message counts of the logged-in user. */
package com.umeng.comm.core.beans;

public class MessageCount {

    private static final MessageCount instance = new MessageCount();

    public int unReadTotal;
    public int unReadAtCount;
    public int unReadCommentsCount;
    public int unReadLikesCount;
    public int unReadNotice;

    public static MessageCount obtainSingleInstance() {
        return instance;
    }
}
