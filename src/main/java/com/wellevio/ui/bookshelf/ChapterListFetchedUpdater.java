/*
 * Runs on the handler after a two-list fetch: shows the trimmed chapterList, writes its count
 * label and hides the progress indicator.
 */
package com.wellevio.ui.bookshelf;

final class ChapterListFetchedUpdater implements Runnable
{
	final ChapterListFetchTask task;

	ChapterListFetchedUpdater(ChapterListFetchTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.activity.showChapterList( task.activity.chapterList );
		task.activity.chapterCountText.setText("共" + task.activity.chapterList.size() + "章");
		task.activity.chapterCountText.setText("共" + task.activity.chapterList.size() + "章");
		task.activity.hideProgress();
	}
}
