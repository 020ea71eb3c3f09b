/*
 * Shows a paged list of bundles for one book and lets the user download free ones directly, or
 * query the price and buy paid ones, before handing a DownloadData record to DownloadActivity. The
 * first page arrives as JSON in the launch Intent, and later pages are fetched when the user taps
 * a marker row at the end of the list. Worker threads do the network and storage checks and post
 * coded messages to the handler, which shows toasts and confirm dialogs on the main thread. The
 * mydata list is shared between the click logic and the adapter, and data always holds the most
 * recently parsed list response.
 */
package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.pay.PayMainActivity;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPBookListActivity extends BaseActivity {
	
	/**
	 * List URL taken from the "url" extra. The page offset is appended to it with "&", so the
	 * value is expected to already carry a query part.
	 */
	private String URL;
	
	private String author;
	private String bookid;
	/**
	 * Cover bytes from the launch extras. When non-null, each download saves them through
	 * Utils.saveCover under the bundle title plus ".l".
	 */
	private byte []byteImg;
	/**
	 * Most recently parsed list response, overwritten by every loadData call. updateMydata reads
	 * its result and count, and the click handler reads its chapmix_num.
	 */
	private GetHttpRespond.Data data;
	
	/**
	 * Rows shown by the adapter, keyed by title, size, price, processurl and chpmixid. A synthetic
	 * marker row with size "666" and only a title is appended while more bundles remain on the
	 * server.
	 */
	private ArrayList<HashMap<String,String>> mydata = new ArrayList<HashMap<String,String>>();
	
	private VIPBookListAdapter adapter;
	
	/**
	 * Fragments that the price and purchase prompts are built from. Index 0 follows each amount as
	 * its unit, 1 and 2 come before the balance and the cost, and 3 and 4 are the two closing
	 * questions.
	 */
	private final String []tsMsg={
			"百阅宝，","您的百阅宝余额为","购买本合辑需要花费","是否确认购买？","余额不足是否充值？"
			};
	
	/**
	 * Message codes for the handler. The negative codes -1 to -6 are error toasts, and -6 carries
	 * its own text in the "e" extra.
	 */
	private final int Handler_MORE = 9;
	private final int Handler_PRICE = 10;
	private final int Handler_PRICE_RES = 13;
	private final int Handler_BUY_RES = 14;
	private final int Handler_DOWN = 12;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * worker threads send messages here whenever they need to touch the UI.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message message) {
			
			if (!Thread.currentThread().isInterrupted()) {	

				switch(message.what){
				case -1:
					Toast.makeText(VIPBookListActivity.this, "剩余空间不足", Toast.LENGTH_LONG).show();
					break;
				case -2:
					Toast.makeText(VIPBookListActivity.this, "该文件已经下载过", Toast.LENGTH_LONG).show();
					break;
				case -3:
					Toast.makeText(VIPBookListActivity.this, "无法下载 ，没找到存储卡", Toast.LENGTH_LONG).show();
					break;
				case -4:
					Toast.makeText(VIPBookListActivity.this, "未知错误，请再次尝试连接", Toast.LENGTH_LONG).show();
					break;
				case -5:
					Toast.makeText(VIPBookListActivity.this, "服务器连接失败，请稍后再试", Toast.LENGTH_LONG).show();
					break;
				case -6: {
					String e=message.getData().getString("e");
					Toast.makeText(VIPBookListActivity.this, e, Toast.LENGTH_LONG).show();
					break;
				}
				// Sent by priceBook when the server reports a cost of "0". The file type is the
				// last three characters of the URL, so ".../a.txt" gives "txt"; this assumes a
				// three-letter extension.
				case Handler_DOWN:
					String downUrl=message.getData().getString("url");
					int index0=message.getData().getInt("index");					
					DownloadData dData = new DownloadData();
					dData.bookName = mydata.get(index0).get("title");
					dData.bookAuthor = author;
					String type=downUrl;
					dData.bookType = type.substring(type.length()-3, type.length());
					dData.bookSize = Integer.parseInt(mydata.get(index0).get("size"));
					dData.bookPos = 0;
					dData.bookUrl = downUrl;
					dData.bookPath = null;
					if (byteImg != null) {
						dData.bookImgPath = Utils.saveCover(dData.bookName+".l", byteImg); 
					} else {
						dData.bookImgPath = null;
					}
					dData.downloadState = 1;
					dData.isDown = -1;
					dData.isLook = 1;
					LogUtil.e("VIPBookListActivity", "bookName=" + dData.bookName);
					LogUtil.e("VIPBookListActivity", "bookType=" + dData.bookType);
					LogUtil.e("VIPBookListActivity", "bookSize=" + dData.bookSize);
					LogUtil.e("VIPBookListActivity", "bookUrl=" + dData.bookUrl);
					goDownLoad(dData);				
					break;
				// Sent after a successful purchase. The dialog text includes the new balance, and
				// confirming downloads from the chapmix_url returned by the purchase, not from the
				// row's processurl.
				case Handler_BUY_RES:
					String ts=message.getData().getString("ts");
					final String url=message.getData().getString("url");
					// These values are final so the anonymous listener below can capture them.
					final int index=message.getData().getInt("index");	
					ConfirmDialog cfd2=new ConfirmDialog(VIPBookListActivity.this,new ConfirmDialog.DiaButListener(){
						@Override
						public void onclickBut(int bid) {
							// Only button id 0 starts the download; any other id does nothing
							// here.
							if(bid==0){
								DownloadData dData = new DownloadData();
								dData.bookName = mydata.get(index).get("title");
								dData.bookAuthor = author;
								String type=url;
								dData.bookType = type.substring(type.length()-3, type.length());
								dData.bookSize = Integer.parseInt(mydata.get(index).get("size"));
								dData.bookPos = 0;
								dData.bookUrl = url;
								dData.bookPath = null;
								if (byteImg != null) {
									dData.bookImgPath = Utils.saveCover(dData.bookName+".l", byteImg); 
								} else {
									dData.bookImgPath = null;
								}
								dData.downloadState = 1;
								dData.isDown = -1;
								dData.isLook = 1;
								LogUtil.e("VIPBookListActivity", "bookName=" + dData.bookName);
								LogUtil.e("VIPBookListActivity", "bookType=" + dData.bookType);
								LogUtil.e("VIPBookListActivity", "bookSize=" + dData.bookSize);
								LogUtil.e("VIPBookListActivity", "bookUrl=" + dData.bookUrl);
								goDownLoad(dData);
							}
						}				
					},"提  示", ts ,2);
					cfd2.show();					
					break;
				// The ttt extra picks the follow-up: 1 means the balance covers the cost, so
				// confirming calls buyBook; 2 means it does not, so confirming opens
				// PayMainActivity with the recharge URL.
				case Handler_PRICE_RES:
					String  ts1=message.getData().getString("ts");
					final String url1=message.getData().getString("url");
					final int index1=message.getData().getInt("index");	
					final int ttt=message.getData().getInt("ttt");
					ConfirmDialog cfd1=new ConfirmDialog(VIPBookListActivity.this,new ConfirmDialog.DiaButListener(){

						@Override
						public void onclickBut(int bid) {
							if(bid==0){
								if(ttt==1){

									buyBook(url1,index1);
								}else if(ttt==2){
									Intent intent=new Intent();
									intent.putExtra("url", url1);
									intent.setClass(VIPBookListActivity.this, PayMainActivity.class);
									startActivity(intent);
								}
							}
						}					
					},"提  示", ts1 ,2);
					cfd1.show();
					
					break;
				// Posted from the row click so that priceBook, which creates a LoadingDialog, runs
				// on the handler's thread.
				case Handler_PRICE:
					String url2=message.getData().getString("url");
					int p_index=message.getData().getInt("index");
					String chpmixid=message.getData().getString("chpmixid");
					priceBook(url2,p_index,chpmixid);
					
					break;
				// The next page starts at mydata.size(). The click handler has already removed the
				// marker row, so this counts only real rows: with 20 rows loaded,
				// first_itm_idx=20.
				case Handler_MORE:
					try {		
						String url3=URL+"&first_itm_idx="+mydata.size();
						LogUtil.e("VIPBookListActivity", "url="+url3);
						loadData(url3);
						}catch (Exception e) {
							e.printStackTrace();
						}
					// Runs even when loadData threw, so the list is redrawn from whatever mydata
					// now holds.
					adapter.updateData(mydata);
					break;
				default :
					break;				
				}
			}
			super.handleMessage(message);
		}
	};
	
	/**
	 * Reads the first page's JSON, the cover bytes, the list URL, the author and the book id from
	 * the extras, then fills mydata before the list is built. Any exception, such as missing
	 * extras, is caught and only printed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshop_vip_main);
        try {
        	Intent intent = getIntent();
        	Bundle bundle = intent.getExtras();
        	String jsonResult = bundle.getString("jsonResult");
        	byteImg = bundle.getByteArray("byteImg");
        	URL=bundle.getString("url");  
        	author=bundle.getString("author");  
        	bookid=bundle.getString("bookid"); 
        	LogUtil.e("VIPBookListActivity", "URL="+URL);
	        RespondJsonParser rjp = new RespondJsonParser();
	        data = rjp.getVIPBookList(jsonResult);
	        // updateMydata reads this.data, so data must be assigned first.
	        updateMydata(data.hashArray);
	        setTitleVIP();
	        setBookListVIP();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void setTitleVIP(){
		TextView title=(TextView)findViewById(R.id.vip_title_name);
		title.setText("合 辑 列 表");
	}
	
	/**
	 * Row taps split three ways: the marker row loads more, a row priced "0" downloads at once,
	 * and any other row starts a price query.
	 */
	private void setBookListVIP(){
		ListView listview=(ListView)findViewById(R.id.vip_book_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
					
					/*点击查看更多内容，实现分页功能*/
					if(mydata.get(position).get("size").equals("666")){
						
						/*判断一共有多少条记录*/
						int tt=Integer.parseInt(data.chapmix_num);
						// mydata still holds the marker row, which is no bundle.
						if(tt>mydata.size()-1){
					        // The total from the server is compared with the real rows, which is
					        // the size minus the marker. For example, chapmix_num 45 with 20 rows
					        // plus the marker gives 45 > 20, so another page is requested after a
					        // 500 ms pause.
					        LoadingDialog myDialog=new LoadingDialog(VIPBookListActivity.this);
							myDialog.show();
							new Thread(){
								public void run(){
									try{
										sleep(500);
										Message message=new Message();	
										message.what=Handler_MORE;
										handler.sendMessage(message);
										
									}catch(Exception e){
										e.printStackTrace();
									}finally{								
										myDialog.dismiss();						
									}
								}
							}.start();	
						}else{
							Toast.makeText(VIPBookListActivity.this, "已到最后一页", Toast.LENGTH_SHORT).show();
						}
						// The marker is removed in both branches, and before the posted
						// Handler_MORE is handled, which keeps the page offset equal to the real
						// row count. updateMydata appends a new marker if rows still remain.
						mydata.remove(mydata.size()-1);
						adapter.notifyDataSetChanged();

					}else if(mydata.get(position).get("price").equals("0")){
						// Free rows skip the price query. The size check above must come first,
						// because the marker row has no price key and would yield null here.
						DownloadData dData = new DownloadData();
						dData.bookName = mydata.get(position).get("title");
						dData.bookAuthor = author;
						String type=mydata.get(position).get("processurl");
						dData.bookType = type.substring(type.length()-3, type.length());
						dData.bookSize = Integer.parseInt(mydata.get(position).get("size"));
						dData.bookPos = 0;
						dData.bookUrl = mydata.get(position).get("processurl");
						dData.bookPath = null;
						if (byteImg != null) {
							dData.bookImgPath = Utils.saveCover(dData.bookName+".l", byteImg); 
						} else {
							dData.bookImgPath = null;
						}
						dData.downloadState = 1;
						dData.isDown = -1;
						dData.isLook = 1;
						LogUtil.e("VIPBookListActivity", "bookName=" + dData.bookName);
						LogUtil.e("VIPBookListActivity", "bookType=" + dData.bookType);
						LogUtil.e("VIPBookListActivity", "bookSize=" + dData.bookSize);
						LogUtil.e("VIPBookListActivity", "bookUrl=" + dData.bookUrl);
						goDownLoad(dData);						
					}else{
						// Builds the price-query URL from the row: processurl P, bookid 7 and
						// chpmixid 3 give P?bookid=7&chapmixid=3.
						String url=mydata.get(position).get("processurl")+"?bookid="+bookid+"&chapmixid="+mydata.get(position).get("chpmixid");
						Message message=new Message();	
						message.what=Handler_PRICE;
						message.getData().putString("url",url);
						message.getData().putInt("index", position);
						message.getData().putString("chpmixid", mydata.get(position).get("chpmixid"));
						handler.sendMessage(message);						
					}					
				}
		});
		// The adapter holds the same list instance, so the in-place add and remove calls on mydata
		// show up after notifyDataSetChanged.
		adapter=new VIPBookListAdapter(this,mydata);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Set by the back key while the buy dialog is open. The worker checks it after the fetch
	 * returns, and the finally block resets it so the next purchase starts clear.
	 */
	boolean isStop_buy=false;	
	/**
	 * Sends the purchase request on a worker thread. Result "0" posts Handler_BUY_RES, results "1"
	 * to "5" post toasts, status -1 or any thrown exception posts -5, and any other non-200 status
	 * posts -6 with the code.
	 */
	private void buyBook(String url,final int index){
		final HTTPRequest request = new HTTPRequest(VIPBookListActivity.this, url, true);
		final LoadingDialog myDialog=new LoadingDialog(VIPBookListActivity.this);
		myDialog.show();
	    myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop_buy = true;
					request.stop();
				}
				// Returning true consumes every key, so Back does not close the dialog. Cancelling
				// works only through the flag and request.stop().
				return true;
			}
	    });
		
		new Thread(){
			public void run(){
				try {
					sleep(500);
					HTTPResponse response = request.fetch();
					// After a cancel the worker returns without a message, and the finally block
					// still resets the flag and dismisses the dialog.
					if (isStop_buy) return;//被强制停止了
					switch (response.statusCode) {
					case -1: {
						Message message = new Message();
						message.what = -5;
						handler.sendMessage(message);	
					}break;
					case 200:
						try {
							RespondJsonParser r = new RespondJsonParser();
							GetHttpRespond.Data buyData = r.getVIPBookBuy(response.content);	
							if(buyData.result.equals("0")){						
								Message message=new Message();	
								message.what=Handler_BUY_RES;
								message.getData().putString("ts", "购买成功，"+tsMsg[1]+buyData.balance+"百阅宝");			
								message.getData().putString("url", buyData.chapmix_url);
								message.getData().putInt("index", index);
								handler.sendMessage(message);										
							}else{
								if(buyData.result.equals("1")){								
									sendToastMessage("余额不足");
								}else if(buyData.result.equals("2")){								
									sendToastMessage("已经购买");
								}else if(buyData.result.equals("3")){									
									sendToastMessage("无效的书籍名");
								}else if(buyData.result.equals("4")){
									sendToastMessage("无效的合辑数");
								}else if(buyData.result.equals("5")){
									sendToastMessage("获取失败，请稍后再试");
								}
							}						
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
					default:
						Message messagex=new Message();	
						messagex.what=-6;
						messagex.getData().putString("e", "连接失败，错误代码："+response.statusCode);
						handler.sendMessage(messagex);	
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = -5;
					handler.sendMessage(message);	
					return;
				}finally{
					isStop_buy = false;
					myDialog.dismiss();	
				}
			}
		}.start();
	}
	
	/**
	 * Cancel flag for the price query, handled the same way as isStop_buy.
	 */
	boolean isStop_price=false;	
	/**
	 * Queries the price on a worker thread. With result "0", a cost of "0" posts Handler_DOWN, and
	 * otherwise the balance is compared with the cost: balance 50 and cost 30 post ttt 1 with
	 * processurl, while balance 10 and cost 30 post ttt 2 with the recharge URL.
	 */
	private void priceBook(String url,final int index,String chpmixid){
		
		final HTTPRequest request = new HTTPRequest(VIPBookListActivity.this, url, true);
		final LoadingDialog myDialog=new LoadingDialog(VIPBookListActivity.this);
		myDialog.show();
	    myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop_price = true;
					request.stop();
				}
				return true;
			}
	    });
		
		new Thread(){
			public void run(){
				try {
					sleep(500);
					HTTPResponse response = request.fetch();
					if (isStop_price) return;//被强制停止了
					switch (response.statusCode) {
					case -1: {
						Message message = new Message();
						message.what = -5;
						handler.sendMessage(message);	
					}break;
					case 200:
						try {
							RespondJsonParser r = new RespondJsonParser();
							GetHttpRespond.Data priceData = r.getVIPBookPrice(response.content);
							
							if(priceData.result.equals("0")){
								

								if(priceData.cost.equals("0")){
									
									Message message=new Message();	
									message.what=Handler_DOWN;
									String url=priceData.processurl;
									message.getData().putString("url",url);
									message.getData().putInt("index", index);
									handler.sendMessage(message);	
									
								}else{
									
									// An equal balance counts as enough. A non-numeric balance or
									// cost throws here and lands in the inner catch, which only
									// prints the trace, so no prompt appears.
									if(Integer.parseInt(priceData.balance)>=Integer.parseInt(priceData.cost)){
							
										Message message=new Message();	
										message.what=Handler_PRICE_RES;
										String url=priceData.processurl;
										// The prompt reads balance prefix, balance, unit, cost
										// prefix, cost, unit, then the buy question.
										message.getData().putString("ts", tsMsg[1]+priceData.balance+tsMsg[0]+tsMsg[2]+priceData.cost+tsMsg[0]+tsMsg[3]);			
										message.getData().putString("url",url);
										message.getData().putInt("index", index);
										message.getData().putInt("ttt", 1);
										handler.sendMessage(message);	
									}else{
							
										Message message=new Message();	
										message.what=Handler_PRICE_RES;
										String url=priceData.recharge;
										// Same layout as the buy prompt, but it ends with the
										// recharge question.
										message.getData().putString("ts", tsMsg[1]+priceData.balance+tsMsg[0]+tsMsg[2]+priceData.cost+tsMsg[0]+tsMsg[4]);			
										message.getData().putString("url",url);
										message.getData().putInt("index", index);
										message.getData().putInt("ttt", 2);
										handler.sendMessage(message);	
									}
								}
							}else{
								if(priceData.result.equals("1")){								
									sendToastMessage("无效的书籍名");
								}else if(priceData.result.equals("2")){								
									sendToastMessage("无效的合辑数");
								}else if(priceData.result.equals("3")){									
									sendToastMessage("获取失败，请稍后再试");
								}
							}				
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
					default:
						Message messagex=new Message();	
						messagex.what=-6;
						messagex.getData().putString("e", "连接失败，错误代码："+response.statusCode);
						handler.sendMessage(messagex);	
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = -5;
					handler.sendMessage(message);	
					return;
				}finally{
					isStop_price = false;
					myDialog.dismiss();	
				}
			}
		}.start();
	}
	
	/*在工作线程中通过handler显示提示*/
	private void sendToastMessage(String text){
		// Code -6 is used so the handler shows the given text rather than one of the fixed
		// messages.
		Message message=new Message();
		message.what=-6;
		message.getData().putString("e", text);
		handler.sendMessage(message);
	}
	
	/**
	 * Fetches synchronously on the calling thread. On 200 it replaces data and appends rows, on -1
	 * it shows a toast directly, and it ignores other codes; exceptions reach the caller.
	 */
	private void loadData(String url)throws Exception{		
		
		HTTPRequest request = new HTTPRequest(VIPBookListActivity.this, url, true);
		HTTPResponse response = request.fetch();
		switch (response.statusCode) {
		case -1:
			Toast.makeText(VIPBookListActivity.this, "服务器连接失败，请稍后再试", Toast.LENGTH_LONG).show();
			break;
		case 200:
	        RespondJsonParser rjp = new RespondJsonParser();
	        data = rjp.getVIPBookList(response.content);
	        updateMydata(data.hashArray);
	        break;
	        
	    default:
			break;
		}
	}
	
	/**
	 * Appends rows only when data.result is "0", reading the result and the total from this.data
	 * rather than from the argument. With chapmix_num 45, a marker is added after 20 rows but not
	 * after 45.
	 */
	private void updateMydata(ArrayList<HashMap<String,String>> tdata){
        if(data.result.equals("0")){
        	for(int i=0;i<tdata.size();i++){
        		mydata.add(tdata.get(i));
        	}
        	int num = Integer.parseInt(data.chapmix_num);
        	LogUtil.e("VIPBookListActivity", "合辑总数="+num);
        	LogUtil.e("VIPBookListActivity", "合辑当前数="+mydata.size());
        	if(num>mydata.size()){
        		HashMap<String,String> map=new HashMap<String,String>();
        		map.put("title", "查 看 更 多...");
        		map.put("size", "666");
        		mydata.add(map);       		
        	}        	
        }else{
			// Result codes "1" to "4" each show their own toast; any other code shows nothing and
			// adds no rows.
			if(data.result.equals("1")){								
				Toast.makeText(VIPBookListActivity.this, "无效的书籍名", Toast.LENGTH_LONG).show();
			}else if(data.result.equals("2")){								
				Toast.makeText(VIPBookListActivity.this, "无效的合辑数", Toast.LENGTH_LONG).show();
			}else if(data.result.equals("3")){									
				Toast.makeText(VIPBookListActivity.this, "获取失败，请稍后再试", Toast.LENGTH_LONG).show();
			} else if (data.result.equals("4")) {
				Toast.makeText(VIPBookListActivity.this, "系统出错，请联系客服", Toast.LENGTH_LONG).show();
			}
        }
	}
	
	/**
	 * Checks storage on a worker thread after a 1 s pause. searchSDcard returning 0 posts -2, a
	 * positive value n renames the book to "Name(n)" and goes on, and a negative value goes on
	 * unchanged. Enough space starts DownloadActivity with dData as the "new" extra; otherwise -1
	 * is posted, -3 when no card is found, and -4 on any exception.
	 */
	private void goDownLoad(final DownloadData dData) {
	  final LoadingDialog myDialog = new LoadingDialog(this);
	  myDialog.show();
	  myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	   @Override
	   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	     // The flag is checked only once, after the pause, so pressing Back later does not stop
	     // the download.
	     isStop_download = true;
	    }
	    return true;
	   }
	  });
	 
	  new Thread(){
	   public void run(){
	    try {
	     sleep(1000);
	     if (isStop_download) return;//被强制停止了
	     if (FileSYS.checkSDCard()) {
	      int res = FileSYS.searchSDcard(dData.bookName+"."+dData.bookType, dData.bookSize);  
	      if (res != 0) {
	       if (res > 0) {
	        dData.bookName += "(" + res + ")";                                 
	       }
	      
		      if (FileSYS.checkSDAvailableSpar(dData.bookSize)) {     
			       Intent intent = new Intent();
			       intent.putExtra("new", dData);
			       intent.setClass(VIPBookListActivity.this, DownloadActivity.class);
			       startActivity(intent);
		      } else {
				   Message message = new Message();
				   message.what = -1;
				   handler.sendMessage(message);
		      }
	     } else {
			   Message message = new Message();
			   message.what = -2;
			   handler.sendMessage(message);
	     }
	     } else {
	      Message message = new Message();
	      message.what = -3;
	      handler.sendMessage(message);                  
	     }    
	    } catch (Exception e) {
	     e.printStackTrace();
	     Message message = new Message();
	     message.what = -4;
	     handler.sendMessage(message);  
	     return;
	    } finally {
	     isStop_download = false;
	     myDialog.dismiss(); 
	    }
	   }
	  }.start();
	 }
	/**
	 * Shared by all goDownLoad calls and reset in their finally blocks.
	 */
	boolean isStop_download=false;	
	
	
	/**
	 * The menu key opens MenuDialogTwo; every other key falls through to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			MenuDialogTwo myDialog = new MenuDialogTwo(VIPBookListActivity.this, new Handler(),2);
			myDialog.show();	
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	/**
	 * Holds a reference to the activity's row list rather than a copy. updateData swaps that
	 * reference and redraws.
	 */
	private class VIPBookListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String,String>> dataList;
		public VIPBookListAdapter(Context context,ArrayList<HashMap<String,String>> data) {
		    mInflater = LayoutInflater.from(context);
		    dataList=data;
		}
		public void updateData(ArrayList<HashMap<String,String>> data){
			dataList=data;
			this.notifyDataSetChanged();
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
		/**
		 * View holder stored in the row's tag, so a recycled row skips the findViewById lookups.
		 */
		private class Obj {
			TextView title;
			TextView price;
			ImageView jt;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Obj obj = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bookshop_item,null);
				obj = new Obj();
				obj.title=(TextView)convertView.findViewById(R.id.text);
				obj.price=(TextView)convertView.findViewById(R.id.price);
				obj.jt=(ImageView)convertView.findViewById(R.id.jt);
				convertView.setTag(obj);
			} else {
				obj = (Obj) convertView.getTag();
			}
			// The marker row hides the price and the image view. Since rows are recycled, the
			// other branch must set them visible again.
			if(dataList.get(position).get("size").equals("666")){
				obj.title.setGravity(Gravity.CENTER_HORIZONTAL);
				obj.title.setText(dataList.get(position).get("title"));
				obj.price.setVisibility(View.GONE);
				obj.jt.setVisibility(View.GONE);
			}else{
				obj.title.setText(dataList.get(position).get("title"));
				String price=dataList.get(position).get("price")+"宝";
				// An amount of "0" gives the label "0宝", which is replaced by the free label.
				if(price.equals("0宝")){
					price="免费";
				}
				obj.price.setText(price);
				obj.price.setVisibility(View.VISIBLE);
				obj.jt.setVisibility(View.VISIBLE);
			}
		   	return convertView;
		}		
	}
	
}
