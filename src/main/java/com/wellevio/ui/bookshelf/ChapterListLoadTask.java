/*
 * Background job that reads the stored chapter list from the content database into the activity
 * and posts the display update, then closes the XN database.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;

final class ChapterListLoadTask implements Runnable
{
	final OnlineContentsActivity activity;

	ChapterListLoadTask(OnlineContentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.chapterList = AppData.getContentHelper( activity.bookId ).getChapterList();
		activity.handler.post(new ChapterListLoadedUpdater(this));
		
		AppData.closeXNDBContent(activity.bookId);// 关闭小牛数据库

	}
}
