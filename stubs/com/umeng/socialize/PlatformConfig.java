/*
 * Stand-in for umeng social's platform keys. It keeps the keys the app sets; sign-in and sharing
 * through the stand-in work only for a platform whose keys were set.
 */
package com.umeng.socialize;

import java.util.EnumMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> keys = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        set(new String[] { appId, appSecret }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appId, String appKey) {
        set(new String[] { appId, appKey }, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        set(new String[] { appKey, appSecret }, SHARE_MEDIA.SINA);
    }

    private static synchronized void set(String[] pair, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) {
            keys.put(p, pair);
        }
    }

    /** The keys set for a platform ({appId, secret}), or null. */
    public static synchronized String[] getKeys(SHARE_MEDIA platform) {
        String[] pair = keys.get(platform);
        return pair == null || pair[0] == null || pair[0].length() == 0 ? null : pair;
    }
}
