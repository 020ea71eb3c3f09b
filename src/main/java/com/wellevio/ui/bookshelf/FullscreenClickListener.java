/*
 * Toggles the reading menu on click and puts the window into fullscreen if the menu ends up
 * hidden.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.view.WindowManager;

/**
 * 点击后切换菜单；菜单弹窗未显示时设置全屏 flag。
 */
final class FullscreenClickListener implements View.OnClickListener {
	final OnlineReadingActivity activity;

	FullscreenClickListener(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.switchMenu();
		// This check runs after switchMenu, so it sees the state the toggle produced.
		if (!activity.menuWindow.isShowing()) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
