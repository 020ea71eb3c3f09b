/*
 * Char data block with an id, -1 until assigned, and index bounds.
 */
package com.fenbelix.reader.localbook.dataAccess;

public class BookDataBlock {
	public char[] data;
	public int id = -1, startIndex, endIndex;
}
