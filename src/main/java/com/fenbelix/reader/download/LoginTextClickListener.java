package com.fenbelix.reader.download;

import android.view.View;

/**
 * 登录对话框中的“注册新账号”：换成注册对话框
 */
class LoginTextClickListener implements View.OnClickListener {
	private LoginBaseActivity activity;

	LoginTextClickListener(LoginBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dismissDialog(1);
		activity.showDialog(2);
	}
}
