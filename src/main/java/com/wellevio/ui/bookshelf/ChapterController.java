/*
 * Declares the chapter operations the reading activity calls through its current controller:
 * loading the current or a given chapter, refresh, release, and count and title queries.
 */
package com.wellevio.ui.bookshelf;

/**
 * 章节加载抽象基类，由 {@link OnlineReadingActivity} 持有当前实现。
 */
abstract class ChapterController {

	protected final OnlineReadingActivity activity;

	private ChapterController(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored and only forwards to the private constructor.
	 */
	ChapterController(OnlineReadingActivity activity, byte b) {
		this(activity);
	}

	/** 加载当前章节。 */
	public abstract void loadChapter();

	public abstract void refresh();

	public abstract void release();

	/** 返回书籍总章节数。 */
	public abstract int getChapterCount();

	public abstract String getChapterTitle();

	/** 跳转到指定章节并执行回调。 */
	public abstract void loadChapterAt(int index, OnlineReadingActivity.ChapterAction action);
}
