/*
 * Reads one book passed as the "BookItem" extra: an empty path selects ChapterLoader for an online
 * book, and otherwise TxtBookLoader reads a local file; onCreate then calls load on the chosen
 * loader. Loader and task work runs off the UI thread and reaches the screen through handler, a
 * ReadingMessageHandler, either by the *ByHandler methods sending numbered messages or by
 * showChapter posting displayChapter. Several field groups are aliases that onCreate sets to one
 * object: the four BookView fields, the two factory fields, the three BookItem fields and the
 * three loader fields. onDestroy sets closed, which stops displayChapter and the cache loop from
 * acting afterwards.
 */
package com.wellevio.ui.bookshelf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.entity.BookItem;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.library.book.BookView;
import com.wellevio.library.book.OnlineBookFactory;
import com.wellevio.library.book.PageWidget;
import com.wellevio.protocol.JsonObjectPostRequest;
import com.wellevio.task.Task;
import com.wellevio.view.MyAlert;

/**
 * Reader: an online book (extra "BookItem", chapter by chapter from the SDK) or a local TXT (BookItem.path).
 * Page turning, menu (contents, progress, settings, cache, error report, details, shelf, store, full screen,
 * day/night, auto-buy), the recommendation window at the end of the book. Results of background tasks come back
 * to the screen through ReadingMessageHandler.
 */
public class OnlineReadingActivity extends Activity {
    /** Why a chapter is loaded: INIT, LOAD and JUMP are seen by the user, CACHE_* cache in the background */
    enum ChapterAction {
        /**
         * The order of value matters: ChapterLoader.loadChapter and displayChapter treat any value
         * of CACHE_PREV (3) or more as background caching and never show it.
         */
        INIT(0), LOAD(1), JUMP(2), CACHE_PREV(3), CACHE_NEXT(4);

        final int value;

        ChapterAction(int value) {
            this.value = value;
        }

        /**
         * Linear search over the five constants; any unknown value, such as 7, falls back to INIT.
         */
        static ChapterAction getAction(int value) {
            for (ChapterAction action : values()) {
                if (action.value == value) {
                    return action;
                }
            }
            return INIT;
        }
    }

    /** Dialog content shown through message 393220 */
    static final class DialogContent {
        /**
         * Sent as the obj of message 393220 by showDialogByHandler.
         */
        String title;
        String message;
        MyAlert.DialogOnClickListener listener;
    }

    /**
     * Created during construction on the main thread, so its messages and posted Runnables run
     * there; onCreate and onResume also register it with the client.
     */
    final Handler handler = new ReadingMessageHandler(this);
    Message pendingMessage;

    /**
     * refreshPage does nothing while curPageBitmap is null.
     */
    Bitmap curPageBitmap;
    Bitmap nextPageBitmap;
    final Canvas curPageCanvas = new Canvas();
    final Canvas nextPageCanvas = new Canvas();
    int pageWidth;
    int pageHeight;
    float downX;
    float downY;
    boolean isClick;
    /**
     * True only after an INIT load of chapter 0 at position 0; while it is set, refreshPage draws
     * the title and author page instead of text.
     */
    boolean isCoverPage;
    /** Dragging back to the previous chapter stops on its last page */
    private boolean toLastPage;

    PageWidget pageWidget;
    /**
     * bookView, readView, pageManager and pageState all hold the BookView made in onCreate, so a
     * change through one is seen through all four.
     */
    BookView bookView;
    BookView readView;
    BookView pageManager;
    BookView pageState;
    /**
     * pageFactory and bookFactory hold the same OnlineBookFactory.
     */
    OnlineBookFactory pageFactory;
    OnlineBookFactory bookFactory;
    ReadConfig readConfig;
    /**
     * bookLoader, chapterHelper and chapterController are the same loader object.
     */
    BookLoader bookLoader;
    BookLoader chapterHelper;
    ChapterController chapterController;
    /** Loader of an online book, null for a local book */
    ChapterLoader catalogHelper;
    /**
     * The last load task the user waits for; after a successful payment or a login choice,
     * onActivityResult queues a duplicate of it.
     */
    ChapterLoadTask chapterLoadTask;

    /**
     * bookItem, book and xnBook start as the same object, so progress written to bookItem
     * (lastChapterPos, lastPosition, timeStamp) is seen through all three.
     */
    BookItem bookItem;
    BookItem book;
    BookItem xnBook;
    String bookId;
    String contentBid;
    /**
     * An empty string means no mapping, and ChapterLoader.loadChapter then reads the plain
     * contents.
     */
    String mappedBid = "";
    String xnBookId = "";
    boolean useXnContent;
    String userName;
    String chapterFlag;
    /**
     * The main chapter list: nextChapter and previousChapter step through its indexes, and the
     * cache loop stops at its size.
     */
    ArrayList<OnlineChapterInfo> chapterList = new ArrayList<OnlineChapterInfo>();
    ArrayList<OnlineChapterInfo> altChapterList;
    /**
     * Read only when useXnContent is set; an index past its end gives a null alternate chapter.
     */
    ArrayList<OnlineChapterInfo> xnChapterList = new ArrayList<OnlineChapterInfo>();
    List<OnlineChapterInfo> tempChapters = new ArrayList<OnlineChapterInfo>();
    List<OnlineChapterInfo> tempXnChapters = new ArrayList<OnlineChapterInfo>();
    OnlineChapterInfo cmChapter;
    OnlineChapterInfo xnChapter;
    int freeCount;
    /**
     * displayChapter sets currentChapterIndex and selectedChapterPos together with
     * bookItem.lastChapterPos; a failed payment resets selectedChapterPos to currentChapterIndex.
     */
    int currentChapterIndex;
    int selectedChapterPos;
    int selectedPage;

    /**
     * Set at the start of onDestroy; displayChapter and the download loop check it.
     */
    boolean closed;
    boolean isCanceled;
    /**
     * The task that onTaskCancel removes from the read task manager, set by
     * showCancelProgressByHandler.
     */
    private String cancelTaskName;
    private ProgressDialog progressDialog;

    // purchase and login
    boolean charged;
    boolean orderConfirmed;
    boolean paymentStarted;
    int orderBatchCount;
    /**
     * -1 until a one-key login result supplies the "loginFast" value.
     */
    int loginType = -1;
    Object loginListener;
    private AlertDialog loginDialog;

    // menu
    PopupWindow menuWindow;
    View menuLayout;
    View settingPanel;
    View toolPanel;
    View settingButton;
    View directoryButton;
    View downloadButton;
    View postErrorButton;
    View detailButton;
    View dayNightButton;
    ImageView autoBuyImage;
    SeekBar pageSeekBar;
    TextView pageText;

    // cache
    View cacheLayout;
    TextView cacheStatusText;
    TextView downloadStatusText;
    TextView cacheCountText;
    TextView cacheTotalText;
    boolean isCaching;
    int cachedCount;
    int cacheTotal;
    int downloadEnd;
    int downloadTotal;
    String downloadCountText;
    private AlertDialog downDialog;

    // error report
    int[] errorChecks = new int[4];
    private AlertDialog feedbackDialog;

    // end-of-book recommendations
    ImageLoader imageLoader;
    List<String> recommendList = new ArrayList<String>();
    List<String> remainingRecommends;
    int[] recommendIndexes;
    View recommendHeader;
    View recommendLayout;
    View recommendPanel;
    NetworkImageView firstCover;
    NetworkImageView secondCover;
    NetworkImageView thirdCover;
    NetworkImageView coverImageOne;
    NetworkImageView coverImageTwo;
    NetworkImageView coverImageThree;
    private AlertDialog endDialog;

    private BatteryReceiver batteryReceiver;
    private TiredModeReceiver tiredModeReceiver;

    /**
     * AppData.init runs before any AppData use, and the content view is set before any
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppData.init(this);
        setContentView(R.layout.boy_reading_online);
        // The "BookItem" extra is required; bookId and contentBid are copied from its bid.
        bookItem = book = xnBook = (BookItem) getIntent().getSerializableExtra("BookItem");
        bookId = contentBid = bookItem.bid;
        readConfig = new ReadConfig(this);
        bookView = readView = pageManager = pageState = new BookView(this, readConfig);
        pageFactory = bookFactory = new OnlineBookFactory(bookView, readConfig);
        pageFactory.setOnDrawListener(new BookDrawListener(this));
        imageLoader = AppData.getImageLoader();

        pageWidget = (PageWidget) findViewById(R.id.read_page_widget);
        pageWidget.setOnSizeChangedListener(new PageSizeChangedListener(this, (byte) 0));
        pageWidget.setOnTouchListener(new PageTouchListener(this, (byte) 0));
        cacheLayout = findViewById(R.id.read_cache_layout);
        cacheStatusText = downloadStatusText = (TextView) findViewById(R.id.read_cache_status_tv);
        cacheCountText = (TextView) findViewById(R.id.read_cache_count_tv);
        cacheTotalText = (TextView) findViewById(R.id.read_cache_total_tv);
        initMenu();

        batteryReceiver = new BatteryReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        tiredModeReceiver = new TiredModeReceiver(this);
        registerReceiver(tiredModeReceiver, new IntentFilter("com.wellevio.USER_TIRED"));
        // The stored brightness runs from 0 to 255 and the window wants 0 to 1: 128 becomes about
        // 0.50. With the system brightness option on, the window value is left alone.
        if (!readConfig.isSysBrightness()) {
            setBrightness(readConfig.getReadBrightness() / 255.0f);
        }
        // The handler is registered before load, so early callbacks from the client reach it.
        AppData.getClient().setCallBackHandler(handler);

        // A null or empty path means an online book; only then is catalogHelper non-null, and
        // onPause, showEndPageWindow and the cache loop depend on that.
        if (TextUtils.isEmpty(bookItem.path)) {
            catalogHelper = new ChapterLoader(this);
            chapterController = chapterHelper = bookLoader = catalogHelper;
        } else {
            chapterController = chapterHelper = bookLoader = new TxtBookLoader(this);
        }
        // Called last, after the menu, receivers and loader are in place.
        bookLoader.load();
    }

    /**
     * Builds the menu popup once per activity; switchMenu only shows or hides it.
     */
    private void initMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.boyi_read_action, null);
        // Full screen and focusable, so it takes the back key and touches while it is shown.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // A transparent background drawable is set because PopupWindow needs one to dismiss on
        // outside touches and the back key on older platform versions.
        menuWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuWindow.setOnDismissListener(new PopupDismissListener(this));
        view.findViewById(R.id.read_menu_blank).setOnClickListener(new OptionClickListener(this));
        // Setting a listener makes the top and bottom bars clickable, so they consume taps
        // themselves.
        view.findViewById(R.id.read_menu_top).setOnClickListener(new NoOpClickListener(this));
        view.findViewById(R.id.read_menu_bottom).setOnClickListener(new NoOpClickListener(this));
        view.findViewById(R.id.boe_back_bt).setOnClickListener(new BackKeyClickListener(this));
        ((TextView) view.findViewById(R.id.read_menu_title)).setText(bookItem.name);
        view.findViewById(R.id.read_menu_more).setOnClickListener(new ReadingPanelToggleListener(this));
        menuLayout = view.findViewById(R.id.read_more_layout);
        view.findViewById(R.id.read_shelf_bt).setOnClickListener(new ShelfBackClickListener(this));
        view.findViewById(R.id.read_store_bt).setOnClickListener(new OpenStoreClickListener(this));
        view.findViewById(R.id.read_fullscreen_bt).setOnClickListener(new FullscreenClickListener(this));
        autoBuyImage = (ImageView) view.findViewById(R.id.read_auto_buy_iv);
        autoBuyImage.setImageResource(readConfig.isAutoBuy() ? R.drawable.boe_read_auto_buy_yes
                : R.drawable.boe_read_auto_buy);
        autoBuyImage.setOnClickListener(new AutoBuyToggleListener(this));

        toolPanel = view.findViewById(R.id.read_tool_panel);
        pageText = (TextView) view.findViewById(R.id.read_page_tv);
        pageSeekBar = (SeekBar) view.findViewById(R.id.read_page_sb);
        pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
        view.findViewById(R.id.read_prev_chapter).setOnClickListener(new PreviousChapterClickListener(this));
        view.findViewById(R.id.read_prev_page).setOnClickListener(new PageUpClickListener(this));
        view.findViewById(R.id.read_next_page).setOnClickListener(new PageDownClickListener(this));
        view.findViewById(R.id.read_next_chapter).setOnClickListener(new NextChapterClickListener(this));

        settingPanel = view.findViewById(R.id.read_setting_panel);
        view.findViewById(R.id.read_font_down).setOnClickListener(new FontShrinkClickListener(this));
        view.findViewById(R.id.read_font_up).setOnClickListener(new FontEnlargeClickListener(this));
        ImageView[] lineViews = { (ImageView) view.findViewById(R.id.read_line_0),
                (ImageView) view.findViewById(R.id.read_line_1), (ImageView) view.findViewById(R.id.read_line_2),
                (ImageView) view.findViewById(R.id.read_line_3) };
        int[] lineIcons = { R.drawable.boyi_ic_linespacing0, R.drawable.boyi_ic_linespacing1,
                R.drawable.boyi_ic_linespacing2, R.drawable.boyi_ic_linespacing3 };
        int[] lineSelectedIcons = { R.drawable.boyi_ic_linespacing0_selected, R.drawable.boyi_ic_linespacing1_selected,
                R.drawable.boyi_ic_linespacing2_selected, R.drawable.boyi_ic_linespacing3_selected };
        // The saved line-spacing index gets the selected icon. Each listener receives both icon
        // arrays, all four views and its own index, so it can redraw the whole row.
        for (int i = 0; i < lineViews.length; i++) {
            lineViews[i].setImageResource(i == readConfig.getLineSpacingIndex() ? lineSelectedIcons[i] : lineIcons[i]);
            lineViews[i].setOnClickListener(new LineSpacingClickListener(this, lineViews, lineIcons, i,
                    lineSelectedIcons));
        }
        int[] bgIcons = { R.drawable.boyi_ic_read_bg_0, R.drawable.boyi_ic_read_bg_1, R.drawable.boyi_ic_read_bg_2,
                R.drawable.boyi_ic_read_bg_3 };
        int[] bgSelectedIcons = { R.drawable.boyi_ic_read_bg_0_selected, R.drawable.boyi_ic_read_bg_1_selected,
                R.drawable.boyi_ic_read_bg_2_selected, R.drawable.boyi_ic_read_bg_3_selected };
        List<Map<String, Object>> bgItems = new ArrayList<Map<String, Object>>();
        // One map per background tile, keyed "readBg_ic" to match the SimpleAdapter from-array;
        // the saved colour index gets the selected icon.
        for (int i = 0; i < bgIcons.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("readBg_ic", i == readConfig.getColorIndex() ? bgSelectedIcons[i] : bgIcons[i]);
            bgItems.add(item);
        }
        SimpleAdapter bgAdapter = new SimpleAdapter(this, bgItems, R.layout.boyi_read_bg_item,
                new String[] { "readBg_ic" }, new int[] { R.id.read_bg_iv });
        GridView bgGrid = (GridView) view.findViewById(R.id.read_bg_gv);
        bgGrid.setAdapter(bgAdapter);
        bgGrid.setOnItemClickListener(new ReadColorItemClickListener(this, bgIcons, bgItems, bgSelectedIcons, bgAdapter));
        SeekBar brightness = (SeekBar) view.findViewById(R.id.read_brightness_sb);
        // The brightness bar starts at the stored 0 to 255 value.
        brightness.setProgress(readConfig.getReadBrightness());
        brightness.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        view.findViewById(R.id.read_panel_close).setOnClickListener(new ExtraClickListener(this));

        directoryButton = view.findViewById(R.id.read_directory_bt);
        directoryButton.setOnClickListener(new DirectoryClickListener(this));
        view.findViewById(R.id.read_progress_bt).setOnClickListener(new ActionClickListener(this));
        settingButton = view.findViewById(R.id.read_setting_bt);
        settingButton.setOnClickListener(new SettingBarClickListener(this));
        downloadButton = view.findViewById(R.id.read_download_bt);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        postErrorButton = view.findViewById(R.id.read_post_error_bt);
        postErrorButton.setOnClickListener(new PostErrorClickListener(this));
        detailButton = view.findViewById(R.id.read_detail_bt);
        detailButton.setOnClickListener(new BookDetailClickListener(this));
        dayNightButton = view.findViewById(R.id.read_day_night_bt);
        // Colour index 4, which none of the four background tiles uses, shows the day icon; any
        // other index shows the night icon.
        dayNightButton.setBackgroundResource(readConfig.getColorIndex() == 4 ? R.drawable.boe_read_day
                : R.drawable.boe_read_night);
        dayNightButton.setOnClickListener(new DayNightClickListener(this));
        if (!TextUtils.isEmpty(bookItem.path)) {
            // local book: no cache, error report, details or auto-buy; the back key goes to the shelf
            view.findViewById(R.id.read_shelf_bt).setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            postErrorButton.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            autoBuyImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the handler again after a pause; it is removed only in onDestroy.
        AppData.getClient().setCallBackHandler(handler);
    }

    @Override
    protected void onPause() {
        // Progress is saved on every pause, but only for online books.
        super.onPause();
        if (catalogHelper != null) {
            catalogHelper.saveProgress();
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so a chapter post or cache loop still running sees the activity as closed.
        closed = true;
        // Unlike the tired-mode receiver, the battery receiver is unregistered without a try
        // block.
        unregisterReceiver(batteryReceiver);
        try {
            unregisterReceiver(tiredModeReceiver);
        } catch (IllegalArgumentException e) {
            // after one reminder it has unregistered itself
        }
        AppData.getClient().removeCallBackHandler(handler);
        hideProgress();
        if (menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
        super.onDestroy();
    }

    /** A chapter was tapped in the contents (with the reader already open) */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a "position" extra the reader stays on the current chapter; the page always
        // starts at 0.
        selectedChapterPos = intent.getIntExtra("position", bookItem.lastChapterPos);
        selectedPage = 0;
        // Reuses the jump listener's logic by calling its onClick with the page widget.
        new ChapterJumpClickListener(this).onClick(pageWidget);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; the loader's finishReading decides what leaving
        // means.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 131093 comes back from payment, 131092 from the one-key login page (OneKeyFastActivity)
        // and 131091 only hides the progress dialog.
        if (requestCode == 131093) {
            // payment page: the chapter is ordered again only when paid
            if (resultCode == RESULT_OK && chapterLoadTask != null) {
                orderConfirmed = true;
                // With RESULT_OK the order counts as confirmed and a duplicate of the stored task
                // is queued, not the stored object itself.
                AppData.getClient().getTaskManagerRead().addTask(chapterLoadTask.duplicate());
            } else {
                // Not paid: the selection falls back to the chapter already shown.
                selectedChapterPos = currentChapterIndex;
                hideProgress();
            }
        } else if (requestCode == 131092 && resultCode == 131092 && chapterLoadTask != null) {
            // one-key login: the user picked an operator, log in again
            loginType = data.getIntExtra("loginFast", -1);
            AppData.getClient().getTaskManagerRead().addTask(chapterLoadTask.duplicate());
        } else if (requestCode == 131091) {
            hideProgress();
        }
    }

    RequestQueue getRequestQueue() {
        return AppData.getRequestQueue();
    }

    /** Hands a chapter fetched by the worker thread to the screen to show */
    static void showChapter(final OnlineReadingActivity activity, final String name, final String content,
            final int index, final ChapterAction action) {
        // May be called from a worker thread; posting runs displayChapter on the handler's thread,
        // where views may be touched.
        activity.handler.post(new Runnable() {
            public void run() {
                activity.displayChapter(name, content, index, action);
            }
        });
    }

    /**
     * Only INIT, LOAD and JUMP reach the screen. INIT resumes at bookItem.lastPosition, and every
     * other action starts at position 0. Chapter 0 opened by INIT at position 0 shows the cover,
     * while chapter 5 opened by INIT resumes at the saved position.
     */
    private void displayChapter(String name, String content, int index, ChapterAction action) {
        if (closed || action.value >= ChapterAction.CACHE_PREV.value) {
            return;
        }
        int position = action == ChapterAction.INIT ? bookItem.lastPosition : 0;
        isCoverPage = action == ChapterAction.INIT && index == 0 && position == 0;
        // Keeps the saved chapter, the current chapter and the selected chapter equal after a
        // chapter is shown.
        bookItem.lastChapterPos = currentChapterIndex = selectedChapterPos = index;
        bookView.setContent(name, content, position);
        if (toLastPage) {
            // Asks for page Integer.MAX_VALUE so that a backward turn lands on the chapter's last
            // page, then clears the flag so later loads start normally.
            bookView.getCache(BookView.PageIndex.current).setPage(Integer.MAX_VALUE);
            toLastPage = false;
        }
        hideProgress();
        refreshPage();
        updateReadProgress();
    }

    /** After a chapter is ordered the confirmation is cleared: the next charged one asks again (not with auto-buy) */
    static void resetOrderState(OnlineReadingActivity activity) {
        activity.orderConfirmed = false;
    }

    /** Cover address */
    static String getPath(String path) {
        // Joins the configured "urlBookCover" prefix and the given path with no separator.
        return AppData.getConfig().getUrl("urlBookCover") + path;
    }

    /** A tap in the middle of the screen opens the menu */
    static boolean isInMenuArea(OnlineReadingActivity activity, float x, float y) {
        // True only strictly inside the middle third on both axes: on 720x1280, x must be in (240,
        // 480) and y in (426, 853), with integer division.
        int w = activity.pageWidget.getWidth();
        int h = activity.pageWidget.getHeight();
        return x > w / 3 && x < w * 2 / 3 && y > h / 3 && y < h * 2 / 3;
    }

    /** Turning back from the first page: the previous chapter, on its last page */
    static void turnBackToPreviousChapter(OnlineReadingActivity activity) {
        // The flag is set before loading, so the displayChapter that follows opens on the last
        // page.
        activity.toLastPage = true;
        activity.previousChapter();
    }

    /** Leaves the cover page */
    static void leaveCoverPage(OnlineReadingActivity activity) {
        activity.isCoverPage = false;
    }

    /** Turning on from the last page: the next chapter */
    static void turnOnToNextChapter(OnlineReadingActivity activity) {
        activity.nextChapter();
    }

    static void toggleMenu(OnlineReadingActivity activity) {
        activity.switchMenu();
    }

    static void updateProgress(OnlineReadingActivity activity) {
        activity.updateReadProgress();
    }

    static void deleteCachedDir(File file) {
        AppData.deleteDir(file);
    }

    void nextChapter() {
        // JUMP is a user-facing action, so the result is shown and bookItem.lastChapterPos
        // advances.
        bookLoader.loadChapterAt(bookItem.lastChapterPos + 1, ChapterAction.JUMP);
    }

    void previousChapter() {
        bookLoader.loadChapterAt(bookItem.lastChapterPos - 1, ChapterAction.JUMP);
    }

    /** Draws the current page again */
    void refreshPage() {
        // Stops any page-turn animation, then draws into curPageCanvas and asks the widget to
        // redraw from another thread.
        if (curPageBitmap == null) {
            return;
        }
        pageWidget.abortAnimation();
        pageWidget.setScrolling(false);
        if (isCoverPage) {
            pageFactory.drawFirst(curPageCanvas, bookItem.name, bookItem.author);
        } else {
            pageFactory.draw(curPageCanvas);
        }
        pageWidget.postInvalidate();
    }

    /** Page number and progress bar in the menu */
    void updateReadProgress() {
        // page is zero-based: page 0 of 12 shows "1/12", and the bar gets max 11 and progress 0.
        int page = bookView.getCache(BookView.PageIndex.current).getCurPage();
        int count = bookView.getCache(BookView.PageIndex.current).getPageCount();
        pageText.setText((page + 1) + "/" + count);
        pageSeekBar.setMax(count - 1);
        pageSeekBar.setProgress(page);
        selectedPage = page;
    }

    void switchMenu() {
        if (menuWindow.isShowing()) {
            menuWindow.dismiss();
        } else {
            // The full-screen flag is cleared before the menu shows, and the "more" layout is
            // collapsed each time it opens.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            menuLayout.setVisibility(View.GONE);
            menuWindow.showAtLocation(pageWidget, 0, 0, 0);
        }
    }

    /** Progress panel */
    void handleActionClick() {
        // Toggles the progress panel and always hides the settings panel, so at most one of them
        // is visible.
        toolPanel.setVisibility(toolPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        settingPanel.setVisibility(View.GONE);
    }

    /** Hides the panels */
    void handleExtraClick() {
        settingPanel.setVisibility(View.GONE);
        toolPanel.setVisibility(View.GONE);
    }

    /** A tap on the blank outside the menu: back to reading */
    void handleOptionClick() {
        switchMenu();
    }

    void setBrightness(float brightness) {
        // A value from 0 to 1 overrides the system brightness for this window only.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
    }

    void onBackAction() {
        bookLoader.finishReading();
    }

    /** Chapters after a batch order */
    void onChapterEvent(int position) {
        // Resets orderBatchCount to 0.
        orderBatchCount = 0;
    }

    // ---- progress dialog, prompts

    void showProgress(String title, String message) {
        // Any current dialog is dismissed first, so only one is ever referenced; this one cannot
        // be cancelled.
        hideProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    void showProgressCancel(String title, String taskName, String message) {
        hideProgress();
        // Cancelling does not act directly; it sends 393224 to the handler.
        progressDialog = ProgressDialog.show(this, title, message, true, true, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(393224);
            }
        });
    }

    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** The progress dialog was cancelled: that chapter is not read any more */
    void onTaskCancel() {
        // Marks the current load as cancelled and removes the task named by cancelTaskName, if
        // there is one, from the read task manager.
        isCanceled = true;
        if (cancelTaskName != null) {
            AppData.getClient().getTaskManagerRead().delTask(cancelTaskName);
        }
        hideProgress();
    }

    void hideProgressByHandler() {
        handler.sendEmptyMessage(393218);
    }

    /**
     * The task name is stored before the message is sent, so a later cancel removes this task; the
     * message text travels as obj of 393221.
     */
    void showCancelProgressByHandler(String taskName, String message) {
        cancelTaskName = taskName;
        handler.obtainMessage(393221, message).sendToTarget();
    }

    void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    void showToastByHandler(String text, int duration) {
        handler.obtainMessage(393219, text).sendToTarget();
    }

    void showDialogByHandler(String title, String message, int time, MyAlert.DialogOnClickListener listener) {
        DialogContent content = new DialogContent();
        content.title = title;
        content.message = message;
        content.listener = listener;
        handler.obtainMessage(393220, content).sendToTarget();
    }

    // ---- one-key login

    /** Prompt before the login: a free SMS will be sent */
    void showDirLogwidonw(String message) {
        // A plain message dialog; message 262168 is sent once it is shown.
        loginDialog = new AlertDialog.Builder(this).setMessage(message).create();
        loginDialog.show();
        handler.sendEmptyMessage(262168);
    }

    void closeLoginWindowByHandler() {
        // The dismissal is posted to the handler, so this may be called from a worker thread;
        // 262152 follows.
        handler.post(new Runnable() {
            public void run() {
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });
        handler.sendEmptyMessage(262152);
    }

    // ---- cache

    /** Caches from chapter start up to downloadEnd, chapter by chapter on the task queue; downloadEnd set to zero pauses */
    void dialogdown(ArrayList<OnlineChapterInfo> list, int position) {
        // position indexes list and is passed to every range listener; the pause and close
        // listeners get the dialog itself.
        View view = LayoutInflater.from(this).inflate(R.layout.boy_float_frame_download, null);
        downDialog = new AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.read_download_info_tv)).setText("从" + list.get(position).name + "开始缓存");
        view.findViewById(R.id.read_download_10).setOnClickListener(new Download10Listener(this, position));
        view.findViewById(R.id.read_download_20).setOnClickListener(new Download20Listener(this, position));
        view.findViewById(R.id.read_download_100).setOnClickListener(new Download100Listener(this, position));
        view.findViewById(R.id.read_download_all).setOnClickListener(new DownloadRemainingListener(this, list, position));
        view.findViewById(R.id.read_download_pause).setOnClickListener(new PauseDownloadListener(this, downDialog));
        view.findViewById(R.id.read_download_close).setOnClickListener(new DialogCancelListener(this, downDialog));
        downDialog.show();
    }

    void hideDownloadPopup() {
        if (downDialog != null) {
            downDialog.dismiss();
        }
    }

    void dismissDownDialog() {
        hideDownloadPopup();
    }

    /** Cache bar: book title, cached count / total */
    void setReadingHeader() {
        // With 3 chapters cached of 20, the two labels read "(3" and "/20)".
        isCaching = true;
        cacheTotal = downloadTotal;
        cacheStatusText.setText("正在缓存：" + bookItem.name);
        cacheCountText.setText("(" + cachedCount);
        cacheTotalText.setText("/" + cacheTotal + ")");
    }

    void bookDownload2(final int start) {
        // Runs on the general task manager, not the read one, under the name "download" plus
        // bookId.
        AppData.getClient().getTaskManager().addTask(new Task("download" + bookId) {
            @Override
            protected void doTask() {
                // downloadEnd is read on every pass, so setting it to 0 stops the loop. Starting
                // at 5 with downloadEnd 15 and 12 chapters caches chapters 5 to 11. closed ends it
                // when the activity is destroyed.
                for (int i = start; i < downloadEnd && i < chapterList.size() && !closed; i++) {
                    OnlineChapterInfo next = useXnContent && i < xnChapterList.size() ? xnChapterList.get(i) : null;
                    // doTask runs inline on this task's thread, and CACHE_NEXT keeps
                    // displayChapter from showing the result; 393235 follows each chapter.
                    new ChapterLoadTask(catalogHelper, "cache" + i, bookId, chapterList.get(i), next, i,
                            ChapterAction.CACHE_NEXT).doTask();
                    handler.sendEmptyMessage(393235);
                }
                // 393236 is sent only when the loop was not paused by zeroing downloadEnd.
                if (downloadEnd != 0) {
                    handler.sendEmptyMessage(393236);
                }
            }
        });
    }

    // ---- error report

    void showErrorPopuwidonw(String chapterName, String bookName) {
        // Each option toggle gets its own ImageView; the four labels and the prompt text go to
        // SubmitFeedbackListener.
        errorChecks = new int[4];
        View view = LayoutInflater.from(this).inflate(R.layout.boy_freeback_dialog, null);
        feedbackDialog = new AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.read_error_title_tv)).setText("《" + bookName + "》" + chapterName);
        view.findViewById(R.id.read_error_iv_0).setOnClickListener(
                new PostErrorOptionOneToggleListener(this, (ImageView) view.findViewById(R.id.read_error_iv_0)));
        view.findViewById(R.id.read_error_iv_1).setOnClickListener(
                new PostErrorOptionTwoToggleListener(this, (ImageView) view.findViewById(R.id.read_error_iv_1)));
        view.findViewById(R.id.read_error_iv_2).setOnClickListener(
                new PostErrorOptionThreeToggleListener(this, (ImageView) view.findViewById(R.id.read_error_iv_2)));
        view.findViewById(R.id.read_error_iv_3).setOnClickListener(
                new ToggleSwitchListener(this, (ImageView) view.findViewById(R.id.read_error_iv_3)));
        view.findViewById(R.id.read_error_submit).setOnClickListener(
                new SubmitFeedbackListener(this, (EditText) view.findViewById(R.id.suggest_content_et), new String[] {
                        "错别字", "内容缺失", "章节错乱", "其他" }, "请选择错误类型或填写意见"));
        view.findViewById(R.id.read_error_close).setOnClickListener(new DismissClickListener(this));
        feedbackDialog.show();
    }

    void dismissFeedbackPopup() {
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
    }

    /** Sends an error report or suggestion */
    void postDownLoad(String bid, String cid, String content) {
        // The report sends uid, imei, bid, cid and content to the address in the
        // boe_url_post_conver_error string resource.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(AppData.getUser().getID()));
        params.put("imei", AppData.getConfig().getDeviveInfo().getImei());
        params.put("bid", bid);
        params.put("cid", cid);
        params.put("content", content);
        getRequestQueue().add(new JsonObjectPostRequest(getString(R.string.boe_url_post_conver_error),
                new UploadResponseListener(this, "提交成功，感谢您的反馈"), new UploadErrorListener(this), params));
    }

    void showFreebackwidonw(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    // ---- end of the book

    /** Turning on past the last page: finished or ongoing notice, recommended books, go to the store or leave */
    void showEndPageWindow(int status) {
        // A local book has no end page; it gets a toast only.
        if (catalogHelper == null) {
            showToast("已经是最后一页了", Toast.LENGTH_SHORT);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.boyi_end_page, null);
        endDialog = new AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.read_end_status_tv)).setText(status == 1 ? "本书已完结，感谢阅读"
                : "作者正在努力更新中，敬请期待");
        recommendHeader = view.findViewById(R.id.read_recommend_header);
        // Each pair of fields is set to the same view.
        recommendLayout = recommendPanel = view.findViewById(R.id.read_recommend_layout);
        firstCover = coverImageOne = (NetworkImageView) view.findViewById(R.id.read_recommend_cover1);
        secondCover = coverImageTwo = (NetworkImageView) view.findViewById(R.id.read_recommend_cover2);
        thirdCover = coverImageThree = (NetworkImageView) view.findViewById(R.id.read_recommend_cover3);
        view.findViewById(R.id.read_end_store_bt).setOnClickListener(new GoStoreClickListener(catalogHelper, endDialog));
        view.findViewById(R.id.read_end_exit_bt).setOnClickListener(
                new SaveProgressClickListener(catalogHelper, endDialog));
        view.findViewById(R.id.read_end_close_bt).setOnClickListener(new BackClickListener(this));
        endDialog.show();
        // RecommendLoader runs on its own thread with the nine title, summary and state views of
        // the three recommendations.
        new Thread(new RecommendLoader(this, (TextView) view.findViewById(R.id.bookname1),
                (TextView) view.findViewById(R.id.sum1), (TextView) view.findViewById(R.id.bookname2),
                (TextView) view.findViewById(R.id.sum2), (TextView) view.findViewById(R.id.bookname3),
                (TextView) view.findViewById(R.id.sum3), (TextView) view.findViewById(R.id.read_recommend_state1),
                (TextView) view.findViewById(R.id.read_recommend_state2),
                (TextView) view.findViewById(R.id.read_recommend_state3))).start();
    }

    void dismissRecommendPopup() {
        if (endDialog != null) {
            endDialog.dismiss();
        }
    }
}
