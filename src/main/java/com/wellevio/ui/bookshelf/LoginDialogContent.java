/*
 * Holds a dialog's title, message and button listener together with the contents activity it
 * belongs to; ContentsErrorHandler reads the title and listener from it.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.view.MyAlert.DialogOnClickListener;

final class LoginDialogContent
{
	final OnlineContentsActivity activity;
	
	String title;
	String message;
	DialogOnClickListener listener;
	
	public LoginDialogContent(
			OnlineContentsActivity activity,
			String title,
			String message,
			DialogOnClickListener listener 
			)
	{
		this.activity = activity;
		
		this.title = title;
		this.message = message;
		this.listener = listener;
	}
}
