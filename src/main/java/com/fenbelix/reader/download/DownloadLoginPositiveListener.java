package com.fenbelix.reader.download;

import android.content.DialogInterface;

/**
 * 下载前的自动登录：登录成功后继续下载选中的任务
 */
class DownloadLoginPositiveListener implements DialogInterface.OnClickListener {
	private DownloaderActivity activity;

	DownloadLoginPositiveListener(DownloaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (LoginPositiveListener.login(activity))
			DownloaderActivity.resumeDownload(activity);
	}
}
