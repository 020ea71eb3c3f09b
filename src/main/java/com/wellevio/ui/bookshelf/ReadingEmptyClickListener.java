/*
 * Click listener whose handler does nothing; setting it on a view makes that view clickable with
 * no action taken.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class ReadingEmptyClickListener implements View.OnClickListener
{
	final OnlineReadingActivity activity;

	ReadingEmptyClickListener( OnlineReadingActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		//do nothing
	}
	
}
