package com.fenbelix.reader.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the phone's SMS sending (android.telephony.SmsManager). The messages sent here go
 * to pay service numbers (SMS recharge and monthly subscription), so the stand-in sends nothing
 * and tells the user so: nothing is paid.
 */
public final class SmsSender {
	private SmsSender() {
	}

	public static void send(Context context, String number, String content) {
		Toast.makeText(context, "短信未发送：本机不支持短信充值", Toast.LENGTH_LONG).show();
	}
}
