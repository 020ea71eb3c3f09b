/*
 * Handles a failed request for the bid mapping table by clearing mappedBid, so the book is read
 * without a mapping and chapter loading still continues.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevio.util.DebugLog;

final class BidMappingErrorListener implements Response.ErrorListener {
	final OnlineReadingActivity activity;

	BidMappingErrorListener(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	public final void onErrorResponse(VolleyError volleyError) {
		DebugLog.e("onlinereading", "请求映射表失败");
		activity.mappedBid = "";
		activity.chapterController.loadChapter();
	}
}
