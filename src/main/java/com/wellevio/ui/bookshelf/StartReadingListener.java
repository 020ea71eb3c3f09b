/*
 * Handles the daily popup's read action. A non-empty url starting with "http" opens an activity
 * page for that url. Otherwise the book is opened with everyDayBookId and bid. The popup is closed
 * in both cases.
 */
package com.wellevio.ui.bookshelf;

import android.text.TextUtils;
import android.view.View;

import com.wellevio.util.GetBookDetailUtil;

final class StartReadingListener implements View.OnClickListener {
    StartReadingListener(BookshelfUtil bookshelfUtil, String url, String bid) {
        this.bookshelfUtil = bookshelfUtil;
        this.url = url;
        this.bid = bid;
    }

    @Override
    public final void onClick(View view) {
    	if(!TextUtils.isEmpty(url)&&url.startsWith("http")){
			bookshelfUtil.enterActivity("活动", url);
		}else{
			// everyDayBookId is read at click time, so it holds the value EveryDayResponseListener
			// set most recently.
			GetBookDetailUtil.startReadingBook(bookshelfUtil.everyDayBookId, bid, bookshelfUtil.context, false, 0);
		}
        BookshelfUtil.closeEveryDayPopup(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
	private final String url;
	private final String bid;
}
