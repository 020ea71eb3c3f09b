/*
 * Requests the next page of search results when the list stops scrolling with its last row
 * visible.
 */
package com.wellevio.ui.bookstore;

import android.view.View;
import android.widget.AbsListView;

import com.wellevio.util.DebugLog;

/** 搜索结果滚动 */
final class SearchResultScrollListener implements AbsListView.OnScrollListener {
	final LocalSearchActivity activity;

	SearchResultScrollListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only lists with more than 10 rows page further, so a first page of 10 or fewer rows
		// never asks for page 2. Example: with 20 rows and row 19 visible at rest, pageIndex goes
		// from 1 to 2.
		if ((scrollState == 0)
				&& (view.getLastVisiblePosition() == view
						.getCount() - 1) && (view.getCount() > 10)) {
			LocalSearchActivity target = this.activity;
			target.pageIndex = (1 + target.pageIndex);
			// The footer spinner shown here is hidden again by SearchMessageHandler when any
			// message arrives.
			this.activity.footerProgress.setVisibility(View.VISIBLE);
			this.activity.requestData(this.activity.pageIndex);
			DebugLog.e("index的值为", new StringBuilder(String
					.valueOf(this.activity.pageIndex)).toString());
		}
	}
}
