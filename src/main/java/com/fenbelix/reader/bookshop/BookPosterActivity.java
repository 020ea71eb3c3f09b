/*
 * Shows a topic poster page built from the intent extras: the optional "img" bytes become the
 * poster bitmap, and the "jsonResult" string is parsed by RespondJsonParser into data, which fills
 * the title, the intro and one inflated row per book. After the views exist, a background thread
 * downloads the poster (only if no bytes were passed) and then each book cover. It hands each
 * result to the main thread through handler: message 8 draws the poster, and message 7 with an
 * "index" draws the cover for that row from the shared bmpCOV list. onDestroy sets isBack, which
 * stops the download loop at its next check, and any exception during setup finishes the activity.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;

public class BookPosterActivity extends BaseActivity {
	private LinearLayout booklist;

	/**
	 * Decoded from the "img" extra when it is present; otherwise the worker thread downloads it
	 * and posts message 8.
	 */
	private Bitmap img_poster;
	
	/** 书籍列表中的封面图片 */
	private ArrayList<Bitmap> bmpCOV = new ArrayList<Bitmap>();
	
	/**
	 * Parsed response: cov and intro feed the header, and each hashArray row supplies title,
	 * author, review, cov_url and bookinfo_url.
	 */
	private GetHttpRespond.Data data;
	
	/** 是否回退的标志*/
	private boolean isBack;
	
	/****************************************************************
	 **	OnCreate
	 ****************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshop_poster);
		isBack = false;
		/*-----------------解析和绘制返回的数据-----------*/
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			byte[] byteImg = bundle.getByteArray("img");
			if (byteImg != null) {
				img_poster = BitmapFactory.decodeByteArray(byteImg, 0, byteImg.length);
			}
			
			String jsonResult = bundle.getString("jsonResult");
			RespondJsonParser rjp = new RespondJsonParser();
			// setTitle and setList both read data, so parsing has to come first.
			data = rjp.getPoster(jsonResult);

			setTitle();
			setList();
			
			// Downloads start only after setList has inflated the rows, because handler case 7
			// looks up row i by its child index.
			downCOV_Asynchronoused();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in parsing or view setup closes the screen instead of leaving a
			// half-filled page.
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The download thread reads this flag between steps, so a download already in progress
		// still finishes, but no further one starts.
		isBack = true;
		super.onDestroy();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 7:
					int i = msg.getData().getInt("index");
					// Row i matches hashArray entry i because setList inflates one row per entry,
					// in order.
					RelativeLayout book = (RelativeLayout) booklist.getChildAt(i);
					ImageView iv = (ImageView) book.findViewById(R.id.comment_pic);
					// bmpCOV is appended in index order, one entry per index, so by the time
					// message i arrives, position i holds that cover.
					iv.setImageBitmap(bmpCOV.get(i));
					break;
				case 8:
					// Reads img_poster, which the worker thread assigned just before posting this
					// message.
					ImageView img = (ImageView) findViewById(R.id.poster_img);
					if (img_poster != null) {
						img.setImageBitmap(img_poster);
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/* 下载海报和书籍列表中的封面图片 */
	private void downCOV_Asynchronoused() {
		new Thread() {
			@Override
			public void run() {
				// A failed poster download is ignored, and the view keeps whatever it showed
				// before.
				if (img_poster == null&&!isBack) {
					try{
						img_poster = Utils.GetRespondImageBitmap2(BookPosterActivity.this, data.cov);	
						handler.sendEmptyMessage(8);
					}catch(Exception e){}
				}
				// A failed cover is logged and a null entry is added in its place, so the covers keep
				// the indexes of their books; the loop moves on to the next entry.
				for (int i = 0; i < data.hashArray.size()&&!isBack; i++) {
					try {
						bmpCOV.add(Utils.GetRespondImageBitmap2(
								BookPosterActivity.this, data.hashArray.get(i)
										.get("cov_url")));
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
	 **	设置Veiw
	 ****************************************************************/
	private void setTitle() {
		TextView tv = (TextView) findViewById(R.id.poster_string);
		tv.setText("专 题 推 荐");
		ImageView img = (ImageView) findViewById(R.id.poster_img);
		if (img_poster != null) {
			img.setImageBitmap(img_poster);
		}
		TextView intro = (TextView) findViewById(R.id.poster_intro);
		intro.setText(data.intro);
	}

	private void setList() {
		booklist = (LinearLayout) findViewById(R.id.poster_list);
		for (int i = 0; i < data.hashArray.size(); i++) {
			// Inflating with booklist as the root appends each new row to it, so the child count
			// equals hashArray.size().
			LayoutInflater.from(BookPosterActivity.this).inflate(R.layout.comment_local_item, booklist);
		}
		int len = booklist.getChildCount();

		for (int i = 0; i < len; i++) {
			RelativeLayout book = (RelativeLayout) booklist.getChildAt(i);
			
			TextView coverName = (TextView)book.findViewById(R.id.comment_coverText);
			// The title fills both the cover caption and the book name.
			coverName.setText(data.hashArray.get(i).get("title"));
			
			TextView bookName = (TextView)book.findViewById(R.id.comment_bookname);
			bookName.setText(data.hashArray.get(i).get("title"));
			
			TextView author = (TextView)book.findViewById(R.id.comment_num);
			author.setText("作者：" + data.hashArray.get(i).get("author"));
			
			TextView review = (TextView)book.findViewById(R.id.comment_review);
			review.setText("已有" + data.hashArray.get(i).get("review") + "人阅读过本书");
			
			// A final copy of i lets each row's listener open its own book's bookinfo_url.
			final int index = i;
			book.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					String url = data.hashArray.get(index).get("bookinfo_url");
					openHttpConnection(url, BookPosterActivity.this, BookInfoActivity.class, new Bundle(), false);				
				}			
			});

		}		
	}
	/****************************************************************
	 **	键盘点击
	 ****************************************************************/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The Menu key opens MenuDialogTwo with mode 2 and consumes the event; every other key
			// goes to the base class.
			MenuDialogTwo menuDialog = new MenuDialogTwo(BookPosterActivity.this, new Handler(), 2);
			menuDialog.show();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
