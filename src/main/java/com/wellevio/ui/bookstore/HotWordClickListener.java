package com.wellevio.ui.bookstore;

import android.view.View;
import android.widget.TextView;

final class HotWordClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	HotWordClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Old results are cleared first. The word fills the input, and the search starts again
		// from page 1.
		this.activity.searchResults.clear();
		String str = ((TextView) view).getText().toString();
		this.activity.searchInput.setText(str);
		this.activity.pageIndex = 1;
		this.activity.requestData(this.activity.pageIndex);
		this.activity.showProgressCancel(this.activity.searchTask.getTaskName(),
				"", "加载中...");
	}
}
