/*
 * Loads the next comment page when the list comes to rest with its last row visible.
 */
package com.wellevio.ui.bookstore;

import android.view.View;
import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {
	final BookDetailpinglun detail;

	CommentScrollListener(BookDetailpinglun detail) {
		this.detail = detail;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 滚动到底部时加载下一页评论 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is SCROLL_STATE_IDLE, and a commentCount below 10 means the last page was
		// short. Example: page 1 is shown with 10 comments and the user stops at the bottom, so
		// page becomes 2 and a loader thread starts.
		if ((scrollState == 0)
				&& (view.getLastVisiblePosition() == view
						.getCount() - 1)
				&& (this.detail.commentCount >= 10)) {
			this.detail.loadingFooter.setVisibility(View.VISIBLE);
			BookDetailpinglun target = this.detail;
			target.page = (1 + target.page);
			new Thread(new CommentLoader(this)).start();
		}
	}
}
