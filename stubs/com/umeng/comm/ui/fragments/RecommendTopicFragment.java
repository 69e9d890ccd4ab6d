/*
 * Stand-in for the umeng community UI: a topic list with pull-to-refresh. It inflates
 * getFragmentLayout(), whose list is "umeng_comm_topic_listview" inside the refresh frame
 * "umeng_comm_topic_refresh", then lets the presenter load the topics.
 */
package com.umeng.comm.ui.fragments;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.adapters.BackupAdapter;
import com.umeng.comm.ui.mvpview.MvpRecommendTopicView;
import com.umeng.comm.ui.presenter.impl.RecommendTopicPresenter;
import com.umeng.comm.ui.widgets.RefreshLvLayout;

public class RecommendTopicFragment extends Fragment implements MvpRecommendTopicView {

    protected boolean fromRecommedTopic = true;
    protected boolean mSaveButtonVisiable = true;
    protected BackupAdapter<Topic, ?> mAdapter;
    protected ListView mTopicListView;
    protected RefreshLvLayout mRefreshLvLayout;
    protected RecommendTopicPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getFragmentLayout(), container, false);
        mTopicListView = (ListView) root.findViewById(ResFinder.getId("umeng_comm_topic_listview"));
        mPresenter = createPresenters();
        initTitleView(root);
        initRefreshView(root);
        initAdapter();
        mPresenter.loadDataFromDB();
        return root;
    }

    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_topic_search");
    }

    protected RecommendTopicPresenter createPresenters() {
        return new RecommendTopicPresenter(this);
    }

    protected void initTitleView(View rootView) {
    }

    protected void initAdapter() {
        if (mAdapter != null) {
            mTopicListView.setAdapter(mAdapter);
        }
    }

    protected void initRefreshView(View rootView) {
        mRefreshLvLayout = (RefreshLvLayout) rootView.findViewById(ResFinder.getId("umeng_comm_topic_refresh"));
        mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadDataFromServer();
                onRefreshEnd();
            }
        });
    }

    @Override
    public List<Topic> getBindDataSource() {
        return mAdapter.getDataSource();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshEnd() {
        mRefreshLvLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        mPresenter.detach();
        super.onDestroyView();
    }
}
