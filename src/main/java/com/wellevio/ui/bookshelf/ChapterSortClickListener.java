/*
 * Toggles the contents list between ascending and descending order, resorting the adapter and
 * switching the label and button background to match.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

final class ChapterSortClickListener implements View.OnClickListener
{
	final OnlineContentsActivity activity;

	ChapterSortClickListener( OnlineContentsActivity activity ) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.isAscending = !activity.isAscending;
		activity.chapterAdapter.sort(activity.isAscending);
		
		// Ascending shows the forward-order label with the plain spinner drawable; descending
		// shows the reverse label with the up variant.
		if (activity.isAscending)
		{
			activity.sortText.setText("正序章节");
			activity.sortButton
					.setBackgroundResource(R.drawable.boy_dirctory_spinner);
		}
		else
		{
			activity.sortText.setText("逆序章节");
			activity.sortButton
					.setBackgroundResource(R.drawable.boy_dirctory_spinner_up);
		}
			
	}
	
}
