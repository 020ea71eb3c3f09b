/*
 * Returns choice 1 to the launching activity as a loginFast extra under result code 131092, then
 * closes; the zero and two listeners differ only in that value.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

final class OneKeyFastModeOneClickListener implements View.OnClickListener
{
	final OneKeyFastActivity activity;

	OneKeyFastModeOneClickListener(OneKeyFastActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent mIntent = new Intent(activity, OnlineReadingActivity.class);
		mIntent.putExtra( "loginFast", 1 );
		activity.setResult( 131092, mIntent );
		
		activity.finish();
	}

	
}
