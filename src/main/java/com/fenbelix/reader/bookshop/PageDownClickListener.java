package com.fenbelix.reader.bookshop;

import android.view.View;
import android.widget.Toast;

/**
 * 下一页
 */
class PageDownClickListener implements View.OnClickListener {
	private SearchListActivity activity;

	PageDownClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int page = Integer.parseInt(activity.searchResult.page);
		if (page < Integer.parseInt(activity.searchResult.pageCount)) {
			SearchListHandler.loadPage(activity, page + 1);
		} else {
			Toast.makeText(activity, "已经是最后一页", Toast.LENGTH_SHORT).show();
		}
	}
}
