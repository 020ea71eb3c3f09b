package com.wellevio.ui.bookshelf;

import android.app.Activity;
import android.os.Bundle;

import com.fenbelix.reader.R;

/**
 * After a failed one-key login: asks the user to pick an operator and try again (result 131092, extra
 * "loginFast" 0 China Mobile, 1 China Telecom, 2 China Unicom), or to close.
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
