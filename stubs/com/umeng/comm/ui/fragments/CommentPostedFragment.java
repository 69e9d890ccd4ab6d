/* Stand-in for the umeng community UI: the comments the logged-in user wrote (kept under "comments"). */
package com.umeng.comm.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.ui.presenter.impl.FeedListPresenter;
import com.umeng.comm.ui.utils.Filter;

public class CommentPostedFragment extends PostBtnAnimFragment<FeedListPresenter> {

    public CommentPostedFragment() {
        mFeedFilter = new Filter<FeedItem>() {
            @Override
            public List<FeedItem> doFilte(List<FeedItem> newItems) {
                CommUser me = CommConfig.getConfig().loginedUser;
                List<FeedItem> mine = new ArrayList<FeedItem>();
                for (FeedItem item : newItems) {
                    if (me != null && item.creator != null && item.creator.id.equals(me.id)) {
                        mine.add(item);
                    }
                }
                return mine;
            }
        };
    }

    @Override
    protected FeedListPresenter createPresenters() {
        return new FeedListPresenter(this, "comments");
    }
}
