/*
 * Posted by the merge task; sets the count label from chapterList's size, then shows that list.
 */
package com.wellevio.ui.bookshelf;

final class ChapterCountUpdater implements Runnable
{
	final ChapterListMergeTask task;

	ChapterCountUpdater(ChapterListMergeTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.activity.chapterCountText.setText("共" + task.activity.chapterList.size() + "章");
		
		task.activity.showChapterList( task.activity.chapterList );
	}
	
}
