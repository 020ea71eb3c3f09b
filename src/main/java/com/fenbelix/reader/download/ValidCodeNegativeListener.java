/*
 * Closes the valid-code dialog without retrying the registration.
 */
package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 验证码对话框：取消
 */
class ValidCodeNegativeListener implements DialogInterface.OnClickListener {

	ValidCodeNegativeListener(LoginBaseActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
