/* Stand-in for the umeng community UI: a user's home page, the name over the user's feeds. */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;

public class UserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommUser user = getIntent().getParcelableExtra("user");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setTextSize(20);
        name.setText(user == null ? "" : user.name);
        page.addView(name);
        ListView feeds = new ListView(this);
        ArrayAdapter<String> texts = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (FeedItem feed : CommunitySDKImpl.get().feeds(CommunitySDKImpl.ALL)) {
            if (user != null && feed.creator != null && feed.creator.id.equals(user.id)) {
                texts.add(feed.text);
            }
        }
        feeds.setAdapter(texts);
        page.addView(feeds);
        setContentView(page);
    }
}
