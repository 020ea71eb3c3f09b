package com.wellevio.util;

import java.io.FileInputStream;

/**
 * File tools.
 */
public class FileUtil {

	/**
	 * Tells a text file's encoding: by its BOM when it has one, else UTF-8 when it decodes as UTF-8, else GBK.
	 */
	public static String getFileEncoding(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			byte[] head = new byte[64 * 1024];
			int len = in.read(head);
			in.close();
			if (len < 0) {
				return "utf-8";
			}
			if (len >= 3 && (head[0] & 0xff) == 0xef && (head[1] & 0xff) == 0xbb && (head[2] & 0xff) == 0xbf) {
				return "utf-8";
			}
			if (len >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xfe) {
				return "UTF-16LE";
			}
			if (len >= 2 && (head[0] & 0xff) == 0xfe && (head[1] & 0xff) == 0xff) {
				return "UTF-16BE";
			}
			return isUtf8(head, len) ? "utf-8" : "GBK";
		} catch (Exception e) {
			DebugLog.e("FileUtil", "getFileEncoding " + path + " " + e);
			return null;
		}
	}

	private static boolean isUtf8(byte[] b, int len) {
		int i = 0;
		while (i < len) {
			int c = b[i] & 0xff;
			int n = c < 0x80 ? 0 : (c >> 5) == 0x6 ? 1 : (c >> 4) == 0xe ? 2 : (c >> 3) == 0x1e ? 3 : -1;
			if (n < 0) {
				return false;
			}
			for (int k = 1; k <= n; k++) {
				// the head read in may cut the last character short
				if (i + k >= len) {
					return true;
				}
				if ((b[i + k] & 0xc0) != 0x80) {
					return false;
				}
			}
			i += n + 1;
		}
		return true;
	}
}
