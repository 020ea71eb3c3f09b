package com.wellevio.ui.bookshelf;

import com.wellevio.view.MyAlert.DialogOnClickListener;

final class ContentsRetryDialogListener implements DialogOnClickListener
{
	final ContentsErrorHandler handler;
	
	ContentsRetryDialogListener(ContentsErrorHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void doNegative()
	{
		//do nothing
	}

	@Override
	public void doPositive()
	{
		// Retry reruns the load path the activity uses: a new fetch thread (the failed one has
		// ended and cannot be started again) or loadChapters.
		if ( handler.activity.useFetchThread)
		{
			handler.activity.fetchThread = new Thread(handler.activity.fetchTask);
			handler.activity.fetchThread.start();
		}
		else
			handler.activity.loadChapters();
	
	}
	
}
