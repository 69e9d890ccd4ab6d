/*
 * Binds Topic items to TopicViewHolder rows for a fixed-order message menu. Rows 0 to 5 get a
 * bundled drawable icon, and any other row loads topic.icon from its URL. A new-message badge is
 * shown when topic.isFocused is set, and the description line is always hidden. The constructor
 * loads the label strings that buildMsgFansStr combines with a topic's counts. gotoTopicDetailPage
 * opens TopicDetailActivity for one topic.
 */
package com.umeng.comm.ui.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ResFinder.ResType;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.adapters.viewholders.TopicViewHolder;

import java.util.List;

public class CustomMessageAdapter extends BackupAdapter<Topic, TopicViewHolder> {
    static final String TOPIC_TAG = "#";

    /**
     * Static, so every instance shares these labels and each new adapter overwrites them in its
     * constructor.
     */
    private static String mFeedsStr = "";
    private static String mFansStr = "";

    private static final String DIVIDER = " / ";

    private Context mContext = null;
    private int mTopicColor = 0;


    public CustomMessageAdapter(Context context, List<Topic> topics) {
        super(context);
        mContext = context;
        // Resource lookups run once per adapter, so binding a row does no string or color lookups.
        mTopicColor = ResFinder.getColor("umeng_comm_text_topic_light_color");
        mFeedsStr = ResFinder.getString("umeng_comm_feeds_num");
        mFansStr = ResFinder.getString("umeng_comm_fans_num");
        mTopicColor = ResFinder.getColor("umeng_comm_text_topic_light_color");
    }

    @Override
    protected TopicViewHolder createViewHolder() {
        return new TopicViewHolder();
    }



    @Override
    protected void setItemData(int position, TopicViewHolder viewHolder, View view) {
        Topic topic = getItem(position);
        viewHolder.mTopicTv.setText(topic.name);
        viewHolder.mTopicTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        int iconResId=0;
        // The icon depends only on row position, not on the topic, so the topic list must be in
        // this fixed order for icons to match.
        switch (position) {
            case 0:
                iconResId= ResFinder.getResourceId(ResType.DRAWABLE,"custom_my_follow_icon");
                break;
            case 1:
                iconResId=ResFinder.getResourceId(ResType.DRAWABLE,"custom_my_fans_icon");
                break;
            case 2:
                iconResId=ResFinder.getResourceId(ResType.DRAWABLE,"custom_my_like_icon");
                break;
            case 3:
                iconResId=ResFinder.getResourceId(ResType.DRAWABLE,"msg_at_me");
                break;
            case 4:
                iconResId=ResFinder.getResourceId(ResType.DRAWABLE,"msg_comments_icon");
                break;
            case 5:
                iconResId=ResFinder.getResourceId(ResType.DRAWABLE,"custom_notice_icon");
                break;

            default:
                break;
        }
        // A zero id covers positions above 5 and any lookup that yields 0; such rows fall back to
        // loading topic.icon.
        if (iconResId!=0) {
            viewHolder.mTopicIcon.setImageDrawable(mContext.getResources().getDrawable(iconResId));
        } else {

            viewHolder.mTopicIcon.setImageUrl(topic.icon, ImgDisplayOption.getTopicIconOption());
        }



        //最新评论和私信
        if(topic.isFocused){
            // VISIBLE shows the badge, while GONE also frees its layout space so the row does not
            // keep an empty gap.
            viewHolder.newMsgView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.newMsgView.setVisibility(View.GONE);
        }
        viewHolder.mDescTv.setVisibility(View.GONE);
    }



    /**
     * 构造该topic订阅人数和动态数
     */
    protected String buildMsgFansStr(Topic topic) {
        // With feedCount 12 and fansCount 3, this yields mFeedsStr + "12 / " + mFansStr + "3".
        StringBuilder builder = new StringBuilder(mFeedsStr);
        builder.append(topic.feedCount);
        builder.append(DIVIDER).append(mFansStr);
        builder.append(topic.fansCount);

        return builder.toString();
    }


    /**
     * 跳转话题详情页面
     */
    private void gotoTopicDetailPage(Topic topic) {
        Intent intent = new Intent();
        // An explicit component targets TopicDetailActivity directly rather than resolving an
        // action.
        ComponentName comp = new ComponentName(mContext, TopicDetailActivity.class);
        intent.setComponent(comp);
        // The extras carry the feed count, the icon URL and the whole Topic. The following cast
        // requires mContext to be an Activity, or it throws ClassCastException.
        intent.putExtra("feed_count", topic.feedCount);
        intent.putExtra("icon_url", topic.icon);
        intent.putExtra("topic", topic);
        ((Activity) mContext).startActivity(intent);
    }


}
