/*
 * Shows one kind of message addressed to the current user. The index extra picks both the title
 * from TITLES and the message kind from KINDS. fetchMessages then fills a plain string list
 * asynchronously. Each row is the creator's name and a full-width colon before the text, or only
 * the text when there is no creator.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.ui.R;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.comm.ui.utils.CustomConstants;

/**
 * The messages about me of one kind ("frag_index"): 0 @我的, 1 评论, 2 赞过我的. Opening them
 * marks them read.
 */
public class CustomNewMsgActivity extends Activity {

    private static final String[] TITLES = { "@我的", "评论", "赞过我的" };
    /**
     * Uses the same indexes as TITLES. The intent's index is used directly on both arrays, so only
     * 0 to 2 are valid.
     */
    private static final String[] KINDS = { CustomConstants.KEY_AT_ME, CustomConstants.KEY_COMMENTS,
            CustomConstants.KEY_LIKE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_new_msg_activity);
        int index = getIntent().getIntExtra(CustomConstants.TAG_FRAGMENT_INDEX, CustomConstants.INDEX_AT_ME);

        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor("#FFFFFF");
        topActionBar.setCenterLabel(TITLES[index]);
        topActionBar.setCenterTextSize(20);
        topActionBar.isLeftBackArrowShow(true, true);
        topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView list = (ListView) findViewById(R.id.msg_list_view);
        // The empty view stays visible until the first rows arrive, and remains if the fetch
        // yields none.
        list.setEmptyView(findViewById(R.id.msg_empty_view));
        final ArrayAdapter<String> messages = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(messages);
        CommunityFactory.getCommSDK(this).fetchMessages(KINDS[index],
                new Listeners.SimpleFetchListener<FeedsResponse>() {
                    @Override
                    public void onComplete(FeedsResponse response) {
                        for (FeedItem item : response.result) {
                            // ArrayAdapter.add notifies the list by default, so each row appears
                            // as it is added, with no separate refresh.
                            messages.add((item.creator == null ? "" : item.creator.name + "：") + item.text);
                        }
                    }
                });
    }
}
