/*
 * Switches the search to by-word mode. It hides the clear button, sets the title, empties the list
 * shown until now and points currentList at wordList, then posts messages 3 and 5 and resets the
 * search.
 */
package com.wellevio.ui.bookstore;

import android.view.View;

import com.fenbelix.reader.R;

final class SearchByWordClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	SearchByWordClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.clearButton.setVisibility(View.GONE);
		this.activity.titleText.setText(this.activity.getResources().getString(
				R.string.boyi_search_by_word));
		// The old list is cleared before the reference moves, so whichever list was shown before
		// ends up empty.
		this.activity.currentList.clear();
		this.activity.currentList = this.activity.wordList;
		this.activity.messageHandler.sendEmptyMessage(3);
		this.activity.messageHandler.sendEmptyMessage(5);
		this.activity.resetSearch();
	}
}
