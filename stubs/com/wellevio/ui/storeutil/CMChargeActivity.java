package com.wellevio.ui.storeutil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * STAND-IN for the operator's top-up (recharge) screen, which can't be had. Billing stays in force:
 * it tells the user and finishes unpaid (RESULT_CANCELED); the balance stays 0.
 */
public class CMChargeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "充值服务暂不可用，余额为0", Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
