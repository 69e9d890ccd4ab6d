/*
 * Holds the views of one message-centre row. inflate() creates the row and keeps its four child
 * views in public fields for an adapter to fill. The fields are null until inflate runs, and each
 * call replaces them with the newest row's views.
 */
package com.umeng.comm.ui.adapters.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.comm.ui.R;
import com.umeng.comm.ui.widgets.RoundImageView;

/**
 * A message-centre row: icon, name, description and the new-message dot.
 */
public class TopicViewHolder implements ViewParser {

    public TextView mTopicTv;
    public RoundImageView mTopicIcon;
    public View newMsgView;
    public TextView mDescTv;

    public TopicViewHolder() {
    }

    @Override
    public View inflate(Context context, ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater returns the parent rather than the row, and the
        // lookups below then search the whole parent.
        View row = LayoutInflater.from(context).inflate(R.layout.custom_topic_lv_item, parent, attachToRoot);
        mTopicTv = (TextView) row.findViewById(R.id.topic_tv);
        mTopicIcon = (RoundImageView) row.findViewById(R.id.topic_icon);
        newMsgView = row.findViewById(R.id.new_msg_view);
        mDescTv = (TextView) row.findViewById(R.id.topic_desc_tv);
        return row;
    }
}
