/*
 * Bookmark tab of the reader's contents panel: lists the BookReader's bookmarks, jumps to one when
 * tapped and deletes one after confirmation. The adapter works directly on that shared list, so a
 * delete changes the reader's bookmarks as well as the rows. Tab images mark this as the second
 * tab. The first and third tabs and the back button hand control back to the RootPanel through its
 * sms calls.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.util.LogUtil;

public class BookmarkPanel extends BasePanel implements 
	View.OnClickListener, AdapterView.OnItemClickListener {
	private BookInfoList bookmarkInfo;
	private LinearLayout panel;
	private ImageView iBack,iTab1,iTab2,iTab3;
	private ListView list;
	private TextView tBookName;
	private MyAdapter adapter;
	
	private static final String tag = BookmarkPanel.class.getSimpleName();
	@Override
	protected void log(String s){
		LogUtil.d(tag, s);
	}
	
	/**
	 * BasePanel's constructor calls init and then setLayout; these fields have no initializers, so
	 * the values set there survive.
	 */
	public BookmarkPanel(RootPanel panelManager) {
		super(panelManager);
	}

	@Override
	protected void init() {
		log("init()");
		// The adapter holds this same list object, so deleteData changes what the reader holds.
		bookmarkInfo = bookReader.bookMarkList;
		adapter = new MyAdapter(bookmarkInfo);
	}

	@Override
	protected void setLayout() {
		log("setLayout()");
		panel = (LinearLayout) inflater.inflate(R.layout.content_list, me);
		panel.setOnTouchListener(new NoActionListener());

		tBookName = (TextView) findViewById(R.id.content_title);
		tBookName.setText(getBookName());
		
		iBack = (ImageView) findViewById(R.id.content_back);
		iBack.setOnClickListener(this);
		
		iTab1 = (ImageView) findViewById(R.id.content_tab1);
		// Tab 2 gets the other image variant and no click listener, marking it as the current tab.
		iTab1.setImageResource(R.drawable.full_tab1_a);
		iTab1.setOnClickListener(this);
		
        iTab2 = (ImageView) findViewById(R.id.content_tab2);
        iTab2.setImageResource(R.drawable.full_tab2_b);
        
        iTab3 = (ImageView) findViewById(R.id.content_tab3);
        iTab3.setImageResource(R.drawable.full_tab3_a);
        iTab3.setOnClickListener(this);
        
		list = (ListView) findViewById(R.id.content_listview);
		list.setDivider(ImageUtil.getDivider());
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		log("onItemClick "+position);
		adapter.notifyDataSetInvalidated();
		
		// The entry at the tapped position goes to the RootPanel, which moves the reader there.
		BookIndexData info = (BookIndexData) adapter.getItem(position);
		pm.smsJump(info);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		log("onClick "+ id);
		switch (id) {
		case R.id.content_back:
			pm.smsBack(Command.actionDirectToReader);
			break;
		case R.id.content_tab1:
			// Tabs 1 and 3 pass 0 and 2 to pm.sms; tab 2 has no listener to reach this switch.
			pm.sms(0);
			break;
		case R.id.content_tab3:
			pm.sms(2);
			break;
		}
	}
	
	private class MyAdapter extends BaseAdapter{
		private BookInfoList bookInfo;

		public MyAdapter(BookInfoList book) {
			log("MyAdapter()");
			this.bookInfo = book;
		}

		@Override
		public int getCount() {
			return bookInfo.listDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return bookInfo.listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they shift after a delete.
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BookIndexData info = bookInfo.listDatas.get(position);
			
			ViewHolder holder;
			// New rows store their ViewHolder in the tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.content_list_bookmark_item, null);
				holder = new ViewHolder();
				setBookmarkHolder(convertView, holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Replaced on every bind, since a recycled row would otherwise delete the entry it
			// showed before.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteBookmark(info);
				}
			});
			
			// Trimmed to the orientation-dependent length from shorten.
			String text = shorten(info.content);
			holder.text.setText(text);
			holder.percent.setText(info.percentStr);
			holder.date.setText(info.editDateStr);
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView percent;
			TextView date;
			ImageView delete;
		}
		
		private void setBookmarkHolder(View convertView, ViewHolder holder) {
			holder.text = (TextView) convertView.findViewById(R.id.item_bookmark_text);
			holder.percent = (TextView) convertView.findViewById(R.id.item_bookmark_percent);
			holder.date = (TextView) convertView.findViewById(R.id.item_bookmark_date);
			holder.delete = (ImageView) convertView.findViewById(R.id.item_bookmark_delete_icon);
			convertView.setTag(holder);
		}
		
		private void deleteBookmark(final BookIndexData info) {
			ConfirmDialog cd = new ConfirmDialog(bookReader, new ConfirmDialog.DiaButListener() {
				@Override
				public void onclickBut(int bid) {
					// Only button 0 deletes; notifyDataSetChanged then redraws the list from the
					// shortened data.
					if(bid==0) {
						bookInfo.deleteData(info);
				    	notifyDataSetChanged();
					}
				}
			}, "提  示", "确定要删除此条书签？", 2);
	    	cd.show();
		}
	}
}
