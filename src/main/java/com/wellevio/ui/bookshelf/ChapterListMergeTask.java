/*
 * Background job that rebuilds chapterList from the stored databases rather than the network. It
 * reads the XN list and the CM list, keeps at most fetchPlacesCount XN entries with types copied
 * from the CM list, then posts ChapterCountUpdater.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;

import java.util.ArrayList;

final class ChapterListMergeTask implements Runnable
{
	final OnlineContentsActivity activity;

	ChapterListMergeTask(OnlineContentsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.chapterList = AppData.getXNContentHelper(activity.bookId)
				.getChapterList();
		
		activity.cmChapterList = AppData.getContentHelper(activity.bookId)
				.getChapterList();

		long freeCount = AppData.getContentHelper(activity.bookId)
				.fetchPlacesCount();
		// Every kept entry at index i needs a CM entry at i, so the CM list must be at least as
		// long as the kept part.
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
		
		activity.handler.post(new ChapterCountUpdater(this));	
		AppData.closeXNDBContent(activity.bookId);// 关闭小牛数据库
	}
	
}
