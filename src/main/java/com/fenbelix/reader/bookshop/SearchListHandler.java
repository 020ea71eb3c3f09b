package com.fenbelix.reader.bookshop;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.Utils;

import org.json.JSONException;

/**
 * Loads another page of the search list and shows searchResult again.
 */
class SearchListHandler extends Handler {
	private SearchListActivity activity;

	SearchListHandler(SearchListActivity activity) {
		this.activity = activity;
	}

	static void loadPage(SearchListActivity activity, int page) {
		String url = activity.getString(R.string.search_url);
		if (activity.categoryId != null && !"".equals(activity.categoryId)) {
			url += "?categoryid=" + activity.categoryId;
		} else {
			url += "?key=" + Utils.getUrlKeyStr(activity.keyword);
		}
		try {
			SearchListActivity.loadSearchResult(activity, url + "&page=" + page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.searchHandler.sendEmptyMessage(0);
	}

	@Override
	public void handleMessage(Message msg) {
		activity.resultListView.setAdapter(new SearchResultAdapter(activity, activity.searchResult.items));
		activity.searchTitleView.setText(activity.searchResult.message);
		activity.pageEditText.setText(activity.searchResult.page);
		((TextView) activity.findViewById(R.id.page_total)).setText("页/" + activity.searchResult.pageCount + "页");
	}
}
