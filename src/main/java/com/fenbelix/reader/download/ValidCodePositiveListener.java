/*
 * Retries the registration with the typed valid code, reusing the name and password from the first
 * attempt. If the server replies -2 again, register opens a fresh code dialog.
 */
package com.fenbelix.reader.download;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 验证码对话框：带上验证码再注册
 */
class ValidCodePositiveListener implements DialogInterface.OnClickListener {
	private LoginBaseActivity activity;
	private EditText validCodeEditText;
	private String name, password;

	ValidCodePositiveListener(LoginBaseActivity activity, EditText validCodeEditText, String name, String password) {
		this.activity = activity;
		this.validCodeEditText = validCodeEditText;
		this.name = name;
		this.password = password;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The code is trimmed before it is sent.
		RegisterPositiveListener.register(activity, name, password, validCodeEditText.getText().toString().trim());
	}
}
