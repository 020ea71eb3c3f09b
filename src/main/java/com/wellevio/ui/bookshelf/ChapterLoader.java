package com.wellevio.ui.bookshelf;

import java.io.File;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.ContentChapter;
import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.library.book.BookView;

/**
 * 网络书的章节加载：先请求书籍映射表；有小牛(xn)映射的书取小牛目录，再与移动(cm)目录合并
 * （消息 327684），然后打开上次读到的章节。每章由 ChapterLoadTask 通过 SDK 取得。
 */
final class ChapterLoader extends BookLoader {

	ChapterLoader(OnlineReadingActivity activity) {
		super(activity, (byte) 0);
	}

	@Override
	public void load() {
		activity.showCancelProgressByHandler("mapTable" + activity.bookId, "加载中");
		activity.getRequestQueue().add(new JsonObjectRequest(AppData.getConfig().getUrl("urlMapTable"), null,
				new BidMappingListener(activity), new BidMappingErrorListener(activity)));
	}

	/** 映射表处理完后调用 */
	@Override
	public void loadChapter() {
		if (TextUtils.isEmpty(activity.mappedBid)) {
			activity.xnBookId = "";
			activity.useXnContent = false;
			loadCatalog();
		} else {
			activity.xnBookId = activity.mappedBid;
			activity.useXnContent = true;
			AppData.getClient().getTaskManagerRead().addTask(new ReadXnContentTask(this, "readXnContent" + activity.bookId,
					activity.bookItem.lastChapterPos));
		}
	}

	/** 读移动目录（数据库里没有或不全时再从服务器取） */
	void loadCatalog() {
		AppData.getClient().getTaskManagerRead().addTask(new ReadContentTask(this, "readContent" + activity.bookId,
				activity.bookItem.lastChapterPos));
	}

	/** 从 start 章起取移动目录 */
	void updateDirectory(int start) {
		AppData.getClient().getTaskManagerRead().addTask(new ChapterDirectoryTask(this, "getDirectory" + activity.bookId,
				activity.bookId, start, false));
	}

	/** 从 start 章起取小牛目录 */
	void updateXnDirectory(int start, int position) {
		activity.getRequestQueue().add(new StringRequest(AppData.getConfig().getUrl("xncontents") + activity.xnBookId
				+ "/start/" + start, new ChapterListResponseListener(this), new BidMappingErrorListener(activity)));
	}

	/** 本地已有移动目录 */
	boolean hasLocalMapping() {
		return AppData.getContentHelper(activity.bookId).fetchPlacesCount() > 0;
	}

	/** 本地没有移动目录：从 start 章起取 */
	void openChapter(int start) {
		updateDirectory(start);
	}

	/** 这一章已取到并存在缓存文件里 */
	boolean isChapterCached(int id) {
		return activity.chapterList.get(id).status == OnlineChapterInfo.Status.LOADED
				&& new File(AppData.getConfig().getXNOnlineChapterFilePath(activity.bookId, id)).exists();
	}

	@Override
	public int getChapterCount() {
		return activity.chapterList.size();
	}

	@Override
	public void loadChapter(int index, OnlineReadingActivity.ChapterAction action) {
		if (index < 0 || index >= activity.chapterList.size()) {
			activity.hideProgressByHandler();
			return;
		}
		OnlineChapterInfo chapter = activity.chapterList.get(index);
		OnlineChapterInfo xnChapter = activity.useXnContent && index < activity.xnChapterList.size() ? activity.xnChapterList
				.get(index) : null;
		ChapterLoadTask task = new ChapterLoadTask(this, "load " + activity.bookItem.name + "--" + chapter.cid,
				activity.bookId, chapter, xnChapter, index, action);
		if (action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
			activity.chapterLoadTask = task;
			activity.isCanceled = false;
			activity.showCancelProgressByHandler(task.getTaskName(), "加载中");
		}
		AppData.getClient().getTaskManagerRead().addTask(task);
	}

	/** SDK 给出的章节内容交给阅读页显示 */
	static void dispatchChapter(ChapterLoader loader, int position, OnlineReadingActivity.ChapterAction action,
			Chapter chapter, ChapterLoadTask task) {
		if (chapter instanceof ContentChapter) {
			OnlineReadingActivity.showChapter(loader.activity, loader.activity.chapterList.get(position).name,
					((ContentChapter) chapter).getContent(), position, action);
		}
	}

	/** 保存阅读进度（已显示了章节时） */
	void saveProgress() {
		if (activity.pageFactory.getChapterTitle().length() == 0) {
			return;
		}
		activity.bookItem.lastPosition = activity.bookView.getCache(BookView.PageIndex.current).getCurPagePosition();
		activity.bookItem.timeStamp = System.currentTimeMillis();
		AppData.getDataHelper().updateLastKBReadOnline(activity.bookId, activity.bookItem.lastChapterPos,
				activity.bookItem.lastPosition, activity.bookItem.status, activity.bookItem.timeStamp);
	}

	@Override
	public void finishReading() {
		saveProgress();
		activity.finish();
	}

	@Override
	public String getCurrentChapterName() {
		return activity.bookItem.lastChapterPos < activity.chapterList.size() ? activity.chapterList
				.get(activity.bookItem.lastChapterPos).name : "";
	}

	@Override
	public void showContents() {
		Intent intent = new Intent(activity, OnlineContentsActivity.class);
		intent.putExtra("BookItem", activity.bookItem);
		intent.putExtra("xnBookId", activity.xnBookId);
		activity.startActivityForResult(intent, 131080);
	}
}
