/* Stand-in for the umeng community UI: the latest feeds of the community. */
package com.umeng.comm.ui.fragments;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.ui.presenter.impl.FeedListPresenter;

public class RealTimeFeedFragment extends PostBtnAnimFragment<FeedListPresenter> {

    protected Listeners.OnResultListener mResultListener;

    public static RealTimeFeedFragment newRealTimeFeedRecommend() {
        return new RealTimeFeedFragment();
    }

    public void setOnResultListener(Listeners.OnResultListener listener) {
        mResultListener = listener;
    }

    @Override
    protected FeedListPresenter createPresenters() {
        return new FeedListPresenter(this);
    }
}
