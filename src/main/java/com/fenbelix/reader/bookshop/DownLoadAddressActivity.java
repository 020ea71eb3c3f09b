/*
 * Shows the download or online-reading addresses for one book and acts on the row the user taps.
 * onCreate parses the "jsonResult" extra into a response object whose rows feed the list and whose
 * disclaimer fills the text view. When the "type" extra is 1, a tap builds a DownloadData and
 * goDownLoad hands it through a background thread to the handler, which checks storage before
 * opening DownloadActivity. When it is 2, a tap opens the online reader for the book in the
 * "jsonBook" extra instead.
 */
package com.fenbelix.reader.bookshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.OnLineBookReader;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.Utils;

public class DownLoadAddressActivity extends BaseActivity {
	private Activity myActivity;
	private ListView listView;
	private TextView mzsm;
	/**
	 * Parsed response; after onCreate returns normally it is non-null, and its hashArray rows back
	 * both the adapter and the click handler.
	 */
	private GetHttpRespond.Data data;
	/**
	 * 1 means download rows, 2 means online-read rows; any other value makes taps do nothing.
	 */
	private int type;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		myActivity=this;
		setContentView(R.layout.bookshop_address);
		
		Bundle bundle = new Bundle();
		Intent intent=getIntent();
		bundle = intent.getExtras();
		
		// Any parse failure closes the screen at once, so the code below can rely on data being
		// set.
		try {
			String jsonResult = bundle.getString("jsonResult");
			RespondJsonParser rjp = new RespondJsonParser();
			data = rjp.getDownLoadAddress(jsonResult);

		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		final byte[] byteImg = bundle.getByteArray("byteImg");
		final String author = bundle.getString("author");
		final String jsonBook = bundle.getString("jsonBook");
		
		type = bundle.getInt("type"); 	//判断本地电子书还是在线电子书
		
		mzsm = (TextView) findViewById(R.id.mzsm);
		mzsm.setText(data.disclaimer);
		
		listView = (ListView) findViewById(R.id.address_listview01);
		
		// The same type is passed on so each row can pick its icon.
		DownLoadAddressAdapter saImageItems=new DownLoadAddressAdapter(myActivity,data.hashArray,type);
		listView.setAdapter(saImageItems);
		listView.setOnItemClickListener(
				new ListView.OnItemClickListener(){ 
					@Override 
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 

						if(type == 1){
														
							DownloadData dData=new DownloadData();
							dData.bookName=(String)data.hashArray.get(arg2).get("title");					
							dData.bookAuthor=author;
							dData.bookType=(String)data.hashArray.get(arg2).get("type");
							String size=(String)data.hashArray.get(arg2).get("size");
							// The row's "size" must be a decimal integer string, or parseInt
							// throws here.
							dData.bookSize=Integer.parseInt(size);
							dData.bookPos=0;
					
							dData.bookUrl=(String)data.hashArray.get(arg2).get("downurl");
							dData.bookPath=null;
					
							if(byteImg!=null){
								// The cover is written to disk only when cover bytes came with the
								// intent, under the book name plus ".l".
								dData.bookImgPath = Utils.saveCover(dData.bookName+".l", byteImg);
							}else{
								dData.bookImgPath=null;
							}

							dData.downloadState = 1;
							dData.isDown = -1;
							dData.isLook = 1;
					
							goDownLoad(dData);
						}else if(type == 2){
							try {
								RespondJsonParser rjp = new RespondJsonParser();
								GetHttpRespond.Data infoData = rjp.getBookInfo(jsonBook);
								
								Intent intent=new Intent();
								intent.putExtra("startType", 0);
								intent.putExtra("olbookinfo", jsonBook);		// 在线书籍信息
								intent.putExtra("olbookcov", byteImg);		// 在线书籍封面
								
								SingleBookEntry sbe=new SingleBookEntry();
								// The reader file path is the online home directory, a slash, the
								// book id and ".olb"; the book id comes from parsing jsonBook.
								sbe.url=FileSYS.getByreadOnlineHome()+"/"+infoData.bookid+".olb";
								
								// All three positions start at zero, so the reader opens at the
								// start of the book.
								sbe.pageStartPos = 0;
								sbe.beginIndex = 0;
								sbe.firstLineOffset = 0;
								
								intent.putExtra("bkintro", sbe.getBundle());
								intent.setClass(DownLoadAddressActivity.this, OnLineBookReader.class);
								
								BookReader.launchReader(intent,DownLoadAddressActivity.this,false,true);
								
							} catch (Exception e) {
								// A parse or launch failure is only logged, and the user stays on
								// this screen.
								e.printStackTrace();
							}
														
						}						
					} 
				}); 
		
	}
	/**
	 * Runs on the main thread and receives only what == 1 from goDownLoad, so the storage checks
	 * and the start of DownloadActivity happen on the UI side.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
				case 1:
					DownloadData dData=(DownloadData)msg.obj;
					
					if(FileSYS.checkSDCard()){
													
						String bookname=dData.bookName+"."+dData.bookType;
						// A result of 0 stops with a toast; a positive n renames the book, so
						// "Book" with n = 2 becomes "Book(2)"; a negative result keeps the name.
						int num = FileSYS.searchSDcard(bookname,dData.bookSize);
						if(num==0){
							Toast.makeText(DownLoadAddressActivity.this, R.string.search_urlerror4, 1).show();	
							break;
						}else if(num>0){
							dData.bookName += "("+num+")";
						}
						
						// The size passed here is the one parsed from the row, so a book too large
						// for the free space stops before DownloadActivity starts.
						if(!FileSYS.checkSDAvailableSpar(dData.bookSize)){
							Toast.makeText(DownLoadAddressActivity.this, R.string.search_urlerror5, 1).show();
							break;
						}
						
						Intent intent = new Intent();
						intent.putExtra("new", dData);
						intent.setClass(DownLoadAddressActivity.this,
								DownloadActivity.class);
						startActivity(intent);						
					}else {
						Toast.makeText(DownLoadAddressActivity.this,
								"无法下载 ，没找到存储卡",1).show();
					}
					
					break;
				}
			}
			}		
	};
	
	/**
	 * Shows a loading dialog, waits one second on a worker thread, then posts the data to handler
	 * as message 1.
	 */
	private void goDownLoad(final DownloadData data){	
		
		final LoadingDialog myDialog=new LoadingDialog(this);
		myDialog.show();		
		new Thread(){
		      public void run(){
		    	try{
		    	 sleep(1000);
			     Message msg=new Message();
			     msg.what=1;
			     msg.obj=data;
			     DownLoadAddressActivity.this.handler.sendMessage(msg);
			     		     
			    }catch(Exception e){
			    	e.printStackTrace();
			    	Toast.makeText(DownLoadAddressActivity.this, e.getMessage(),1).show();
			    }finally{
			    	myDialog.dismiss();
			    }}			  		
			}.start();
	}
	
	@Override  
    public void onResume() {
      super.onResume();
	  
	 }
	
	/**
	 * The menu key opens a MenuDialogTwo and reports the event as handled; every other key goes to
	 * the superclass.
	 */
	public boolean onKeyUp(int keyCode,KeyEvent event){
		boolean returnValue=true;
		if(keyCode==KeyEvent.KEYCODE_MENU){
			MenuDialogTwo menuDialog=new MenuDialogTwo(this,new Handler(),2);
			menuDialog.show();
		}else{
			returnValue=super.onKeyUp(keyCode, event);
		}
		return returnValue;
	}
	
}
