/*
 * Closes the contents screen with a left-moving animation pair; overridePendingTransition is
 * called right after finish so it applies to this exit.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

final class ContentsBackClickListener implements View.OnClickListener
{
	final OnlineContentsActivity activity;

	ContentsBackClickListener(OnlineContentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
		activity.overridePendingTransition(R.anim.boyi_move_left_in, R.anim.boyi_move_left_out);
	}
}
