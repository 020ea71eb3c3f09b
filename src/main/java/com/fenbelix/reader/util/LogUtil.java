package com.fenbelix.reader.util;

import android.util.Log;

/**
 * Debug logging, written only while DEBUG_ON is set (the menu's hidden switch sets it).
 */
public class LogUtil {
	public static boolean DEBUG_ON = false;

	public static void e(String tag, String msg) {
		if (DEBUG_ON)
			Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG_ON)
			Log.d(tag, String.valueOf(msg));
	}

	public static void d(Class<?> cls, String msg) {
		d(cls.getSimpleName(), msg);
	}
}
