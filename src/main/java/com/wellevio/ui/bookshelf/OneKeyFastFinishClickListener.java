/*
 * Closes the one-key screen without setting a result, unlike the mode listeners, which return a
 * loginFast choice.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class OneKeyFastFinishClickListener implements View.OnClickListener
{
	final OneKeyFastActivity activity;

	OneKeyFastFinishClickListener(OneKeyFastActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) 
	{
		activity.finish();
	}
}
