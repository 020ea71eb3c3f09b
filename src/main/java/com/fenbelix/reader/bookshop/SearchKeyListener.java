package com.fenbelix.reader.bookshop;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入框中的确定键开始搜索
 */
class SearchKeyListener implements View.OnKeyListener {
	private SearchActivity activity;

	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			SearchButtonClickListener.search(activity);
		return true;
	}
}
