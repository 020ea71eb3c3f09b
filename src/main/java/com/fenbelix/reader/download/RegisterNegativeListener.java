/*
 * Dismisses the register dialog and does nothing else; the listener keeps no state.
 */
package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 注册对话框：返回
 */
class RegisterNegativeListener implements DialogInterface.OnClickListener {

	RegisterNegativeListener(LoginBaseActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
