/* Stand-in for the umeng community UI: a pull-to-refresh frame that also reports list scrolling. */
package com.umeng.comm.ui.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.umeng.comm.core.listeners.Listeners;

public class RefreshLvLayout extends SwipeRefreshLayout {

    Listeners.OnResultListener scrollListener;

    public RefreshLvLayout(Context context) {
        super(context);
    }

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gets the list's scroll state changes (AbsListView.OnScrollListener states). */
    public void setOnScrollDirectionListener(Listeners.OnResultListener listener) {
        scrollListener = listener;
    }

    public void onScrollStateChanged(int state) {
        if (scrollListener != null) {
            scrollListener.onResult(state);
        }
    }
}
