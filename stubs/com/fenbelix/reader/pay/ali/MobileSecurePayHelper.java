package com.fenbelix.reader.pay.ali;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the helper of Alipay's mobile secure-pay SDK (not served by any registry), which
 * checks that the Alipay secure-pay service is installed. There is no such service here: the
 * check reports so and answers false, so no Alipay payment starts.
 */
public class MobileSecurePayHelper {
	private Activity context;

	public MobileSecurePayHelper(Activity context) {
		this.context = context;
	}

	public boolean detectMobile_sp() {
		Toast.makeText(context, "未安装支付宝安全支付服务，无法支付", Toast.LENGTH_LONG).show();
		return false;
	}
}
