package com.fenbelix.reader.bookshop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.network.PageLoadThread;
import com.fenbelix.reader.util.Utils;

/**
 * 搜索按钮：按书名或作者搜索
 */
class SearchButtonClickListener implements View.OnClickListener {
	static final String HINT = "请输入书名或作者名";
	private SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		search(activity);
	}

	static void search(SearchActivity activity) {
		String key = activity.searchEditText.getText().toString().trim();
		if (key.length() == 0 || key.equals(HINT)) {
			Toast.makeText(activity, "无效的书名或作者名", Toast.LENGTH_LONG).show();
		} else {
			openList(activity, key, null);
		}
	}

	/**
	 * Loads the first page of a keyword search (categoryId null) or of a category, then shows it
	 * in SearchListActivity, which answers 999 when it can't read the reply.
	 */
	static void openList(final SearchActivity activity, final String key, final String categoryId) {
		String url = activity.getString(R.string.search_url);
		if (categoryId != null) {
			url += "?categoryid=" + categoryId;
		} else {
			url += "?key=" + Utils.getUrlKeyStr(key);
		}
		new PageLoadThread(activity, url, 0, new PageLoadThread.PageLoadListener() {
			public void networkcallback(int errorCode, String content, int action) {
				if (errorCode == 200 && content != null) {
					Intent intent = new Intent(activity, SearchListActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("categoryid", categoryId);
					intent.putExtra("jsonResult", content);
					activity.startActivityForResult(intent, 0);
				} else {
					Toast.makeText(activity, "联网失败，错误代码:" + errorCode, Toast.LENGTH_LONG).show();
				}
			}
		}, true).startLoad();
	}
}
