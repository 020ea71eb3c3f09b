package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 不自动登录时打开登录对话框
 */
class AutoLoginNegativeListener implements DialogInterface.OnClickListener {
	private LoginBaseActivity activity;

	AutoLoginNegativeListener(LoginBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1);
	}
}
