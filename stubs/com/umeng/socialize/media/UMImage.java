/* Stand-in for umeng social's share image (see ShareAction): it keeps the image address. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
