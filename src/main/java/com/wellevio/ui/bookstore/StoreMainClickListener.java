/*
 * Starts StoreMain from the search activity. It does not call finish, so the search activity stays
 * on the back stack.
 */
package com.wellevio.ui.bookstore;

import android.content.Intent;
import android.view.View;

final class StoreMainClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	StoreMainClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, StoreMain.class);
		this.activity.startActivity(intent);
	}
}
