/*
 * Navigates to the shelf through AppData.goToShelf with the flag false, then finishes the search
 * activity.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

import com.wellevio.AppData;

final class ShelfBackClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	ShelfBackClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AppData.goToShelf(this.activity, false);
		this.activity.finish();
	}
}
