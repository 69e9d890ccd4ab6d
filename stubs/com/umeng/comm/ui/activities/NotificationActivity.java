/* Stand-in for the umeng community UI: the official notices to the logged-in user. */
package com.umeng.comm.ui.activities;

import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("官方通知");
        ListView list = new ListView(this);
        final ArrayAdapter<String> texts = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(texts);
        setContentView(list);
        CommunityFactory.getCommSDK(this).fetchMessages("notice",
                new Listeners.SimpleFetchListener<FeedsResponse>() {
                    @Override
                    public void onComplete(FeedsResponse response) {
                        List<FeedItem> notices = response.result;
                        for (FeedItem notice : notices) {
                            texts.add(notice.text);
                        }
                    }
                });
    }
}
