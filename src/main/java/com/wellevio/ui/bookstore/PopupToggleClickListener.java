/*
 * Toggles the type popup. A click dismisses it when it is showing; otherwise, including when it is
 * still null, the activity is asked to show it.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

final class PopupToggleClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	PopupToggleClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	/** 菜单点击事件 */
	public final void onClick(View view) {
		if ((this.activity.typePopup != null) && (this.activity.typePopup.isShowing())) {
			this.activity.typePopup.dismiss();
		} else {
			this.activity.showTypePopup();
		}
	}
}
