package com.fenbelix.reader.bookshop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * “上一页”按下时变色
 */
class PageUpTouchListener implements View.OnTouchListener {
	private TextView upTextView;

	PageUpTouchListener(SearchListActivity activity, TextView upTextView) {
		this.upTextView = upTextView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			upTextView.setTextColor(0xFFFFD376);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			upTextView.setTextColor(0xFF824600);
		}
		return false;
	}
}
