package com.wellevio.ui.bookstore;

import com.bytetech1.sdk.BookHelper;

/**
 * 评论第一页的加载（工作线程），完成后由 SearchResultsUpdater 绑定列表。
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
