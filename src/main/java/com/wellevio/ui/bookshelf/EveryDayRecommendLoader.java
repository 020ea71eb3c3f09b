package com.wellevio.ui.bookshelf;

import com.android.volley.toolbox.StringRequest;
import com.wellevio.AppData;

/**
 * 取每日推荐并弹窗显示。
 */
final class EveryDayRecommendLoader {
	final BookshelfUtil bookshelfUtil;

	EveryDayRecommendLoader(BookshelfUtil bookshelfUtil) {
		this.bookshelfUtil = bookshelfUtil;
	}

	void load() {
		AppData.getRequestQueue().add(new StringRequest(AppData.getConfig().getUrl("urlEveryDay"),
				new EveryDayResponseListener(this), new EveryDayErrorListener(this)));
	}
}
