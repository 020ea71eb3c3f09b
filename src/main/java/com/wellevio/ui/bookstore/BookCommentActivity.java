package com.wellevio.ui.bookstore;

import com.bytetech1.sdk.BookHelper;

/**
 * Loading of the first page of comments (worker thread); SearchResultsUpdater binds the list when done.
 */
final class BookCommentActivity implements Runnable {
	final BookDetailpinglun detail;

	BookCommentActivity(BookDetailpinglun detail) {
		this.detail = detail;
	}

	public final void run() {
		detail.commentResult = BookHelper.loadComment(detail.bookId, detail.page);
		detail.comments.addAll(detail.commentResult.getList());
		detail.handler.post(new SearchResultsUpdater(this));
	}
}
