package com.fenbelix.reader.bookshop;

import android.view.MotionEvent;
import android.view.View;

/**
 * 输入框在布局中不取触摸焦点（进入页面时不弹键盘），触摸时才取得焦点
 */
class SearchTouchListener implements View.OnTouchListener {
	private SearchActivity activity;

	SearchTouchListener(SearchActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.searchEditText.setFocusableInTouchMode(true);
			activity.searchEditText.requestFocus();
		}
		return false;
	}
}
