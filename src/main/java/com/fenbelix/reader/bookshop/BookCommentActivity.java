/*
 * Shows a book's comments page by page and lets the user rate the book and post a comment. The
 * first page arrives as the intent extra "jsonResult", alongside "bookid" and the base "url".
 * updateMydata copies its rows into mydata and, when more pages exist, appends a "load more" row
 * marked with byid "666". Tapping that row removes it and, through handler message 3, fetches the
 * next page and appends it. Posting runs on a worker thread that reports back through handler
 * message codes, and a successful post reloads page 1 once the user confirms.
 */
package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class BookCommentActivity extends BaseActivity {
	/**
	 * Rows shown by the adapter: comment maps from every loaded page, plus at most one trailing
	 * "load more" row. The adapter holds this same list, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> mydata = new ArrayList<HashMap<String, String>>();
	/**
	 * Last parsed page. Its page and count fields decide whether another page exists and which
	 * page number to fetch next, and processurl is where comments are posted.
	 */
	private GetHttpRespond.Data data;
	private BookCommentAdapter adapter;
	private EditText edit;
	private String bookid;
	private String URL;
	/**
	 * Star rating from 1 to 5, set by the star listeners; 0 means not yet rated and blocks
	 * posting.
	 */
	private int score;
	/**
	 * Placeholder text for the edit box; it is cleared on tap and refused on submit.
	 */
	private final String EDITSTR = "撰写评论";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -5: // 服务器连接失败
					Toast.makeText(BookCommentActivity.this, 
							"服务器连接失败，请稍后再试", Toast.LENGTH_LONG).show();
					break;
				case -6: // 连接失败
					String e = msg.getData().getString("e");
					Toast.makeText(BookCommentActivity.this, e, Toast.LENGTH_LONG)
							.show();
					break;
				// Builds a UTF-8 form body from bookid, score and the current edit text, then
				// hands it to sendComment, which does the network work on its own thread.
				case 1: // 发送评论
					try {
						String url = (String)msg.getData().get("url");
						//发送评论：“bookid”参数中放书籍ID
						//+“score”参数中放评分
						//+“content”参数中放评论的内容
						List<NameValuePair> postEntity = new ArrayList<NameValuePair>();
						postEntity.add(new BasicNameValuePair(
								"bookid", bookid));
						postEntity.add(new BasicNameValuePair(
								"score", String.valueOf(score)));
						postEntity.add(new BasicNameValuePair(
								"content", edit.getText().toString()));
						
						sendComment(url,new UrlEncodedFormEntity(postEntity, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					break;
				// Fetches page data.page + 1 and appends it to mydata; for example, after page 2
				// it requests URL + "&page=3". loadData runs here on the handler's thread and
				// replaces data, so the next tap counts from the new page.
				case 3: // 加载更多评论
					try {
						int i = Integer.parseInt(data.page);
						i++;
						String url = URL + "&page=" + i;
						loadData(url, false);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					adapter.updateData(mydata);
					break;
				// Posting succeeded. Once the user presses the dialog button, page 1 is fetched
				// again and mydata is cleared before refilling, so the list restarts from the
				// first page.
				case 21:
					String ts = (String) msg.getData().get("ts");
					ConfirmDialog cfd = new ConfirmDialog(
							BookCommentActivity.this,
							new ConfirmDialog.DiaButListener() {
								public void onclickBut(int bid) {
									try {
										String url = URL + "&page=1";
										loadData(url, true);
									} catch (Exception e) {
										e.printStackTrace();
									}

									adapter.updateData(mydata);
								}
							}, "提 示", ts, 1);
					cfd.show();
					break;
				// Posting failed; only a toast with the text from getResultMsg is shown.
				case 22:
					String ts2 = (String) msg.getData().get("ts");
					Toast.makeText(BookCommentActivity.this, ts2,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.bookshop_comment);

		score = 0;
		
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bookid = bundle.getString("bookid");
			LogUtil.e("BookCommentActivity","bookid="+bookid);
			URL = bundle.getString("url");
			LogUtil.e("BookCommentActivity","url="+URL);
			String jsonResult = bundle.getString("jsonResult");
			RespondJsonParser rjp = new RespondJsonParser();
			data = rjp.getComment(jsonResult);

			updateMydata(data.hashArray);
			setTitle();
			setStar();
			setCommentEdit();
			setListView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.comment_title_text);
		title.setText("评论");
	}

	/**
	 * Set when the user presses back on the loading dialog during a post. The worker checks it
	 * after fetch and drops the response, and the finally block resets it for the next post.
	 */
	boolean isStop;
	// 设置评星
	private void setStar() {
		TextView t = (TextView) findViewById(R.id.comment_star_text);
		t.setText("点选星星进行评分：");

		// Each star listener shows bookinfo_star_3 on stars 0..i and bookinfo_star_1 on the rest,
		// and sets score to i + 1. For example, tapping the third star lights three stars and
		// gives score 3.
		final ImageView[] star = { (ImageView) findViewById(R.id.comment_star_x1),
				(ImageView) findViewById(R.id.comment_star_x2),
				(ImageView) findViewById(R.id.comment_star_x3),
				(ImageView) findViewById(R.id.comment_star_x4),
				(ImageView) findViewById(R.id.comment_star_x5) };

		star[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				star[0].setImageResource(R.drawable.bookinfo_star_3);
				star[1].setImageResource(R.drawable.bookinfo_star_1);
				star[2].setImageResource(R.drawable.bookinfo_star_1);
				star[3].setImageResource(R.drawable.bookinfo_star_1);
				star[4].setImageResource(R.drawable.bookinfo_star_1);
				
				score = 1;
			}
		});

		star[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				star[0].setImageResource(R.drawable.bookinfo_star_3);
				star[1].setImageResource(R.drawable.bookinfo_star_3);
				star[2].setImageResource(R.drawable.bookinfo_star_1);
				star[3].setImageResource(R.drawable.bookinfo_star_1);
				star[4].setImageResource(R.drawable.bookinfo_star_1);
				
				score = 2;
			}
		});

		star[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				star[0].setImageResource(R.drawable.bookinfo_star_3);
				star[1].setImageResource(R.drawable.bookinfo_star_3);
				star[2].setImageResource(R.drawable.bookinfo_star_3);
				star[3].setImageResource(R.drawable.bookinfo_star_1);
				star[4].setImageResource(R.drawable.bookinfo_star_1);
				
				score = 3;
			}
		});

		star[3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				star[0].setImageResource(R.drawable.bookinfo_star_3);
				star[1].setImageResource(R.drawable.bookinfo_star_3);
				star[2].setImageResource(R.drawable.bookinfo_star_3);
				star[3].setImageResource(R.drawable.bookinfo_star_3);
				star[4].setImageResource(R.drawable.bookinfo_star_1);
				
				score = 4;
			}
		});

		star[4].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				star[0].setImageResource(R.drawable.bookinfo_star_3);
				star[1].setImageResource(R.drawable.bookinfo_star_3);
				star[2].setImageResource(R.drawable.bookinfo_star_3);
				star[3].setImageResource(R.drawable.bookinfo_star_3);
				star[4].setImageResource(R.drawable.bookinfo_star_3);
				
				score = 5;
			}
		});
	}

	private void setCommentEdit() {
		edit = (EditText) findViewById(R.id.comment_edit);
		edit.setText(EDITSTR);
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (edit.getText().toString().equals(EDITSTR)) {
					edit.setText("");
				}
			}
		});

		ImageButton button = (ImageButton) findViewById(R.id.comment_button);
		// Posting needs a rating first, then text that is neither empty nor the placeholder. Only
		// then is message 1 sent, with data.processurl as the target.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(score == 0) {
					Toast.makeText(BookCommentActivity.this, 
							"请您对本书进行评分", Toast.LENGTH_LONG).show();
				}else{
					if (!edit.getText().toString().equals("")
							&& !edit.getText().toString().equals(EDITSTR)) {
						
						String url = data.processurl;
						LogUtil.e("BookCommentActivity","url="+url);
						
						Message message = new Message();
						message.what = 1;
						message.getData().putString("url", url);
						handler.sendMessage(message);
						
					} else {
						Toast.makeText(BookCommentActivity.this,
								"请您对本书做出评论", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	//发送评论
	private void sendComment(String url,HttpEntity postEntity) {
		// Runs one comment post. The request is built here so the dialog's key listener can stop
		// it, a loading dialog stays up while the worker fetches, and results go back to the
		// handler as message 21, 22, -5 or -6.
		final HTTPRequest request = new HTTPRequest(this, url, postEntity, true);
		final LoadingDialog myDialog = new LoadingDialog(this);
		myDialog.show();

		// Back stops the request and marks isStop. Returning true for every key means no key
		// closes the dialog; it is closed only in the worker's finally block.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent  event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop = true;
					request.stop();
				}
				return true;
			}
		});

		new Thread() {
			public void run() {
				try {
					// After a 500 ms pause the fetch runs on this thread. If back was pressed
					// meanwhile the result is dropped, and the finally block still resets isStop
					// and closes the dialog.
					sleep(500);
					HTTPResponse response = request.fetch();
					if (isStop)
						return;

					switch (response.statusCode) {
					case 200:
						// This local mydata holds the parsed post result and is separate from the
						// list field of the same name.
						GetHttpRespond.Data mydata = null;
						try {
							RespondJsonParser r = new RespondJsonParser();
							mydata = r.getPubComment(response.content);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message message = new Message();
						// Result "1" maps to message 21 and "0" to 22. Any other value leaves what
						// at 0, which the handler has no case for, so nothing is shown. The dialog
						// or toast text comes from getResultMsg.
						if (mydata.result.equals("1"))
							message.what = 21;
						else if (mydata.result.equals("0"))
							message.what = 22;
						message.getData().putString("ts",
								getResultMsg(Integer.parseInt(mydata.result)));
						handler.sendMessage(message);
						break;
					// Status -1 means no connection could be made and shows the server toast. Any
					// other status shows its code in a toast through message -6.
					case -1:
						message = new Message();
						message.what = -5;
						handler.sendMessage(message);
						break;
					default:
						message = new Message();
						message.what = -6;
						message.getData().putString("e", "连接失败，错误代码："+response.statusCode);
						handler.sendMessage(message);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = -5;
					handler.sendMessage(message);
				} finally {
					isStop = false;
					myDialog.dismiss();
				}
			};
		}.start();
	}
	
	//返回情况
	private String getResultMsg(int result) {
		// Maps the server result to the text shown: 0 is failure, 1 is success, and anything else
		// is an unknown error.
		String msg = "未知错误";
		switch (result) {
		case 0:
			msg = "发表评论失败";
			break;
		case 1:
			msg = "发表评论成功";
			break;
		}
		return msg;
	}

	private void setListView() {
		ListView list = (ListView) findViewById(R.id.comment_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the "load more" row, marked with byid "666" by updateMydata, reacts to
				// taps; comment rows do nothing.
				String byid = mydata.get(position).get("byid");// "666"就是字段byid，在updateMydata（）方法中默认赋值的
				
				if (byid.equals("666")) {
					int pageCount = Integer.parseInt(data.count);
					int currentPage = Integer.parseInt(data.page);
					// More pages exist while count exceeds page; for example, count 3 and page 1
					// allow two more loads. The thread waits 500 ms and then hands the fetch to
					// the handler as message 3.
					if (pageCount > currentPage) {
						final LoadingDialog myDialog = new LoadingDialog(
								BookCommentActivity.this);
						myDialog.show();

						new Thread() {
							public void run() {
								try {
									sleep(500);
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									myDialog.dismiss();
								}
							};
						}.start();
					} else {
						Toast.makeText(BookCommentActivity.this, "已到最后一页",
								Toast.LENGTH_SHORT).show();
					}

					// The tapped row is always the last one, so removing the last entry drops it.
					// The next page re-adds it if still needed; on the last page it is gone for
					// good.
					mydata.remove(mydata.size() - 1);
					adapter.notifyDataSetChanged();
				}
			}
		});

		adapter = new BookCommentAdapter(this, mydata);
		list.setAdapter(adapter);
	}

	/**
	 * Appends the given rows, then adds the "load more" row when count > page. It reads the
	 * current data fields, so callers must set data to the page just parsed first.
	 */
	private void updateMydata(ArrayList<HashMap<String, String>> tdata) {
		for (int i = 0; i < tdata.size(); i++) {
			mydata.add(tdata.get(i));
		}

		int pageCount = Integer.parseInt(data.count);
		int currentPage = Integer.parseInt(data.page);
		
		LogUtil.e("VIPBookListActivity", "评论总页数=" + pageCount);
		LogUtil.e("VIPBookListActivity", "当前评论页数=" + currentPage);
				
		if (pageCount > currentPage) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("content", "查 看 更 多...");// 新增自定义的字段“content”
			map.put("byid", "666");// 新增自定义的字段“byid”，赋值为“666”，注意：因为参数都是String类型，所以，整型变量“666”在这里必须用引号引住变成字符串
			mydata.add(map);
		}
	}

	/**
	 * Fetches one page synchronously, parses it into data and appends its rows, clearing mydata
	 * first when bool is true (used to reload from page 1). A -1 status shows a toast; any other
	 * non-200 status changes nothing. Network and parse exceptions go to the caller.
	 */
	private void loadData(String url, boolean bool) throws Exception {
		HTTPRequest request = new HTTPRequest(this, url, true);

		HTTPResponse response = request.fetch();
		switch (response.statusCode) {
		case 200: // 连接成功
			RespondJsonParser psr = new RespondJsonParser();
			data = psr.getComment(response.content);

			if (bool) {
				mydata.clear();
			}

			updateMydata(data.hashArray);
			break;
		case -1: // 连接失败（HTTPResponse.statusCode = -1）
			Toast.makeText(this, "服务器连接失败，请稍后再试", Toast.LENGTH_LONG).show();
			break;
		}
	}

	private class BookCommentAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> dataList;
		private LayoutInflater mInflater;

		public BookCommentAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			mInflater = LayoutInflater.from(context);
			dataList = data;
		}

		/**
		 * Swaps in the given list and redraws; callers pass mydata, the same list the adapter
		 * already holds.
		 */
		public void updateData(ArrayList<HashMap<String, String>> data) {
			dataList = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Obj obj;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.bookshop_comment_item, null);
				obj = new Obj();

				obj.name = (TextView) convertView.findViewById(R.id.cmt_byname);
				obj.time = (TextView) convertView.findViewById(R.id.cmt_time);
				obj.content = (TextView) convertView
						.findViewById(R.id.cmt_content);

				convertView.setTag(obj);
			} else {
				obj = (Obj) convertView.getTag();
			}

			// Views are recycled, so each branch sets visibility and text size again. Without
			// this, a comment row could keep a "load more" row's hidden name and larger text.
			if (dataList.get(position).get("byid").equals("666")) {// 因为byid的值为“666”，说明这一行是查看更多，所以，就将名字和时间设为不显示，内容为字段content的值，内容字体大小为20


				obj.name.setVisibility(View.GONE);
				obj.time.setVisibility(View.GONE);
				obj.content.setTextSize(20);
				
				obj.content.setText(dataList.get(position).get("content"));// 以后只要一出现byid=666就显示content本身值的内容（即：查看更多）

			} else {// 否则，就显示默认值

				obj.name.setVisibility(View.VISIBLE);
				obj.time.setVisibility(View.VISIBLE);
				obj.content.setTextSize(15);
				
				// For example, row 0 with nickname "reader" and byid "12" shows "1.reader (12)".
				String name = String.valueOf(position + 1) + "."
						+ dataList.get(position).get("nickname") + " ("
						+ dataList.get(position).get("byid") + ")";
				obj.name.setText(name);

				String time = "发表于:" + dataList.get(position).get("time");
				obj.time.setText(time);

				obj.content.setText(dataList.get(position).get("content"));
			}
			
			obj.content.setSingleLine(false);

			return convertView;
		}

		private class Obj {
			TextView name;
			TextView time;
			TextView content;
		}
	}
}
