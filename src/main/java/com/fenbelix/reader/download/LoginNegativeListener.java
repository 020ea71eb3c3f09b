package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 登录对话框：取消
 */
class LoginNegativeListener implements DialogInterface.OnClickListener {

	LoginNegativeListener(LoginBaseActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
