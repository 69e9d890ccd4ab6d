/*
 * Stand-in for umeng social's share builder. No third-party app is reached: a share to a
 * platform whose keys the app set in PlatformConfig is kept in the list of sent shares and
 * reported as done; any other is reported as an error.
 */
package com.umeng.socialize;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    /** Every share the stand-in took, oldest first. */
    public static final List<ShareAction> sent = new ArrayList<ShareAction>();

    public SHARE_MEDIA platform;
    public String text, title, targetUrl;
    public UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        boolean ok = platform != null && PlatformConfig.getKeys(platform) != null;
        if (ok) {
            synchronized (sent) {
                sent.add(this);
            }
        }
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onResult(platform);
        } else {
            callback.onError(platform, new IllegalStateException("no app key set for " + platform));
        }
    }
}
