/*
 * Stand-in for the umeng community UI: the community home, a title bar ("发现", with a back
 * button) over the latest feeds of the community.
 */
package com.umeng.comm.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.ui.presenter.impl.FeedListPresenter;

public class CommunityMainFragment extends PostBtnAnimFragment<FeedListPresenter> {

    private int backButtonVisibility = View.VISIBLE;
    private TextView backButton;

    public void setBackButtonVisibility(int visibility) {
        backButtonVisibility = visibility;
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View feeds = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(getActivity());
        backButton.setText("返回");
        backButton.setPadding(24, 24, 24, 24);
        backButton.setVisibility(backButtonVisibility);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView title = new TextView(getActivity());
        title.setText("发现");
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        bar.addView(backButton);
        bar.addView(title);
        page.addView(bar);
        page.addView(feeds, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    protected FeedListPresenter createPresenters() {
        return new FeedListPresenter(this);
    }
}
