/* Stand-in for the umeng community UI: the users the logged-in user follows. */
package com.umeng.comm.ui.fragments;

import java.util.List;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;

public class FriendsFragment extends FollowedUserFragment {

    public static FriendsFragment newFriendsFragment() {
        return new FriendsFragment();
    }

    @Override
    protected List<CommUser> users() {
        CommUser me = CommConfig.getConfig().loginedUser;
        return CommunitySDKImpl.get().followed(me == null ? null : me.id);
    }
}
