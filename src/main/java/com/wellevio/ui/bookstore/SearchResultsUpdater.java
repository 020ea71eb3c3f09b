/*
 * Runs on the comment screen once comments are loaded. It hides the progress indicator, binds the
 * comment adapter to the list and stores the number of loaded comments in commentCount, which
 * CommentScrollListener checks against 10.
 */
package com.wellevio.ui.bookstore;

/** 评论加载完成后绑定列表 */
final class SearchResultsUpdater implements Runnable {
	final BookCommentActivity owner;

	SearchResultsUpdater(BookCommentActivity owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.detail.hideProgress();
		this.owner.detail.listView.setAdapter(this.owner.detail.adapter);
		this.owner.detail.commentCount = this.owner.detail.comments.size();
	}
}
