/* Stand-in for the umeng community UI: loads the community's topics into a topic screen. */
package com.umeng.comm.ui.presenter.impl;

import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.ui.mvpview.MvpRecommendTopicView;

public class RecommendTopicPresenter {

    public MvpRecommendTopicView mRecommendTopicView;

    public RecommendTopicPresenter(MvpRecommendTopicView view) {
        mRecommendTopicView = view;
    }

    public void loadDataFromServer() {
        mRecommendTopicView.getBindDataSource().clear();
        loadDataFromDB();
    }

    public void loadDataFromDB() {
        mRecommendTopicView.getBindDataSource().addAll(CommunitySDKImpl.get().topics());
        mRecommendTopicView.notifyDataSetChanged();
        mRecommendTopicView.onRefreshEnd();
    }

    public void loadMoreData() {
    }

    public void detach() {
    }
}
