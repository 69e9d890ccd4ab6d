package com.vellator.quchuan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.quchuan.QcAppliction;

/**
 * Pages of the banner carousel.
 */
public class BannerFactory {

    /** A page that fills itself with the picture at the address. */
    public static ImageView createBanner(Context context, String picUrl) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(picUrl, view, QcAppliction.picOptions);
        return view;
    }
}
