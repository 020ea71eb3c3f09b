/*
 * Shows the stored chapter list and writes its count label, without touching the progress
 * indicator.
 */
package com.wellevio.ui.bookshelf;

final class ChapterListLoadedUpdater implements Runnable
{
	final ChapterListLoadTask task;

	ChapterListLoadedUpdater(ChapterListLoadTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.activity.showChapterList( task.activity.chapterList );
		task.activity.chapterCountText.setText("共" + task.activity.chapterList.size() + "章");
	}
	
}
