package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The images an {@link ImageWorker} loaded, kept in memory by url.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(32);

	/** dir names the cache (e.g. "pics"); the images are kept in memory only. */
	public ImageCache(Context context, String dir) {
	}

	public Bitmap get(String url) {
		return url == null ? null : mMemoryCache.get(url);
	}

	public void put(String url, Bitmap bmp) {
		if (url != null)
			mMemoryCache.put(url, bmp);
	}
}
