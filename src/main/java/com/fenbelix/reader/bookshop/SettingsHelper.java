package com.fenbelix.reader.bookshop;

import android.content.Context;

/**
 * Settings of the older screens, kept in the SharedPreferences file prefsName.
 */
public class SettingsHelper {

	public static String getString(Context context, String prefsName, String key, String defValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String prefsName, String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putString(Context context, String prefsName, String key, String value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String prefsName, String key, boolean value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
