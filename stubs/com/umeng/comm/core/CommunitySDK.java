/*
 * Stand-in for the umeng community SDK (com.umeng.comm.core), which no registry serves: the
 * community's entry point. The stand-in reaches no network; it answers from what the app or a
 * test put into it (see impl.CommunitySDKImpl).
 */
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;

public interface CommunitySDK {

    /** Restores the logged-in user saved by CommonUtils.saveLoginUserInfo. */
    void initSDK(Context context);

    /** Runs the current login provider; a 200 from it logs the user into the community. */
    void login(Context context, LoginListener listener);

    /** Feeds of the users the logged-in user follows, newest first. */
    void fetchFriendsFeed(Listeners.FetchListener<FeedsResponse> listener);

    /** Every user who follows uid. */
    void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener);

    /** Unread messages of the logged-in user, by kind. */
    void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener);

    /** Messages of one kind (at_me, comments, like, notice) for the logged-in user; they count as read after. */
    void fetchMessages(String kind, Listeners.FetchListener<FeedsResponse> listener);

    /** Renames the user: errCode 0, or 10013 for a name another user has, 10016 for one with illegal characters. */
    void updateUserProfile(CommUser user, Listeners.CommListener listener);
}
