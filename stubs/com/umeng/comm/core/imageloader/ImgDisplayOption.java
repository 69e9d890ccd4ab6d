/* Stand-in for the umeng community SDK: how an image shows (Universal Image Loader options). */
package com.umeng.comm.core.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImgDisplayOption {

    final DisplayImageOptions options;

    private ImgDisplayOption(DisplayImageOptions options) {
        this.options = options;
    }

    public static ImgDisplayOption getTopicIconOption() {
        return new ImgDisplayOption(new DisplayImageOptions.Builder().cacheInMemory(true).build());
    }
}
