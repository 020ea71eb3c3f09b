package com.fenbelix.reader.bookshop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * “下一页”按下时变色
 */
class PageDownTouchListener implements View.OnTouchListener {
	private TextView downTextView;

	PageDownTouchListener(SearchListActivity activity, TextView downTextView) {
		this.downTextView = downTextView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downTextView.setTextColor(0xFFFFD376);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			downTextView.setTextColor(0xFF824600);
		}
		return false;
	}
}
