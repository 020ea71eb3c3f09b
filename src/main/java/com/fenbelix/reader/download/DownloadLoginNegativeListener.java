package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 下载前不自动登录时打开登录对话框
 */
class DownloadLoginNegativeListener implements DialogInterface.OnClickListener {
	private DownloaderActivity activity;

	DownloadLoginNegativeListener(DownloaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1);
	}
}
