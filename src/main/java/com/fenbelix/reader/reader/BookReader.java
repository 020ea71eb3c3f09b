/*
 * Base activity for the book readers. onCreate sets up the message handler and screen rectangle,
 * loads the bookmark and comment lists, and raises the system screen timeout, which onDestroy
 * restores. readerView.readMode decides where keys go: 3 means a RootPanel is on screen, and
 * showReaderView sets it back to 0. Reading status is written to the database and back into the
 * intent on pause, destroy and close. Subclasses supply book access through the abstract methods
 * and receive any message that ReaderMESHandler does not handle itself.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.localbook.dataAccess.BookDecoder;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.MessageData;
import com.fenbelix.reader.localbook.dataAccess.UmdbookDecoder;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.panel.Command;
import com.fenbelix.reader.panel.Panel;
import com.fenbelix.reader.panel.RootPanel;
import com.fenbelix.reader.picview.PicViewActivity;
import com.fenbelix.reader.util.DensityConst;
import com.flurry.android.FlurryAgent;

import java.util.Calendar;

public abstract class BookReader extends RootActivity {

	// ---------------------------------------------------------
	// 批注book的批注信息
	public BookInfoList bookCommentList;
	// ---------------------------------------------------------
	// 搜索book的搜索信息
	public BookInfoList bookSearchList;
	// ---------------------------------------------------------
	// 目录信息
	public BookInfoList bookChapterList;
	// ---------------------------------------------------------------------------
	// 书签
	public BookInfoList bookMarkList;
	// ---------------------------------------------------------------------------

	// ---------------------------------------------------------------------------
	// reader relateive defination
	// reader读书view
	protected ReaderView readerView;
	protected RelativeLayout rootlayout;
	private RelativeLayout.LayoutParams lpad;
	// ---------------------------------------------------------------------------
	public String bookUrl;
	// ---------------------------------------------------------------------------
	// reader Panel relative defination
	public Panel readPanelType;// 当前的显示panel
	private RootPanel panelBox; // panel 容器
	// reader Panel relative defination END
	// ---------------------------------------------------------------------------
	//
	public BookType bookType = BookType.ERROR;
	// ---------------------------------------------------------------------------
	// 配置文件
	public ReaderCSS readerCSS;
	// ---------------------------------------------------------------------------
	// 参数定义
	public Rect readerRect; // 阅读器绘制的有效区域
	// ---------------------------------------------------------------------------
	// reader MESHandler's defination
	public ReaderMESHandler mesHander;
	/**
	 * Codes 0x00 to 0x03 are handled in ReaderMESHandler; all others fall through to
	 * handleReaderMessage in the subclass.
	 */
	public static final int MSG_LISTLOADING = 0x00;
	public static final int MSG_JUMP_READ = 0x01;
	public static final int MSG_PANEL_SET = 0x02;
	public static final int MSG_READ_OVER = 0x03; // show Read over
	public static final int ONLINE_CHAP_LOADED = 0x04;
	public static final int ONLINE_CHAP_NEWS_LOADED = 0x05;
	public static final int ONLINE_CHAP_REFRESHS = 0x06;

	public boolean ol_isSetViewPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mesHander = new ReaderMESHandler();
		DensityConst.initDensity(this);
		initRegin();

		// 加载信息以及目录信息
		bookMarkList = new BookInfoList(this, 3);
		bookCommentList = new BookInfoList(this, 2);
		bookChapterList = new BookInfoList(this, 1);
		bookSearchList = new BookInfoList(this, 0);

		// Only the bookmark and comment lists are loaded here; the chapter and search lists start
		// empty.
		bookMarkList.loadList(null, null, bookUrl);
		bookCommentList.loadList(null, null, bookUrl);

		// Stores the current system timeout before replacing it, so that resetScreanTimeout can
		// put it back.
		setScreanTimeout();

		FlurryAgent.onPageView();
	}

	public void initRegin() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		readerRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	public abstract int getCurrentChapIndex();

	public void setReaderContentView(boolean isadnew) {
		try {
			lpad = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			setContentView(readerView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike onDestroy, this saves to the database whatever the activity type is. Putting the
	 * bundle back into the intent lets later getIntent readers see the latest status.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SingleBookEntry sbe = readerView.getReadStatus();
		if (sbe != null) {
			DBOperator dbo = new DBOperator(this);
			dbo.updateSBE(sbe, this);
			getIntent().putExtra("bkintro", sbe.getBundle());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources()
				.getString(R.string.FlurryID));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		resetScreanTimeout();
		CommentAddActivity.closeCurrentTags(this);

		if (readerView != null) {
			SingleBookEntry sbe = readerView.freeView();
			if (sbe != null) {
				int acType = getIntent().getIntExtra(ActivityType.ACTIVITY_TYPE,
						-1);
				getIntent().putExtra("bkintro", sbe.getBundle());
				if (acType != ActivityType.LIBRARY_READ) {
					DBOperator dbo = new DBOperator(this);
					dbo.updateSBE(sbe, this);
				}
			}
		}
	}

	// childActivity 返回后的动作处理，需要override
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With a panel open (readMode 3), the returned comment goes into the list; otherwise the
		// reader view adds it directly.
		if (resultCode == RESULT_OK) {
			if (readerView.readMode == 3)
				bookCommentList.addData((BookIndexData) data
						.getSerializableExtra("biData"));
			else
				readerView.addBookComment((BookIndexData) data
						.getSerializableExtra("biData"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ---------------------------------------------------------
	// 按键事件接管
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key release is consumed, so none reach the default handling.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 回退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The panel gets the back press first; if it does not use it, the reader view comes
			// back.
			if (readerView.readMode == 3) {
				if (!panelBox.doBackPress())
					this.showReaderView();
			} else if (readerView.readMode == 1) {
				readerView.onKeyDown(keyCode, event);
			} else
				closeReader();

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			// Menu toggles the panel: inside a panel an unused press returns to reading, otherwise
			// editing is closed and the main panel opens.
			if (readerView.readMode == 3) {
				if (!panelBox.doMenuPress())
					this.showReaderView();
			} else {
				readerView.closeEdit();
				showPanelBox(Panel.MAIN);
			}

		} else {
			// Other keys reach the reader view only when no panel is showing.
			if (readerView.readMode != 3)
				readerView.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * The result carries the latest reading status so that the calling activity can update its
	 * entry.
	 */
	public void closeReader() {
		SingleBookEntry sbe = readerView.getReadStatus();
		if (sbe != null) {
			setResult(RESULT_OK, getIntent().putExtra("bkintro",
					sbe.getBundle()));
		}
		// 释放资源基类中完成
		finish();
	}

	/**
	 * Drops the panel container, puts the reader view back as content, resets readMode to 0 and
	 * returns to fullscreen.
	 */
	public void showReaderView() {
		if (panelBox != null) {
			panelBox.removeAllViews();
			panelBox = null;
		}
		readerView.setFocusable(true);
		setContentView(readerView);
		readerView.readMode = 0;
		// 隐藏状态栏
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	// 显示Panel
	public void showPanelBox(Panel type) {

		// The status bar is shown again while a panel is on screen.
		getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 如果已经在panel下,按相同操作则返回阅读视图
		if (readerView.readMode == 3 && readPanelType == type)
			showReaderView();
		else {

			// Clearing the old container detaches readerView, which must happen before it is added
			// to the new RootPanel, because a View can only have one parent.
			if (panelBox != null)
				panelBox.removeAllViews();
			panelBox = new RootPanel(this, mesHander, readerView.readtype);
			panelBox.removeAllViews();
			setContentView(panelBox);
			// For panels other than FULL, the reader stays visible under the panel but loses focus
			// so that the panel receives input.
			if (panelBox.getPanelType() != Panel.FULL) {
				readerView.setFocusable(false);
				panelBox.addView(readerView, -2);
			}
			this.readPanelType = type;
			panelBox.setPanel(type);
			setContentView(panelBox);
			readerView.readMode = 3;
		}
	}

	public abstract void handleReaderMessage(Message msg);

	// /// MESHandler 消息处理器
	public class ReaderMESHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LISTLOADING:
				break;
			case MSG_JUMP_READ:
				showReaderView();
				readerView.jumpMarksRead(msg.getData());
				break;
			case MSG_PANEL_SET:
				readerView.setViewCSS(msg.getData());
				break;
			case MSG_READ_OVER:
				readerView.showReadOver();
				// With auto-read on, reaching the end posts MSG_PANEL_SET with
				// setAutoReadOn=false, which this same handler passes to setViewCSS to switch
				// auto-read off.
				if (readerCSS.autoReadOn) {
					Bundle b = new Bundle();
					b.putString("type", Command.setAutoReadOn.name());
					b.putBoolean("value", false);
					Message message = new Message();
					message.what = BookReader.MSG_PANEL_SET;
					message.setData(b);
					mesHander.sendMessage(message);
				}
				break;
			default:
				handleReaderMessage(msg);
				break;
			}
		}
	}

	/**
	 * Hour and minute are padded by prefixing "00" and keeping the last two characters, so minute
	 * 5 becomes "005" and then "05". Calendar months start at 0, hence the +1. Month and day are
	 * not padded.
	 */
	public static String getTheDateTime() {
		Calendar c = Calendar.getInstance();
		String min = "00" + c.get(Calendar.MINUTE);
		String hour = "00" + c.get(Calendar.HOUR_OF_DAY);
		hour = hour.substring(hour.length() - 2) + ":"
				+ min.substring(min.length() - 2);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH) + "  " + hour;
	}

	/**
	 * One toast is shared by every call, so a new message replaces the text shown rather than
	 * stacking.
	 */
	private static Toast toast;

	public static void showInfoBox(String msg, Context con) {
		showInfoBox(msg, con, 0);
	}

	/**
	 * show_time is used only when the toast is first created (0 is Toast.LENGTH_SHORT); later
	 * calls always switch it to LENGTH_LONG.
	 */
	public static void showInfoBox(String msg, Context con, int show_time) {
		if (toast != null) {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(con, msg, show_time);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	// Screan time out setting &&&&&& BEGIN
	private int screanTimeout = 0;

	protected void resetScreanTimeout() {

		// A value of 0 means no earlier timeout was read, so there is nothing to restore.
		if (screanTimeout == 0)
			return;
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screanTimeout);
		} catch (Exception e) {
		}
	}

	private void setScreanTimeout() {
		try {
			// If reading the setting throws, screanTimeout stays 0 and the reset later does
			// nothing. The new timeout is 300000 ms, which is five minutes.
			screanTimeout = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);

			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 300000);
		} catch (Exception e) {
		}
	}

	// ************ Screan time out setting &&&&&& END

	// ////// Get system'sbrigh ness setting &&&&&& BEGIN

	public int getBrightness() {
		// If the system setting cannot be read, full brightness is returned.
		int bh = 255;
		try {
			bh = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return bh;
	}

	public void setBrightness(int value) {
		// The value is clamped to 10..255 and scaled to 0..1 for this window only; for example,
		// 128 gives about 0.502.
		if (value <= 10)
			value = 10;
		else if (value >= 255)
			value = 255;

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.screenBrightness = (float) ((float) value / 255.0f);
		this.getWindow().setAttributes(lp);
	}

	// ///// Get system's brightness setting &&&&&& END

	// Book prepagae and next page relationg
	public abstract String getBookName();

	public abstract String getBookAuthor();

	public abstract BookPage readNextPage(BookPage cpb);

	public abstract BookPage readPrepage(BookPage cpb);

	public abstract BookPage readPage(int obbi, int count);

	public abstract int getTotolLength();

	public abstract int countStrByteLen(char[] msgArray, int startIndex,
			int size);

	public abstract BookIndexData[] getBookChaper();

	public abstract String ol_getChargeUrl();

	public abstract String ol_getBookID();

	/**
	 * A ".olb" ending (case-sensitive) opens the online reader. A ".umd" file (any case) is opened
	 * to read its type, and a nonzero type goes to PicViewActivity with request code 1, without
	 * the bundle or activity type. If opening fails, the local reader is used.
	 */
	public static void launchReader(SingleBookEntry sbe, Activity father,
			boolean isReturnResult, int activityType) {

		boolean isonline = false;

		Intent in = null;
		if (sbe.url.endsWith(".olb")) {
			in = new Intent(father, OnLineBookReader.class);
			isonline = true;
		} else {
			boolean picUMD = false;
			if (sbe.url.toLowerCase().endsWith(".umd")) {
				BookDecoder umb = new UmdbookDecoder();
				MessageData msg = new MessageData();
				msg.mCon_bURL = sbe.url;
				try {
					umb.openBook(msg);
					if (umb.getBookType() != 0)
						picUMD = true;
				} catch (Exception e) {
				}
			}

			if (picUMD) {
				Intent intent = new Intent();
				intent.setClass(father, PicViewActivity.class);
				intent.putExtra("file", sbe.url);
				father.startActivityForResult(intent, 1);
				return;
			}
			in = new Intent(father, LocalBookReader.class);
		}

		in.putExtra("bkintro", sbe.getBundle());
		in.putExtra(ActivityType.ACTIVITY_TYPE, activityType);
		launchReader(in, father, isReturnResult, isonline);

	}

	/**
	 * Online books need a login first: AuthManager is given a ReaderLaunchHandler holding the
	 * intent. Otherwise the reader starts directly, with request code 1 when a result is wanted.
	 */
	public static void launchReader(Intent in, Activity father,
			boolean isReturnResult, boolean isonline) {

		if (isonline && !NetworkManager.getInstance(father).isLogin()) {
			// 阅读全文时登录
			AuthManager loginService = new AuthManager(father,
					new ReaderLaunchHandler(in, father, isReturnResult));
			loginService.doLogin();
		} else {
			if (isReturnResult)
				father.startActivityForResult(in, 1);
			else
				father.startActivity(in);

		}

	}
}
