/*
 * Lists a book's comments. onCreate builds the list with a hidden loading footer and an adapter
 * that reads the comments list directly, shows a progress dialog, and starts a BookCommentActivity
 * runnable on a new thread. That runnable and CommentScrollListener are both given this activity,
 * whose package-visible fields (comments, page, commentResult, commentCount, loadingFooter,
 * adapter, handler) they can reach. hideProgress closes the dialog.
 */
package com.wellevio.ui.bookstore;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytetech1.sdk.data.CommentItem;
import com.bytetech1.sdk.data.CommentResult;
import com.fenbelix.reader.R;

/**
 * The comments of a book, 10 a page; scrolling to the bottom loads the next page. Extra "bid".
 */
public class BookDetailpinglun extends Activity {
	Handler handler = new Handler();
	View loadingFooter;
	BaseAdapter adapter;
	ListView listView;
	CommentResult commentResult;
	int commentCount;
	int page = 1;
	String bookId;
	List<CommentItem> comments = new ArrayList<CommentItem>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boyi_book_comment);
		bookId = getIntent().getStringExtra("bid");
		listView = (ListView) findViewById(R.id.comment_listview);
		loadingFooter = LayoutInflater.from(this).inflate(R.layout.boyi_listview_fooer, null);
		listView.addFooterView(loadingFooter);
		// The footer is part of the list from the start but hidden until shown again.
		loadingFooter.setVisibility(View.GONE);
		adapter = new BaseAdapter() {
			public int getCount() {
				return comments.size();
			}

			public Object getItem(int position) {
				return comments.get(position);
			}

			public long getItemId(int position) {
				// Row ids are simply the positions.
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a row only when the list supplies no recycled one; parent is passed for
				// layout params without attaching the row.
				if (convertView == null) {
					convertView = LayoutInflater.from(BookDetailpinglun.this).inflate(R.layout.boyi_comment_item, parent,
							false);
				}
				CommentItem item = comments.get(position);
				((TextView) convertView.findViewById(R.id.cmt_byname)).setText(item.getUser());
				((TextView) convertView.findViewById(R.id.cmt_content)).setText(item.getContent());
				((TextView) convertView.findViewById(R.id.cmt_time)).setText(item.getTime());
				return convertView;
			}
		};
		listView.setOnScrollListener(new CommentScrollListener(this));
		// The dialog is indeterminate and cancelable, and it has no cancel listener, so dismissing
		// it leaves the fetch thread running.
		progressDialog = ProgressDialog.show(this, "", "加载中...", true, true);
		new Thread(new BookCommentActivity(this)).start();
	}

	void hideProgress() {
		// Checks whether it is showing, so a call after the dialog is already gone does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
