/*
 * Opens the reading screen for a tapped chapter, passing the chapter index and the book item, and
 * closes the contents screen unless keepOpen is set.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener
{
	final OnlineContentsActivity activity;

	ChapterItemClickListener(OnlineContentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

		Intent mIntent = new Intent(activity, OnlineReadingActivity.class);
		activity.chapterClicked = true;
		
		// in descending order the list position is reversed
		if ( !activity.isAscending )
		{
			// Maps a display row to a list index: with 10 rows, row 0 becomes 9 and row 9 becomes
			// 0.
			position = parent.getAdapter().getCount() - 1 - position;
		}
		
		mIntent.putExtra("position", position);
		// The book item records this index and the activity's bookId before it is put in the
		// Intent.
		activity.bookItem.lastChapterPos = position;
		activity.bookItem.bid = activity.bookId;
		mIntent.putExtra("BookItem", activity.bookItem);
		if (activity.comeFromDirectory)
			mIntent.putExtra("comeDire", true);
		
		activity.startActivity(mIntent);
		if (!activity.keepOpen)
		{
			activity.finish();
		}
	}
}
