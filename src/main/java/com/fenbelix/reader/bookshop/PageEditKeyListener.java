package com.fenbelix.reader.bookshop;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/**
 * 页码框中的确定键跳到输入的页
 */
class PageEditKeyListener implements View.OnKeyListener {
	private SearchListActivity activity;

	PageEditKeyListener(SearchListActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			int page = 0;
			try {
				page = Integer.parseInt(activity.pageEditText.getText().toString().trim());
			} catch (NumberFormatException e) {
			}
			if (page <= 0 || page > Integer.parseInt(activity.searchResult.pageCount)) {
				Toast.makeText(activity, "页数超出范围", Toast.LENGTH_LONG).show();
			} else {
				SearchListHandler.loadPage(activity, page);
			}
		}
		return true;
	}
}
