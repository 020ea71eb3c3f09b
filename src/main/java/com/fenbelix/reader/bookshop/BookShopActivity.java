/*
 * Main book shop screen: it inflates its content into MainLayout, wires the title-bar tabs, and
 * parses the "jsonResult" extra into data, which fills the recommended list, the search box, the
 * list buttons and a rotating poster banner. Two background threads run side by side: one
 * downloads book covers into bmpCOV and posts message 7, and the other downloads poster bytes into
 * bmpCOV2 and posts message 8. handler applies both results on the main thread. posterIndex is
 * shared by the Timer thread and the arrow buttons, which change it while holding the activity's
 * lock, and a poster message only redraws the banner when its index equals the current
 * posterIndex. The Timer is cancelled in onDestroy.
 */
package com.fenbelix.reader.bookshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.blog.MySpaceActivity;
import com.fenbelix.reader.bookComment.LocalCommentActivity;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BookShopActivity extends BaseActivity {

	/** 跳转标志 */
	static public boolean loadTag = false;
	
	/** 推荐书籍列表 */
	private LinearLayout booklist;
	
	/** GetHttpRespond数据源 */
	private GetHttpRespond.Data data;

	/** 标题栏按钮 */
	private ImageButton readerButton, commentButton, bookShopButton, blogButton;
	
	private EditText edit;
	
	private ImageButton button;
	
	/** 编辑框默认值 */
	private final String EDITSTR = "请输入书名或作者名";
	
	/** 书籍列表中的封面图片 */
	private ArrayList<Bitmap> bmpCOV = new ArrayList<Bitmap>();
	/** 海报图片 */
	private byte[][] bmpCOV2;
	
	/** 海报视图 */
	private ImageView poster;	
	/**
	 * Starts at 0 and wraps within 0..hashArray2.size()-1 through the timer and the arrow buttons.
	 */
	private int posterIndex; 
	
    private Timer mTimer = new Timer();    		    	// 计时器 	
    private TimerTask mTimerTask;
    
	/****************************************************************
	 **	OnCreate
	 ****************************************************************/
	private void initMain(boolean bool){
		/*-----------------设置标题栏-----------*/
		setLayout();
		// setLayout must run first: the title buttons and every later findViewById resolve views
		// from the bookshop_main layout it inflates.
		setTitleButton();			

		try {
			findViewById(R.id.bookshop_normal).setVisibility(View.VISIBLE);
			findViewById(R.id.bookshop_login).setVisibility(View.INVISIBLE);
			
			Intent intent = getIntent();
			/*-----------------解析和绘制返回的数据-----------*/
			String jsonResult = intent.getExtras().getString("jsonResult");
			RespondJsonParser rjp = new RespondJsonParser();
			data = rjp.getBookShopMain(jsonResult);
			// The array must exist before setPoster's thread and handler case 8 index into it.
			bmpCOV2 = new byte[data.hashArray2.size()][];

			setRecommendBook();
			setEditText();
			setSearchButton();
			setListButton();
			setPoster();
			setTimerTask();
			loadTag = bool;
		} catch (Exception e) {
			// Unlike the poster screen, a failure here does not finish the activity; the screen
			// stays with whatever was already set up.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initMain(true);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onDestroy(){
		// Cancelling the Timer stops further rotation messages once the screen is gone.
		mTimer.cancel();
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()) {
				int i;
				switch (msg.what) {
				case 7:
					i = msg.getData().getInt("index");
					RelativeLayout book = (RelativeLayout) booklist.getChildAt(i);

					ImageView iv = (ImageView) book.findViewById(R.id.book_img);
					iv.setImageBitmap(bmpCOV.get(i));
					break;
				case 8:
					int index = msg.getData().getInt("index");
					// Messages for a poster that is not currently shown are dropped, e.g. poster 2
					// finishing its download while poster 0 is displayed changes nothing; length >
					// 0 guards an empty poster list.
					if(posterIndex == index && bmpCOV2.length > 0){
						if(bmpCOV2[posterIndex] != null){
							byte[] img = bmpCOV2[posterIndex];
							poster.setImageBitmap(BitmapFactory.decodeByteArray(img,0,img.length));
						}
						else
							poster.setImageResource(R.drawable.poster_default);
					}
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/****************************************************************
	 **	ScrollTimerTask(use for the poster)
	 ****************************************************************/
	private void setTimerTask() {
		mTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Uses the same lock as the arrow buttons, so a wrap-around and an increment
				// cannot interleave.
				synchronized (BookShopActivity.this) {
				// With 3 posters the index runs 0 → 1 → 2 → 0.
				if(posterIndex < data.hashArray2.size()-1)
					posterIndex++;
				else
					posterIndex = 0;
				}
				
				Message msg = new Message();
				msg.what = 8;
				msg.getData().putInt("index", posterIndex);
				handler.sendMessage(msg);
			}
		};
		// The first rotation comes after 3 seconds, then one every 5 seconds, on the Timer's own
		// thread; the message then sends the redraw to the main thread.
		mTimer.schedule(mTimerTask, 3000L, 5000L);
	}
	
	/****************************************************************
	 **	Override keyUp / keyDown
	 ****************************************************************/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			MenuDialogTwo menuDialog = new MenuDialogTwo(BookShopActivity.this, new Handler(), 1);
			menuDialog.show();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back opens the exit dialog instead of closing the screen, and the event is consumed.
			showExitDialog();
			return true;				
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/****************************************************************
	 **	Layout设置
	 ****************************************************************/
	private void setLayout() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);			
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(BookShopActivity.this).inflate(R.layout.bookshop_main, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mainLayout.addView(layout,params);
	}
	
	/****************************************************************
	 **	Title按钮设置
	 ****************************************************************/
	private void setTitleButton() {
		readerButton = (ImageButton)findViewById(R.id.ReaderButton);
		readerButton.setBackgroundResource(R.drawable.title_reader_button2);
		readerButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				intent.setClass(BookShopActivity.this, RecentActivity.class);
				// REORDER_TO_FRONT brings an existing instance of the target forward instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
				startActivity(intent);
			}
		});

		commentButton = (ImageButton)findViewById(R.id.CommentButton);
		commentButton.setBackgroundResource(R.drawable.title_comment_button2);
		commentButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BookShopActivity.this, LocalCommentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		
		bookShopButton = (ImageButton)findViewById(R.id.BookShopButton);
		bookShopButton.setBackgroundResource(R.drawable.title_bookshop_button1);
		// This screen is the selected tab, so its own button does nothing.
		bookShopButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			}
		});
		
		blogButton = (ImageButton)findViewById(R.id.BlogButton);
		blogButton.setBackgroundResource(R.drawable.title_blog_button2);
		blogButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){	
				// When not logged in, AuthManager runs the login, and the space page opens only if
				// myHandler then receives what -9999; when logged in, it opens directly.
				if(NetworkManager.getInstance(BookShopActivity.this).isLogin() == false){
					android.os.Handler myHandler = new android.os.Handler() {  
						public void handleMessage(Message msg) {   
							switch (msg.what) {
							case -9999:  
								Bundle bundle = new Bundle();
								String url = getString(R.string.n_blog_url);
								bundle.putString("url", url);
								openBookShopActivity(url, BookShopActivity.this, MySpaceActivity.class, bundle, false);  
								break;
							}
							super.handleMessage(msg);
						}
					};
					new AuthManager(BookShopActivity.this, myHandler).doLogin();	
				}else{
					Bundle bundle = new Bundle();
					String url = getString(R.string.n_blog_url);
					bundle.putString("url", url);
					openBookShopActivity(url, BookShopActivity.this, MySpaceActivity.class, bundle, false);
				}
			}
		});		
	}
	
	/****************************************************************
	 **	搜索栏设置
	 ****************************************************************/
	private void setEditText(){
		edit = (EditText) findViewById(R.id.SearchEditText);
		edit.setText(EDITSTR);
		
		edit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The placeholder is cleared on tap; typed text is left alone.
				if(edit.getText().toString().equals(EDITSTR))
					edit.setText("");
			}
		});
	}
	
	private void setSearchButton() {
		button =(ImageButton)findViewById(R.id.SearchButton);
		// The touch listener swaps the pressed and normal backgrounds and searches on ACTION_UP;
		// returning false lets normal touch handling continue.
		button.setOnTouchListener( new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					button.setBackgroundResource(R.drawable.bookshop_button02);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					button.setBackgroundResource(R.drawable.bookshop_button01);	
					String editStr = edit.getText().toString();
					// Empty input or the untouched placeholder shows a toast and sends no request.
					if(editStr == null || editStr.equals("") || editStr.equals(EDITSTR)){
						Toast.makeText(BookShopActivity.this, "无效的书名或作者名", Toast.LENGTH_LONG).show();
					}
					else if(editStr.equals("*#&byreadwap")){
						// This exact input switches LogUtil.DEBUG_ON on instead of searching.
						LogUtil.DEBUG_ON = true;
					}
					else{
					String url;
					Bundle bundle = new Bundle();
					bundle.putString("key", editStr);
					bundle.putInt("bookList_type",  100);
					// The key is encoded with Utils.getUrlKeyStr and appended as a query
					// parameter, while the bare search_url goes along as "sorturl".
					url = data.search_url + "?key=" + Utils.getUrlKeyStr(editStr);
					bundle.putString("sorturl",  data.search_url);
					openHttpConnection(url, BookShopActivity.this, BookListActivity.class, bundle, false);
					}				
				}
				return false;
			}	
		});		
	}
	
	/****************************************************************
	 **	推荐书籍列表设置
	 ****************************************************************/
	private void setRecommendBook() {
		booklist = (LinearLayout) findViewById(R.id.bookshop_recommendBook);
		// One row is appended per hashArray entry, so row i matches entry i in the click listeners
		// and in handler case 7.
		for (int i = 0; i < data.hashArray.size(); i++) {
			LayoutInflater.from(BookShopActivity.this).inflate(R.layout.bookshop_booklist, booklist);
		}
		int len = booklist.getChildCount();

		for (int i = 0; i < len; i++) {
			RelativeLayout book = (RelativeLayout) booklist.getChildAt(i);
			final int index = i;
			book.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					String url = data.hashArray.get(index).get("bkurl");
					openHttpConnection(url, BookShopActivity.this, BookInfoActivity.class, new Bundle(), false);
				}
			});
		}
		/* 下载书籍列表中的封面图片 */
		new Thread() {
			@Override
			public void run() {
				// Covers are appended in index order, with null for a failed download, so bmpCOV
				// position i always belongs to row i.
				for (int i = 0; i < data.hashArray.size(); i++) {
					try {
						bmpCOV.add(Utils.GetRespondImageBitmap2(
								BookShopActivity.this, data.hashArray.get(i)
										.get("bkcover")));
						Message msg = new Message();
						msg.what = 7;
						msg.getData().putInt("index", i);
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						bmpCOV.add(null);
					}
				}

			}
		}.start();
	}
	
	/****************************************************************
	 **	推荐列表栏设置
	 ****************************************************************/
	private void setListButton() {
		ImageButton but_top = (ImageButton)findViewById(R.id.but_top);
		but_top.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				final LoadingDialog myDialog = new LoadingDialog(BookShopActivity.this);
				myDialog.show();
				new Thread(){
					@Override
					public void run() {
						try {
							// The short sleep keeps the loading dialog visible; the list screen
							// receives the same jsonResult this screen was opened with, and no new
							// request is made.
							sleep(500);
							String jsonResult = BookShopActivity.this.getIntent().getExtras().getString("jsonResult");
							Bundle bundle = new Bundle();
							bundle.putString("jsonResult", jsonResult);
							bundle.putInt("bookList_type",  400);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(BookShopActivity.this,BookListActivity.class);
							BookShopActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Dismissing in finally closes the dialog even when building or starting
						// the intent throws.
						myDialog.dismiss();
					}
					}
				}.start();
				
			}
		});
		
		ImageButton but_category = (ImageButton) findViewById(R.id.but_category);
		but_category.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				String url = data.category_url;
				openHttpConnection(url, BookShopActivity.this, BookCategoryActivity.class, bundle, false);
			}			
		});
		
		ImageButton but_new = (ImageButton) findViewById(R.id.but_new);
		but_new.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("bookList_type",  300);
				String url = data.newbook_url;
				bundle.putString("sorturl",  url);
				openHttpConnection(url, BookShopActivity.this, BookListActivity.class, bundle, false);
			}			
		});
	}
	
	/****************************************************************
	 **	推荐海报设置
	 ****************************************************************/
	private void setPoster(){
		poster = (ImageView) findViewById(R.id.bookshop_poster_img);
		poster.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The detail screen opens only once the shown poster's bytes exist, and passing
				// them as "img" lets that screen skip the download.
				if(bmpCOV2.length > 0 && bmpCOV2[posterIndex] != null){
					Bundle bundle = new Bundle();
					bundle.putByteArray("img", bmpCOV2[posterIndex]);
					String url = data.hashArray2.get(posterIndex).get("topurl");
					openHttpConnection(url, BookShopActivity.this, BookPosterActivity.class, bundle, false);
				}
			}		
		});	
		
		final ImageButton bt_l = (ImageButton) findViewById(R.id.poster_button_l);
		final ImageButton bt_r = (ImageButton) findViewById(R.id.poster_button_r);
		bt_l.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				synchronized (BookShopActivity.this) {
				// Stepping left from the first poster wraps to the last one.
				if(posterIndex>0)
					posterIndex--;
				else
					posterIndex = data.hashArray2.size()-1;
				}
				Message msg = new Message();
				msg.what = 8;
				msg.getData().putInt("index", posterIndex);
				handler.sendMessage(msg);
			}
		});
		bt_r.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				synchronized (BookShopActivity.this) {
				if(posterIndex<data.hashArray2.size() - 1)
					posterIndex++;
				else
					posterIndex = 0;
				}
				Message msg = new Message();
				msg.what = 8;
				msg.getData().putInt("index", posterIndex);
				handler.sendMessage(msg);
			}
		});
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < data.hashArray2.size(); i++) {
					try {
							// Posters are kept as byte arrays so they can be put into a Bundle;
							// each success posts 8, and handler draws it only if it is the current
							// poster.
							bmpCOV2[i] = Utils.GetRespondImageBitmap(BookShopActivity.this, data.hashArray2.get(i).get("topcover"));
							Message msg = new Message();
							msg.what = 8;
							msg.getData().putInt("index", i);
							handler.sendMessage(msg);
					} catch (Exception e) {
						// A failed slot stays null, so handler shows the default drawable for it
						// and the poster click does nothing.
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
