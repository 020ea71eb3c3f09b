package com.fenbelix.reader.bookshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击搜索结果打开书籍详情
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
	private SearchListActivity activity;

	ResultItemClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = (String) activity.searchResult.items.get(position).get("url");
		activity.openBookShopActivity(url, activity, BookInfoActivity.class, new Bundle(), false);
	}
}
