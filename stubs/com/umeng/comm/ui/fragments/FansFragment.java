/* Stand-in for the umeng community UI: the users who follow one user. */
package com.umeng.comm.ui.fragments;

import java.util.List;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;

public class FansFragment extends FollowedUserFragment {

    private String uid;

    public static FansFragment newFansFragment(String uid) {
        FansFragment fragment = new FansFragment();
        fragment.uid = uid;
        return fragment;
    }

    @Override
    protected List<CommUser> users() {
        return CommunitySDKImpl.get().fans(uid);
    }
}
