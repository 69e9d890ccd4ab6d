/* Stand-in for the umeng community UI: a list row's views (see BackupAdapter). */
package com.umeng.comm.ui.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewParser {

    /** Inflates the row and keeps its views. */
    View inflate(Context context, ViewGroup parent, boolean attachToRoot);
}
