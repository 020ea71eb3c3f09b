/*
 * Returns choice 0 to the launching activity as a loginFast extra under result code 131092, then
 * closes; the one and two listeners differ only in that value.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

final class OneKeyFastModeZeroClickListener implements View.OnClickListener
{
	final OneKeyFastActivity activity;

	OneKeyFastModeZeroClickListener(OneKeyFastActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent mIntent = new Intent(activity, OnlineReadingActivity.class);
		mIntent.putExtra( "loginFast", 0 );
		activity.setResult( 131092, mIntent );
		
		activity.finish();
	}

	
}
