/*
 * Runs a keyword search over the open book and shows the hits as a list paged 50 entries at a
 * time. A search starts from the search button or from startSearch. doSearch shows a cancelable
 * loading dialog and starts a background thread that calls bookInfo.loadList with this panel's
 * handler, and the result vector comes back as message 11. MyHandler passes non-empty results to
 * MyAdapter, then clears isSearchRunning, re-enables the input and dismisses the dialog. While
 * isSearchRunning is set, the input stays disabled and item clicks are ignored; a clicked hit is
 * passed to pm.smsJump.
 */
package com.fenbelix.reader.panel;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.Vector;

public class FullSearchPanel extends BasePanel implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String tag = FullSearchPanel.class.getSimpleName();
	/**
	 * Page size of the result list; getCount, getItem and getView all map a row position to
	 * position + page * ITEMS_MAX in the full result vector.
	 */
	private static final int ITEMS_MAX = 50;
	/**
	 * Self reference so the inner TextChangeListener can write keyword.
	 */
	private FullSearchPanel me;
	private LinearLayout panel;
	private TextView tBookName;
	private EditText eInput;
	/**
	 * TextChangeListener keeps this in step with eInput, so it holds whatever the field shows,
	 * including text set by startSearch.
	 */
	private String keyword;// 全文搜索关键词
	private Button bSearch;// 搜索按钮
	private Button bNextPage;// 下页
	private Button bPrePage;// 上页
	private ListView list;
	private MyAdapter adapter;
	private Handler handler;
	private BookInfoList bookInfo;
	
	public FullSearchPanel(RootPanel panelManager) {
		super(panelManager);
	}

	protected void init() {
		this.me = this;
		bookInfo = new BookInfoList(bookReader, 0);
		adapter = new MyAdapter();
		handler = new MyHandler();
	}

	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.fullsearch, this);
		panel.setOnTouchListener(new NoActionListener());
		tBookName = (TextView) findViewById(R.id.fullsearch_title);
		tBookName.setText(getBookName());
		eInput = (EditText) findViewById(R.id.fullsearch_input);
		eInput.setText(keyword);
		eInput.setEnabled(false);
		eInput.setOnTouchListener(new HideHintListener());
		eInput.addTextChangedListener(new TextChangeListener());
		bNextPage = (Button) findViewById(R.id.fullsearch_nextpage_button);
		bNextPage.setOnClickListener(this);
		bPrePage = (Button) findViewById(R.id.fullsearch_prepage_button);
		bPrePage.setOnClickListener(this);
		bPrePage.setVisibility(View.GONE);
		bNextPage.setVisibility(View.GONE);
		bSearch = (Button) findViewById(R.id.fullsearch_button);
		bSearch.setText("搜索");
		bSearch.setOnClickListener(this);
		list = (ListView) findViewById(R.id.fullsearch_list);
		list.setDivider(ImageUtil.getDivider());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	protected void startSearch(String word) {
		// setText fires TextChangeListener, which copies the word into keyword before doSearch
		// reads it; unlike the button path, this path checks no two-character minimum.
		eInput.setText(word);
		doSearch();
	}
	
	protected boolean isIdle() {
		return isSearchRunning == false;
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.fullsearch_button:
			handleSearchButton();
			break;
		case R.id.fullsearch_prepage_button:
			adapter.prevPage();
			break;
		case R.id.fullsearch_nextpage_button:
			adapter.nextPage();
			break;
		default:
			break;
		}
	}
		
	/**
	 * Starts true, so isIdle is false and item clicks do nothing until the first result arrives;
	 * doSearch sets it and MyHandler clears it.
	 */
	private boolean isSearchRunning = true;// 是否在搜索中
	/**
	 * Lets the first doSearch skip adapter.resetData; later searches clear the old results and
	 * paging first.
	 */
	private boolean isFirstTime = true;
	private LoadingDialog pd;
	
	private void handleSearchButton() {
		log("new search: " + keyword);
		// The keyword must be non-empty and at least two characters long, so "ab" starts a search
		// while "a" only shows the toast.
		if (Utils.isEmptyOrNull(keyword) == false && keyword.length() >= 2) {
			Utils.hideKeyboard(bookReader, eInput);
			doSearch();
		} else {
			Toast.makeText(bookReader, "搜索关键词至少为两个字", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	private void doSearch() {
		isSearchRunning = true;
		eInput.setEnabled(false);
		pd = new LoadingDialog(bookReader);
		pd.setMsg("搜索中...");
		pd.setCancelable(true);
		pd.show();
		// Cancelling the dialog asks bookInfo to stop; the panel stays busy until message 11
		// reaches MyHandler, where isSearchRunning is cleared.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				log("progress is cancelled.");
				bookInfo.stop_BookSearch();
			}
		});
		if (isFirstTime == false) {
			adapter.resetData();
		}
		isFirstTime = false;
		// The search runs off the calling thread; after a 500 ms pause it hands the handler to
		// loadList, whose result comes back as message 11. Any exception becomes message 11 with
		// an empty vector, so the handler still dismisses the dialog and re-enables input.
		Thread st = new Thread() {
			public void run() {
				try {
					sleep(500);
					bookInfo.loadList(handler, keyword, bookReader.bookUrl);
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(11, new Vector<BookIndexData>())
							.sendToTarget();
				}
			}
		};
		st.start();
	}

	/**
	 * Shows the previous button only past page 0 and the next button only before the last page
	 * index totlepage; with pages_count 0 both stay hidden.
	 */
	private void setHeaderAndFooter(int page, int totlepage) {
		if (page > 0) {
			bPrePage.setVisibility(View.VISIBLE);
		} else {
			bPrePage.setVisibility(View.GONE);
		}
		if (page < totlepage) {
			bNextPage.setVisibility(View.VISIBLE);
		} else {
			bNextPage.setVisibility(View.GONE);
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		log("item " + position + " is clicked.");
		// Clicks during a search are dropped, since the adapter's vector can be cleared or
		// replaced then; getItem maps the row to the current page.
		if (isSearchRunning == false) {
			adapter.notifyDataSetInvalidated();
			BookIndexData info = (BookIndexData) adapter.getItem(position);
			pm.smsJump(info);
		}
	}
	
	private class TextChangeListener implements TextWatcher {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			me.keyword = s.toString();
		}
	}

	private class MyAdapter extends BaseAdapter {
		private int page = 0, pages_count = 0;
		private LayoutInflater li = LayoutInflater.from(bookReader);
		private Vector<BookIndexData> vData = new Vector<BookIndexData>();

		class ViewHolder {
			TextView text;
			TextView percent;
		}

		/**
		 * Rows on the current page. With 120 hits, pages_count is 2, so pages 0 and 1 show 50 rows
		 * each and page 2 shows 120 - 2*50 = 20; 50 or fewer hits all show on page 0.
		 */
		public int getCount() {
			int size = vData.size();
			if (size > ITEMS_MAX) {
				if ((page < pages_count)) {
					size = ITEMS_MAX;
				} else {
					size = size - page * ITEMS_MAX;
				}
			}
			return size;
		}

		public Object getItem(int position) {
			return vData.get(page * ITEMS_MAX + position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Empties the results and returns to page 0, hiding both page buttons.
		 */
		public void resetData() {
			log("resetData()");
			page = 0;
			pages_count = 0;
			vData.removeAllElements();
			setHeaderAndFooter(page, pages_count);
			notifyDataSetChanged();
		}

		public void initPage() {
			log("initPage()");
			page = 0;
			int size = vData.size();
			// pages_count is the zero-based index of the last page, not a count: 50 hits give 0,
			// 51 give (51-1)/50 = 1, and 100 give 1.
			if (size <= ITEMS_MAX) {
				pages_count = 0;
			} else {
				// 最后一页的页码（从0开始）
				pages_count = (size - 1) / ITEMS_MAX;
			}
			log("size:" + size);
			log("pages_count:" + pages_count);
			setHeaderAndFooter(page, pages_count);
		}

		public void nextPage() {
			log("nextPage()");
			log("pages_count=" + pages_count);
			log("prev page=" + page);
			// Past the last page only a toast is shown; otherwise the list scrolls back to its top
			// row.
			if (page < pages_count) {
				page++;
				setHeaderAndFooter(page, pages_count);
				notifyDataSetChanged();
				list.setSelection(0);
				log("current page: " + page);
			} else {
				Toast.makeText(bookReader, "已经是最后一页了", Toast.LENGTH_SHORT)
						.show();
			}
		}

		public void prevPage() {
			// At page 0 this does nothing and shows no toast.
			if (page > 0) {
				page--;
				setHeaderAndFooter(page, pages_count);
				notifyDataSetChanged();
			}
		}

		/**
		 * Takes the vector from the search message in place of the old one, then recomputes paging
		 * from page 0.
		 */
		public void updateView(Vector<BookIndexData> data) {
			log("updateView()");
			this.vData = data;
			this.initPage();
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = li.inflate(R.layout.fullsearch_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.item_fullsearch_text);
				holder.percent = (TextView) convertView
						.findViewById(R.id.item_fullsearch_percent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Maps the row on this page to the full result vector; line breaks are stripped so
			// each hit's text reaches shorten as one line.
			int index = position + page * ITEMS_MAX;
			BookIndexData info = vData.get(index);
			String sText = shorten(info.content.trim().replaceAll("[\n\r]", ""));
			holder.text.setText(sText);
			holder.percent.setText(info.percentStr);
			return convertView;
		}
	}
	
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		/**
		 * Runs on the thread of the Looper this handler was bound to when it was created in init.
		 * An empty result leaves the list as it was, which is already cleared by resetData on
		 * repeat searches, and shows a toast.
		 */
		public void handleMessage(Message msg) {
			log("received message: what=" + msg.what);
			switch (msg.what) {
			case 11:// 搜索完成
				log("search completed.");
				@SuppressWarnings("unchecked")
				Vector<BookIndexData> data = (Vector<BookIndexData>) msg.obj;
				if (data.isEmpty()) {
					Toast.makeText(bookReader, "没有搜索到此关键词",
							Toast.LENGTH_SHORT).show();
				} else {
					adapter.updateView(data);
				}
				// These three steps run for both empty and non-empty results and end the busy
				// state that doSearch started.
				isSearchRunning = false;
				eInput.setEnabled(true);
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	}

	protected void log(String message) {
		LogUtil.d(tag, message);
	}
}
