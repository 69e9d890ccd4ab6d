/* Stand-in for the umeng community UI: a topic's page, its name and feed count. */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;

public class TopicDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Topic topic = getIntent().getParcelableExtra("topic");
        TextView text = new TextView(this);
        text.setTextSize(18);
        if (topic != null) {
            text.setText("#" + topic.name + "#  " + getIntent().getLongExtra("feed_count", topic.feedCount));
        }
        setContentView(text);
    }
}
