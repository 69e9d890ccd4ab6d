/*
 * Click handler for a notice. When the activity holds a link, it opens NoticeDetailActivity with
 * that link under the "url" extra. In every case the notice activity finishes.
 */
package com.vellator.quchuan.activities.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class NoticeOpenDetailListener implements View.OnClickListener {
    final NoticeActivity activity;

    NoticeOpenDetailListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The literal text "null" counts as no link, the same as null or an empty string.
        if (TextUtils.isEmpty(activity.link) || activity.link.equals("null")) {
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("url", activity.link);
        activity.startActivity(intent);
        activity.finish();
    }
}
