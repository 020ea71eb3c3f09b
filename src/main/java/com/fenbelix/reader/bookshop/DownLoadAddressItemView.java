/*
 * Builds one address row by inflating the row layout into this LinearLayout, then fills its text
 * fields from a row map and picks the action icon from the type flag.
 */
package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.Utils;

import java.util.HashMap;

public class DownLoadAddressItemView extends LinearLayout {
	
	private TextView title;
	private TextView source;
	private TextView size;
	private TextView format;
	private ImageView dl;
	private Context context; 
	
	
	public DownLoadAddressItemView(Context context) {
		super(context);
		
		initialize(context);
		
	}
	
	private void initialize(Context context) {
		
		this.context = context;
        
        // Inflated with no parent, then added as this layout's only child, so the row view wraps
        // the inflated tree.
        View view=LayoutInflater.from(this.context).inflate(R.layout.bookshop_address_item, null);
        title = (TextView)view.findViewById(R.id.title);
        source = (TextView)view.findViewById(R.id.source);
        size = (TextView)view.findViewById(R.id.size);
        format = (TextView)view.findViewById(R.id.format);
        dl = (ImageView)view.findViewById(R.id.dl);
        
        this.addView(view);
	}
		
	/**
	 * Reads the keys "title", "txt", "size" and "type"; the size string is formatted by
	 * Utils.getSizeFormat before display.
	 */
	public void updateView(HashMap<String, String> data,int type){
		title.setText("【"+data.get("title")+"】");
		source.setText(data.get("txt"));
		size.setText("大小:"+Utils.getSizeFormat(data.get("size"),0));
		format.setText("格式:"+data.get("type"));
		// Type 1 shows the download icon and type 2 the online-read icon; any other value leaves
		// the icon as the layout set it.
		if(type == 1){
			dl.setBackgroundResource(R.drawable.bookshop_clickdown_up);
		}else if(type == 2){
			dl.setBackgroundResource(R.drawable.bookshop_olbook_up);
		}
	}
}
