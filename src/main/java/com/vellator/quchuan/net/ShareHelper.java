package com.vellator.quchuan.net;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper
{
    /**
     * A value's position in this array is the index that callers pass to share. Reordering the
     * array changes every caller's target.
     */
    private static SHARE_MEDIA[] platforms =
    { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA };

    /**
     * index must be 0 to 4. Any other value throws ArrayIndexOutOfBoundsException before sharing
     * starts.
     */
    public static void share(Activity activity, int index, String title, String summary,
            String url, UMImage image, UMShareListener listener)
    {
        new ShareAction(activity).setPlatform(platforms[index]).withText(summary).withTitle(title)
                .withTargetUrl(url).withMedia(image).setCallback(listener).share();
    }
}
