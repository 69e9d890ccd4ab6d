package com.vellator.quchuan.net;

import java.io.File;
import java.text.DecimalFormat;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's cache: its cache folders on internal and external storage, where the image loader
 * keeps its files too.
 */
public class CacheUtil {

    /** The cache size for people, e.g. "0K", "12.5K", "3.2M". */
    public static String getCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        DecimalFormat format = new DecimalFormat("#.#");
        if (size < 1024L * 1024L) {
            return format.format(size / 1024.0) + "K";
        }
        return format.format(size / 1024.0 / 1024.0) + "M";
    }

    /** Deletes everything in the cache folders and the image loader's memory and disk caches. */
    public static void clearCache(Context context) throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
