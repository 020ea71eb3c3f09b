package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果列表：书名和作者
 */
class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap> items;

	SearchResultAdapter(Context context, ArrayList<HashMap> items) {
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
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			((TextView) convertView.findViewById(android.R.id.text1)).setTextColor(0xFF333333);
			((TextView) convertView.findViewById(android.R.id.text2)).setTextColor(0xFF824600);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) items.get(position).get("title"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText("作者：" + items.get(position).get("author"));
		return convertView;
	}
}
