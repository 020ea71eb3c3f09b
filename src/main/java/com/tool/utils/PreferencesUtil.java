/*
 * Reads and writes single int, long, boolean and String values in the private preferences file
 * named NodeName. It also stores whole JSON strings under the key json in a file named by the
 * caller. Each typed save and load opens the file, does one access and holds the lock on the
 * NodeName string while doing so; saveJSON and loadJSON take no lock.
 */
package com.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	public static final String NodeName = "secretgarden";
	public static final String KEY_SETTING = "ksetting";
	public static final String KEY_FAVORATE = "favorate";
	
	public static void saveValue(Context context,String key,int value){
		// NodeName is a string literal, so every typed method locks the same object; commit writes
		// to disk before the lock is released.
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mShared.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	public static void saveValue(Context context,String key,long value){
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mShared.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	public static void saveValue(Context context,String key,boolean value){
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mShared.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public static void saveValue(Context context,String key,String value){
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mShared.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Returns defValue when the key is absent; SharedPreferences throws ClassCastException if the
	 * key holds a value of another type.
	 */
	public static int loadValue(Context context,String key,int defValue){
		int res = 0;
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			res = mShared.getInt(key, defValue);
		}
		return res;
	}
	
	public static long loadValue(Context context,String key,long defValue){
		long res = 0;
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			res = mShared.getLong(key, defValue);
		}
		return res;
	}
	
	public static boolean loadValue(Context context,String key,boolean defValue){
		boolean res = defValue;
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			res = mShared.getBoolean(key, defValue);
		}
		return res;
	}
	
	public static String loadValue(Context context,String key,String defValue){
		String res = defValue;
		synchronized (NodeName) {
			SharedPreferences mShared = context.getSharedPreferences(NodeName, Context.MODE_PRIVATE);
			res = mShared.getString(key, defValue);
		}
		return res;
	}
	
	/**
	 * Each name is its own file with a single json slot, so a second save to the same name
	 * replaces the first.
	 */
	public static void saveJSON(Context context, String name,String con){
		SharedPreferences mShared = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString("json", con);
		editor.commit();
	}
	
	public static String loadJSON(Context context, String name,String defValue){
		String res = null;
		SharedPreferences mShared = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// Returns defValue when the file has no json entry yet.
		res = mShared.getString("json", defValue);
		return res;
	}
	
}
