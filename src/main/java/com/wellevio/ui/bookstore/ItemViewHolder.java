package com.wellevio.ui.bookstore;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/** 搜索列表一行的视图 */
final class ItemViewHolder {
	final LocalSearchActivity activity;
	NetworkImageView coverImage;
	TextView descText;
	TextView wordsText;
	TextView authorText;

	ItemViewHolder(LocalSearchActivity activity) {
		this.activity = activity;
	}
}
