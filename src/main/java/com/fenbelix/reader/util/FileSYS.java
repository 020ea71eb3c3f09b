package com.fenbelix.reader.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The storage paths of the program: everything it writes lives under /sdcard/byread.
 */
public class FileSYS {

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalUrl() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** 下载的书籍和内置书籍 */
	public static String getByreadHome() {
		return getExternalUrl() + "/byread";
	}

	/** 在线书籍的缓存 (.olb) */
	public static String getByreadOnlineHome() {
		return getByreadHome() + "/online";
	}

	/** 书籍封面 */
	public static String getCoverFileURL() {
		return getByreadHome() + "/.cover";
	}

	/** 本地书库扫描的根目录 */
	public static String getRootUrl() {
		return getExternalUrl();
	}

	/** 根目录不是存储卡时，扫描的各个存储卡目录 */
	public static ArrayList<File> getSDCardList() {
		ArrayList<File> list = new ArrayList<File>();
		if (checkSDCard())
			list.add(new File(getExternalUrl()));
		return list;
	}

	/**
	 * Looks for fileName in the download folder: -1 when it is not there, 0 when the same file
	 * (same size) is already there, else the first n for which "name(n).ext" is free.
	 */
	public static int searchSDcard(String fileName, int size) {
		File f = new File(getByreadHome(), fileName);
		if (!f.exists())
			return -1;
		if (f.length() == size)
			return 0;
		int dot = fileName.lastIndexOf('.');
		String name = dot < 0 ? fileName : fileName.substring(0, dot);
		String ext = dot < 0 ? "" : fileName.substring(dot);
		int n = 1;
		while (new File(getByreadHome(), name + "(" + n + ")" + ext).exists())
			n++;
		return n;
	}

	/** 存储卡上是否还有 bytes 字节的空间 */
	public static boolean checkSDAvailableSpar(int bytes) {
		return new File(getExternalUrl()).getUsableSpace() > bytes;
	}
}
