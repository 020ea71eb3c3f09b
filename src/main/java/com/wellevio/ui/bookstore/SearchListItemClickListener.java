/*
 * Opens BookDetail for the tapped row, passing that item's book id as the bid extra.
 */
package com.wellevio.ui.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellevio.entity.BookSearchItem;

final class SearchListItemClickListener implements AdapterView.OnItemClickListener {
	final LocalSearchActivity activity;

	SearchListItemClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The position indexes currentList directly. That matches the rows, because message 3
		// builds SearchResultAdapter over currentList.
		BookSearchItem item = (BookSearchItem) this.activity.currentList
				.get(position);
		Intent intent = new Intent(this.activity, BookDetail.class);
		intent.putExtra("bid", item.bookId);
		this.activity.startActivity(intent);
	}
}
