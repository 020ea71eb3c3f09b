package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.AdapterView;

final class BookshelfLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BookshelfMain activity;

	BookshelfLongClickListener(BookshelfMain activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		boolean ret = false;
		
		// Positions at or past books' size get no menu, and the long click is not consumed.
		if (position >= activity.books.size())
		{
			ret = false;
		}
		else
		{
			activity.showBookMenu(position);
			ret = true;
		}
		return ret;
	}
	
}
