/*
 * Adapts a list of string maps, one per address row, into new DownLoadAddressItemView rows,
 * passing each row's map together with the shared type flag.
 */
package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DownLoadAddressAdapter extends BaseAdapter {
	
	private Context myContext;
	private ArrayList<HashMap<String, String>> listItem;
	private int type;

	public DownLoadAddressAdapter(Context context){
		myContext = context;
	}
	
	/**
	 * The one-argument constructor leaves listItem null, and getCount then has no list to size.
	 */
	public DownLoadAddressAdapter(Context context,ArrayList<HashMap<String, String>> listItem,int type){
		myContext = context;
		this.listItem = listItem;
		this.type = type;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		// A new row view is built on every call and convertView is never reused; a null list
		// yields a null view.
		View view = null;
		if(listItem == null){
			view = null;
		}else {
			view = new DownLoadAddressItemView(myContext);
			((DownLoadAddressItemView)view).updateView(listItem.get(position),type);
		}
		
		return view;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	/**
	 * Only swaps the list reference; nothing here tells the ListView to redraw.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> listItem) {
		this.listItem = listItem;
	}	
			
}
