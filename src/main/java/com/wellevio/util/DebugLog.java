package com.wellevio.util;

import android.util.Log;

/**
 * Debug log: d writes only once debugging is on (typing debug in the search box turns it on), e always writes.
 */
public class DebugLog {
	private static boolean debug = false;

	public static void on(boolean on) {
		debug = on;
	}

	public static boolean isOn() {
		return debug;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
