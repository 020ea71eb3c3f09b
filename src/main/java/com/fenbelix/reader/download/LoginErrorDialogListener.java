package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 登录失败后重新打开登录对话框
 */
class LoginErrorDialogListener implements DialogInterface.OnClickListener {
	private LoginBaseActivity activity;

	LoginErrorDialogListener(LoginBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1);
	}
}
