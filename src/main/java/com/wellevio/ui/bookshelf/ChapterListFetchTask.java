/*
 * Background job that fetches two chapter lists for a book, one through getDirectoryListFromCM and
 * one through getXNDirectoryList, and stores each in its content database. It then trims the
 * second list and tags it with the first list's types before posting the display update. If either
 * list is null, it sends message 1 and stops. Both paths close the XN database at the end.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.util.GetDirectoryUtil;

import java.util.ArrayList;

final class ChapterListFetchTask implements Runnable
{
	final OnlineContentsActivity activity;

	ChapterListFetchTask(OnlineContentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.cmChapterList = (ArrayList<OnlineChapterInfo>) GetDirectoryUtil
				.getDirectoryListFromCM(activity, activity.bookItem.bid, 0,
						(int) activity.bookItem.totalCount - 1);
		AppData.getContentHelper(activity.bookId).insertChapterList(activity.cmChapterList);
		
		activity.chapterList = (ArrayList<OnlineChapterInfo>) GetDirectoryUtil.getXNDirectoryList(activity.xnBookId, 0) ;
		AppData.getXNContentHelper(activity.bookId).insertChapterList(activity.chapterList);
		if (activity.cmChapterList == null || activity.chapterList == null)
		{
			activity.handler
					.sendMessage(activity.handler.obtainMessage(1));
			AppData.closeXNDBContent(activity.bookId);// 关闭小牛数据库
			return;
		}
		
		long freeCount = AppData.getContentHelper(activity.bookId)
				.fetchPlacesCount();
		// Keeps only the first fetchPlacesCount entries: with 20 places and 50 chapters, entries
		// 0..19 remain, each taking its type from cmChapterList at the same index.
		if ( freeCount < activity.chapterList.size())
		{
			ArrayList<OnlineChapterInfo> userInfoList = new ArrayList<OnlineChapterInfo>();
			for ( int i = 0; i < freeCount; i++ )
			{
				activity.chapterList.get(i).type = activity.cmChapterList.get(i).type;
				userInfoList.add(activity.chapterList.get(i));
			}
			
			activity.chapterList.clear();
			activity.chapterList.addAll(userInfoList);
		}
		else
		{
			for ( int i = 0; i < activity.chapterList.size(); i++)
			{
				activity.chapterList.get(i).type = activity.cmChapterList.get(i).type;
			}
		}
		activity.handler.post(new ChapterListFetchedUpdater(this));
		AppData.closeXNDBContent(activity.bookId);// 关闭小牛数据库
	}
}
