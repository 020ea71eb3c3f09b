package com.selnerel.loader;

/**
 * Helpers for the image loader.
 */
public class ImgUtils {
	/** HTTP connection reuse was buggy before Froyo: turn it off there. */
	public static void disableConnectionReuseIfNecessary() {
		if (android.os.Build.VERSION.SDK_INT < 8)
			System.setProperty("http.keepAlive", "false");
	}
}
