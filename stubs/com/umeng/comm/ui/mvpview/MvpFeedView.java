/* Stand-in for the umeng community UI: a screen that lists feeds (see PostBtnAnimFragment). */
package com.umeng.comm.ui.mvpview;

import java.util.List;

import com.umeng.comm.core.beans.FeedItem;

public interface MvpFeedView {

    /** Clears the list when a fresh load starts. */
    void onRefreshStart();

    /** Appends a page of feeds. */
    void addFeeds(List<FeedItem> feeds);

    void onRefreshEnd();
}
