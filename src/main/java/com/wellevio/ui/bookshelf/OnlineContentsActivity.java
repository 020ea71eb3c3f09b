/*
 * Shows the chapter list of a book, either built at once in onCreate from a serialized
 * "contentsList" of local chapters or, for an online book, read from stored contents or fetched
 * from the server as loadChapters decides. The online work runs in Runnables that each receive
 * this activity: ChapterListMergeTask and ChapterListLoadTask read stored contents, and
 * ChapterListFetchTask and ChapterDirectoryFetchTask fetch from the server. The fetch path also
 * shows a progress dialog. ChapterAdapter never reorders its list; descending order only maps
 * display positions from the end. onStart and onStop keep isStopped current.
 */
package com.wellevio.ui.bookshelf;

import java.util.ArrayList;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.entity.BookItem;
import com.wellevio.entity.LocalChapterInfo;
import com.wellevio.entity.OnlineChapterInfo;

/**
 * Contents: the chapter list of an online book (read from the database when it is there, else from the server;
 * a book with a Xiaoniu mapping merges the Xiaoniu contents), or the chapters of a local TXT (extra
 * "contentsList"). In order or reversed; a tap on a chapter opens the reader.
 */
public class OnlineContentsActivity extends Activity {
    /**
     * A ContentsErrorHandler bound to this activity, created before any loading starts.
     */
    Handler handler;
    View sortButton;
    TextView sortText;
    TextView chapterCountText;
    boolean chapterClicked;
    boolean comeFromDirectory;
    /**
     * Passed to the adapter in showChapterList; the adapter keeps its own copy, so changing this
     * alone changes nothing on screen.
     */
    boolean isAscending = true;
    boolean isStopped;
    boolean keepOpen;
    boolean useFetchThread;
    BookItem bookItem;
    ChapterAdapter chapterAdapter;
    String bookId;
    String xnBookId;
    /**
     * fetchThread and fetchTask are set only on the server-fetch path of loadChapters, which also
     * sets useFetchThread.
     */
    Thread fetchThread;
    Runnable fetchTask;
    ArrayList<OnlineChapterInfo> chapterList;
    ArrayList<OnlineChapterInfo> cmChapterList;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppData.init(this);
        setContentView(R.layout.boyi_online_contents);
        handler = new ContentsErrorHandler(this);
        // The "BookItem" extra is required: bookId and the title both come from it. xnBookId may
        // be null, which loadChapters treats like an empty string.
        bookItem = (BookItem) getIntent().getSerializableExtra("BookItem");
        bookId = bookItem.bid;
        xnBookId = getIntent().getStringExtra("xnBookId");
        comeFromDirectory = getIntent().getBooleanExtra("comeDire", false);
        ((TextView) findViewById(R.id.content_bookname_tv)).setText(bookItem.name);
        findViewById(R.id.content_back).setOnClickListener(new ContentsBackClickListener(this));
        chapterCountText = (TextView) findViewById(R.id.read_contents_count_tv);
        sortButton = findViewById(R.id.read_contents_sort_bt);
        sortText = (TextView) findViewById(R.id.content_sort_tv);
        sortButton.setOnClickListener(new ChapterSortClickListener(this));
        ListView listView = (ListView) findViewById(R.id.content_listview);
        chapterAdapter = new ChapterAdapter();
        listView.setAdapter(chapterAdapter);
        listView.setOnItemClickListener(new ChapterItemClickListener(this));

        // Each element is cast to LocalChapterInfo, and the chapter ids are the list indexes
        // 0..n-1, so the adapter's highlight compares a local chapter's index with lastChapterPos.
        ArrayList<?> contents = (ArrayList<?>) getIntent().getSerializableExtra("contentsList");
        if (contents != null) {
            // chapters of a local book
            ArrayList<OnlineChapterInfo> list = new ArrayList<OnlineChapterInfo>();
            for (int i = 0; i < contents.size(); i++) {
                OnlineChapterInfo chapter = new OnlineChapterInfo();
                chapter.id = i;
                chapter.name = ((LocalChapterInfo) contents.get(i)).name;
                list.add(chapter);
            }
            chapterList = list;
            chapterCountText.setText("共" + list.size() + "章");
            showChapterList(list);
        } else {
            loadChapters();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /** Reads the database when its contents are complete enough, else fetches from the server */
    void loadChapters() {
        // Stored contents are used only when there is at least one stored chapter and no fewer
        // than the book's totalCount. For example, 120 stored of 150 means a server fetch, while
        // 150 of 150 means a local read. With 0 stored the fetch path is always taken, even when
        // totalCount is 0.
        boolean xn = !TextUtils.isEmpty(xnBookId);
        long stored = xn ? AppData.getXNContentHelper(bookId).fetchPlacesCount() : AppData.getContentHelper(bookId)
                .fetchPlacesCount();
        if (stored > 0 && stored >= bookItem.totalCount) {
            new Thread(xn ? new ChapterListMergeTask(this) : new ChapterListLoadTask(this)).start();
        } else {
            useFetchThread = true;
            fetchTask = xn ? new ChapterListFetchTask(this) : new ChapterDirectoryFetchTask(this);
            fetchThread = new Thread(fetchTask);
            // The dialog is indeterminate and cancelable; cancelling dismisses only the dialog,
            // and nothing here stops fetchThread.
            progressDialog = ProgressDialog.show(this, "", "正在获取目录...", true, true);
            fetchThread.start();
        }
    }

    /**
     * Replaces the adapter's list reference and reapplies the current direction; call it on the UI
     * thread, since it ends in notifyDataSetChanged.
     */
    void showChapterList(ArrayList<OnlineChapterInfo> list) {
        chapterAdapter.chapters = list;
        chapterAdapter.sort(isAscending);
    }

    /**
     * Clearing the field makes repeated calls no-ops; onDestroy calls this so that no dialog stays
     * attached to a destroyed window.
     */
    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    /** The contents list: shown in order or reversed, the chapter read marked */
    final class ChapterAdapter extends BaseAdapter {
        ArrayList<OnlineChapterInfo> chapters = new ArrayList<OnlineChapterInfo>();
        private boolean ascending = true;

        /**
         * Only stores the direction and redraws; the chapter list itself is never reordered.
         */
        void sort(boolean ascending) {
            this.ascending = ascending;
            notifyDataSetChanged();
        }

        public int getCount() {
            return chapters.size();
        }

        public Object getItem(int position) {
            // Descending order reads from the end: with 10 chapters, display position 0 returns
            // index 9 and position 9 returns index 0.
            return chapters.get(ascending ? position : chapters.size() - 1 - position);
        }

        /**
         * The display position, not the chapter id.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(OnlineContentsActivity.this).inflate(
                        R.layout.boyi_online_contents_item, parent, false);
            }
            OnlineChapterInfo chapter = (OnlineChapterInfo) getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.content_list_chapter_item);
            name.setText(chapter.name);
            // The chapter whose id equals lastChapterPos is drawn in the accent colour, and every
            // other chapter in dark grey (opaque ARGB values).
            name.setTextColor(chapter.id == bookItem.lastChapterPos ? 0xffd04020 : 0xff333333);
            return convertView;
        }
    }
}
