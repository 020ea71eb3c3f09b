package com.wellevio.ui.bookshelf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * STAND-IN for the operator's chapter payment screen (extra "chargeInfo", the order to pay), which
 * can't be had. Billing stays in force: it tells the user and finishes unpaid (RESULT_CANCELED).
 */
public class PaymentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "支付服务暂不可用，未付款：" + getIntent().getStringExtra("chargeInfo"), Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
