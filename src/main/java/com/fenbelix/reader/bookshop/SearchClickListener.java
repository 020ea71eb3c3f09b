package com.fenbelix.reader.bookshop;

import android.view.View;

/**
 * 点击输入框时清除提示文字，已输入的文字保留
 */
class SearchClickListener implements View.OnClickListener {
	private SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.searchEditText.getText().toString().equals(SearchButtonClickListener.HINT))
			activity.searchEditText.setText("");
	}
}
