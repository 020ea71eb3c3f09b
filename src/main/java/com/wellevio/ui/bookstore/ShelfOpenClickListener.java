/*
 * Navigates to the shelf through AppData.goToShelf with the flag true, then finishes the search
 * activity.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

import com.wellevio.AppData;

/** 显示书架 */
final class ShelfOpenClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	ShelfOpenClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AppData.goToShelf(this.activity, true);
		this.activity.finish();
	}
}
