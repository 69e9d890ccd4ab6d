/*
 * Share callback. On a successful share result it reports the share task through
 * StartShareActivity, but only when the activity's isCallback text equals "true". Errors and
 * cancellations do nothing.
 */
package com.vellator.quchuan.activities.home;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final StartShareActivity activity;

    ShareResultListener(StartShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (activity.isCallback.equals("true")) {
            activity.reportShareTask();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
