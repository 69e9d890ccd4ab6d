/*
 * Stand-in for the umeng community UI: pages the community's feeds (those kept under a key,
 * newest first) into a feed screen, 20 at a time.
 */
package com.umeng.comm.ui.presenter.impl;

import java.util.List;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.ui.mvpview.MvpFeedView;

public class FeedListPresenter {

    private static final int PAGE = 20;

    protected MvpFeedView mFeedView;
    protected String mKey = CommunitySDKImpl.ALL;
    protected String mId;
    private int offset;

    public FeedListPresenter(MvpFeedView view) {
        mFeedView = view;
    }

    /** Pages the feeds kept under key. */
    public FeedListPresenter(MvpFeedView view, String key) {
        mFeedView = view;
        mKey = key;
    }

    /** Starts over from the newest feed. */
    public void loadDataFromServer() {
        resetOffset();
        mFeedView.onRefreshStart();
        loadDataFromDB();
    }

    public void loadDataFromDB() {
        loadFeedsFromDB(mKey);
    }

    public void loadMoreData() {
        loadDataFromDB();
    }

    public void loadFeedsFromDB(String key) {
        List<FeedItem> feeds = CommunitySDKImpl.get().feeds(key);
        int from = Math.min(offset, feeds.size());
        int to = Math.min(offset + PAGE, feeds.size());
        offset = to;
        mFeedView.addFeeds(feeds.subList(from, to));
        mFeedView.onRefreshEnd();
    }

    public void resetOffset() {
        offset = 0;
    }

    public void setId(String id) {
        mId = id;
    }
}
