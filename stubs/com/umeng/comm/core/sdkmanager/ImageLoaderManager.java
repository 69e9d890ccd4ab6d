/* Stand-in for the umeng community SDK: holds its image loader. */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.imageloader.UMImageLoader;

public class ImageLoaderManager {

    private static final ImageLoaderManager instance = new ImageLoaderManager();
    private final UMImageLoader current = new UMImageLoader();

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public UMImageLoader getCurrentSDK() {
        return current;
    }
}
