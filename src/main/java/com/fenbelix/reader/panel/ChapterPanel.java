/*
 * Lists a book's chapters from the reader's BookInfoList, marks the current one, and jumps the
 * reader to a tapped chapter. If the list is empty, it shows a prompt with a button that rebuilds
 * the table of contents on a background thread. That thread reports through innerHandler, whose
 * MyHandler either shows a no-chapters message or fills the ListView. The constructor calls
 * setContent after super because setContent needs the views found in setLayout and the list taken
 * in init.
 */
package com.fenbelix.reader.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.util.LogUtil;

public class ChapterPanel extends BasePanel implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String tag = ChapterPanel.class.getSimpleName();
	private static final int MSG_NO_CHAPTER = 0;
	private static final int MSG_HAS_CHAPTER = 1;

	private BookInfoList bookChapterInfo;// 章节信息

	private MyAdapter adapter;
	/**
	 * Created in init on the constructing thread, so messages posted by the loader thread are
	 * handled on that thread's looper.
	 */
	private Handler innerHandler;

	private LinearLayout panel;
	private TextView tBookName;
	private ImageView iBack;
	private ImageView iTab1;
	private ImageView iTab2;
	private ImageView iTab3;
	private View tempView;
	private ListView list;
	private TextView tNoChapter;
	private TextView tCreate;
	private Button bCreate;

	public ChapterPanel(RootPanel panelManager) {
		super(panelManager);
		setContent();
	}

	@Override
	protected void init() {
		innerHandler = new MyHandler();
		bookChapterInfo = bookReader.bookChapterList;
	}

	@Override
	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.content_list, this);
		panel.setOnTouchListener(new NoActionListener());
		tBookName = (TextView) findViewById(R.id.content_title);
		tBookName.setText(getBookName());
		iBack = (ImageView) findViewById(R.id.content_back);
		iBack.setOnClickListener(this);
		iTab1 = (ImageView) findViewById(R.id.content_tab1);
		iTab1.setImageResource(R.drawable.full_tab1_b);
		iTab2 = (ImageView) findViewById(R.id.content_tab2);
		iTab2.setImageResource(R.drawable.full_tab2_a);
		iTab2.setOnClickListener(this);
		iTab3 = (ImageView) findViewById(R.id.content_tab3);
		iTab3.setImageResource(R.drawable.full_tab3_a);
		iTab3.setOnClickListener(this);
		tempView = findViewById(R.id.content_temp);
		// Both the empty-state view and the list start hidden; setContent reveals exactly one of
		// them.
		tempView.setVisibility(View.GONE);
		list = (ListView) findViewById(R.id.content_listview);
		list.setDivider(ImageUtil.getDivider());
		list.setVisibility(View.GONE);
		list.setOnItemClickListener(this);
	}

	private void setContent() {

		// The empty-state widgets tNoChapter, tCreate and bCreate are looked up only here.
		// MyHandler uses them only after bCreate is pressed, which can happen only in this state.
		if (bookChapterInfo.listDatas.isEmpty()) {
			tempView.setVisibility(View.VISIBLE);
			tNoChapter = (TextView) findViewById(R.id.content_no_result);
			tCreate = (TextView) findViewById(R.id.content_create);
			tCreate.setText("本书暂无目录信息\n点击开始分析目录");
			bCreate = (Button) findViewById(R.id.content_btn_create);
			bCreate.setOnClickListener(this);
			bCreate.setText("生成目录");
		} else {
			list.setVisibility(View.VISIBLE);
			// The adapter marker and the list selection use the same current chapter index, so the
			// highlighted row is also scrolled into view.
			int index = bookReader.getCurrentChapIndex();
			adapter = new MyAdapter(bookChapterInfo, index);
			list.setAdapter(adapter);
			list.setSelection(index);
		}

	}

	private void buildChapters() {
		// 显示进度条
		final LoadingDialog pd = new LoadingDialog(bookReader);
		pd.setMsg("载入中...");
		pd.show();

		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Pauses 500 ms, then rebuilds the chapter list from the book's URL. The empty
					// check that follows decides which message MyHandler receives.
					Thread.sleep(500);
					bookChapterInfo.loadList(null, null, bookReader.bookUrl);
					if (bookChapterInfo.listDatas.isEmpty()) {
						innerHandler.sendEmptyMessage(MSG_NO_CHAPTER);
					} else {
						innerHandler.sendEmptyMessage(MSG_HAS_CHAPTER);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					pd.dismiss();
				}
			}
		};
		t.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.notifyDataSetInvalidated();

		BookIndexData info = (BookIndexData) adapter.getItem(position);
		pm.smsJump(info);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.content_back:
			pm.smsBack(Command.actionDirectToReader);
			break;
		case R.id.content_tab2:
			// Tabs are addressed by index: 1 for the second tab and 2 for the third. This panel is
			// the first tab, which setLayout draws as selected.
			pm.sms(1);
			break;
		case R.id.content_tab3:
			pm.sms(2);
			break;
		case R.id.content_btn_create:
			buildChapters();
			break;
		default:
			break;
		}
	}

	@Override
	protected void log(String message) {
		LogUtil.d(tag, message);
	}

	/**
	 * Holds a row's TextViews so that recycled rows skip findViewById; it is stored as the row
	 * view's tag.
	 */
	class ViewHolder {
		TextView text;
		TextView percent;
		TextView price;
		TextView readingView;
	}

	/**
	 * Reads bookInfo.listDatas on every call rather than holding a copy; readingindex is the row
	 * that gets the current-chapter marker.
	 */
	private class MyAdapter extends BaseAdapter {
		private BookInfoList bookInfo;
		private int readingindex;

		public MyAdapter(BookInfoList book, int readindex) {
			bookInfo = book;
			this.readingindex = readindex;
		}

		public int getCount() {
			return bookInfo.listDatas.size();
		}

		public Object getItem(int position) {
			return bookInfo.listDatas.get(position);
		}

		public long getItemId(int position) {
			return (long) position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			BookIndexData info = bookInfo.listDatas.get(position);
			ViewHolder holder;

			// New rows are inflated and get a holder attached. Recycled rows reuse the holder from
			// their tag, so each field below must be set again for every position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.content_list_chapter_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.item_chapter_text);
				holder.percent = (TextView) convertView.findViewById(R.id.item_chapter_percent);
				holder.price = (TextView) convertView.findViewById(R.id.item_chapter_balance_text);
				holder.readingView = (TextView) convertView.findViewById(R.id.item_chapter_current_chap_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 缩短名称
			String text = shorten(info.content);
			holder.text.setText(text);
			holder.percent.setText(info.percentStr);
			// The marker is set visible or gone on every bind, because a recycled row may still
			// carry it from another position.
			if (position == readingindex) {
				holder.readingView.setVisibility(View.VISIBLE);
			} else {
				holder.readingView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NO_CHAPTER:
				bCreate.setVisibility(View.GONE);
				tCreate.setVisibility(View.GONE);
				tNoChapter.setVisibility(View.VISIBLE);
				tNoChapter.setText("目录分析完成\n本书没有目录");
				break;
			case MSG_HAS_CHAPTER:
				// Builds a fresh adapter from the reloaded list, hides the empty-state view and
				// scrolls to the current chapter, the same as setContent's non-empty branch.
				int index = bookReader.getCurrentChapIndex();
				adapter = new MyAdapter(bookChapterInfo, index);
				list.setAdapter(adapter);
				tempView.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				list.setSelection(index);
				break;
			default:
				break;
			}
		}
	}

}
