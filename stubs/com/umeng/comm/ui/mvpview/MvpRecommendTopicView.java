/* Stand-in for the umeng community UI: a screen that lists topics (see RecommendTopicFragment). */
package com.umeng.comm.ui.mvpview;

import java.util.List;

import com.umeng.comm.core.beans.Topic;

public interface MvpRecommendTopicView {

    /** The list the screen shows; changes show after notifyDataSetChanged. */
    List<Topic> getBindDataSource();

    void notifyDataSetChanged();

    void onRefreshEnd();
}
