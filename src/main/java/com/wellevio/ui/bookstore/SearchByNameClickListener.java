/*
 * Switches the search to by-name mode. It hides the clear button, sets the title, empties the list
 * shown until now and points currentList at nameList, then posts messages 3 and 5 and resets the
 * search.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

import com.fenbelix.reader.R;

final class SearchByNameClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	SearchByNameClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.clearButton.setVisibility(8);
		this.activity.titleText.setText(this.activity.getResources().getString(
				R.string.boyi_search_by_name));
		// The old list is cleared before the reference moves, so whichever list was shown before
		// ends up empty.
		this.activity.currentList.clear();
		this.activity.currentList = this.activity.nameList;
		this.activity.messageHandler.sendEmptyMessage(3);
		this.activity.messageHandler.sendEmptyMessage(5);
		this.activity.resetSearch();
	}
}
