/*
 * Runs on the handler after a directory fetch succeeds: shows the fetched chapterList, sets its
 * count label and hides the progress indicator.
 */
package com.wellevio.ui.bookshelf;

final class ChapterDirectoryFetchedUpdater implements Runnable
{
	final ChapterDirectoryFetchTask task;

	ChapterDirectoryFetchedUpdater(ChapterDirectoryFetchTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.activity.showChapterList( task.activity.chapterList );
		task.activity.chapterCountText.setText("共" + task.activity.chapterList.size() + "章");
		task.activity.hideProgress();
	}
	
}
