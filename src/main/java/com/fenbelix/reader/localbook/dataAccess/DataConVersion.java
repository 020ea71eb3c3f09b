/*
 * Converts between bytes and ints, chars and strings, using little-endian byte order and UTF-8 or
 * UTF-16LE text.
 */
package com.fenbelix.reader.localbook.dataAccess;


public final class DataConVersion {

	public static int[] makeAIntArray(byte[] data) {
		int[] result;
		byte[] b;
		if (data == null || data.length < 4)
			result = null;
		else {
			b = new byte[4];
			// Bytes beyond a multiple of 4 are ignored: 10 bytes give 2 ints.
			result = new int[data.length / 4];
			int pos = 0;
			for (int idx = 0; idx < result.length; ++idx) {
				System.arraycopy(data, pos, b, 0, 4);
				pos += 4;
				result[idx] = DataConVersion.makeint(b);
			}
		}
		return result;

	}

	public static int makeint(byte[] b) {

		// Little-endian, with only the top byte sign-extended: {0x01, 0x02, 0, 0} gives 513.
		return (b[3] << 24) + ((0x0ff & b[2]) << 16) + ((0x0ff & b[1]) << 8) + (0x0ff & b[0]);
	}

	public static byte[] getBytes(int value) {

		// The inverse of makeint, with the low byte first.
		byte[] bin = { (byte) (0x000000ff & value), (byte) ((0x0000ff00 & value) >> 8), (byte) ((0x00ff0000 & value) >> 16),
				(byte) ((0xff000000 & value) >> 24) };
		return bin;
	}

	public static String getUTF16String(byte[] bin) {

		return new String(DataConVersion.getUTF16Char(bin));
	}

	public static char[] getUTF16Char(byte[] bin) {
		char[] chars = new char[bin.length / 2];
		int pos = 0;
		for (int idx = 0; idx < chars.length; ++idx) {
			// Each little-endian byte pair becomes one char, and an odd trailing byte is dropped.
			// The paragraph separator 0x2029 is turned into '\n'.
			chars[idx] = (char) (((bin[pos + 1] & 0xff) << 8) + (bin[pos] & 0xff));
			if (chars[idx] == (char) 0x2029)
				chars[idx] = '\n';
			pos += 2;
		}
		return chars;
	}

	public static byte[] getBytes(String content) {
		byte[] bs = null;
		try {
			// Returns null if encoding fails.
			bs = content.getBytes("UTF-8");
		} catch (Exception e) {
		}

		return bs;
	}

	public static String getString(byte[] bin) {
		String s = "";
		try {
			s = new String(bin, "UTF-8");
		} catch (Exception e) {
		}
		return s;
	}

}
