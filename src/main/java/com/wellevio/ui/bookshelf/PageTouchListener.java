/*
 * Turns touches on the page widget into page turns and menu taps. On down it records the start
 * point and redraws the current page. Outside the menu area it then prepares the next page,
 * backward on a rightward drag and forward otherwise, crossing into the neighbouring chapter when
 * the current one runs out. Move clears the tap flag once the finger strays, and up opens the menu
 * for a tap in the menu area.
 */
package com.wellevio.ui.bookshelf;

import android.view.MotionEvent;
import android.view.View;

import com.wellevio.util.DebugLog;

/**
 * PageWidget 触摸事件监听器
 *
 * <p>处理 ACTION_DOWN / MOVE / UP 三种触摸事件，
 * 包括翻页、点击判断、popup 窗口处理等逻辑。
 */
final class PageTouchListener implements View.OnTouchListener {
	final OnlineReadingActivity activity;

	private PageTouchListener(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	PageTouchListener(OnlineReadingActivity activity, byte b) {
		this(activity);
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean handled = true;
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			DebugLog.e("OnlineReadingActivity", "————————down");
			// isClick is set on each down and cleared by move, so up treats the gesture as a tap
			// only if it is still set.
			activity.isClick = true;
			activity.downX = motionEvent.getX();
			activity.downY = motionEvent.getY();
			activity.pageWidget.abortAnimation();
			activity.pageWidget.calcCornerXY(motionEvent.getX(), motionEvent.getY());
			if (activity.isCoverPage) {
				activity.pageFactory.drawFirst(activity.curPageCanvas, activity.book.name, activity.book.author);
			} else {
				activity.pageFactory.draw(activity.curPageCanvas);
			}
			if (OnlineReadingActivity.isInMenuArea(activity, motionEvent.getX(), motionEvent.getY())) {
				DebugLog.e("OnlineReadingActivity", "touch in popup");
				return handled;
			} else {
				if (activity.pageWidget.DragToRight()) {
					DebugLog.e("OnlineReadingActivity", "do pageUp at touch");
					// When pageUp fails at the chapter's start, position 0 refuses the turn, and a
					// position below the chapter count loads the previous chapter.
					if (!activity.pageFactory.pageUp()) {
						if (activity.book.lastChapterPos == 0) {
							activity.pageWidget.setScrolling(false);
							activity.showToastByHandler("已经是第一页了", 0);
							// Returning false here and at the other refusals skips
							// doInternalTouchDown, so the widget starts no turn.
							return false;
						} else if (activity.book.lastChapterPos < activity.chapterController.getChapterCount()) {
							OnlineReadingActivity.turnBackToPreviousChapter(activity);
						} else {
							activity.showToastByHandler("没有上一页了", 0);
							return false;
						}
					}
				} else if (activity.isCoverPage) {
					OnlineReadingActivity.leaveCoverPage(activity);
				} else if (!activity.pageFactory.pageDown()) {
					// With lastChapterPos 4 and 5 chapters, 4 + 1 = 5 is not below 5, so the end
					// page window is shown instead of a next chapter.
					int count = activity.book.lastChapterPos;
					count = count + 1;
					if (count < activity.chapterController.getChapterCount()) {
						OnlineReadingActivity.turnOnToNextChapter(activity);
					} else {
						activity.pageWidget.setScrolling(false);
						activity.showEndPageWindow(activity.book.status);
						return false;
					}
				}
				activity.pageFactory.draw(activity.nextPageCanvas);
				activity.pageWidget.setScrolling(true);
				activity.pageWidget.doInternalTouchDown(motionEvent);
				return handled;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			DebugLog.e("OnlineReadingActivity", "————————move");
			if (activity.isClick) {
				int x = (int) (motionEvent.getX() - activity.downX);
				int y = (int) (motionEvent.getY() - activity.downY);
				DebugLog.e("OnlineReadingActivity", "————————move_1");
				// Squared distance avoids a square root; a move beyond about 4.5 pixels (the
				// square root of 20) ends the tap.
				if ((x * x) + (y * y) > 20) {
					activity.isClick = false;
					DebugLog.e("OnlineReadingActivity", "————————move_2");
				}
			}
			activity.pageWidget.doInternalTouchMove(motionEvent);
			return handled;
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			DebugLog.e("OnlineReadingActivity", "————————up");
			if (activity.isClick) {
				if (OnlineReadingActivity.isInMenuArea(activity, motionEvent.getX(), motionEvent.getY())) {
					if (!activity.isCoverPage) {
						activity.pageWidget.setScrolling(false);
						OnlineReadingActivity.toggleMenu(activity);
						OnlineReadingActivity.updateProgress(activity);
					}
				}
			}
			activity.pageWidget.doInternalTouchUp(motionEvent);
			return handled;
		} else {
			return handled;
		}
	}
}
