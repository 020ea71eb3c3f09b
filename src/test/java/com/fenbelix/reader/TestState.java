package com.fenbelix.reader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one class loader for many tests, so the app's static singletons would carry a
 * finished test's Context and database into the next. Tests call reset() first: every field named
 * here goes back to its type's default.
 */
public final class TestState {
	private static final String[] FIELDS = {
			"com.fenbelix.reader.util.BookDatabaseManager#mySelf",
			"com.fenbelix.reader.util.DatabaseManager#mySelf",
			"com.fenbelix.reader.network.NetworkManager#instance",
			"com.fenbelix.reader.download.DownloadManager#mySelf",
			"com.fenbelix.reader.bookfile.RefreshBookFiles#refresh",
			"com.fenbelix.reader.bookfile.RefreshBookFiles#refreshHandler",
			"com.fenbelix.reader.bookfile.RefreshBookFiles#isFirst",
			"com.fenbelix.reader.library.LibraryUI#needUpdateSQL",
	};

	private TestState() {
	}

	public static void reset() throws Exception {
		for (String name : FIELDS) {
			String[] p = name.split("#");
			Field f = Class.forName(p[0]).getDeclaredField(p[1]);
			f.setAccessible(true);
			if (!Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			Class<?> t = f.getType();
			Object zero = null;
			if (t == boolean.class) {
				zero = Boolean.FALSE;
			} else if (t == int.class) {
				zero = Integer.valueOf(0);
			}
			f.set(null, zero);
		}
	}
}
