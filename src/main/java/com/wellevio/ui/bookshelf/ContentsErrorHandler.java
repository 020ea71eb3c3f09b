/*
 * Handler for the contents screen that turns message 1, a failed chapter fetch, into a retry
 * dialog with a network message. Other codes are ignored.
 */
package com.wellevio.ui.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.wellevio.view.MyAlert;

final class ContentsErrorHandler extends Handler 
{
	final OnlineContentsActivity activity;

	ContentsErrorHandler(OnlineContentsActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch ( msg.what ) 
		{
		case 1: // 获取目录失败
			
			LoginDialogContent mDialogContent = new LoginDialogContent(activity, "", "", new ContentsRetryDialogListener(this));
			
			// No dialog is shown once the activity is stopped, though the retry listener is built
			// either way.
			if (!activity.isStopped)
			{
				MyAlert.showLoginDialog(activity,
										mDialogContent.title,
										"获取目录失败,请检查网络状态并重试",
										mDialogContent.listener
										);
			}
			break;

		default:
			break;
		}
	}
	
}
