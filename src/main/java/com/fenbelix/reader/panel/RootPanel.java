/*
 * Hosts the reader's settings and navigation panels as children of one RelativeLayout and tracks
 * which one is showing. Requests come in through setPanel, or as message codes posted with sms or
 * smsSearch to an internal handler whose handleMessage maps each code to a Panel value. Each show
 * method creates its panel on first use and then places it with the layout rules of its region: a
 * top strip, a bottom-centred sub panel, a bottom main bar or the full screen. The fields top and
 * sub hold the most recently added view and the current main bar, which lets doBackPress pop a sub
 * panel back to its main bar. Settings changes, jumps and returns go to the reader's handler as
 * Messages whose Bundle holds a Command name under "type" and, where there is one, a payload under
 * "value".
 */
package com.fenbelix.reader.panel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.LogUtil;

/**
 * <p>
 * All Panels are added to RootPanel as subpanel.<br>
 * You can call setPanel(Panel type) to display a standard panel.<br>
 * </p>
 *
 */
public class RootPanel extends RelativeLayout {

    // Log configuration
    private static final String tag = RootPanel.class.getSimpleName();

    protected void log(String log) {
        LogUtil.d(tag, log);
    }

    // Reader actions
    protected static final int ACTION_BACK_READ = 30;
    protected static final int ACTION_JUMP_READ = 31;
    // Standard panel show(command)
    protected static final int SHOW_READER_VIEW = -1;
    /**
     * Codes 0 to 3 ask PanelHandler for full-screen panels; full search (3) also needs a "value"
     * string in the message data, which smsSearch supplies.
     */
    protected static final int SHOW_FULL_CHAPTER = 0;
    protected static final int SHOW_FULL_BOOKMARK = 1;
    protected static final int SHOW_FUll_COMMENT = 2;
    protected static final int SHOW_FUll_SEARCH = 3;

    /**
     * The codes from 10 up are handled by PanelHandler, and each maps onto one Panel value passed
     * to setPanel.
     */
    protected static final int SHOW_COLOR_FONT = 10;
    protected static final int SHOW_COLOR_BG = 11;
    protected static final int SHOW_COLOR_FOCUS = 12;

    protected static final int SHOW_FONT = 13;
    protected static final int SHOW_BRIGHTNESS = 14;
    protected static final int SHOW_SEARCH_BOX = 15;

    protected static final int SHOW_MAIN_SCREEN = 16;
    protected static final int SHOW_MAIN_THMEM = 17;
    protected static final int SHOW_MAIN_OTHER = 18;

    protected static final int SHOW_LINE_SPACING = 20;
    protected static final int SHOW_AUTO_READ = 21;

    /**
     * Also passed to super as the Context of this layout.
     */
    protected BookReader bookReader;
    /**
     * Current panel type
     */
    private Panel panelType;

    // standard panels
    private FontSetPanel mFontSetPanel;
    /**
     * Each panel field starts null and is built the first time its panel is shown, then reused, so
     * a panel keeps its state between showings.
     */
    private BrightnessPanel mBrightnessPanel;
    private SearchBoxPanel mSearchBoxPanel;
    private MainScreenPanel mScreenPanel;
    private MainThemePanel mThemePanel;

    private MainOtherPanel mOtherPanel;

    private LineSpacingPanel mSpacingPanel;
    private AutoReadPanel mAutoReadPanel;

    private ColorPanel mColorPanel;
    // Full screen panel
    private FullSearchPanel mFullSearchPanel;
    private ChapterPanel mChapterPanel;
    private BookmarkPanel mBookmarkPanel;
    private CommentPanel mCommentPanel;

    // The first panel of the show
    private View top;
    // First panel created, Used to back
    private View sub;

    // whether in landscape orientation
    protected boolean isLand;

    public int booktype;

    /**
     * panel message Handler
     */
    private Handler handler;
    /**
     * reader message handler
     */
    private Handler readerHandler;

    /**
     * readerHandler receives every outgoing command; booktype is stored before init runs.
     */
    public RootPanel(BookReader bookReader, Handler readerHandler, int booktype) {
        super(bookReader);
        log("PanelManager()");
        this.booktype = booktype;
        this.init(bookReader, readerHandler);
    }

    /**
     * Creates the internal panel handler and reads the orientation once, so the layout margins
     * follow the orientation at construction.
     */
    private void init(BookReader bookReader, Handler readerHandler) {
        log("init()");
        this.bookReader = bookReader;
        this.readerHandler = readerHandler;
        // add handler to watch the message
        this.handler = new PanelHandler();
        // get land
        Configuration conf = this.getResources().getConfiguration();
        isLand = (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
        top = null;
        sub = null;
    }

    /**
     * Each panel added here becomes the new top, which doBackPress later removes; sub is left
     * untouched.
     */
    private void addPanel(View panel, RelativeLayout.LayoutParams params) {
        log("addPanel()");
        this.addView(panel, params);
        top = panel;
    }

    /**
     * Panel type setting
     *
     * @param type
     */
    public void setPanel(Panel type) {
        // different display function which type distings
        switch (type) {
            // MAIN shares the screen bar with MAIN_SCREEN and COLOR shares the font-colour case,
            // so the collapsed names that getPanelType returns can be passed back in.
            case FONT:
                showFontPanel();
                break;
            case BRIGHTNESS:
                showBrightnessPanel();
                break;
            // SEARCH_BOX goes to showSearchsPanel, which uses the bottom sub panel layout, not the
            // top strip used by showSearchPanel.
            case SEARCH_BOX:
                showSearchsPanel();
                break;
            case AUTO_READ:
                showAutoReadPanel();
                break;
            case LINE_SPACING:
                showLinespacingPanel();
                break;
            case MAIN:
            case MAIN_SCREEN:
                showMainScreenPanel();
                break;
            case MAIN_THEME:
                showMainThemePanel();
                break;
            case MAIN_OTHER:
                showMainOtherPanel();
                break;
            case COLOR:
            case COLOR_FONT:
                showColorPanel(0);
                break;
            case COLOR_BG:
                showColorPanel(1);
                break;
            case COLOR_FOCUS:
                showColorPanel(2);
                break;
            case CHAPTER:
                showChapterPanel();
                break;
            case BOOKMARK:
                showBookmarkPanel();
                break;
            case COMMENT:
                showCommentPanel();
                break;
            case READERVIEW:
                showReaderView();
                break;
            // Values without a case, such as FULL and FULL_SEARCH, add nothing and only update
            // panelType below.
            default:
                break;
        }

        log("setPanel() " + type.name());
        // panelType is assigned only after the show method has run, so show methods that call
        // getPanelType still see the previous panel type.
        panelType = type;
    }

    /**
     * 上部半窗口布局<br>
     * 包括字体、亮度、搜索
     *
     * @param panel 所要显示的面板
     */
    private void addTopPanel(View panel, int type) {
        // Full-width strip pinned to the top with a 40dp top margin. In landscape, type 0, 1 or 2
        // picks a left margin that steps with the density bucket: type 1 at density 1.5 gives
        // Math.round(83 * 1.5) = 125 px, and at 0.75 it gives Math.round(44 * 0.75) = 33 px. Other
        // types leave the left margin at its default.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        //  top margin: 40dp
        params.topMargin = Math.round(40 * DensityConst.density);
        if (isLand) {
            switch (type) {
                case 0:
                    if (DensityConst.density < 1.0) {
                        params.leftMargin = Math.round(20 * DensityConst.density);
                    } else if (DensityConst.density > 1.0) {
                        params.leftMargin = Math.round(42 * DensityConst.density);
                    } else {
                        params.leftMargin = Math.round(30 * DensityConst.density);
                    }
                    break;
                case 1:
                    if (DensityConst.density < 1.0) {
                        params.leftMargin = Math.round(44 * DensityConst.density);
                    } else if (DensityConst.density > 1.0) {
                        params.leftMargin = Math.round(83 * DensityConst.density);
                    } else {
                        params.leftMargin = Math.round(61 * DensityConst.density);
                    }
                    break;
                case 2:
                    if (DensityConst.density < 1.0) {
                        params.leftMargin = Math.round(66 * DensityConst.density);
                    } else if (DensityConst.density > 1.0) {
                        params.leftMargin = Math.round(132 * DensityConst.density);
                    } else {
                        params.leftMargin = Math.round(94 * DensityConst.density);
                    }
                    break;
                default:
                    break;
            }
        }
        this.addPanel(panel, params);
    }

    /**
     * 字体界面
     */
    private void showFontPanel() {
        log("showFontPanel()");
        if (null == mFontSetPanel) {
            mFontSetPanel = new FontSetPanel(this);
        }
        // Type 0 gives the leftmost landscape offset; brightness uses 1 and the top search box 2.
        addTopPanel(mFontSetPanel, 0);
    }

    /**
     * 亮度界面
     */
    private void showBrightnessPanel() {
        log("showBrightnessPanel()");
        if (null == mBrightnessPanel) {
            mBrightnessPanel = new BrightnessPanel(this);
        }
        addTopPanel(mBrightnessPanel, 1);
    }

    /**
     * 搜索界面
     */
    private void showSearchPanel() {
        log("showSearchPanel()");
        if (null == mSearchBoxPanel) {
            mSearchBoxPanel = new SearchBoxPanel(this);
        }
        addTopPanel(mSearchBoxPanel, 2);
    }

    /**
     * 下部半窗口布局<br>
     * 包括 自动阅读 颜色
     *
     * @param panel 所要显示的面板view
     */
    private void addSubPanel(View panel) {
        // Bottom-centred box raised above the main bar: 136dp up in landscape and 170dp in
        // portrait, so at density 2.0 portrait it sits 340 px up.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (isLand) {
            params.bottomMargin = Math.round(136 * DensityConst.density);
        } else {
            params.bottomMargin = Math.round(170 * DensityConst.density);
        }

        // 取消显示上一层面板
        if (this.getPanelType() != Panel.MAIN) {
            // When a main bar is showing, getPanelType reports MAIN and the bar stays beneath as
            // sub. Otherwise the previous top panel is removed so that only one floats at a time.
            // The call also rewrites panelType into its collapsed form.
            this.removeView(top);
            top = null;
        }
        this.addPanel(panel, params);
    }

    /**
     * 自动阅读界面
     */
    private void showAutoReadPanel() {
        log("showAutoReadPanel()");
        if (null == mAutoReadPanel) {
            mAutoReadPanel = new AutoReadPanel(this);
        }
        addSubPanel(mAutoReadPanel);
        // Highlights item 0 of the other bar and clears item 2, the item showSearchsPanel
        // highlights. mOtherPanel must already exist from an earlier showMainOtherPanel.
        mOtherPanel.focus(0, true);
        mOtherPanel.focus(2, false);
    }

    /**
     * 搜索界面
     */
    private void showSearchsPanel() {
        log("showAutoReadPanel()");
        if (null == mSearchBoxPanel) {
            mSearchBoxPanel = new SearchBoxPanel(this);
        }
        addSubPanel(mSearchBoxPanel);
        // Mirror of the auto-read highlight: item 2 on, item 0 off.
        mOtherPanel.focus(0, false);
        mOtherPanel.focus(2, true);
    }

    /**
     * 行间距界面
     */
    private void showLinespacingPanel() {
        log("showLinespacingPanel()");
        if (null == mSpacingPanel) {
            mSpacingPanel = new LineSpacingPanel(this);
        }
        addSubPanel(mSpacingPanel);
        // Item 0 of the screen bar goes with line spacing and item 1 with colour; mScreenPanel
        // must already exist from showMainScreenPanel.
        mScreenPanel.focus(1, false);
        mScreenPanel.focus(0, true);
    }

    /**
     * Main bars sit at the bottom centre with no margin, below the place where addSubPanel puts
     * sub panels.
     */
    private void addMainPanel(View panel) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addPanel(panel, params);
    }

    private void showMainScreenPanel() {
        // Switching main bars first removes both the current top and the current main bar, so only
        // one bar is attached; after the add, top and sub refer to the same view.
        if (null != this.top) {
            this.removeView(top);
            top = null;
        }
        if (null != this.sub) {
            this.removeView(sub);
            sub = null;
        }

        log("showMainScreenPanel()");
        if (null == mScreenPanel) {
            mScreenPanel = new MainScreenPanel(this);
        }
        // sub is set before addMainPanel here and after it in the theme and other variants; either
        // order ends with top and sub equal.
        sub = mScreenPanel;
        this.addMainPanel(mScreenPanel);
    }

    private void showMainThemePanel() {
        // Same replace-then-add sequence as the screen bar, for the theme bar.
        if (null != this.top) {
            this.removeView(top);
            top = null;
        }
        if (null != this.sub) {
            this.removeView(sub);
            sub = null;
        }

        log("showMainThemePanel()");
        if (null == mThemePanel) {
            mThemePanel = new MainThemePanel(this);
        }
        this.addMainPanel(mThemePanel);
        sub = mThemePanel;
    }

    private void showMainOtherPanel() {
        // Same replace-then-add sequence, for the other bar.
        if (null != this.top) {
            this.removeView(top);
            top = null;
        }
        if (null != this.sub) {
            this.removeView(sub);
            sub = null;
        }
        log("showMainOtherPanel()");
        if (null == mOtherPanel) {
            mOtherPanel = new MainOtherPanel(this);
        }
        this.addMainPanel(mOtherPanel);
        sub = mOtherPanel;
    }

    /**
     * 颜色调整界面
     *
     * @param type
     */
    private void showColorPanel(int type) {
        // type selects what the ColorPanel edits: setPanel passes 0 for COLOR and COLOR_FONT, 1
        // for COLOR_BG and 2 for COLOR_FOCUS.
        log("showColorPanel() type=" + type);
        if (null == mColorPanel) {
            mColorPanel = new ColorPanel(this);
        }
        addSubPanel(mColorPanel);
        // setType runs on every showing, so a reused ColorPanel gets the newly requested type.
        mColorPanel.setType(type);
        mScreenPanel.focus(0, false);
        mScreenPanel.focus(1, true);
    }

    /**
     * Fills the whole layout; only top is removed, so a main bar held in sub stays attached
     * underneath.
     */
    private void addFullPanel(View panel) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (null != top) {
            removeView(top);
            top = null;
        }
        this.addPanel(panel, params);
    }

    /**
     * Same placement as addFullPanel written out inline, with top assigned before addView rather
     * than by addPanel.
     */
    private void showFullSearchPanel() {
        log("showFullSearchPanel()");
        if (null == mFullSearchPanel) {
            mFullSearchPanel = new FullSearchPanel(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (null != top) {
            removeView(top);
            top = null;
        }
        top = mFullSearchPanel;
        this.addView(mFullSearchPanel, params);
    }

    /**
     * Called by PanelHandler for SHOW_FUll_SEARCH; starts the search with the "value" string that
     * smsSearch put into the message.
     */
    public void doFullSearch(Bundle data) {
        this.showFullSearchPanel();
        mFullSearchPanel.startSearch(data.getString("value"));
    }

    private void showChapterPanel() {
        log("showChapterPanel()");
        if (null == mChapterPanel) {
            mChapterPanel = new ChapterPanel(this);
        }
        addFullPanel(mChapterPanel);
    }

    private void showBookmarkPanel() {
        log("showBookmarkPanel()");
        if (null == mBookmarkPanel) {
            mBookmarkPanel = new BookmarkPanel(this);
        }
        addFullPanel(mBookmarkPanel);
    }

    private void showCommentPanel() {
        log("showCommentPanel()");
        if (null == mCommentPanel) {
            mCommentPanel = new CommentPanel(this);
        }
        addFullPanel(mCommentPanel);
    }

    private void showReaderView() {
        // READERVIEW only logs; no view is added or removed.
        log("showReaderView()");
    }

    /**
     * Drops the references only: callers remove top themselves beforehand, and the view held in
     * sub is not removed here.
     */
    private void recycle() {
        top = null;
        sub = null;
    }

    /**
     * 返回键
     */
    public boolean doBackPress() {
        // Expects setPanel to have run at least once, since panelType is dereferenced at once.
        // Returns true only when a sub panel was closed and its main bar stays visible; returns
        // false when everything closed, when the full search is busy or when nothing matched.
        log("doBackPress(),PanelType=" + panelType.name());
        boolean ret = false;
        // 按不同的面板类型 处理
        switch (panelType) {
            // Top strips and the search box close outright, and both references are cleared.
            case FONT:
            case BRIGHTNESS:
            case SEARCH_BOX:
                // need remove top
                this.removeView(top);
                recycle();
                break;
            case AUTO_READ:
                // Clears the highlight set by showAutoReadPanel, then makes the main bar top
                // again, so the next back press closes it through the MAIN case.
                mOtherPanel.focus(0, false);
                this.removeView(top);
                // Restore to the previous state
                top = sub;
                ret = true;
                // Set current panel type
                panelType = Panel.MAIN;
                break;
            case LINE_SPACING:
                // Same pop back to the main bar for line spacing, clearing its screen-bar
                // highlight.
                mScreenPanel.focus(0, false);
                this.removeView(top);
                top = sub;
                ret = true;
                panelType = Panel.MAIN;
                break;
            // MAIN is listed with the specific bars because getPanelType may already have
            // collapsed them into MAIN; top is the bar itself here, so removing it closes the
            // menu.
            case MAIN:
            case MAIN_SCREEN:
            case MAIN_THEME:
            case MAIN_OTHER:
                this.removeView(top);
                recycle();
                break;
            // getPanelType may already have collapsed these colour names into COLOR. Removing the
            // colour panel and restoring top to sub returns to the screen bar, after its item 1
            // highlight is cleared.
            case COLOR:
            case COLOR_FONT:
            case COLOR_BG:
            case COLOR_FOCUS:
                // reset
                mScreenPanel.focus(1, false);
                this.removeView(top);
                // Restore to the previous state
                top = sub;
                ret = true;
                panelType = Panel.MAIN;
                break;
            case FULL_SEARCH:
                // While the search panel is not idle, the press does nothing and returns false;
                // once it is idle, the panel is removed and the reader is told to return directly.
                if (mFullSearchPanel.isIdle()) {
                    this.removeView(top);
                    sendBack(Command.actionDirectToReader);
                    recycle();
                }
                break;
            case CHAPTER:
            case BOOKMARK:
            case COMMENT:
                // Closing these pages also goes through sendBack, which posts a setUpdateReader
                // message before the return command.
                this.removeView(top);
                sendBack(Command.actionDirectToReader);
                recycle();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Reads the type through getPanelType, so the specific colour and full-screen names match as
     * COLOR and FULL. Returns true for auto read, line spacing, colour and full-screen panels,
     * false for the rest. Like doBackPress, it needs panelType to be set.
     */
    public boolean doMenuPress() {

        log("doMenuPress(),PanelType=" + panelType.name());
        boolean ret = false;
        Panel panel = this.getPanelType();
        switch (panel) {
            case AUTO_READ:
            case LINE_SPACING:
                ret = true;
                break;
            case COLOR:
                ret = true;
                break;
            case FULL:
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Collapses specific names into group names and writes the result back into panelType, so
     * later reads of the field see the group: after setPanel(COLOR_BG), a call returns COLOR and
     * the field stays COLOR. FONT, BRIGHTNESS, SEARCH_BOX, AUTO_READ and LINE_SPACING pass through
     * unchanged.
     */
    public Panel getPanelType() {
        // 换算实际面板id
        if ((panelType == Panel.MAIN_SCREEN) || (panelType == Panel.MAIN_THEME)
                || (panelType == Panel.MAIN_OTHER)) {
            panelType = Panel.MAIN;
        }
        if ((panelType == Panel.COLOR_FONT) || (panelType == Panel.COLOR_BG) || (panelType == Panel.COLOR_FOCUS)) {
            panelType = Panel.COLOR;
        }
        if ((panelType == Panel.FULL_SEARCH) || (panelType == Panel.CHAPTER) || (panelType == Panel.BOOKMARK) || (panelType == Panel.COMMENT)) {
            panelType = Panel.FULL;
        }
        log("getPanelType() " + panelType);
        return panelType;
    }

    /**
     * A panel handler, shows the panel requested by the message code.
     */
    private class PanelHandler extends Handler {

        /**
         * The handler is created in init with no explicit Looper, so this runs on the looper of
         * the constructing thread, and a posted code takes effect on a later pass of the loop, not
         * inside sms.
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // getData returns an empty Bundle for messages posted with sendEmptyMessage, so the
            // log line also works for them.
            Bundle data = msg.getData();
            log("PanelHandler.handleMessage()what=" + what + " data=" + data.toString());
            switch (what) {
                case SHOW_FULL_CHAPTER:
                    setPanel(Panel.CHAPTER);
                    break;
                case SHOW_FULL_BOOKMARK:
                    setPanel(Panel.BOOKMARK);
                    break;
                case SHOW_FUll_COMMENT:
                    setPanel(Panel.COMMENT);
                    break;
                case SHOW_FUll_SEARCH:
                    doFullSearch(data);
                    break;
                case SHOW_COLOR_FONT:
                    setPanel(Panel.COLOR_FONT);
                    break;
                case SHOW_COLOR_BG:
                    setPanel(Panel.COLOR_BG);
                    break;
                case SHOW_COLOR_FOCUS:
                    setPanel(Panel.COLOR_FOCUS);
                    break;
                case SHOW_FONT:
                    setPanel(Panel.FONT);
                    break;
                case SHOW_BRIGHTNESS:
                    setPanel(Panel.BRIGHTNESS);
                    break;
                case SHOW_SEARCH_BOX:
                    setPanel(Panel.SEARCH_BOX);
                    break;
                case SHOW_MAIN_SCREEN:
                    setPanel(Panel.MAIN_SCREEN);
                    break;
                case SHOW_MAIN_THMEM:
                    setPanel(Panel.MAIN_THEME);
                    break;
                case SHOW_LINE_SPACING:
                    setPanel(Panel.LINE_SPACING);
                    break;
                case SHOW_AUTO_READ:
                    setPanel(Panel.AUTO_READ);
                    break;
                case SHOW_MAIN_OTHER:
                    setPanel(Panel.MAIN_OTHER);
                    break;
                // Codes with no case, such as the ACTION_ values, are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Subpanels post one of the SHOW_ codes here instead of calling setPanel, so the switch
     * happens later through PanelHandler.
     */
    protected void sms(int what) {
        log("sms() what=" + what);
        handler.sendEmptyMessage(what);
    }

    protected void smsSearch(String value) {
        log("smsSearch() what=" + SHOW_FUll_SEARCH + " value=" + value);
        Message message = new Message();
        message.what = SHOW_FUll_SEARCH;
        // getData creates the message's Bundle on first access, and the keyword goes into it under
        // "value", the key that doFullSearch reads.
        message.getData().putString("value", value);
        handler.sendMessage(message);
    }

    /**
     * smsSet, smsJump and smsBack give subpanels access to the private senders that talk to the
     * reader handler.
     */
    protected void smsSet(Command cmd, int value) {
        sendSet(cmd, value);
    }

    protected void smsSet(Command cmd, boolean value) {
        sendSet(cmd, value);
    }

    protected void smsJump(BookIndexData info) {
        sendJump(info);
    }

    protected void smsBack(Command cmd) {
        sendBack(cmd);
    }

    /**
     * handler set cmd to read handler
     */
    private void sendSet(Command type, int value) {
        // Posts what = 2 to the reader handler, with the Command name under "type" and the int
        // under "value".
        log("smsSet() cmd=" + type.name() + " value=" + value);
        Bundle data = new Bundle();
        data.putString("type", type.name());
        data.putInt("value", value);
        LogUtil.e("bundle==", data.toString());
        Message message = new Message();
        message.what = 2;
        message.setData(data);
        log("sendSetCommand() cmd=" + type.name() + " value=" + value);
        readerHandler.sendMessage(message);
    }

    /**
     * Boolean variant of the same what = 2 message.
     */
    private void sendSet(Command type, boolean value) {
        Bundle data = new Bundle();
        data.putString("type", type.name());
        data.putBoolean("value", value);
        Message message = new Message();
        message.what = 2;
        message.setData(data);
        log("sendSetCommand() cmd=" + type.name() + " value=" + value);
        readerHandler.sendMessage(message);
    }

    /**
     * handler jump to read handler
     */
    private void sendJump(BookIndexData info) {
        // update need set
        sendSet(Command.setUpdateReader, true);
        // jump to
        Bundle data = new Bundle();
        // Sent after the setUpdateReader message above, on the same handler, so the reader gets
        // what = 2 first and then this what = 1 jump, with the BookIndexData stored as a
        // Serializable under "value".
        data.putString("type", Command.actionJumpToReader.name());
        data.putSerializable("value", info);
        Message message = new Message();
        message.what = 1;
        message.setData(data);
        log("sendJumpCommand() info=" + info.bookID + " " + info.bookName);
        readerHandler.sendMessage(message);
    }

    /**
     * handler back to read handler
     */
    private void sendBack(Command type) {
        // update need set
        sendSet(Command.setUpdateReader, true);
        // send the back command
        Bundle data = new Bundle();
        // Back commands also use what = 1, after the setUpdateReader message, but carry only the
        // Command name and no "value".
        data.putString("type", type.name());
        Message message = new Message();
        message.what = 1;
        message.setData(data);
        log("sendBackCommand() cmd=" + type.name());
        readerHandler.sendMessage(message);
    }
}
