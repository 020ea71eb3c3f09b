package com.wellevio.library.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 翻页控件：显示当前页的图；翻页时手指拖着当前页移开（向后翻），或把上一页拉回来（向前翻），
 * 松手后动画走完，新的一页成为当前页。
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
	/** 翻过的距离，0 到宽度 */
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

	/** 按下的点在左半边时往右拖，是向前翻 */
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

	/** 翻完：新的一页成为当前页 */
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
