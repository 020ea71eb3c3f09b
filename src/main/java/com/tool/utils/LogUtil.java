package com.tool.utils;

import android.util.Log;

/**
 * Debug logging of the tool library, written only while DEBUG_ON is set.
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
}
