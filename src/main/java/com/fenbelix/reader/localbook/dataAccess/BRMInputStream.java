package com.fenbelix.reader.localbook.dataAccess;

import java.io.InputStream;

import org.apache.commons.io.input.SwappedDataInputStream;

/**
 * Data input stream of a BRM file: numbers are little-endian.
 */
public class BRMInputStream extends SwappedDataInputStream {

	public BRMInputStream(InputStream in) {
		super(in);
	}
}
