/*
 * Closes the soft keyboard and then finishes the search activity when the attached view is
 * clicked.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

final class CloseSearchClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	CloseSearchClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.closeKeyBoard();
		this.activity.finish();
	}
}
