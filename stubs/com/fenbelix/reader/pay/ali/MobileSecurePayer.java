package com.fenbelix.reader.pay.ali;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the payer of Alipay's mobile secure-pay SDK (not served by any registry). There is
 * no pay service to call: pay() answers "pay service error" (message 1) and pays nothing.
 */
public class MobileSecurePayer {

	public boolean pay(String info, Handler handler, int what, Activity activity) {
		handler.sendEmptyMessage(1);
		return false;
	}
}
