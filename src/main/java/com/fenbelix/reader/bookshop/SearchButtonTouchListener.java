package com.fenbelix.reader.bookshop;

import android.view.MotionEvent;
import android.view.View;

import com.fenbelix.reader.R;

/**
 * 搜索按钮按下/抬起时换背景
 */
class SearchButtonTouchListener implements View.OnTouchListener {
	SearchButtonTouchListener(SearchActivity activity) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.bookshop_button02);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.bookshop_button01);
		}
		return false;
	}
}
