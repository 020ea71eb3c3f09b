package com.wellevio.util;

import android.util.Log;

/**
 * 调试日志：d 只在打开调试后输出（搜索框输入 debug 打开），e 总是输出。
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
