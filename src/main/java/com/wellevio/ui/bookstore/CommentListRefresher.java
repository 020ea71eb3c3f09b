/*
 * Posted to the UI thread after a comment page loads. It hides the progress indicator, redraws the
 * comment list and hides the loading footer.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

/** 刷新评论列表并隐藏加载底栏 */
final class CommentListRefresher implements Runnable {
	final CommentLoader loader;

	CommentListRefresher(CommentLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		this.loader.listener.detail.hideProgress();
		this.loader.listener.detail.adapter.notifyDataSetChanged();
		this.loader.listener.detail.loadingFooter.setVisibility(View.GONE);
	}
}
