package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 关闭提示信息对话框
 */
class MessageDialogListener implements DialogInterface.OnClickListener {

	MessageDialogListener(LoginBaseActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
