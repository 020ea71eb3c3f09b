/*
 * Holds two ARGB_8888 bitmaps, sized to the widget built from the given rect, for the current and
 * next page. It gives each bitmap a canvas to draw on and hands both bitmaps to that
 * PageTurnWidget for display.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class PageTurnManager {
	public Bitmap mCurPageBitmap;
	public Bitmap mNextPageBitmap;
	public Canvas mCurPageCanvas;
	public Canvas mNextPageCanvas;
	public PageTurnWidget mPageWidget;
	private Activity mFather;
	private Rect mRect;
	public PageTurnManager(Activity father,Rect rect,View fatherView)
	{
		mFather = father;		
		mRect = rect;
		mPageWidget = new PageTurnWidget(mFather,fatherView,mRect.width(),mRect.height());
		
		mCurPageBitmap = Bitmap.createBitmap(mPageWidget.mWidth, mPageWidget.mHeight,
			 Bitmap.Config.ARGB_8888);
		 mNextPageBitmap = Bitmap.createBitmap(mPageWidget.mWidth, mPageWidget.mHeight,
				 Bitmap.Config.ARGB_8888);	 
		 mCurPageCanvas = new Canvas(mCurPageBitmap);
		 mNextPageCanvas = new Canvas(mNextPageBitmap);	
		 mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);	
	}

	/**
	 * Recycles both bitmaps and drops every reference, so neither the widget nor the canvases can
	 * be used afterwards.
	 */
	public void free(){
		mPageWidget.destroyDrawingCache();
		mPageWidget = null;
		mCurPageCanvas = null;
	    mNextPageCanvas = null;
	    mCurPageBitmap.recycle();
	    mCurPageBitmap = null;
	    mNextPageBitmap.recycle();
	    mNextPageBitmap = null;
	    System.gc();
	}
}
