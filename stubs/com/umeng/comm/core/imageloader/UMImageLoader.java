/* Stand-in for the umeng community SDK's image loader: hands on to Universal Image Loader. */
package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UMImageLoader {

    public void reset() {
        ImageLoader.getInstance().pause();
    }

    public void resume() {
        ImageLoader.getInstance().resume();
    }

    public void displayImage(String url, ImageView view, ImgDisplayOption option) {
        ImageLoader.getInstance().displayImage(url, view, option == null ? null : option.options);
    }
}
