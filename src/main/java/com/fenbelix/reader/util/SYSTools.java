package com.fenbelix.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenbelix.reader.reader.BookReader;

/**
 * System helpers: a short message box, the browser and SMS.
 */
public class SYSTools {

	public static void showInfoBox(String msg, Context context) {
		BookReader.showInfoBox(msg, context);
	}

	public static void launchBrowser(String url, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 发送短信（短信充值、包月）：由 SmsSender 发出 */
	public static void sendSMS(Context context, String number, String content) {
		SmsSender.send(context, number, content);
	}
}
