/*
 * Runs the shelf page's extras around BookshelfMain: a notice ticker, the three recommended-book
 * title links, a first-start import of recommended books, the daily pick popup, the long-press
 * book menu and the delete confirmation. The constructor sends the network requests and fills
 * bookUrls on a worker thread. That thread sends message 1 so that showBooks runs on the handler's
 * thread. resume and pause are meant to be called in pairs: resume hands the handler to the client
 * and starts a fresh notice timer, and pause cancels that timer and removes the handler. The
 * static methods are the entry points the listener classes call with this instance.
 */
package com.wellevio.ui.bookshelf;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.entity.BookItem;
import com.wellevio.entity.Notice;

/**
 * Helper of the shelf: notice ticker, import of recommended books on the first start, daily pick popup, three
 * recommended books, long-press menu (select, move to front, delete) and delete confirmation.
 */
public class BookshelfUtil {
    private static final String TAG = "BookshelfUtil";
    /** Interval between notices */
    static final long NOTICE_PERIOD = 5000;

    /**
     * Static, so it always points at the adapter of the most recently built helper; moveToFront
     * notifies it after reordering bookList.
     */
    static BaseAdapter mGridAdapter;

    final BookshelfMain main;
    Context context;
    SharedPreferences recommendPreferences;
    boolean noticePaused;
    BookItem recommendBook;
    int currentPosition;
    int noticeIndex;
    /**
     * Keys of bookUrls in insertion order, snapshotted by showBooks; index i is the text shown in
     * shownBookViews[i]. It stays empty until message 1 has been handled.
     */
    Object[] shownBookKeys = new Object[0];
    String everyDayBookId;
    String recommendBid;
    /**
     * Raw list of Integer positions into bookList; showBookMenu resets it to the one long-pressed
     * position, and its size is the count shown in the delete prompt.
     */
    List selectedPositions = new ArrayList();
    /**
     * The same list object as main.books, so remove and add here change the list the shelf grid
     * shows.
     */
    List<BookItem> bookList;
    List<String> recommendBids = new ArrayList<String>();
    /**
     * A LinkedHashMap keeps the order of AppData.getTuijianList, so the first three keys land on
     * the three title views in that order. It is written on a worker thread and read by showBooks
     * only after message 1.
     */
    Map bookUrls = new LinkedHashMap();

    private final TextView noticeView;
    private final TextView[] shownBookViews;
    private final Handler handler;
    private final ImageLoader popupImageLoader;
    /**
     * A new Timer is made on each resume, because a cancelled Timer cannot schedule again.
     */
    private Timer noticeTimer;
    private Dialog bookMenu;
    private Dialog everyDayPopup;

    /**
     * Needs main attached to an activity and main.books and main.bookAdapter already set, since it
     * copies those references and uses the activity for preferences and dialogs.
     */
    BookshelfUtil(BookshelfMain main, View view) {
        this.main = main;
        this.context = main.getActivity();
        this.bookList = main.books;
        mGridAdapter = main.bookAdapter;
        recommendPreferences = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
        noticeView = (TextView) view.findViewById(R.id.bookshelf_notify_tv);
        shownBookViews = new TextView[] { (TextView) view.findViewById(R.id.bookname1),
                (TextView) view.findViewById(R.id.bookname2), (TextView) view.findViewById(R.id.bookname3) };
        shownBookViews[0].setOnClickListener(new OpenFirstBookListener(this));
        shownBookViews[1].setOnClickListener(new OpenSecondBookListener(this));
        shownBookViews[2].setOnClickListener(new OpenThirdBookListener(this));
        // Used only for the daily pick cover in showEveryDayPopuwidonw, with NoBitmapCache as its
        // cache.
        popupImageLoader = new ImageLoader(AppData.getRequestQueue(), new NoBitmapCache(this));
        // Created on the constructor's thread, so its messages run there. What 262151 carries a
        // Notice whose title goes to the ticker, 262166 comes from shelfChanged and reloads the
        // shelf, and 1 comes from the worker thread below.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 262151:
                    noticeView.setText(((Notice) msg.obj).title);
                    break;
                case 262166:
                    BookshelfUtil.this.main.reloadBooks();
                    break;
                case 1:
                    showBooks();
                    break;
                }
            }
        };

        // The notice request goes to the configured "urlNotice" address; its errors go to
        // IgnoreErrorListener.
        AppData.getRequestQueue().add(new StringRequest(AppData.getConfig().getUrl("urlNotice"),
                new NoticeResponseListener(this), new IgnoreErrorListener(this)));
        // The recommended import is requested only while "recommanded" in the "recommend"
        // preferences is false; the response listener is handed the same preferences object.
        if (!recommendPreferences.getBoolean("recommanded", false)) {
            AppData.getRequestQueue().add(new JsonObjectRequest(AppData.getConfig().getUrl("urlBookRecommand"), null,
                    new RecommendResponseListener(this, recommendPreferences), new RecommendErrorListener(this)));
        }
        // The daily pick is fetched only while AppData's show flag is set, and
        // showEveryDayPopuwidonw clears that flag.
        if (AppData.isShowRecommend()) {
            new EveryDayRecommendLoader(this).load();
        }
        // Each entry's key is the text between its last '?' and its last '!': for example
        // "a?Title!b" gives key "Title". A repeated key replaces the stored entry but keeps its
        // first place in the order.
        new Thread(new Runnable() {
            public void run() {
                for (String entry : AppData.getTuijianList()) {
                    bookUrls.put(entry.substring(entry.lastIndexOf("?") + 1, entry.lastIndexOf("!")), entry);
                }
                // View updates must not run on this worker thread, so it only signals the handler.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Makes this handler the client's callback target and starts the notice timer.
     */
    void resume() {
        AppData.getClient().setCallBackHandler(handler);
        noticePaused = false;
        noticeTimer = new Timer();
        noticeTimer.schedule(new NoticeTimerTask(this), 0, NOTICE_PERIOD);
    }

    /**
     * Expects resume to have run first, since it cancels the timer that resume created.
     */
    void pause() {
        noticePaused = true;
        noticeTimer.cancel();
        AppData.getClient().removeCallBackHandler(handler);
    }

    /**
     * Dismisses the book menu, the delete confirmation and the daily popup; dismissal is skipped
     * for any dialog that was never created.
     */
    void destroy() {
        closeBookMenu(this);
        closeEveryDayPopup(this);
    }

    /** Shows the titles of the three recommended books */
    private void showBooks() {
        // With two keys, for example, the first two views get titles and the third is set to GONE;
        // keys past the third are not shown.
        shownBookKeys = bookUrls.keySet().toArray();
        for (int i = 0; i < shownBookViews.length; i++) {
            if (i < shownBookKeys.length) {
                shownBookViews[i].setText((String) shownBookKeys[i]);
                shownBookViews[i].setVisibility(View.VISIBLE);
            } else {
                shownBookViews[i].setVisibility(View.GONE);
            }
        }
    }

    /** Long-press menu of a book: select, move to front, delete */
    void showBookMenu(int position) {
        // position indexes bookList. Each call builds a new Dialog and resets the selection to
        // just this book, so a delete started from the menu acts on one book.
        currentPosition = position;
        selectedPositions = new ArrayList();
        selectedPositions.add(Integer.valueOf(position));
        bookMenu = new Dialog(context);
        bookMenu.setContentView(R.layout.boyi_shelf_grid_action);
        bookMenu.setTitle(bookList.get(position).name);
        bookMenu.findViewById(R.id.shelf_menu_select).setOnClickListener(new SelectCurrentClickListener(this));
        bookMenu.findViewById(R.id.shelf_menu_move).setOnClickListener(new MoveSelectedClickListener(this));
        bookMenu.findViewById(R.id.shelf_menu_delete).setOnClickListener(new ShowDialogClickListener(this));
        bookMenu.findViewById(R.id.shelf_menu_cancel).setOnClickListener(new CloseMenuClickListener(this));
        bookMenu.show();
    }

    /** Tidy (edit) mode: 0 normal, 1 tidy */
    void chageTrim(int mode) {
        // Any mode other than 1 turns edit mode off.
        main.bookAdapter.setEditMode(mode == 1);
    }

    /** Opens the event web page */
    void enterActivity(String title, String url) {
        // Opens the url with ACTION_VIEW and passes the title along as the "title" extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** Daily pick popup */
    void showEveryDayPopuwidonw(String coverUrl, String title, String desc, String bid, String url) {
        // Clearing the flag first means a helper built later does not fetch and show the daily
        // pick again.
        AppData.setShowRecommend(false);
        everyDayPopup = new Dialog(context);
        everyDayPopup.setContentView(R.layout.boyi_shelf_every_day);
        everyDayPopup.setTitle("每日推荐");
        NetworkImageView cover = (NetworkImageView) everyDayPopup.findViewById(R.id.cover_niv);
        // The default cover serves as both the placeholder while loading and the image on failure.
        cover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
        cover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
        cover.setImageUrl(coverUrl, popupImageLoader);
        ((TextView) everyDayPopup.findViewById(R.id.title_tv)).setText(title);
        ((TextView) everyDayPopup.findViewById(R.id.description)).setText(desc);
        // bid and url are handed to StartReadingListener, which the "go" button runs.
        everyDayPopup.findViewById(R.id.text_go).setOnClickListener(new StartReadingListener(this, url, bid));
        everyDayPopup.findViewById(R.id.close_popupWindow).setOnClickListener(new CloseEveryDayClickListener(this));
        everyDayPopup.show();
    }

    /** Delete confirmation */
    private void showDeleteDialog() {
        // Kept in main.dialog so closeBookMenu can dismiss it together with the menu. The count in
        // the prompt is selectedPositions.size(), which is 1 when the dialog is opened from the
        // long-press menu.
        main.dialog = new Dialog(context);
        main.dialog.setContentView(R.layout.boyi_delete_book);
        main.dialog.setTitle("删除书籍");
        ((TextView) main.dialog.findViewById(R.id.confirm_content)).setText("确定删除选中的" + selectedPositions.size()
                + "本书吗？");
        main.dialog.findViewById(R.id.confirm_delete).setOnClickListener(new DeleteSelectedClickListener(this));
        main.dialog.findViewById(R.id.cancel_delete).setOnClickListener(new DismissDialogClickListener(main));
        main.dialog.show();
    }

    /** Delete confirmation (the long-press menu's "delete") */
    static void askToDelete(BookshelfUtil util) {
        util.showDeleteDialog();
    }

    /** Closes the long-press menu (and the delete confirmation with it) */
    static void closeBookMenu(BookshelfUtil util) {
        if (util.bookMenu != null) {
            util.bookMenu.dismiss();
        }
        if (util.main.dialog != null) {
            util.main.dialog.dismiss();
        }
    }

    /** Leaves tidy mode */
    static void finishTidy(BookshelfUtil util) {
        util.main.finishEdit();
    }

    /** Closes the daily pick popup */
    static void closeEveryDayPopup(BookshelfUtil util) {
        if (util.everyDayPopup != null) {
            util.everyDayPopup.dismiss();
        }
    }

    /** Deletes a book: its database record and cached content */
    static void deleteBook(BookItem book) {
        // The database record is deleted by id in every case. The content is closed and both
        // content directories are deleted only when bid is non-null, and the content is closed
        // before its directory is deleted.
        AppData.getDataHelper().deleteBook(book.id);
        if (book.bid != null) {
            AppData.closeXNDBContent(book.bid);
            AppData.deleteDir(new File(AppData.getConfig().getXNContentName(book.bid)));
            AppData.deleteDir(new File(AppData.getConfig().getCMContentName(book.bid)));
        }
    }

    static void showToast(BookshelfUtil util, String text) {
        Toast.makeText(util.context, text, Toast.LENGTH_SHORT).show();
    }

    /** The shelf content changed (called on a worker thread) */
    static void shelfChanged(BookshelfUtil util, boolean reload) {
        // Posts 262166 so that reloadBooks runs on the handler's thread; false does nothing.
        if (reload) {
            util.handler.sendEmptyMessage(262166);
        }
    }

    /**
     * Returns the url unchanged.
     */
    static String coverUrl(BookshelfUtil util, String url) {
        return url;
    }

    /** Moves the book to the front of the shelf */
    static void moveToFront(BookshelfUtil util, int position) {
        // Removes the book, stamps it with the current time, saves the stamp through
        // updateTimeStamp and puts it at index 0: position 3 in [A,B,C,D] gives [D,A,B,C].
        BookItem book = util.bookList.remove(position);
        book.timeStamp = System.currentTimeMillis();
        AppData.getDataHelper().updateTimeStamp(book.id, book.timeStamp);
        util.bookList.add(0, book);
        mGridAdapter.notifyDataSetChanged();
    }

    /** "Select": enters tidy mode with the given book selected */
    static void selectForTidy(BookshelfUtil util, List positions) {
        // Edit mode is switched on before startEdit receives the selected positions.
        util.chageTrim(1);
        util.main.startEdit(positions);
    }
}
