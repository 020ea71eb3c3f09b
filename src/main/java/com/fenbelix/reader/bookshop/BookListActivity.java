/*
 * Shows a pageable list of books parsed from a JSON response handed over by the launching screen,
 * and reloads it from the server when the user pages, jumps to a page or taps a load-more row.
 * Each page change starts a short worker thread that sleeps 500 ms behind a loading dialog and
 * then posts a message code to the handler. The handler builds the page URL, then fetches, parses
 * and refreshes the adapter on the UI thread. The adapter shows the same list object as mydata,
 * and a background thread walks those rows to fetch covers into bmpCOV, posting a redraw after
 * each one. The isBack flag stops that cover thread when a page change or destroy begins, and
 * loadData clears it before starting a new one.
 */
package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BookListActivity extends BaseActivity {
	/**
	 * Last parsed response; its page, count and resultnum strings drive paging and the load-more
	 * row, and hashArray holds the book rows.
	 */
	private com.fenbelix.reader.bookshop.GetHttpRespond.Data data;
	private ListView booklist;
	private BookListAdapter adapter;
	/**
	 * Rows shown by the list; the adapter holds this same list, so adding or clearing here changes
	 * what it displays once notified. A row whose cov_url is "666" is the load-more marker, not a
	 * book.
	 */
	private ArrayList<HashMap<String, String>> mydata = new ArrayList<HashMap<String, String>>();
	// Written by the cover thread while the UI thread reads and clears it.
	private Map<String, Bitmap> bmpCOV = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * List sources; the value passed in by the caller picks the parser, the title, whether the
	 * page bar appears and the shape of page URLs.
	 */
	public static final int FROM_SEARCH = 100;
	public static final int FROM_CATEGORY = 200;
	public static final int FROM_NEWBOOK = 300;
	public static final int FROM_BOOKTOP = 400;
	public static final int FROM_BOOKGMJL = 500;
	public static final int FROM_BOOKSCJL = 600;
	/**
	 * Search keyword, appended as key= only to search page URLs.
	 */
	private String key = "";
	/**
	 * Base URL of the list; page and key parameters are appended to it.
	 */
	private String sorturl ="";
	private int bookList_type;
	/**
	 * Stop flag for the cover thread, checked before each cover fetch; set by page changes and
	 * onDestroy, cleared by loadData.
	 */
	private boolean isBack;
	private TextView page_edit;
	// 处理翻页、跳页和加载更多
	private Handler handler = new Handler() {
		// Runs on the UI thread, so loadData and its network fetch run there too. Codes: 33
		// appends the next page, 1 and 2 load the previous and next page, 3 loads the page typed
		// in page_edit, 4 reports an out-of-range page and 7 redraws after a cover arrives.
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				String url;
				switch (msg.what) {
				// Appends rather than replaces, because clear is false, so the next page's rows
				// follow the current ones. Example: page "2" requests sorturl + "&page=3".
				case 33:
					try {

						int p = Integer.parseInt(data.page);
						p++;
						url = sorturl + "&page=" + p;
						loadData(url, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.updateData(mydata);
					break;
				case 1:// 上一页
					try {
						if (data.count != null && data.page != null
								&& Integer.valueOf(data.page) > 1) {
							page_edit.setText(String.valueOf(Integer
									.valueOf(data.page) - 1));
							// Only these three sources build a URL; for any other source page_edit
							// changes but nothing loads. Example: a category list on page "3"
							// loads sorturl + "&page=2".
							if (getBookListType() == FROM_SEARCH) {
								url = sorturl
										+ "?page="
										+ (Integer.valueOf(data.page) - 1)
										+ "&key=" + Utils.getUrlKeyStr(key);
								loadData(url, true);
							} else if (getBookListType() == FROM_CATEGORY) {
								url = sorturl + "&page="
										+ (Integer.valueOf(data.page) - 1);
								loadData(url, true);
							} else if (getBookListType() == FROM_NEWBOOK) {
								url = sorturl + "?page="
										+ (Integer.valueOf(data.page) - 1);
								loadData(url, true);
							}
							adapter.updateData(mydata);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:// 下一页
					try {
						// count is used as the number of pages, the same value shown as the total
						// in the page bar.
						if (data.count != null && data.page != null
								&& (Integer.valueOf(data.page)) < Integer
										.valueOf(data.count)) {
							page_edit
									.setText(String.valueOf(Integer
											.valueOf(data.page) + 1));
							if (getBookListType() == FROM_SEARCH) {
								url = sorturl
										+ "?page="
										+ (Integer.valueOf(data.page) + 1)
										+ "&key=" + Utils.getUrlKeyStr(key);
								loadData(url, true);
							} else if (getBookListType() == FROM_CATEGORY) {
								url = sorturl + "&page="
										+ (Integer.valueOf(data.page) + 1);
								loadData(url, true);
							} else if (getBookListType() == FROM_NEWBOOK) {
								url = sorturl + "?page="
										+ (Integer.valueOf(data.page) + 1);
								loadData(url, true);
							}
							adapter.updateData(mydata);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:// 跳转到输入的页
					try {
						// Read again from the field because it may have changed while the worker
						// slept; non-numeric text is caught below and nothing loads.
						int page = Integer.parseInt(page_edit.getText()
								.toString());
						if (page <= 0
								|| page > Integer.parseInt(data.count)) {
							Toast.makeText(BookListActivity.this, "页数超出范围",
									Toast.LENGTH_LONG).show();
						} else {
							String tmp=page_edit.getText().toString();
							if("0".equals(page_edit.getText().toString())){
								tmp="1";
							}
							if (getBookListType() == FROM_SEARCH) {
								url = sorturl
										+ "?page="
										+tmp
										+ "&key=" + Utils.getUrlKeyStr(key);
								loadData(url, true);
							} else if (getBookListType() == FROM_CATEGORY) {
								url = sorturl + "&page="
										+tmp;
								loadData(url, true);
							} else if (getBookListType() == FROM_NEWBOOK) {
								url = sorturl + "?page="
										+ tmp;
								loadData(url, true);
							}
							adapter.updateData(mydata);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					Toast.makeText(BookListActivity.this, "页数超出范围",
							Toast.LENGTH_LONG).show();
					break;
				case 7:
					try {
						// Null keeps the current rows; this only redraws so newly fetched covers
						// replace the default image.
						adapter.updateData(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshop_searchlist2);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		isBack = false;
		// Everything runs in one try, so missing extras or a parse failure leave the screen partly
		// set up. data must be parsed before setSearchBar and addAD, which read its fields.
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			key = bundle.getString("key");
			sorturl = bundle.getString("sorturl");
			bookList_type = bundle.getInt("bookList_type");
			String jsonResult = bundle.getString("jsonResult");
			getJsonResult(jsonResult, true);
			updateMydata(data.hashArray);
			downCOV_Asynchronoused();
			// The top list and the two record lists show no page bar; the record lists get a
			// load-more row from updateMydata instead.
			if (bookList_type == FROM_BOOKTOP
					|| bookList_type == FROM_BOOKGMJL
					|| bookList_type == FROM_BOOKSCJL) {
				findViewById(R.id.search_status).setVisibility(View.GONE);
			} else {
				setSearchBar();
			}
			setBookList();
			addAD();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Re-inflating the layout drops the old views, so the page bar and list are wired again;
		// the adapter is rebuilt over the existing mydata, and the ad bar from addAD is not added
		// again.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.bookshop_searchlist2);
			if (bookList_type == FROM_BOOKTOP
					|| bookList_type == FROM_BOOKGMJL
					|| bookList_type == FROM_BOOKSCJL) {
				findViewById(R.id.search_status).setVisibility(View.GONE);
			} else {
				setSearchBar();
			}
			setBookList();
		}
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.bookshop_searchlist2);
			if (bookList_type == FROM_BOOKTOP
					|| bookList_type == FROM_BOOKGMJL
					|| bookList_type == FROM_BOOKSCJL) {
				findViewById(R.id.search_status).setVisibility(View.GONE);
			} else {
				setSearchBar();
			}
			setBookList();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops cached covers and tells a running cover thread to stop at its next check.
		bmpCOV.clear();
		isBack = true;
		super.onDestroy();
	}

	// 添加广告主题
	private void addAD() {
		String title="";
		// The search title depends on data.result: "0" gives the no-results text, any other value
		// shows resultnum.
		if (getBookListType() == FROM_SEARCH) {
			if(data.result.equals("0")){
				title="未搜索到相关书籍，热门书榜一样精彩！";
			}else{
				title = "本次搜索结果共"+data.resultnum+"本";
			}
		} else if (getBookListType() == FROM_CATEGORY) {
			title = data.title;
		} else if (getBookListType() == FROM_NEWBOOK) {
			title = "最新上架";
		} else if (getBookListType() == FROM_BOOKTOP) {
			title = "每周热榜";
		}else if (getBookListType() == FROM_BOOKGMJL) {
			title = "购买记录";
		}else if (getBookListType() == FROM_BOOKSCJL) {
			title = "收藏记录";
		}
		LinearLayout fatherview = (LinearLayout) findViewById(R.id.searchlist_adflipper_layout);
		fatherview.addView(BookUpDateServices.getADFlipperItem(BookListActivity.this, title));
	}

	private void setBookList() {
		booklist = (ListView) findViewById(R.id.search_listview);
		booklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Marker row: request more if the server reports more books than are loaded,
				// otherwise tell the user the end is reached.
				if (mydata.get(position).get("cov_url").equals("666")) {
					// 是否还有更多
					int count_num = Integer.parseInt(data.resultnum);
					// The marker row itself is not a book. Example: resultnum 21 with 20 books
					// plus the marker gives 21 > 20, so the last one is requested.
					int bookList_num = mydata.size() - 1;
					// 判断是否还需要异步请求更多
					if (count_num > bookList_num) {
						final LoadingDialog myDialog = new LoadingDialog(
								BookListActivity.this);
						myDialog.show();
						// The worker only delays and posts code 33; the fetch itself happens in
						// the handler.
						new Thread() {
							@Override
							public void run() {
								try {
									sleep(500);
									Message msg = new Message();
									msg.what = 33;
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									myDialog.dismiss();
								}
							}
						}.start();
					} else {
						Toast.makeText(BookListActivity.this, "已到最后一页",
								Toast.LENGTH_SHORT).show();
					}
					// 移除"查看更多"项
					mydata.remove(mydata.size() - 1);
					// Redraw without the marker now; when code 33 loads more rows, updateMydata
					// adds a new marker if the total still exceeds the loaded count.
					adapter.notifyDataSetChanged();
				} else {
					// Book rows open the detail screen from their bookinfo_url.
					String url = mydata.get(position).get("bookinfo_url");
					openHttpConnection(url, BookListActivity.this,
							BookInfoActivity.class, new Bundle(), false);
				}
			}
		});
		adapter = new BookListAdapter(this, mydata);
		booklist.setAdapter(adapter);

	}

	// 下载图片文件方法
	private void downCOV_Asynchronoused() {
		// Walks mydata by index while the UI thread may change it; each cover is stored under the
		// row's bookid, which the adapter uses to look it up.
		new Thread() {
			public void run() {
				for (int i = 0; i < mydata.size(); i++) {
					if (isBack) {
						break;
					}
					try {
						if (isBack) {
							bmpCOV.clear();
							return;
						}
						bmpCOV.put(mydata.get(i).get("bookid"),
								Utils.GetRespondImageBitmap2(BookListActivity.this,
										mydata.get(i).get("cov_url")));
						// One redraw per cover, so images appear as they arrive rather than after
						// the whole page.
						Message msg = new Message();
						msg.what = 7;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// A failed cover is skipped; its row keeps the default image and the loop
						// goes on.
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	// 设置查询导航栏
	private void setSearchBar() {
		TextView page_up = (TextView) findViewById(R.id.page_up);
		page_up.setText("上一页");
		page_up.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// 判断 是否存在上一页
				if (Integer.parseInt(data.page) > 1) {
					final LoadingDialog myDialog = new LoadingDialog(
							BookListActivity.this);
					myDialog.show();
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(500);
								// Stops the current cover thread before the page is replaced.
								isBack = true;
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								myDialog.dismiss();
							}
						}
					}.start();
				} else {
					Toast.makeText(BookListActivity.this, "页数超出范围",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView page_down = (TextView) findViewById(R.id.page_down);
		page_down.setText("下一页");
		page_down.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// 判断 是否存在下一页
				if (Integer.parseInt(data.page) < Integer
						.parseInt(data.count)) {
					final LoadingDialog myDialog = new LoadingDialog(
							BookListActivity.this);
					myDialog.show();
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(500);
								isBack = true;
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								myDialog.dismiss();
							}
						}
					}.start();

				} else {
					Toast.makeText(BookListActivity.this, "页数超出范围",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		page_edit = (TextView) findViewById(R.id.page_edit);
		page_edit.setSingleLine(false);
		// Shows the current page number, so data must already be parsed.
		page_edit.setText(data.page);
		page_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter validates the typed page between 1 and count before starting the worker.
				// Example: with count "5", both "7" and "abc" show the range toast; "abc" fails to
				// parse, leaves p at 0 and fails the same check.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(page_edit.getWindowToken(), 0);
					if (page_edit.getText().toString() == null
							|| page_edit.getText().toString().equals("")) {
						Toast.makeText(BookListActivity.this, "页数超出范围",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					int p = 0;
					try {
						p = Integer.parseInt(page_edit.getText().toString());
					} catch (NumberFormatException e) {
					}
					if (p < 1 || p > Integer.parseInt(data.count)) {
						Toast.makeText(BookListActivity.this, "页数超出范围",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					final LoadingDialog myDialog = new LoadingDialog(
							BookListActivity.this);
					myDialog.show();
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(500);
								Message msg;
								int p = Integer.parseInt(page_edit.getText()
										.toString());
								// Checked again on the worker because the text may change during
								// the sleep; out of range posts code 4 instead of loading.
								if (p <= 0
										|| p > Integer.parseInt(data.count)) {
									msg = new Message();
									msg.what = 4;
									handler.sendMessage(msg);
									return;
								} else {
									isBack = true;
									msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								myDialog.dismiss();
							}
						}
					}.start();
				}
				return false;
			}
		});
		TextView page_total = (TextView) findViewById(R.id.page_total);
		// Total page count from data.count, shown after the editable page field.
		page_total.setText("页/" + data.count + "页");

	}

	/**
	 * 加载书籍列表
	 * 
	 * @param url
	 * @throws Exception
	 */
	private void loadData(String url, boolean clear) throws Exception {
		// Synchronous fetch; statusCode -1 shows a connection-failure toast, and any status other
		// than 200 leaves the rows and data unchanged.
		HTTPRequest request = new HTTPRequest(BookListActivity.this, url, true);
		HTTPResponse response = request.fetch();
		switch (response.statusCode) {
		case -1:
			Toast.makeText(BookListActivity.this, "服务器连接失败，请稍后再试",
					Toast.LENGTH_LONG).show();
			break;
		case 200:
			// With clear true, the old rows and covers are dropped only here, after a successful
			// fetch.
			getJsonResult(response.content, clear);
			updateMydata(data.hashArray);
			// Cleared before the new cover thread starts so that it does not exit at once.
			isBack = false;
			downCOV_Asynchronoused();
			break;
		default:
			break;
		}
	}

	// 解析收到的json字符串
	private void getJsonResult(String jsonResult, boolean clear) throws Exception {
		// Each source has its own parser method; an unrecognised type sets data to null.
		RespondJsonParser rjp = new RespondJsonParser();
		if (getBookListType() == FROM_SEARCH) {
			data = rjp.getSearchList(jsonResult);
		} else if (getBookListType() == FROM_CATEGORY) {
			data = rjp.getCategoryList(jsonResult);
		} else if (getBookListType() == FROM_NEWBOOK) {
			data = rjp.getNewBookList(jsonResult);
		} else if (getBookListType() == FROM_BOOKTOP) {
			data = rjp.getBookTopList(jsonResult);
		} else if (getBookListType() == FROM_BOOKGMJL) {
			data = rjp.getGMJLList(jsonResult);
		} else if (getBookListType() == FROM_BOOKSCJL) {
			data = rjp.getSCJLList(jsonResult);
		} else {
			data = null;
		}
		// Clearing comes after parsing, so a parse exception leaves the old rows in place.
		if (clear) {
			mydata.clear();
			bmpCOV.clear();
		}
	}

	/**
	 * 更新列表数据
	 * 
	 * @param tdata
	 *            要更新的数据
	 */
	private void updateMydata(ArrayList<HashMap<String, String>> tdata) {
		for (int i = 0; i < tdata.size(); i++) {
			mydata.add(tdata.get(i));
		}
		// Only the record lists get a load-more row. Example: resultnum 45 with 20 rows loaded
		// gives 45 > 20, so a marker row is appended; at 45 rows none is added.
		if (getBookListType() == FROM_BOOKSCJL
				|| getBookListType() == FROM_BOOKGMJL) {
			// 是否还有更多
			int count_num = Integer.parseInt(data.resultnum);
			int bookList_num = mydata.size();
			LogUtil.e("VIPBookListActivity", "总数=" + count_num);
			LogUtil.e("VIPBookListActivity", "当前数=" + bookList_num);
			if (count_num > bookList_num) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", "查 看 更 多...");
				map.put("cov_url", "666");
				mydata.add(map);
			}
		}

	}

	/**
	 * Logs the type on every call, so each handler branch and parse writes a log line.
	 */
	private int getBookListType() {
		int res = bookList_type;
		LogUtil.e("<<<BookListActivity>>>", "res = " + res);
		return res;
	}

	/**
	 * 列表适配器
	 */
	private class BookListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * The same list object as mydata unless updateData is given another list.
		 */
		private ArrayList<HashMap<String, String>> dataList;

		public BookListAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			mInflater = LayoutInflater.from(context);
			dataList = data;
		}

		/**
		 * A null argument keeps the current list and only notifies the ListView, which is how
		 * cover arrivals trigger a redraw.
		 */
		public void updateData(ArrayList<HashMap<String, String>> data) {
			if (data != null) {
				dataList = data;
			}
			this.notifyDataSetChanged();
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Obj obj;
			// Recycled rows keep their holder in the tag, so views are looked up once per inflated
			// row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.comment_local_item,
						null);
				obj = new Obj();
				obj.cover = (ImageView) convertView
						.findViewById(R.id.comment_pic); // 封面
				obj.shadow = (ImageView) convertView
						.findViewById(R.id.comment_shadow); // 阴影
				obj.coverName = (TextView) convertView
						.findViewById(R.id.comment_coverText); // 书名
				obj.bookName = (TextView) convertView
						.findViewById(R.id.comment_bookname); // 书名
				obj.author = (TextView) convertView
						.findViewById(R.id.comment_num); // 作者
				obj.review = (TextView) convertView
						.findViewById(R.id.comment_review); // 阅读人数

				convertView.setTag(obj);
			} else {
				obj = (Obj) convertView.getTag();
			}
			// 查看更多的标志
			if (dataList.get(position).get("cov_url").equals("666")) {
				// Marker rows hide the cover, shadow, author and reader count and enlarge the
				// title; the other branch has to restore all of these because a recycled view may
				// have shown a marker row.
				obj.cover.setVisibility(View.GONE);
				obj.shadow.setVisibility(View.GONE);
				obj.author.setVisibility(View.GONE);
				obj.review.setVisibility(View.GONE);
				obj.bookName.setTextSize(20f);
				obj.bookName.setText(dataList.get(position).get("title"));
			} else {
				obj.cover.setVisibility(View.VISIBLE);
				obj.shadow.setVisibility(View.VISIBLE);
				obj.author.setVisibility(View.VISIBLE);
				obj.review.setVisibility(View.VISIBLE);
				// Covers not yet fetched, or failed, show the default cover.
				if (bmpCOV.get(dataList.get(position).get("bookid")) != null) {
					obj.cover.setImageBitmap(bmpCOV.get(dataList.get(position)
							.get("bookid")));
				} else {
					obj.cover.setImageResource(R.drawable.default_cover);
				}
				obj.coverName.setText(dataList.get(position).get("title"));
				obj.bookName.setTextSize(16f);
				obj.bookName.setText(dataList.get(position).get("title"));
				obj.author.setText("作者："
						+ dataList.get(position).get("author"));
				obj.review.setText("已有" + dataList.get(position).get("review")
						+ "人阅读过本书");
			}
			return convertView;
		}

		/**
		 * View holder cached in each row's tag.
		 */
		private class Obj {
			TextView coverName;
			TextView bookName;
			TextView author;
			TextView review;
			ImageView cover;
			ImageView shadow;
		}
	}

	// 处理菜单
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean return_bool = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens the menu dialog and consumes the event; other keys go to the base
			// class.
			MenuDialogTwo menuDialog = new MenuDialogTwo(this, new Handler(),
					2);
			menuDialog.show();
			return_bool = true;
		} else {
			return_bool = super.onKeyUp(keyCode, event);
		}
		return return_bool;
	}
}
