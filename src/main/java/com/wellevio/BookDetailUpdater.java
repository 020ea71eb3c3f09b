/*
 * Background job that fetches one book's details from the network into the shared
 * AppData.netBookItem. It then updates the stored row if the database already has that bid, or
 * inserts a new one. A null fetch result changes nothing.
 */
package com.wellevio;

import com.wellevio.util.DebugLog;
import com.wellevio.util.GetBookDetailUtil;

final class BookDetailUpdater implements Runnable {
	private final String bookId;

	BookDetailUpdater(String bookId) {
		this.bookId = bookId;
	}

	@Override
	public void run() {
		AppData.netBookItem = GetBookDetailUtil.getNetBookItem(AppData.appContext, bookId);
		if (AppData.netBookItem != null) {
			if (AppData.getDataHelper().foundBookBid(bookId)) {
				DebugLog.e("DB have this book： " + bookId, "updata this all");
				DebugLog.e("bigimageurl++", AppData.netBookItem.bigCoverUrl);
				AppData.bookDataHelper.updateBoebookitem(AppData.netBookItem);
			} else {
				AppData.bookDataHelper.insertKBBook(AppData.netBookItem);
			}
		}
	}
}
