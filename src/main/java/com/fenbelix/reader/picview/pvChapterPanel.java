/*
 * Shows a book's chapter list inside the picture viewer and returns the chosen position to the
 * viewer. The constructor stores the chapter index array, and setContent then builds the adapter,
 * marking the chapter that picv reports as current. setContent uses the list that setLayout
 * assigns, so setLayout must already have run when the constructor reaches it. Tapping a row or
 * the back button ends in picv.goBackFromChap, with either a chapter-derived offset or a fixed
 * value.
 */
package com.fenbelix.reader.picview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.panel.ImageUtil;
import com.fenbelix.reader.util.LogUtil;

public class pvChapterPanel extends pvBasePanel implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String tag = pvChapterPanel.class.getSimpleName();
	private TextView tBookName;
	private View tempView;
	private ImageView iTab1;
	private ImageView iTab2;
	private ImageView iTab3;

	private LinearLayout panel;

	private ImageView iBack;

	private ListView list;
	private BookIndexData[] bids;
	private MyAdapter adapter;

	public pvChapterPanel(PicViewActivity act, BookIndexData[] bids) {
		super(act);
		this.bids = bids;
		setContent();
	}

	@Override
	protected void init() {
	};

	@Override
	protected void setLayout() {
		// When a root is given, inflate attaches the layout to this panel and returns that root,
		// so panel is this panel itself.
		panel = (LinearLayout) inflater.inflate(R.layout.content_list, this);
		panel.setOnTouchListener(new NoActionListener());

		tBookName = (TextView) findViewById(R.id.content_title);
		tBookName.setText(getBookName());

		iBack = (ImageView) findViewById(R.id.content_back);
		iBack.setOnClickListener(this);

		iTab1 = (ImageView) findViewById(R.id.content_tab1);
		// The first tab gets its "b" image and the other two their "a" image.
		iTab1.setImageResource(R.drawable.full_tab1_b);
		iTab2 = (ImageView) findViewById(R.id.content_tab2);
		iTab2.setImageResource(R.drawable.full_tab2_a);
		iTab3 = (ImageView) findViewById(R.id.content_tab3);
		iTab3.setImageResource(R.drawable.full_tab3_a);

		tempView = findViewById(R.id.content_temp);
		tempView.setVisibility(View.GONE);

		list = (ListView) findViewById(R.id.content_listview);
		list.setDivider(ImageUtil.getDivider());
		// The list stays hidden until setContent fills it and makes it visible again.
		list.setVisibility(View.GONE);
		list.setOnItemClickListener(this);
	}

	private void setContent() {
		list.setVisibility(View.VISIBLE);
		int index = picv.getCurrentChapIndex();
		adapter = new MyAdapter(this.bids, index);
		list.setAdapter(adapter);
		// Scrolls so that the chapter being read appears first in the visible rows.
		list.setSelection(index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookIndexData info = (BookIndexData) adapter.getItem(position);
		// The value handed back is the chapter start less 2048; for example, a start of 5000 sends
		// 2952.
		picv.goBackFromChap((int) info.pageStartPos - 2048);
	}

	/**
	 * Binds the chapter array to list rows. readingindex is fixed when the adapter is built, so
	 * marking a different chapter needs a new adapter.
	 */
	private class MyAdapter extends BaseAdapter {

		private BookIndexData[] bids;
		private int readingindex;

		public MyAdapter(BookIndexData[] bids, int readindex) {
			this.bids = bids;
			this.readingindex = readindex;
		}

		@Override
		public int getCount() {
			return bids.length;
		}

		@Override
		public Object getItem(int position) {
			return bids[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BookIndexData info = bids[position];

			ViewHolder vh;
			// Rows are recycled: a new row is inflated only when there is nothing to reuse, and
			// its looked-up views are cached in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.content_list_chapter_item, null);
				vh = new ViewHolder();
				vh.text = (TextView) convertView
						.findViewById(R.id.item_chapter_text);
				vh.percent = (TextView) convertView
						.findViewById(R.id.item_chapter_percent);
				vh.readingView = (TextView) convertView
						.findViewById(R.id.item_chapter_current_chap_text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			String text = shorten(info.content);
			vh.text.setText(text);
			vh.percent.setText(info.percentStr);
			// Both branches set visibility because a recycled row may still show the marker from
			// an earlier position.
			if (position == readingindex) {
				vh.readingView.setVisibility(View.VISIBLE);
			} else {
				vh.readingView.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView percent;
			TextView readingView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_back:
			// -2049 is one below what a chapter starting at 0 would send (-2048), so it cannot
			// match any chapter whose start is zero or more.
			picv.goBackFromChap(-2049); // -2048-1
			break;
		}
	}

	@Override
	protected void log(String msg) {
		LogUtil.d(tag, msg);
	}

}
