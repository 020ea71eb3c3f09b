/*
 * Toggles the menu popup. A click dismisses it when it is showing; otherwise, including when it is
 * still null, the activity is asked to show it.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	MenuToggleClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if ((this.activity.menuPopup != null)
				&& (this.activity.menuPopup.isShowing()))
			this.activity.menuPopup.dismiss();
		else
			this.activity.showMenuPopupWindow();
	}
}
