package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 自动登录对话框：用保存的账号登录
 */
class AutoLoginPositiveListener implements DialogInterface.OnClickListener {
	private LoginBaseActivity activity;

	AutoLoginPositiveListener(LoginBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		LoginPositiveListener.login(activity);
	}
}
