package com.wellevio.ui.bookshelf;

/**
 * 阅读页的书籍加载器：网络书（ChapterLoader）或本地 TXT（TxtBookLoader）。
 */
abstract class BookLoader extends ChapterController {

	BookLoader(OnlineReadingActivity activity, byte b) {
		super(activity, b);
	}

	/** 打开书：取目录，然后加载上次读到的章节 */
	public abstract void load();

	public abstract void loadChapter(int index, OnlineReadingActivity.ChapterAction action);

	/** 保存进度并关闭阅读页 */
	public abstract void finishReading();

	public abstract String getCurrentChapterName();

	public abstract void showContents();

	@Override
	public void loadChapter() {
		load();
	}

	@Override
	public void refresh() {
		activity.refreshPage();
	}

	@Override
	public void release() {
	}

	@Override
	public String getChapterTitle() {
		return getCurrentChapterName();
	}

	@Override
	public void loadChapterAt(int index, OnlineReadingActivity.ChapterAction action) {
		loadChapter(index, action);
	}

	/** 打开目录 */
	void showCatalog() {
		showContents();
	}
}
