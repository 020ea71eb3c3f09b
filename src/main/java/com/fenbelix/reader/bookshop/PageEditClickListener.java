package com.fenbelix.reader.bookshop;

import android.view.View;

/**
 * 页码框点击后才可输入
 */
class PageEditClickListener implements View.OnClickListener {

	PageEditClickListener(SearchListActivity activity) {
	}

	public void onClick(View v) {
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}
}
