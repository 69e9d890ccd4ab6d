/*
 * Feed presenter whose only loading path reads feeds stored locally under "daily_hot" through the
 * inherited loadFeedsFromDB.
 */
package com.umeng.comm.ui.presenter.impl;

import com.umeng.comm.ui.mvpview.MvpFeedView;

public class DailyHotFeedPresenter extends FeedListPresenter {

    public DailyHotFeedPresenter(MvpFeedView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
    }

    @Override
    public void loadDataFromDB() {
        loadFeedsFromDB("daily_hot");
    }

    @Override
    public void loadMoreData() {
    }
}
