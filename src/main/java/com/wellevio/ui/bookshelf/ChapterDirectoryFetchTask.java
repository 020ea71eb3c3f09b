/*
 * Background job that fetches the book's whole chapter directory, stores it in the content
 * database and posts the display update. When the fetch returns null, it sends message 1 on the
 * handler instead.
 */
package com.wellevio.ui.bookshelf;

import android.os.Message;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.util.GetDirectoryUtil;

import java.util.ArrayList;

final class ChapterDirectoryFetchTask implements Runnable
{
	final OnlineContentsActivity activity;

	ChapterDirectoryFetchTask(OnlineContentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Requests chapters 0 through totalCount - 1, so a count of 100 asks for 0..99.
		activity.chapterList = (ArrayList<OnlineChapterInfo>) GetDirectoryUtil
				.getDirectoryListFromCM(activity, activity.bookItem.bid, 0,
						(int) activity.bookItem.totalCount - 1);
		if (activity.chapterList != null)
		{
			AppData.getContentHelper(activity.bookId).insertChapterList(
					activity.chapterList);
			activity.handler
					.post(new ChapterDirectoryFetchedUpdater(this));
		}
		else
		{
			Message msg = Message.obtain();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}
}
