/*
 * Builds a fixed list of six message categories (follows, fans, likes, @-mentions, comments,
 * notices) as Topic entries and shows them in the recommend-topic view. loadDataFromDB reads
 * pending message actions through CustomUtil with the stored context, flags each matching entry
 * with isFocused, and then clears those actions. It then inserts the entries at the front of the
 * view's bound list and tells the view to redraw and end its refresh.
 */
package com.umeng.comm.ui.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.ui.mvpview.MvpRecommendTopicView;
import com.umeng.comm.ui.utils.CustomUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomMessageFgPresenter extends RecommendTopicPresenter {

    private static final int DELAY = 100;

    private static final int CHECK_RESULT = 1;

    /**
     * Used by loadDataFromDB to read and clear the pending message actions.
     */
    private Context context;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_RESULT:
                    break;
                default:
            }
        }
    };


    public CustomMessageFgPresenter(MvpRecommendTopicView recommendTopicView, Context context) {
        super(recommendTopicView);
        this.context = context;
    }

    @Override
    public void loadDataFromServer() {

    }

    @Override
    public void loadDataFromDB() {
        List<Topic> result = new ArrayList<Topic>();
        Topic mFollowFriendsTopic = new Topic();
        Topic mFansTopic = new Topic();
        Topic mlikesTopic = new Topic();
        Topic mNoticeTopic = new Topic();
        Topic mCommentsTopic = new Topic();
        Topic mAtMeTopic = new Topic();
        
        mFollowFriendsTopic.name = "我的关注";
        mFansTopic.name = "我的粉丝";
        mlikesTopic.name = "赞过我的";
        mNoticeTopic.name = "官方通知";
        mCommentsTopic.name = "评论";
        mAtMeTopic.name = "@我的";

        result = new ArrayList<Topic>();
        ArrayList<String> msgActions = CustomUtil.getMsgActions(context);
        // Focus flags are set and actions cleared only when the list is non-null and non-empty.
        // For example, ["like", "at_me"] focuses the likes and @-mention entries, and the other
        // four keep their default. Unknown strings are ignored, and duplicates just set the same
        // flag again.
        if (msgActions != null && msgActions.size() > 0) {
            for (String action : msgActions) {
                if ("action_my_attention".equals(action)) {
                    mFollowFriendsTopic.isFocused = true;
                }else if ("action_my_fans".equals(action)) {
                    mFansTopic.isFocused = true;
                }else if ("at_me".equals(action)) {
                    mAtMeTopic.isFocused = true;
                }else if ("comments".equals(action)) {
                    mCommentsTopic.isFocused = true;
                }else if ("like".equals(action)) {
                    mlikesTopic.isFocused = true;
                }else if ("notice".equals(action)) {
                    mNoticeTopic.isFocused = true;
                }
            }
            // Clearing after consumption keeps the next load from flagging the same entries again.
            CustomUtil.clearMsgActions(context);
        }
        
        // The display order is set here, not by the order in which the entries were created above.
        result.add(mFollowFriendsTopic);
        result.add(mFansTopic);
        result.add(mlikesTopic);
        result.add(mAtMeTopic);
        result.add(mCommentsTopic);
        result.add(mNoticeTopic);
        // Index 0 prepends, so each call inserts six more entries ahead of whatever the list
        // already holds.
        mRecommendTopicView.getBindDataSource().addAll(0, result);
        mRecommendTopicView.notifyDataSetChanged();
        mRecommendTopicView.onRefreshEnd();
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void detach() {
        mHandler.removeCallbacks(null);
        super.detach();
    }

}
