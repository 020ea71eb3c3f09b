package com.fenbelix.reader.download;

import android.view.View;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.SettingsHelper;

/**
 * 记住“自动登录”的选择
 */
class AutoLoginCheckListener implements View.OnClickListener {
	private LoginBaseActivity activity;

	AutoLoginCheckListener(LoginBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SettingsHelper.putBoolean(activity, "byreadSetting", activity.getText(R.string.isAutoLogin).toString(),
				activity.autoLoginCheckBox.isChecked());
	}
}
