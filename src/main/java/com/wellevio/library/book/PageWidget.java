package com.wellevio.library.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Page turning view: shows the image of the current page; while turning, the finger drags the current page away (forward),
 * or pulls the previous page back (backward); once let go the animation runs out and the new page becomes the current one.
 */
public class PageWidget extends View {
	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	private final Scroller scroller;
	private OnSizeChangedListener sizeChangedListener;
	private Bitmap curBitmap;
	private Bitmap nextBitmap;
	private boolean scrolling;
	private int cornerX;
	private float downX;
	/** Distance turned, 0 to the width */
	private float offset;

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public void setBitmaps(Bitmap cur, Bitmap next) {
		curBitmap = cur;
		nextBitmap = next;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
		offset = 0;
	}

	/** A press on the left half drags to the right: a turn backward */
	public void calcCornerXY(float x, float y) {
		cornerX = x <= getWidth() / 2 ? 0 : getWidth();
	}

	public boolean DragToRight() {
		return cornerX == 0;
	}

	public void abortAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			finishTurn();
		}
	}

	public void doInternalTouchDown(MotionEvent event) {
		downX = event.getX();
		offset = 0;
		invalidate();
	}

	public void doInternalTouchMove(MotionEvent event) {
		if (scrolling) {
			offset = Math.max(0, DragToRight() ? event.getX() - downX : downX - event.getX());
			invalidate();
		}
	}

	public void doInternalTouchUp(MotionEvent event) {
		if (scrolling) {
			scroller.startScroll((int) offset, 0, getWidth() - (int) offset, 0, 300);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			if (scroller.isFinished()) {
				finishTurn();
			} else {
				postInvalidate();
			}
		}
	}

	/** Turn done: the new page becomes the current one */
	private void finishTurn() {
		if (scrolling && curBitmap != null && nextBitmap != null) {
			new Canvas(curBitmap).drawBitmap(nextBitmap, 0, 0, null);
		}
		setScrolling(false);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (curBitmap == null) {
			return;
		}
		if (!scrolling || nextBitmap == null) {
			canvas.drawBitmap(curBitmap, 0, 0, null);
		} else if (DragToRight()) {
			canvas.drawBitmap(curBitmap, 0, 0, null);
			canvas.drawBitmap(nextBitmap, offset - getWidth(), 0, null);
		} else {
			canvas.drawBitmap(nextBitmap, 0, 0, null);
			canvas.drawBitmap(curBitmap, -offset, 0, null);
		}
	}
}
