package com.fenbelix.reader.bookshop;

import android.view.View;
import android.widget.Toast;

/**
 * 上一页
 */
class PageUpClickListener implements View.OnClickListener {
	private SearchListActivity activity;

	PageUpClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int page = Integer.parseInt(activity.searchResult.page);
		if (page > 1) {
			SearchListHandler.loadPage(activity, page - 1);
		} else {
			Toast.makeText(activity, "已经是第一页", Toast.LENGTH_SHORT).show();
		}
	}
}
