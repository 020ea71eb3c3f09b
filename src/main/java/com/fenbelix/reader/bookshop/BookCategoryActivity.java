/*
 * Shows the list of book categories parsed from the JSON string in the intent extra "jsonResult",
 * filling in each row's cover as it downloads. A background thread fetches covers one by one into
 * bmpCOV and posts message 7 after each success, so the handler makes the adapter redraw. Rows
 * whose cover has not arrived, or failed, show a default image. Tapping a row opens
 * BookListActivity for that category's "sorturl", and onDestroy sets isBack so the download loop
 * stops before the next cover.
 */
package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookCategoryActivity extends BaseActivity {
	private ListCategoryAdapter adapter;
	/**
	 * Covers in the same order as data.hashArray. The worker appends one entry per category, null
	 * on failure, so index i belongs to row i. Written by the worker thread and read by getView on
	 * the UI thread.
	 */
	private ArrayList<Bitmap> bmpCOV = new ArrayList<Bitmap>();
	private GetHttpRespond.Data data;
	/**
	 * Set only in onDestroy. The cover thread checks it before each download and returns, so no
	 * further covers are fetched after the screen closes.
	 */
	private boolean isBack;
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
				// Sent once per downloaded cover; redrawing the whole list lets getView pick up
				// the new bitmap.
				case 7://加载封面
					try {
						adapter.updateData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			super.handleMessage(msg);
		};
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshop_category);
		
		isBack = false;
		
		try {
			Intent intent = getIntent();
			String jsonResult = intent.getExtras().getString("jsonResult");
			RespondJsonParser rjp = new RespondJsonParser();
			// data must be parsed before the three calls below, because each of them reads
			// data.hashArray. If parsing or any call throws, the remaining steps are skipped.
			data = rjp.getBookCategory(jsonResult);
			
			downCOV_Asynchronoused();
			setListCategory();
			addAD();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onDestroy() {
		isBack = true;
		super.onDestroy();
	};
	
	private void downCOV_Asynchronoused() {
		new Thread() {
			public void run() {
				for (int i = 0; i < data.hashArray.size(); i++) {
					try {
						if(isBack) return;
						bmpCOV.add(Utils.GetRespondImageBitmap2(BookCategoryActivity.this, data.hashArray.get(i).get("sortcover")));
						
						Message msg = new Message();
						msg.what = 7;
						handler.sendMessage(msg);
						
					} catch (Exception e) {
						e.printStackTrace();
						// A null entry keeps later covers at their row's index; getView shows the
						// default image for it.
						bmpCOV.add(null);
					}
				}
			};
		}.start();
	}
	
	private void addAD() {
		LinearLayout fatherview = (LinearLayout)findViewById(R.id.category_adflipper_layout);
		fatherview.addView(BookUpDateServices.getADFlipperItem(this,"书籍分类"));
	}
	
	private void setListCategory() {
		ListView categotyList = (ListView)findViewById(R.id.bookshop_listview);
		
		categotyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();	
				bundle.putInt("bookList_type", 200);
				// position indexes data.hashArray directly because the adapter was built from that
				// same list. Type 200 and the url reach BookListActivity through the bundle.
				String url = data.hashArray.get(position).get("sorturl");
				bundle.putString("sorturl", url);
				openHttpConnection(url, BookCategoryActivity.this, BookListActivity.class, bundle, false);
			}
		});
		
		adapter = new ListCategoryAdapter(this, data.hashArray);
		categotyList.setAdapter(adapter);
	}
	
	private class ListCategoryAdapter extends BaseAdapter {
		
		private ArrayList<HashMap<String, String>> dataList;
		private LayoutInflater mInflater;

		public ListCategoryAdapter(Context context, ArrayList<HashMap<String, String>> data) {
			mInflater = LayoutInflater.from(context);
			dataList = data;
		}
		
		public void updateData() {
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
				convertView = mInflater.inflate(R.layout.bookshop_category_item, null);
				obj = new Obj();
				
				obj.icon = (ImageView)convertView.findViewById(R.id.category_icon);
				obj.type = (TextView) convertView.findViewById(R.id.category_type);
				obj.desc = (TextView) convertView.findViewById(R.id.category_desc);
				
				convertView.setTag(obj);
			}else {
				obj = (Obj)convertView.getTag();
			}
			
			// Covers arrive one at a time, so rows past the loaded count get the default image.
			// For example, with 3 covers loaded, rows 0–2 show their bitmaps (or the default for a
			// null) and row 4 shows the default. Setting the image in every branch also replaces a
			// bitmap left on a recycled view.
			if(bmpCOV.size()>position) {
				if(null!=bmpCOV.get(position)) {
					obj.icon.setImageBitmap(bmpCOV.get(position));
				}else {
					obj.icon.setImageResource(R.drawable.bookshop_category_cover);
				}
			}else {
				obj.icon.setImageResource(R.drawable.bookshop_category_cover);
			}
			
			obj.type.setText(dataList.get(position).get("sort"));
			obj.desc.setText(dataList.get(position).get("sortintro"));
			
			return convertView;
		}
		
		private class Obj {
			ImageView icon;
			TextView type;
			TextView desc;
		}
	}
	
	/**
	 * The menu key opens MenuDialogTwo with argument 2 and consumes the event; other keys go to
	 * the base class.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 单击menu键，弹出主菜单
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			MenuDialogTwo menuDialog = new MenuDialogTwo(this, new Handler(), 2);
			menuDialog.show();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}

			
	};
}
