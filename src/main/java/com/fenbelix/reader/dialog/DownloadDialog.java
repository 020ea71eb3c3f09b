/*
 * Menu dialog for one download entry, opened from DownloadActivity, offering Open, Start, Pause
 * and Delete plus a Close button. The adapter colours the first three rows by the entry's
 * downloadState, and the click listener acts only when that state allows the row. Open launches
 * BookReader for state 3, Start moves 2 to 1 and posts what == 11, Pause moves 1 to 2 and posts
 * what == 12, and Delete hands off to DeleteDialog with the same Handler. Every row click
 * dismisses the menu, whether or not it acted.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.download.DownloadThread;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.LogUtil;

public class DownloadDialog extends Dialog {
	/**
	 * Set by casting the constructor's context, so this dialog must be created with a
	 * DownloadActivity context or the constructor throws ClassCastException.
	 */
	private DownloadActivity myActivity;
	private TextView dialogTitle;
	private ListView dialogListView;
	private Button dialogButton;
	private Handler handler;
	private DownloadData dialogData;
	/**
	 * Index 0 marks a row usable in the current state and index 1 one that is not; the Delete row
	 * keeps the layout's colour.
	 */
	private int[] buttonColor = {0xFF824600,0xFFBF9252};
	
	public DownloadDialog(Context context, Handler handler, DownloadData data) { 
        super(context, R.style.noback_dialog);  
        this.myActivity = (DownloadActivity)context;       
        this.handler = handler;
        dialogData = data;
	}  
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState);  
         setContentView(R.layout.dialog_download);
         setDialogTitle();
         setDialogListView();         
         setDialogButton();
   }

	private void setDialogTitle() {
		dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		dialogTitle.setText("菜单选择"); 
	}

	private void setDialogListView() {
		dialogListView = (ListView) findViewById(R.id.dialogListView);
		DownloadDialogAdapter adapter = new DownloadDialogAdapter(myActivity);
		dialogListView.setAdapter(adapter);
		dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener()	
		{ 		
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) 
			{ 
				switch(position){
				case 0:
					if(dialogData.downloadState == 3){ 						
						DBOperator db=new DBOperator(myActivity);
						LogUtil.e("DownloadDialog", "bookPath1="+dialogData.bookPath);
						SingleBookEntry sbe;
						// A book already in DBOperator reopens at its saved entry; otherwise a new
						// entry starts at position 0 with no line offset.
						if(db.isInDB(dialogData.bookPath)){
							sbe=db.getSbeFromList(dialogData.bookPath);
						}else{
							sbe=new SingleBookEntry();
							sbe.url=dialogData.bookPath;
							sbe.pageStartPos=0;
							sbe.beginIndex=0;
							sbe.firstLineOffset=0;
						}
						BookReader.launchReader(sbe, myActivity, true,0);
					}
					break;
				case 1://开   始
					if(dialogData.downloadState == 2){
						// The shared DownloadData object is changed in place before the message,
						// so the receiver and any other holder see state 1 at once.
						dialogData.downloadState = 1;
						Message msg = new Message();
						msg.what=11;
						msg.obj = dialogData;
						handler.sendMessage(msg);						
					}
					break;
				case 2://暂   停
					if(dialogData.downloadState == 1){
						// Asks this item's DownloadThread to stop before marking the data paused
						// and posting what == 12.
						DownloadThread.stoppedIds.add(dialogData.id);
						dialogData.downloadState = 2;
						Message msg = new Message();
						msg.what=12;
						msg.obj = dialogData;
						handler.sendMessage(msg);																
					}
					break;
				case 3://删   除
					// When confirmed, DeleteDialog posts its own what == 13 message to this
					// Handler; this menu is dismissed right after showing it.
					new DeleteDialog(myActivity, handler, dialogData).show();
					break;
				}
				DownloadDialog.this.dismiss();
			}			
		});
	}
	
	private void setDialogButton() {		
		dialogButton = (Button) findViewById(R.id.dialogButton);
		dialogButton.setText("关   闭");
		// Swaps background and text colour on down and up and dismisses on ACTION_UP; returning
		// false leaves the touch to the button's normal handling.
		dialogButton.setOnTouchListener(new View.OnTouchListener(){
			@Override  
			public boolean onTouch(View v, MotionEvent event) { 				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					dialogButton.setBackgroundResource(R.drawable.del_bt_dn);
					dialogButton.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_down));	
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					dialogButton.setBackgroundResource(R.drawable.del_bt_normal);
					dialogButton.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_up));	
					DownloadDialog.this.dismiss();
				}
				return false;
			}
		});
	}
	
	private class DownloadDialogAdapter extends BaseAdapter{
		private LayoutInflater mInflater;	
		/**
		 * Row order must match the position cases in both the click listener and getView.
		 */
		private String[] menu = {"打  开","开  始","暂  停","删  除"};
		private TextView obj_String;
		public DownloadDialogAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menu.length;
		}

		@Override
		public Object getItem(int position) {
			return menu[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row's TextView is stored as the view tag, so recycled rows skip findViewById.
			if (convertView == null) {
		        convertView = mInflater.inflate(R.layout.dialog_download_item, null);  					
				obj_String = (TextView)convertView.findViewById(R.id.obj_String);
				convertView.setTag(obj_String);		    	 
			} else {
				obj_String = (TextView)convertView.getTag();
			}
			obj_String.setText(menu[position]);
			switch(position){
			case 0:
				if(dialogData.downloadState == 3)					
					obj_String.setTextColor(buttonColor[0]);
				else
					obj_String.setTextColor(buttonColor[1]);
				break;
			case 1:
				if(dialogData.downloadState == 2)					
					obj_String.setTextColor(buttonColor[0]);
				else
					obj_String.setTextColor(buttonColor[1]);
				break;
			case 2:
				if(dialogData.downloadState == 1)
					obj_String.setTextColor(buttonColor[0]);
				else
					obj_String.setTextColor(buttonColor[1]);
				break;
			case 3:
				break;
			}
			return convertView;
		}
		
	}
	

}
