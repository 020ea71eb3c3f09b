/*
 * Shows one store book. It reads the book id from the launching intent, wires three buttons, then
 * fetches the book's details on a background thread and hands the result back through handler to
 * fill the views. The field book stays null until that fetch succeeds, so adding to the shelf does
 * nothing before then, while reading and comments need only the id. Both the read button and the
 * details fetch go through GetBookDetailUtil.
 */
package com.wellevio.ui.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.entity.BookItem;
import com.wellevio.util.GetBookDetailUtil;

/**
 * Book details: the book's information and cover, start reading, add to the shelf, see the comments.
 * Extra "bid"; a book in the mapping table has the "-s" suffix.
 */
public class BookDetail extends Activity {
	String bid;
	BookItem book;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppData.init(this);
		setContentView(R.layout.boyi_store_bookdetail);
		bid = getIntent().getStringExtra("bid");
		// Strips the two-character suffix so that fetching, reading, the shelf check and the
		// comments page all use the bare id; for example "123-s" becomes "123".
		if (bid.endsWith("-s")) {
			bid = bid.substring(0, bid.length() - 2);
		}
		findViewById(R.id.search_book_info_read).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reading can start before the details arrive. In that case the name passed is
				// empty, and startReadingBook finds or fetches the book by id itself.
				GetBookDetailUtil.startReadingBook(bid, book == null ? "" : book.name, BookDetail.this, false, 0);
			}
		});
		findViewById(R.id.search_book_info_favorites).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addToShelf();
			}
		});
		findViewById(R.id.search_book_info_comment).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(BookDetail.this, BookDetailpinglun.class);
				intent.putExtra("bid", bid);
				startActivity(intent);
			}
		});
		// The network call runs off the main thread, and its result, null included, is posted back
		// so that showBook touches views only through handler.
		new Thread(new Runnable() {
			public void run() {
				final BookItem item = GetBookDetailUtil.getNetBookItem(BookDetail.this, bid);
				handler.post(new Runnable() {
					public void run() {
						showBook(item);
					}
				});
			}
		}).start();
	}

	private void showBook(BookItem item) {
		// Null means the fetch or parsing failed; the views keep their layout defaults and book
		// stays null.
		if (item == null) {
			Toast.makeText(this, "网络不给力啊亲，请检查网络状态", Toast.LENGTH_LONG).show();
			return;
		}
		book = item;
		((TextView) findViewById(R.id.search_book_info_title)).setText(book.name);
		((TextView) findViewById(R.id.search_book_info_TextView01)).setText("作者：" + book.author);
		((TextView) findViewById(R.id.search_book_info_TextView02)).setText("分类：" + book.classFication);
		((TextView) findViewById(R.id.search_book_info_TextView03)).setText("字数：" + book.wordNum);
		((TextView) findViewById(R.id.search_book_info_TextView04)).setText(book.status == 1 ? "已完结" : "连载中");
		((TextView) findViewById(R.id.search_book_info_TextView05)).setText(book.longDesc);
		NetworkImageView cover = (NetworkImageView) findViewById(R.id.search_book_info_img01);
		// The same placeholder shows while the cover loads and when loading fails.
		cover.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
		cover.setErrorImageResId(R.drawable.boyi_ic_cover_default);
		cover.setImageUrl(book.bigCoverUrl, AppData.getImageLoader());
	}

	private void addToShelf() {
		if (book == null) {
			return;
		}
		// Checks by the stripped id so that a book already on the shelf is not inserted again.
		if (AppData.getDataHelper().foundBookBid(bid)) {
			Toast.makeText(this, "该书已在书架上", Toast.LENGTH_SHORT).show();
		} else {
			AppData.getDataHelper().insertKBBook(book);
			Toast.makeText(this, "已加入书架", Toast.LENGTH_SHORT).show();
		}
	}
}
