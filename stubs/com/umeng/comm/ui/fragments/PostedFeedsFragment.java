/* Stand-in for the umeng community UI: the feeds one user posted. */
package com.umeng.comm.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.ui.presenter.impl.FeedListPresenter;
import com.umeng.comm.ui.utils.Filter;

public class PostedFeedsFragment extends PostBtnAnimFragment<FeedListPresenter> {

    public static PostedFeedsFragment newInstance(final CommUser user, boolean isMine) {
        PostedFeedsFragment fragment = new PostedFeedsFragment();
        fragment.mFeedFilter = new Filter<FeedItem>() {
            @Override
            public List<FeedItem> doFilte(List<FeedItem> newItems) {
                List<FeedItem> posted = new ArrayList<FeedItem>();
                for (FeedItem item : newItems) {
                    if (user != null && item.creator != null && item.creator.id.equals(user.id)) {
                        posted.add(item);
                    }
                }
                return posted;
            }
        };
        return fragment;
    }

    public void executeScrollToTop() {
        if (mFeedsListView != null) {
            mFeedsListView.setSelection(0);
        }
    }

    @Override
    protected FeedListPresenter createPresenters() {
        return new FeedListPresenter(this);
    }
}
