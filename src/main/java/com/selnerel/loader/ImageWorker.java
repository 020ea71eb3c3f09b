package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads images off the UI thread through {@link #processBitmap(Object)} and sets them on their
 * ImageView, keeping what it loaded in its {@link ImageCache}.
 */
public abstract class ImageWorker {
	/** Callers may pass one to be told of a load; none do yet. */
	public interface ImgLoadListener {
	}

	protected final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ImageCache mImageCache;
	private volatile boolean mExitTasksEarly = false;

	protected ImageWorker(Context context) {
		mContext = context;
	}

	public void setImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	/** While set, queued loads are dropped. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/** cacheType 0 loads without keeping the image; any other keeps it in the cache. */
	public void loadImage(final String url, final ImageView imageView, ImgLoadListener listener, final int cacheType) {
		Bitmap cached = mImageCache == null ? null : mImageCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bmp = load(url, cacheType);
				if (bmp != null && imageView != null) {
					mHandler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bmp);
						}
					});
				}
			}
		}.start();
	}

	/** Fetches the image into the cache only. */
	public void downLoadImage(final String url, ImgLoadListener listener) {
		new Thread() {
			public void run() {
				load(url, 1);
			}
		}.start();
	}

	private Bitmap load(String url, int cacheType) {
		if (mExitTasksEarly)
			return null;
		Bitmap bmp = processBitmap(url);
		if (bmp != null && cacheType != 0 && mImageCache != null)
			mImageCache.put(url, bmp);
		return bmp;
	}

	protected abstract Bitmap processBitmap(Object data);
}
