package com.fenbelix.reader.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbelix.reader.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载任务列表：书名、状态图标、进度
 */
class DownloadListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	DownloadListAdapter(Context context, ArrayList items, DownloaderActivity activity) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_item, parent, false);
		}
		showProgress(convertView, (HashMap) items.get(position));
		return convertView;
	}

	/**
	 * threadstate "0" stopped, "1" running, "2" finished.
	 */
	static void showProgress(View row, HashMap item) {
		int pos = Integer.parseInt((String) item.get("ItemPosition"));
		int max = Integer.parseInt((String) item.get("filemaxsize"));
		int percent = max > 0 ? (int) (pos * 100L / max) : 0;
		((TextView) row.findViewById(R.id.download_name)).setText((String) item.get("ItemTitle"));
		((TextView) row.findViewById(R.id.download_percent)).setText(percent + "%");
		((ProgressBar) row.findViewById(R.id.download_bar)).setMax(100);
		((ProgressBar) row.findViewById(R.id.download_bar)).setProgress(percent);
		String state = (String) item.get("threadstate");
		((ImageView) row.findViewById(R.id.download_icon)).setImageResource("2".equals(state) ? R.drawable.download_complete
				: "1".equals(state) ? R.drawable.search_down_run : R.drawable.download_pause);
	}
}
