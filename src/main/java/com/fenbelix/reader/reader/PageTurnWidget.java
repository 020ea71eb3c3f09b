/*
 * Animates a page turn by drawing the next page's bitmap, then the current one on top at mOffset,
 * with a strip of page back at its right edge. A drag moves mOffset directly. A programmed turn or
 * a release hands the movement to a Scroller instead. computeScroll copies the scroller's position
 * back and asks fatherView to redraw, so the owner must keep calling computeScroll while the
 * animation runs.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 翻页动画：上一页（先）的位图在下一页（后）的位图上滑出或滑入。
 * setBitmaps 总是给出（先，后）两页；向后翻时先页滑出，向前翻时先页滑入。
 */
public class PageTurnWidget extends View {

	/** 翻页类型，backpage 必须在最前（ReaderView 的 case 1） */
	public enum TurnType {
		backpage, forwardPage, forwardPage_top, forwardPage_buttom
	}

	/** 翻页被取消时回调，参数为撤销本次翻页所需的方向 */
	public interface TurnCancelListener {
		void turnCancel(TurnType turnType);
	}

	public int mWidth;
	public int mHeight;

	private View fatherView;
	private Bitmap mCurBitmap;
	private Bitmap mNextBitmap;
	private Scroller mScroller;
	private TurnCancelListener cancelListener;
	private TurnType turnType = TurnType.forwardPage;
	private Paint paint = new Paint();
	private int backCol = 0xffffffff;
	private float mOffset;// 先页左边的位置：0 盖住，-mWidth 翻走
	private float downX;

	public PageTurnWidget(Activity father, View fatherView, int w, int h) {
		super(father);
		this.fatherView = fatherView;
		mWidth = w;
		mHeight = h;
		mScroller = new Scroller(father);
	}

	public void setBitmaps(Bitmap cur, Bitmap next) {
		mCurBitmap = cur;
		mNextBitmap = next;
	}

	public void setTurnCancelListener(TurnCancelListener listener) {
		cancelListener = listener;
	}

	/** 页背颜色 */
	public void refreshBackCol(int col) {
		backCol = col;
	}

	public void setTurnMode(TurnType type) {
		turnType = type;
		// A backpage turn starts with the current page fully off to the left; forward turns start
		// with it covering the screen.
		mOffset = type == TurnType.backpage ? -mWidth : 0;
	}

	public void startTrunPage(TurnType type) {
		setTurnMode(type);
		// The turn takes 400 ms, sliding in to 0 for backpage or out to -mWidth otherwise.
		turnTo(type == TurnType.backpage ? 0 : -mWidth, 400);
	}

	public boolean doTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// For example, with mWidth 480, a backpage drag of 120 to the right gives -360, and a
			// forward drag of 120 to the left gives -120.
			if (turnType == TurnType.backpage)
				mOffset = Math.min(0, Math.max(-mWidth, dx - mWidth));
			else
				mOffset = Math.max(-mWidth, Math.min(0, dx));
			fatherView.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			// 逆着翻页方向拖回超过十分之一屏宽即为取消
			float back = turnType == TurnType.backpage ? downX - event.getX() : event.getX() - downX;
			// mWidth / 10 is integer division, so the threshold is 48 for a width of 480.
			boolean cancel = back > mWidth / 10;
			if (turnType == TurnType.backpage)
				turnTo(cancel ? -mWidth : 0, 300);
			else
				turnTo(cancel ? 0 : -mWidth, 300);
			// The listener gets the opposite direction, the one that undoes this turn.
			if (cancel && cancelListener != null)
				cancelListener.turnCancel(turnType == TurnType.backpage ? TurnType.forwardPage : TurnType.backpage);
			break;
		}
		return true;
	}

	private void turnTo(int endOffset, int time) {
		mScroller.startScroll((int) mOffset, 0, endOffset - (int) mOffset, 0, time);
		fatherView.postInvalidate();
	}

	public void abortAnimation() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			// This jumps straight to where the animation would have ended.
			mOffset = mScroller.getFinalX();
		}
	}

	public boolean isFinished() {
		return mScroller.isFinished();
	}

	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			fatherView.postInvalidate();
		}
	}

	public void onDraw(Canvas canvas) {
		// Nothing is drawn until setBitmaps has supplied both pages.
		if (mCurBitmap == null || mNextBitmap == null)
			return;
		canvas.drawBitmap(mNextBitmap, 0, 0, paint);
		canvas.drawBitmap(mCurBitmap, mOffset, 0, paint);
		// 翻起的页背
		float edge = mOffset + mWidth;
		// For example, width 480 and offset -240 give an edge of 240 and a back strip from 240 to
		// 300, a quarter of the uncovered 240.
		if (edge > 0 && edge < mWidth) {
			paint.setColor(backCol);
			canvas.drawRect(edge, 0, Math.min(mWidth, edge + (mWidth - edge) / 4), mHeight, paint);
			paint.setColor(0x40000000);
			canvas.drawLine(edge, 0, edge, mHeight, paint);
		}
	}
}
