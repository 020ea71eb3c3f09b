package com.fenbelix.reader.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenbelix.reader.R;

import java.io.File;
import java.util.HashMap;

/**
 * 点击下载任务弹出菜单：开始下载（须先登录）、暂停、删除、返回
 */
class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	private DownloaderActivity activity;

	DownloadItemClickListener(DownloaderActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		activity.selectedPosition = position;
		activity.progressView = view;
		activity.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
		final HashMap item = (HashMap) activity.downloadItems.get(position);
		String[] titles = new String[activity.menuItems.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = (String) ((HashMap) activity.menuItems.get(i)).get("ItemTitle");
		}
		new AlertDialog.Builder(activity).setTitle((String) item.get("ItemTitle"))
				.setItems(titles, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String url = (String) item.get("ItemUrl");
						switch (which) {
						case 0:
							if (activity.taskMap.containsKey(url))
								break;
							switch (activity.checkLoginState()) {
							case 0:
								DownloaderActivity.resumeDownload(activity);
								break;
							case 1:
								activity.dialogMessage = "登录已过期，是否自动登录？";
								activity.showAutoLoginDialog();
								break;
							default:
								activity.showDialog(1);
								break;
							}
							break;
						case 1:
							activity.taskMap.remove(url);
							activity.downloadStore.updateThreadState(url, 0);
							item.put("threadstate", "0");
							activity.downloadIcon.setImageResource(R.drawable.download_pause);
							break;
						case 2:
							activity.taskMap.remove(url);
							activity.downloadStore.remove(url);
							new File(DownloaderActivity.downloadDir, item.get("ItemTitle") + "." + item.get("booktype")).delete();
							activity.downloadItems.remove(position);
							((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
							break;
						}
					}
				}).show();
	}
}
