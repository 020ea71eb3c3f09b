/*
 * Builds the user's personal space screen from a URL and a JSON string passed in the launching
 * intent. The JSON is parsed into data, and the blog layout is inflated into MainLayout. The
 * status area is then filled from the first row of data.hashArray2 and from the rows of
 * data.hashArray. Most buttons read their target URL from that same first row when clicked, so
 * they always use whatever data currently holds. The menu key opens a MenuDialogTwo bound to
 * mHandler, whose -9999 message refetches myUrl and redraws the status area.
 */
package com.fenbelix.reader.blog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.BookListActivity;
import com.fenbelix.reader.bookshop.GetHttpRespond;
import com.fenbelix.reader.bookshop.RespondJsonParser;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.netshop.CartoonShopActivity;
import com.fenbelix.reader.netshop.NetShopActivity;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.Utils;

public class MySpaceActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance; it becomes true only when onCreate gets through
	 * all its setup steps without an exception, and nothing here sets it back to false.
	 */
	public static boolean loadTag_blog = false;// 是否需要加载blog

	private ImageButton readerButton;
	private ImageButton commentButton;
	private ImageButton bookShopButton;
	private ImageButton blogButton;

	/**
	 * Every click handler and setRoleStatus call hashArray2.get(0), so the parsed reply must
	 * contain at least one row there; loadData replaces this object only on a 200 reply.
	 */
	private GetHttpRespond.Data data;
	/**
	 * Kept from the intent so the -9999 refresh can fetch the same address again.
	 */
	private String myUrl;

	/**
	 * The Handler is bound to the looper of the thread that builds the activity, so the refresh
	 * below, including its network fetch, runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -9999:
				try {
					// If the fetch returns -1 or any non-200 status, data is left unchanged and
					// setRoleStatus redraws the old values; the button listeners need no reset
					// because they read data at click time.
					loadData(myUrl, true);
					setRoleStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extras bundle or a parse failure lands in the catch, which leaves the screen
		// partly built and loadTag_blog false.
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			myUrl = bundle.getString("url");
			String jsonResult = bundle.getString("jsonResult");

			RespondJsonParser rjp = new RespondJsonParser();
			data = rjp.getMyBlog(jsonResult);

			// setLayout must run first, because every later setter looks up views that exist only
			// inside the inflated blog_main layout.
			setLayout();
			setTitleButton();
			setRoleStatus();
			setButtonStatus1();
			setButtonStatus2();

			loadTag_blog = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Returning true consumes the menu key, so the base class never sees it.
			MenuDialogTwo menuDialog = new MenuDialogTwo(this, mHandler, 1);
			menuDialog.show();
			flag = true;
			break;

		default:
			flag = super.onKeyUp(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Consuming BACK on key-down replaces the default finish with the exit dialog.
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/****************************************** init **********************************************************************/
	private void setLayout() {
		// The inflated blog_main fills MainLayout in both directions, on top of whatever the base
		// layout already holds there.
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.blog_main, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainLayout.addView(layout, params);
	}

	private void setTitleButton() {
		// reader button
		this.readerButton = (ImageButton) findViewById(R.id.ReaderButton);
		// The blog button gets the other drawable variant and an empty listener, so tapping it
		// does nothing while this screen is showing.
		this.readerButton.setBackgroundResource(R.drawable.title_reader_button2);
		this.readerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				intent.setClass(MySpaceActivity.this, RecentActivity.class);
				// REORDER_TO_FRONT brings an existing RecentActivity forward instead of stacking a
				// new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		// comment button
		this.commentButton = (ImageButton) findViewById(R.id.CommentButton);
		this.commentButton.setBackgroundResource(R.drawable.title_comment_button2);
		this.commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openBookShopActivity("", MySpaceActivity.this,
						CartoonShopActivity.class, new Bundle(), false);
			}
		});
		// bookshop button
		this.bookShopButton = (ImageButton) findViewById(R.id.BookShopButton);
		this.bookShopButton
				.setBackgroundResource(R.drawable.title_bookshop_button2);
		this.bookShopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openBookShopActivity("", MySpaceActivity.this,
						NetShopActivity.class, new Bundle(), false);
			}
		});
		// blog button
		this.blogButton = (ImageButton) findViewById(R.id.BlogButton);
		this.blogButton.setBackgroundResource(R.drawable.title_blog_button1);
		this.blogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	/** 我的空间数据展现 */
	private void setRoleStatus() {
		// 头像
		ImageView blog_portrait = (ImageView) findViewById(R.id.blog_portrait);
		// An empty avatar string, a download exception and a null bitmap all fall back to the
		// default portrait; the download runs on the calling thread.
		if (data.hashArray2.get(0).get("avatar").equals("")) {
			blog_portrait.setImageResource(R.drawable.blog_touxiang);
		} else {
			Bitmap bm = null;
			try {
				bm = Utils.GetRespondImageBitmap2(this, data.hashArray2.get(0).get("avatar"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				blog_portrait.setImageBitmap(bm);
			} else {
				blog_portrait.setImageResource(R.drawable.blog_touxiang);
			}
		}

		// 百阅id
		TextView blog_byid = (TextView) findViewById(R.id.blog_byid);
		blog_byid.setText(data.hashArray2.get(0).get("info"));

		// 百阅id修改
		final TextView blog_byid_edit = (TextView) findViewById(R.id.blog_byid_edit);
		blog_byid_edit.setText("【修改】");
		blog_byid_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = data.hashArray2.get(0).get("infoedit");
				loadWebView(url);
			}
		});

		// 等级
		TextView blog_level = (TextView) findViewById(R.id.blog_level);
		blog_level.setText("等级：" + data.hashArray2.get(0).get("level"));

		// 百阅宝
		TextView balance_text = (TextView) findViewById(R.id.balance_text);
		balance_text.setText("百阅宝余额：" + data.hashArray2.get(0).get("balance"));

		// 微博数量
		TextView blog_weibo = (TextView) findViewById(R.id.blog_weibo);
		// Only two icon slots exist. For example, one account shows blog_icon1, if its image
		// loads, and hides blog_icon2. With three accounts, only the first two icons are used.
		if (data.hashArray.size() > 0) {
			blog_weibo.setText("同步微博：");

			// icon
			ImageView[] blog_icon = new ImageView[2];
			blog_icon[0] = (ImageView) findViewById(R.id.blog_icon1);
			blog_icon[1] = (ImageView) findViewById(R.id.blog_icon2);
			for (int i = 0; i < blog_icon.length; i++) {
				if (i < data.hashArray.size()) {
					try {
						String str = data.hashArray.get(i).get("icon");
						Bitmap icon = Utils.GetRespondImageBitmap2(this, str);
						// A null bitmap hides its slot rather than leaving an empty image.
						blog_icon[i].setVisibility(icon != null ? View.VISIBLE : View.GONE);
						blog_icon[i].setImageBitmap(icon);
					} catch (Exception e) {
						blog_icon[i].setVisibility(View.GONE);
						e.printStackTrace();
					}
				} else {
					blog_icon[i].setVisibility(View.GONE);
				}
			}
		} else {
			blog_weibo.setText("同步微博：暂无");
		}

		// 查看按钮
		final TextView blog_weibo_edit = (TextView) findViewById(R.id.blog_weibo_edit);
		blog_weibo_edit.setText("【查看】");
		blog_weibo_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = data.hashArray2.get(0).get("syncurl");
				loadWebView(url);
			}
		});
	}

	/** 我的空间第一排按钮 */
	private void setButtonStatus1() {
		ImageButton blog_bt_dt = (ImageButton) findViewById(R.id.blog_bt_dt);
		blog_bt_dt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The URL is looked up at click time, so after a refresh the button opens the new
				// address.
				String url = data.hashArray2.get(0).get("news");
				loadWebView(url);
			}
		});

		ImageButton blog_bt_xx = (ImageButton) findViewById(R.id.blog_bt_xx);
		blog_bt_xx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = data.hashArray2.get(0).get("msg_url");
				loadWebView(url);
			}
		});

		ImageButton blog_bt_cz = (ImageButton) findViewById(R.id.blog_bt_cz);
		blog_bt_cz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The recharge page comes from a string resource, not from the server reply.
				loadWebView(getString(R.string.mobile_chongzhi_url));
			}
		});
	}

	/** 我的空间第二排按钮 */
	private void setButtonStatus2() {
		ImageButton blog_bt_sw = (ImageButton) findViewById(R.id.blog_bt_sw);
		blog_bt_sw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = data.hashArray2.get(0).get("spaceurl");
				loadWebView(url);
			}
		});

		ImageButton blog_bt_sq = (ImageButton) findViewById(R.id.blog_bt_sq);
		blog_bt_sq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = data.hashArray2.get(0).get("snsurl");
				loadWebView(url);
			}
		});

		ImageButton blog_bt_gmjl = (ImageButton) findViewById(R.id.blog_bt_gmjl);
		blog_bt_gmjl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The same URL is both the fetch target and the sorturl extra; bookList_type 500
				// here and 600 for favorites let BookListActivity tell the two lists apart.
				bundle.putInt("bookList_type", 500);
				String url = data.hashArray2.get(0).get("purchased");
				bundle.putString("sorturl", url);
				openHttpConnection(url, MySpaceActivity.this,
						BookListActivity.class, bundle, false);
			}
		});

		ImageButton blog_bt_scjl = (ImageButton) findViewById(R.id.blog_bt_scjl);
		blog_bt_scjl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("bookList_type", 600);
				String url = data.hashArray2.get(0).get("favorite");
				bundle.putString("sorturl", url);
				openHttpConnection(url, MySpaceActivity.this,
						BookListActivity.class, bundle, false);
			}
		});
	}

	/** 直接请求服务器 */
	private void loadData(String url, boolean bool) throws Exception {
		// This is a blocking fetch on the caller's thread.
		HTTPRequest request = new HTTPRequest(this, url, true);
		HTTPResponse response = request.fetch();
		switch (response.statusCode) {
		// A -1 status shows a connection-failure toast and keeps the old data.
		case -1:
			Toast.makeText(this, "服务器连接失败，请稍后再试", Toast.LENGTH_LONG).show();
			break;
		case 200:
			RespondJsonParser rjp = new RespondJsonParser();
			data = rjp.getMyBlog(response.content);
			break;
		// Any other status is ignored silently, which also leaves data as it was.
		default:
			break;
		}
	}

	/** 建立webview连接 */
	private void loadWebView(String url) {
		Bundle bundle = new Bundle();
		// The bundle carries n_blog_url under "url", while the page to open is passed to
		// connectWebViews separately.
		bundle.putString("url", getString(R.string.n_blog_url));
		connectWebViews(this, url, bundle, false);
	}

}
