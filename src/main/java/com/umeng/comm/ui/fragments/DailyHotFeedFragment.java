package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.AbsListView.OnScrollListener;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.ui.presenter.impl.DailyHotFeedPresenter;
import com.umeng.comm.ui.utils.Filter;

import java.util.List;

/**
 * 每日热门Feed页面
 */
public class DailyHotFeedFragment extends PostBtnAnimFragment<DailyHotFeedPresenter> {

    private Topic mTopic;

    private Listeners.OnResultListener mAnimationListener = null;
    private boolean isScrollEffective = false;

    /**
     * 初始化fragment
     * 
     * @param topic
     * @return
     */
    public static DailyHotFeedFragment newTopicFeedFrmg(Topic topic) {
        DailyHotFeedFragment topicFeedFragment = new DailyHotFeedFragment();
        // The topic goes in the arguments, which the system hands back when it builds the fragment again.
        Bundle args = new Bundle();
        args.putParcelable("topic", topic);
        topicFeedFragment.setArguments(args);
        topicFeedFragment.mFeedFilter = new Filter<FeedItem>() {

            @Override
            public List<FeedItem> doFilte(List<FeedItem> newItems) {
                return newItems;
            }
        };
        return topicFeedFragment;
    }
    
    @Override
    protected void showPostButtonWithAnim() {
        //不显示发布按钮动画
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        super.initViews();
        // The direction listener is installed only if setOnAnimationListener was called before
        // initViews.
        if (mAnimationListener != null) {
            mRefreshLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {

                @Override
                public void onResult(int status) {
                    // Events are ignored while the page is not visible to the user.
                    if (isScrollEffective) {
                        int firstVisible = mFeedsListView.getFirstVisiblePosition();
                        int headerCount = mFeedsListView.getHeaderViewsCount();
                        // && binds tighter than ||. The listener fires on a touch scroll with the
                        // first visible row at or past the headers, or when scrolling stops
                        // exactly at the first row after them. With 1 header, stopping at position
                        // 1 fires and stopping at 3 does not.
                        if (status == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && firstVisible >= headerCount
                                || status == OnScrollListener.SCROLL_STATE_IDLE && firstVisible == headerCount) {
                            mAnimationListener.onResult(status);
                        }
                    }
                }

            });
        }
    }

    @Override
    protected void loadMoreFeed() {
        // More items come from the local database through the presenter.
        mPresenter.loadDataFromDB();
    }

    public void resetOffset() {
        mPresenter.resetOffset();
    }

    @Override
    protected DailyHotFeedPresenter createPresenters() {
        DailyHotFeedPresenter presenter = new DailyHotFeedPresenter(this);
        // The offset is reset before the topic id is set on the new presenter.
        presenter.resetOffset();
        mTopic = getArguments().getParcelable("topic");
        presenter.setId(mTopic.id);
        return presenter;
    }

    @Override
    public void onRefreshStart() {
        // The spinner starts at 0 and ends 24 dp down, converted by screen density.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRefreshLayout.setRefreshing(true);
        
    }

    /**
     * 设置滚动监听事件
     * 
     * @param listener
     */
    public void setOnAnimationListener(Listeners.OnResultListener listener) {
        mAnimationListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Scroll events drive the animation only while this page is visible to the user.
        isScrollEffective = isVisibleToUser;
    }


}
