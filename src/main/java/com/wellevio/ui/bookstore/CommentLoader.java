/*
 * Runs off the UI thread to fetch one page of comments for the current book and page through the
 * SDK. It then posts work back through the detail screen's handler to append the comments and
 * refresh the list.
 */
package com.wellevio.ui.bookstore;

import com.bytetech1.sdk.BookHelper;
import com.bytetech1.sdk.data.CommentItem;

import java.util.List;

final class CommentLoader implements Runnable {
	final CommentScrollListener listener;

	CommentLoader(CommentScrollListener listener) {
		this.listener = listener;
	}

	public final void run() {
		this.listener.detail.commentResult = BookHelper.loadComment(this.listener.detail.bookId, this.listener.detail.page);
		final List<CommentItem> newComments = this.listener.detail.commentResult.getList();
		// The list is the adapter's, so it grows on the UI thread, just before the refresh.
		this.listener.detail.handler.post(new Runnable() {
			public void run() {
				listener.detail.comments.addAll(newComments);
			}
		});
		BookDetailpinglun detail = this.listener.detail;
		// Both posts go to the same handler in order, so the append runs before this refresh
		// redraws the list.
		detail.handler.post(new CommentListRefresher(this));
		// A page shorter than 10 sets commentCount to 0. CommentScrollListener then stops
		// requesting further pages.
		if (newComments.size() < 10) {
			BookDetailpinglun target = this.listener.detail;
			target.commentCount = 0;
		}
	}
}
