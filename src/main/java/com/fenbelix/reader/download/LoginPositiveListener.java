package com.fenbelix.reader.download;

import android.content.DialogInterface;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.SettingsHelper;

/**
 * 登录对话框：保存输入的百阅号和密码（md5）后登录
 */
class LoginPositiveListener implements DialogInterface.OnClickListener {
	private LoginBaseActivity activity;

	LoginPositiveListener(LoginBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		String id = activity.userNameEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString();
		if (id.length() == 0 || password.length() == 0) {
			LoginBaseActivity.showMessageDialog(activity, "请输入百阅号和密码");
			return;
		}
		SettingsHelper.putString(activity, "byreadSetting", activity.getText(R.string.byreadID).toString(), id);
		SettingsHelper.putString(activity, "byreadSetting", activity.getText(R.string.byreadPassWord).toString(),
				LoginBaseActivity.md5(password));
		SettingsHelper.putString(activity, "byreadSetting", activity.getText(R.string.sessionID).toString(), "");
		activity.checkLoginState();
		login(activity);
	}

	/**
	 * Logs in with the stored account (checkLoginState has read it); a failure shows the login
	 * error dialog.
	 */
	static boolean login(LoginBaseActivity activity) {
		if (activity.loginWithStoredAccount()) {
			LoginBaseActivity.setLoggedIn(activity);
			LoginBaseActivity.showMessageDialog(activity, "登录成功");
			return true;
		}
		activity.errorCode = 1;
		activity.showLoginErrorDialog();
		return false;
	}
}
