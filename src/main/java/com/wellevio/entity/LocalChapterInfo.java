package com.wellevio.entity;

import java.io.Serializable;

/**
 * 本地 TXT 的一章：文件中的字节位置与长度。
 */
public class LocalChapterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public int start;
	public int size;
}
