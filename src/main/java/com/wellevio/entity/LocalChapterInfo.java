package com.wellevio.entity;

import java.io.Serializable;

/**
 * A chapter of a local TXT: its byte position and length in the file.
 */
public class LocalChapterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public int start;
	public int size;
}
