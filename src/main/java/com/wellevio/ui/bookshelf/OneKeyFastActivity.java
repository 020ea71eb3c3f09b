package com.wellevio.ui.bookshelf;

import android.app.Activity;
import android.os.Bundle;

import com.fenbelix.reader.R;

/**
 * 一键登录失败后：请用户选运营商再试（结果 131092，extra "loginFast" 0 移动、1 电信、2 联通），或关闭。
 */
public class OneKeyFastActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boe_akpay_login_sms);
		findViewById(R.id.btn_onekey_login_cm).setOnClickListener(new OneKeyFastModeZeroClickListener(this));
		findViewById(R.id.btn_onekey_login_cu).setOnClickListener(new OneKeyFastModeOneClickListener(this));
		findViewById(R.id.btn_onekey_login_un).setOnClickListener(new OneKeyFastModeTwoClickListener(this));
		findViewById(R.id.onekey_close).setOnClickListener(new OneKeyFastFinishClickListener(this));
	}
}
