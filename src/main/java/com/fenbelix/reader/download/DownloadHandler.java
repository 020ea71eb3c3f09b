package com.fenbelix.reader.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenbelix.reader.R;

import java.util.HashMap;

/**
 * Shows a download thread's progress (1), end (2) or failure (3) in the task's row.
 */
class DownloadHandler extends Handler {
	private DownloaderActivity activity;

	DownloadHandler(DownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HashMap item = (HashMap) msg.obj;
		View row = ((MyParcelable) msg.getData().getParcelable("view")).getView();
		item.put("ItemPosition", String.valueOf(msg.arg1));
		item.put("filemaxsize", String.valueOf(msg.arg2));
		item.put("threadstate", msg.what == 2 ? "2" : msg.what == 1 ? "1" : "0");
		DownloadListAdapter.showProgress(row, item);
		if (msg.what == 2) {
			Toast.makeText(activity, "《" + item.get("ItemTitle") + "》下载完成", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 3) {
			((ImageView) row.findViewById(R.id.download_icon)).setImageResource(R.drawable.download_error);
			Toast.makeText(activity, "《" + item.get("ItemTitle") + "》下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
