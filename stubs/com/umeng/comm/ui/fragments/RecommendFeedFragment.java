/* Stand-in for the umeng community UI: the feeds the community recommends (kept under "recommend"). */
package com.umeng.comm.ui.fragments;

import com.umeng.comm.ui.presenter.impl.FeedListPresenter;

public class RecommendFeedFragment extends PostBtnAnimFragment<FeedListPresenter> {

    @Override
    protected FeedListPresenter createPresenters() {
        return new FeedListPresenter(this, "recommend");
    }
}
