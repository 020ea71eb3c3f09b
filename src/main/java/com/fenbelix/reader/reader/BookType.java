/*
 * Book formats a reader can hold; BookReader starts as ERROR until a format is known.
 */
package com.fenbelix.reader.reader;

public enum BookType {
	ERROR, TXT, UMD,BRM
}
