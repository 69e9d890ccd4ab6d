/*
 * Stand-in for the umeng community UI: a feed list with pull-to-refresh, loaded through the
 * presenter the subclass creates. Each row shows the author and the text; the next page loads at
 * the end of the list. There is no post button in the stand-in.
 */
package com.umeng.comm.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.ui.mvpview.MvpFeedView;
import com.umeng.comm.ui.presenter.impl.FeedListPresenter;
import com.umeng.comm.ui.utils.Filter;
import com.umeng.comm.ui.widgets.RefreshLvLayout;

public abstract class PostBtnAnimFragment<P extends FeedListPresenter> extends Fragment implements MvpFeedView {

    protected Filter<FeedItem> mFeedFilter;
    protected RefreshLvLayout mRefreshLayout;
    protected ListView mFeedsListView;
    protected P mPresenter;
    protected ArrayAdapter<String> mFeedAdapter;
    private final List<FeedItem> mFeeds = new ArrayList<FeedItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefreshLayout = new RefreshLvLayout(getActivity());
        mFeedsListView = new ListView(getActivity());
        mRefreshLayout.addView(mFeedsListView);
        initViews();
        mPresenter = createPresenters();
        mPresenter.loadDataFromDB();
        return mRefreshLayout;
    }

    protected void initViews() {
        mFeedAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        mFeedsListView.setAdapter(mFeedAdapter);
        mFeedsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mRefreshLayout.onScrollStateChanged(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible == total && mPresenter != null) {
                    loadMoreFeed();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadDataFromServer();
            }
        });
        showPostButtonWithAnim();
    }

    protected void showPostButtonWithAnim() {
    }

    protected void loadMoreFeed() {
        mPresenter.loadMoreData();
    }

    protected abstract P createPresenters();

    @Override
    public void onRefreshStart() {
        mFeeds.clear();
        mFeedAdapter.clear();
    }

    @Override
    public void addFeeds(List<FeedItem> feeds) {
        List<FeedItem> shown = mFeedFilter == null ? feeds : mFeedFilter.doFilte(new ArrayList<FeedItem>(feeds));
        for (FeedItem feed : shown) {
            mFeeds.add(feed);
            mFeedAdapter.add((feed.creator == null ? "" : feed.creator.name + "：") + feed.text);
        }
    }

    @Override
    public void onRefreshEnd() {
        mRefreshLayout.setRefreshing(false);
    }
}
