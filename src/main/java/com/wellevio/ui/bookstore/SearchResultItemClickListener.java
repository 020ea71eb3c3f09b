/*
 * Opens BookDetail for the tapped search result. The bid extra depends on whether that book id has
 * a value in the bidMapTable preferences.
 */
package com.wellevio.ui.bookstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wellevio.entity.BookSearchItem;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final LocalSearchActivity activity;

	SearchResultItemClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	/** 搜索结果页面列表选择事件 */
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The position indexes searchResults, unlike SearchListItemClickListener, which indexes
		// currentList.
		BookSearchItem tmpItem = (BookSearchItem) this.activity.searchResults
				.get(position);
		Intent bookDetailIntent = new Intent(this.activity, BookDetail.class);
		// Preferences are read in mode 0 (MODE_PRIVATE). A missing or empty value for this book id
		// counts as unmapped.
		String bookType = activity.getSharedPreferences("bidMapTable", 0).getString(tmpItem.bookId,
				"");
		if (TextUtils.isEmpty(bookType)) {
			bookDetailIntent.putExtra("bid", tmpItem.bookId);
		} else {
			// A mapped id gets "-s" appended; for example, book id 123 is sent as "123-s".
			bookDetailIntent.putExtra("bid", new StringBuilder(String
					.valueOf(tmpItem.bookId)).append("-s").toString());
		}
		this.activity.startActivity(bookDetailIntent);
	}
}
