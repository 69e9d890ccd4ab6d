package com.qualera.daydayfree.util;

import com.android.volley.toolbox.ImageLoader;
import com.umeng.comm.core.login.LoginListener;
import com.vellator.quchuan.QcAppliction;

/**
 * The one Application of both front ends. QcAppliction.onCreate still runs for the share-to-earn
 * screens; this class adds the app-wide Context and the holders the coupon screens read.
 */
public class ContextUtil extends QcAppliction {

    private static ContextUtil instance;

    // Set by TabViewMainActivity.initView; null until then
    private static ImageLoader imageLoader;

    // The community SDK's login listener, handed in by CustomLoginImpl.login
    private static LoginListener mListener;

    public static ContextUtil getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static LoginListener getmListener() {
        return mListener;
    }

    public static void setmListener(LoginListener listener) {
        mListener = listener;
    }
}
