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
 * 书架的帮手：公告滚动、首次启动导入推荐书、每日推荐弹窗、三本推荐书、
 * 长按菜单（选择、置顶、删除）与删除确认。
 */
public class BookshelfUtil {
	private static final String TAG = "BookshelfUtil";
	/** 公告轮换间隔 */
	static final long NOTICE_PERIOD = 5000;

	static BaseAdapter mGridAdapter;

	final BookshelfMain main;
	Context context;
	SharedPreferences recommendPreferences;
	boolean noticePaused;
	BookItem recommendBook;
	int currentPosition;
	int noticeIndex;
	Object[] shownBookKeys = new Object[0];
	String everyDayBookId;
	String recommendBid;
	List selectedPositions = new ArrayList();
	List<BookItem> bookList;
	List<String> recommendBids = new ArrayList<String>();
	Map bookUrls = new LinkedHashMap();

	private final TextView noticeView;
	private final TextView[] shownBookViews;
	private final Handler handler;
	private final ImageLoader popupImageLoader;
	private Timer noticeTimer;
	private Dialog bookMenu;
	private Dialog everyDayPopup;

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
		popupImageLoader = new ImageLoader(AppData.getRequestQueue(), new NoBitmapCache(this));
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

		AppData.getRequestQueue().add(new StringRequest(AppData.getConfig().getUrl("urlNotice"),
				new NoticeResponseListener(this), new IgnoreErrorListener(this)));
		if (!recommendPreferences.getBoolean("recommanded", false)) {
			AppData.getRequestQueue().add(new JsonObjectRequest(AppData.getConfig().getUrl("urlBookRecommand"), null,
					new RecommendResponseListener(this, recommendPreferences), new RecommendErrorListener(this)));
		}
		if (AppData.isShowRecommend()) {
			new EveryDayRecommendLoader(this).load();
		}
		new Thread(new Runnable() {
			public void run() {
				for (String entry : AppData.getTuijianList()) {
					bookUrls.put(entry.substring(entry.lastIndexOf("?") + 1, entry.lastIndexOf("!")), entry);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	void resume() {
		AppData.getClient().setCallBackHandler(handler);
		noticePaused = false;
		noticeTimer = new Timer();
		noticeTimer.schedule(new NoticeTimerTask(this), 0, NOTICE_PERIOD);
	}

	void pause() {
		noticePaused = true;
		noticeTimer.cancel();
		AppData.getClient().removeCallBackHandler(handler);
	}

	void destroy() {
		access$3000(this);
		access$3400(this);
	}

	/** 显示三本推荐书的书名 */
	private void showBooks() {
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

	/** 长按书的菜单：选择、置顶、删除 */
	void showBookMenu(int position) {
		currentPosition = position;
		selectedPositions = new ArrayList();
		selectedPositions.add(Integer.valueOf(position));
		bookMenu = new Dialog(context);
		bookMenu.setContentView(R.layout.boyi_shelf_grid_action);
		bookMenu.setTitle(bookList.get(position).name);
		bookMenu.findViewById(R.id.shelf_menu_select).setOnClickListener(new SelectCurrentClickListener(this));
		bookMenu.findViewById(R.id.shelf_menu_move).setOnClickListener(new MoveSelectedClickListener(this));
		bookMenu.findViewById(R.id.shelf_menu_delete).setOnClickListener(new ShowDialogClickListener(this));
		bookMenu.findViewById(R.id.shelf_menu_cancel).setOnClickListener(new RefreshClickListener(this));
		bookMenu.show();
	}

	/** 整理（编辑）模式：0 普通，1 整理 */
	void chageTrim(int mode) {
		main.bookAdapter.setEditMode(mode == 1);
	}

	/** 打开活动网页 */
	void enterActivity(String title, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/** 每日推荐弹窗 */
	void showEveryDayPopuwidonw(String coverUrl, String title, String desc, String bid, String url) {
		AppData.setShowRecommend(false);
		everyDayPopup = new Dialog(context);
		everyDayPopup.setContentView(R.layout.boyi_shelf_every_day);
		everyDayPopup.setTitle("每日推荐");
		NetworkImageView cover = (NetworkImageView) everyDayPopup.findViewById(R.id.cover_niv);
		cover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
		cover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
		cover.setImageUrl(coverUrl, popupImageLoader);
		((TextView) everyDayPopup.findViewById(R.id.title_tv)).setText(title);
		((TextView) everyDayPopup.findViewById(R.id.description)).setText(desc);
		everyDayPopup.findViewById(R.id.text_go).setOnClickListener(new StartReadingListener(this, url, bid));
		everyDayPopup.findViewById(R.id.close_popupWindow).setOnClickListener(new RefreshClickListener2(this));
		everyDayPopup.show();
	}

	/** 删除确认 */
	private void showDeleteDialog() {
		main.dialog = new Dialog(context);
		main.dialog.setContentView(R.layout.boyi_delete_book);
		main.dialog.setTitle("删除书籍");
		((TextView) main.dialog.findViewById(R.id.confirm_content)).setText("确定删除选中的" + selectedPositions.size()
				+ "本书吗？");
		main.dialog.findViewById(R.id.confirm_delete).setOnClickListener(new DeleteSelectedClickListener(this));
		main.dialog.findViewById(R.id.cancel_delete).setOnClickListener(new DismissDialogClickListener(main));
		main.dialog.show();
	}

	/** 删除确认（长按菜单的"删除"） */
	static void access$2300(BookshelfUtil util) {
		util.showDeleteDialog();
	}

	/** 关闭长按菜单（删除确认框也一起关闭） */
	static void access$3000(BookshelfUtil util) {
		if (util.bookMenu != null) {
			util.bookMenu.dismiss();
		}
		if (util.main.dialog != null) {
			util.main.dialog.dismiss();
		}
	}

	/** 退出整理模式 */
	static void access$3200(BookshelfUtil util) {
		util.main.finishEdit();
	}

	/** 关闭每日推荐弹窗 */
	static void access$3400(BookshelfUtil util) {
		if (util.everyDayPopup != null) {
			util.everyDayPopup.dismiss();
		}
	}

	/** 删除一本书：数据库记录和缓存内容 */
	static void access$3700(BookItem book) {
		AppData.getDataHelper().deleteBook(book.id);
		if (book.bid != null) {
			AppData.closeXNDBContent(book.bid);
			AppData.deleteDir(new File(AppData.getConfig().getXNContentName(book.bid)));
			AppData.deleteDir(new File(AppData.getConfig().getCMContentName(book.bid)));
		}
	}

	static void access$4300(BookshelfUtil util, String text) {
		Toast.makeText(util.context, text, Toast.LENGTH_SHORT).show();
	}

	/** 书架内容有更新（工作线程调用） */
	static void access$4500(BookshelfUtil util, boolean reload) {
		if (reload) {
			util.handler.sendEmptyMessage(262166);
		}
	}

	static String access$4700(BookshelfUtil util, String url) {
		return url;
	}

	/** 把书移到书架最前 */
	static void access$5200(BookshelfUtil util, int position) {
		BookItem book = util.bookList.remove(position);
		book.timeStamp = System.currentTimeMillis();
		AppData.getDataHelper().updateTimeStamp(book.id, book.timeStamp);
		util.bookList.add(0, book);
		mGridAdapter.notifyDataSetChanged();
	}

	/** "选择"：进入整理模式，选中给定的书 */
	static void access$6100(BookshelfUtil util, List positions) {
		util.chageTrim(1);
		util.main.startEdit(positions);
	}
}
