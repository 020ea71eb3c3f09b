package com.fenbelix.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenbelix.reader.reader.BookReader;

/**
 * System helpers: a short message box and the browser.
 */
public class SYSTools {

	public static void showInfoBox(String msg, Context context) {
		BookReader.showInfoBox(msg, context);
	}

	public static void launchBrowser(String url, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
