package com.wellevio.ui.bookstore;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/** Views of one row of the search list */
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
