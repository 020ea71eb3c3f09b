/*
 * Growable list of ints that expands by 50 slots at a time and hands out its contents sized to the
 * count.
 */
package com.fenbelix.reader.localbook.dataAccess;

public final class IntArrayBuffer {
	private int length = 0;
	private int[] data = new int[50];

	public void add(int newInt) {
		if (length >= data.length) {
			int[] newdata = new int[data.length + 50];
			System.arraycopy(data, 0, newdata, 0, data.length);
			data = newdata;
		}
		data[length] = newInt;
		length++;
	}

	public int[] getIntArray() {
		int[] newdata;
		// Returns null when empty, and the backing array itself when it is exactly full.
		if (length <= 0)
			newdata = null;
		else if (length == data.length)
			newdata = data;
		else {
			newdata = new int[length];
			System.arraycopy(data, 0, newdata, 0, length);
		}
		return newdata;
	}
}
