package com.fenbelix.reader.download;

/**
 * State and checks shared by the older download screen and its download threads.
 */
public class DownloadUtil {
	/** 下载页面是否打开：关闭后下载线程不再刷新界面 */
	public static boolean isDownloadPageActive = false;

	public static boolean checkUrl(String url) {
		return url != null && url.startsWith("http://");
	}
}
