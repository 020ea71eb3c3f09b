package com.fenbelix.reader;

public final class BuildConfig {

	public final static boolean DEBUG = false;
}
