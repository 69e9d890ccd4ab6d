/*
 * A Volley ImageLoader cache backed by an LruCache. Its capacity and each entry's size are both
 * counted in kilobytes, so the least recently used bitmaps are evicted once the total passes an
 * eighth of the maximum heap.
 */
package com.qualera.daydayfree.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory image cache for Volley's ImageLoader, limited to an eighth of the heap.
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> cache;

	public BitmapCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Must use the same unit as the capacity. For example, a 200x200 ARGB_8888 bitmap
				// is 160000 bytes, which counts as 156.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
