/*
 * Rebuilds the page drawing surfaces when the page widget's size changes. The two page bitmaps are
 * recreated at the new size and attached to the activity's canvases and page manager. The current
 * page is then redrawn, and the widget receives the new bitmaps and is asked to redraw.
 */
package com.wellevio.ui.bookshelf;

import android.graphics.Bitmap;

import com.wellevio.library.book.PageWidget;
import com.wellevio.util.DebugLog;

/**
 * PageWidget 尺寸变化监听器
 *
 * <p>尺寸实际变化时: 记录 width/height, 回收旧 bitmap 并按新尺寸重建两张
 * bitmap, 同步给两个 canvas 和 pageManager, 重置后重绘当前页,
 * 给 PageWidget 设置两张 bitmap 并 postInvalidate.
 */
final class PageSizeChangedListener implements PageWidget.OnSizeChangedListener {
	final OnlineReadingActivity activity;

	private PageSizeChangedListener(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	PageSizeChangedListener(OnlineReadingActivity activity, byte b) {
		this(activity);
	}

	public final void onSizeChanged(int w, int h, int oldW, int oldH) {
		DebugLog.d("OnlineReadingActivity", "onSizeChanged");
		// An unchanged size returns early, so repeated layout passes keep the existing bitmaps and
		// page state.
		if (activity.pageWidth == w && activity.pageHeight == h) return;

		activity.pageWidth = w;
		activity.pageHeight = h;

		// 旧 bitmap 释放
		if (activity.curPageBitmap != null && !activity.curPageBitmap.isRecycled()) {
			activity.curPageBitmap.recycle();
			activity.curPageBitmap = null;
		}
		if (activity.nextPageBitmap != null && !activity.nextPageBitmap.isRecycled()) {
			activity.nextPageBitmap.recycle();
			activity.nextPageBitmap = null;
		}

		// 重建 bitmap (RGB_565), OOM 时 gc 后重试一次
		try {
			// RGB_565 uses two bytes per pixel. A second OutOfMemoryError after the gc calls is
			// not caught and leaves this method.
			activity.curPageBitmap = Bitmap.createBitmap(activity.pageWidth, activity.pageHeight, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError oom) {
			System.gc(); System.gc();
			activity.curPageBitmap = Bitmap.createBitmap(activity.pageWidth, activity.pageHeight, Bitmap.Config.RGB_565);
		}
		try {
			activity.nextPageBitmap = Bitmap.createBitmap(activity.pageWidth, activity.pageHeight, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError oom) {
			System.gc(); System.gc();
			activity.nextPageBitmap = Bitmap.createBitmap(activity.pageWidth, activity.pageHeight, Bitmap.Config.RGB_565);
		}

		// The canvases must point at the new bitmaps before anything is drawn, because the old
		// bitmaps were recycled above.
		activity.curPageCanvas.setBitmap(activity.curPageBitmap);
		activity.nextPageCanvas.setBitmap(activity.nextPageBitmap);
		activity.pageManager.setSize(activity.pageWidth, activity.pageHeight);

		activity.pageState.reset();
		activity.pageFactory.draw(activity.curPageCanvas);

		activity.pageWidget.setBitmaps(activity.curPageBitmap, activity.nextPageBitmap);
		activity.pageWidget.setScrolling(false);
		activity.pageWidget.postInvalidate();
	}
}
