/*
 * Shows the details of one bookshop book, parsed from a JSON string passed in the launching
 * Intent's extras, and sets up the buttons for download, online reading, favorites and comments.
 * onCreate parses the JSON into a GetHttpRespond.Data kept in `data`. It then fills the cover,
 * text fields, star rating, related-book links and an ad flipper; later clicks read that `data`
 * and the cover bytes in `byteImg`. Network and storage work runs on new Threads that post Message
 * codes to `handler`, which shows toasts, updates the favorites icon or starts the next step. Each
 * background job shows a LoadingDialog whose Back key sets an isStop_ flag; the thread checks that
 * flag after its sleep or fetch and clears it in its finally block.
 */
package com.fenbelix.reader.bookshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.dataAccess.OnlineBookDecoder;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.OnLineBookReader;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

/** 书的详细信息 */
public class BookInfoActivity extends BaseActivity {
	private ImageView imv01;//封面
	private ImageButton button_favorites;
	/**
	 * Message code that makes `handler` call goFavorites with the request URL taken from msg.obj.
	 */
	private final int Handler_FAVORITES = 30;//点击收藏按钮
	/**
	 * Message code whose data bundle carries the toast text under "ts" and the new favorites flag
	 * under "favorites".
	 */
	private final int Handler_FAVORITES_RES = 31;//收藏结果
	/**
	 * Stays null when the book has no cover URL or the fetch returned nothing. It is forwarded to
	 * the download, reader and list activities, so every receiver must accept null.
	 */
	private byte[] byteImg;//封面
	private GetHttpRespond.Data data;//书的数据类
	/**
	 * Kept unparsed so it can be forwarded as-is to DownLoadAddressActivity and OnLineBookReader.
	 */
	private String jsonResult;//书籍信息json
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);						
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();		
		// The layout is set before the try block so the findViewById calls inside it can find
		// their views.
		setContentView(R.layout.bookshop_bookinfo);
		// Any exception here stops all remaining setup steps and is only printed, so the screen
		// can be left partly filled.
		try{
			jsonResult = bundle.getString("jsonResult");
			RespondJsonParser rjp = new RespondJsonParser();
			data = rjp.getBookInfo(jsonResult);	
			TextView introText = (TextView)findViewById(R.id.search_book_info_TextView07);
			introText.setText(data.intro);
			// Called synchronously, so the cover bytes are in `byteImg` by the time any button can
			// be clicked.
			downloadCOV();
			setDownloadButton();
			seeAlso();
			addAD();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 下载书籍 */
	private void goDownLoad(String url){
		//准备要下载的网络书籍的数据
		final DownloadData dData = new DownloadData();
		dData.bookName = data.title;
		dData.bookAuthor = data.author;
		dData.bookType = data.type;
		// A non-numeric size throws NumberFormatException here, before the dialog or thread is
		// created.
		dData.bookSize = Integer.parseInt(data.size);
		dData.bookPos = 0;
		dData.bookUrl = url;
		dData.bookPath = null;
		if(byteImg != null){
			// The cover is saved under the book name plus ".l", and the returned path goes with
			// the download record.
			dData.bookImgPath = Utils.saveCover(dData.bookName+".l", byteImg);
		}else{
			dData.bookImgPath = null;
		}
		//0表示刚刚新建但还未建立真正连接的下载,1表示已建立连接
		dData.downloadState = 1;
		//是否加入下载队列中
		dData.isDown = -1;
		//主要用于：当前下载的书籍是否能在书架上显示
		dData.isLook = 1;
		
		// The key listener returns true for every key, so the dialog never handles keys itself.
		// Back only raises isStop_download; it does not dismiss the dialog.
		final LoadingDialog myDialog = new LoadingDialog(this);
		myDialog.show();
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop_download=true;
				}	
				return true;
			}					
		});
		
		new Thread(){
			public void run() {
				try{
					// The one-second pause gives the user time to cancel before the SD card is
					// touched. After this check the flag is not read again, so a later Back has no
					// effect.
					sleep(1000);
					if(isStop_download)return;
					//读SD卡并检测是否能装下下载的书籍
					if(FileSYS.checkSDCard()){
						// A result of 0 posts -2 ("already downloaded"). A positive result renames
						// the book, so "Book" with res 2 becomes "Book(2)". A negative result
						// keeps the name and goes on to the space check.
						int res = FileSYS.searchSDcard(dData.bookName+"."+dData.bookType,dData.bookSize);
						if(res!=0){
							if(res>0){//有重名的
								dData.bookName = dData.bookName+"("+res+")";
							}
							//加入下载队列	
							//判断空间是否够大
							if(FileSYS.checkSDAvailableSpar(dData.bookSize)){
								Intent intent = new Intent();
								// The whole DownloadData goes to DownloadActivity as the "new"
								// extra, and that activity runs the actual download.
								intent.putExtra("new", dData);
								intent.setClass(BookInfoActivity.this, DownloadActivity.class);
								startActivity(intent);	
							}else{
								Message message = new Message();
								message.what = -1;
								handler.sendMessage(message);
							}
						}else{
							Message message = new Message();
							message.what = -2;
							handler.sendMessage(message);
						}
					}else{
						Message message = new Message();
						message.what = -3;
						handler.sendMessage(message);
					}
				}catch(Exception e){
					e.printStackTrace();
					Message message = new Message();
					message.what = -4;
					handler.sendMessage(message);
				}finally{
					// This also runs after the early cancel return, so the flag is reset and the
					// next download starts uncancelled.
					isStop_download = false;
					myDialog.dismiss();
				}
			}
		}.start();
	}
	
	/** 处理收藏操作 */
	private void goFavorites(String url){
		final HTTPRequest request = new HTTPRequest(this, url, true);	
		final LoadingDialog myDialog = new LoadingDialog(this);
		myDialog.show();
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop_Favorites=true;
					// Stopping the request makes fetch return early. The flag then drops the
					// response after the fetch.
					request.stop();
				}	
				return true;
			}					
		});
		
		new Thread(){
			public void run() {
				try{
					sleep(500);
					HTTPResponse response = request.fetch();	
					if(isStop_Favorites)return;
					switch(response.statusCode){
						// A status code of -1 is treated as a connection failure, as are
						// exceptions in the catch below. Both lead to code -5.
						case -1://连接失败,请稍后再试
							Message message = new Message();
							message.what = -5;
							handler.sendMessage(message);
							break;
						case 200:
							GetHttpRespond.Data mydata = null;
							try{
								RespondJsonParser r = new RespondJsonParser();
								// If parsing throws, mydata stays null. The next dereference then
								// throws, and the outer catch reports -5.
								mydata = r.getFavorites(response.content);
							}catch(Exception e){
								e.printStackTrace();
							}
							message = new Message();
							message.what = Handler_FAVORITES_RES;
							// The numeric result is turned into both the toast text and the new
							// icon state, which handler applies on the UI thread.
							message.getData().putString("ts",getResultMsg(Integer.parseInt(mydata.result)));
							message.getData().putString("favorites",getResultFavorites(Integer.parseInt(mydata.result)));
							handler.sendMessage(message);
							break;
						default:
							message = new Message();
							message.what = -6;
							// Any other HTTP status is shown to the user as a toast that includes
							// the code.
							message.getData().putString("e", "连接失败，错误代码："+response.statusCode);
							handler.sendMessage(message);
							break;
					}
				}catch(Exception e){
					e.printStackTrace();
					Message message = new Message();
					message.what = -5;
					handler.sendMessage(message);
				}finally{
					isStop_Favorites = false;
					myDialog.dismiss();
				}
			}
		}.start();		
	}
	
	/** 返回 收藏结果 */
	private String getResultMsg(int result){
		// Result 0 means added, 1 book not found, 2 favorites limit reached, 3 removed. Any other
		// code gives "".
		String msg = "";
		switch(result){
		case 0:
			msg="收藏成功";
			break;
		case 1:
			msg="未找到该书籍";
			break;
		case 2:
			msg="已达收藏上限";
			break;
		case 3:
			msg="取消收藏成功";
			break;
		}
		return msg;
	}
	
	/** 返回 收藏按钮 显示图标 */
	private String getResultFavorites(int result){
		// Result 0 stores "2" and result 3 stores "1". Results 1, 2 and unknown codes give "",
		// which handler treats as "keep the icon". Example: result 3 gives "1", which selects
		// bookshop_bookinfo_favorites, and the next click sends "&collect=0".
		String res = "";
		switch(result){
		case 0:
			res = "2";
			break;
		case 1:
		case 2:
			res = "";
			break;
		case 3:
			res = "1";
			break;
		}
		return res;
	}
	
	/** 购书s1 */
	private void buyBook81(){
		// Phase 1 of the purchase is selected by the phase query parameter. Phase 2 uses the same
		// URL with phase=2.
		String url = getString(R.string.buy_book_url)+"?id="+"&phase=1";
		final HTTPRequest request = new HTTPRequest(this, url, true);
		final LoadingDialog myDialog = new LoadingDialog(this);
		myDialog.show();
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop_buy81=true;
					request.stop();
				}	
				return true;
			}					
		});
		new Thread(){
			public void run() {
				try{
					sleep(500);
					HTTPResponse response = request.fetch();
					if(isStop_buy81)return;
					switch(response.statusCode){
						case -1://连接失败,请稍后再试
							Message message = new Message();
							message.what = -5;
							handler.sendMessage(message);
							break;
						case 200:
							GetHttpRespond.Data mydata = null;
							try{
								RespondJsonParser r = new RespondJsonParser();
								// Both purchase phases use getBuyBookPhase. A null result posts
								// -5.
								mydata = r.getBuyBookPhase(response.content);
							}catch(Exception e){
								e.printStackTrace();
							}	
							if(mydata != null){
								String _url = mydata.file;
								// An empty or null file means nothing is downloadable yet. Code
								// 182 asks for confirmation, showing the charge text and price,
								// and confirming moves on to phase 2. If a file URL is present,
								// code 110 offers to download it.
								if(mydata.file==null||mydata.file.equals("")){
									message = new Message();
									message.what = 182;
									message.getData().putString("ts",mydata.charge+"价格："+mydata.price+"百阅宝");
									handler.sendMessage(message);
									}else{
										message = new Message();
										message.what = 110;
										message.getData().putString("ts",mydata.charge);
										message.getData().putString("_url",_url);
										handler.sendMessage(message);
									}
							}else{
								message = new Message();
								message.what = -5;
								handler.sendMessage(message);
							}
							break;
						default:
							message = new Message();
							message.what = -6;
							message.getData().putString("e", "连接失败，错误代码："+response.statusCode);
							handler.sendMessage(message);
							break;
					}
				}catch(Exception e){
					e.printStackTrace();
					Message message = new Message();
					// Unlike the other network jobs, phase 1 reports its unexpected exceptions as
					// -4 ("unknown error"), not -5.
					message.what = -4;
					handler.sendMessage(message);
				}finally{
					isStop_buy81 = false;
					myDialog.dismiss();
				}
			}
		}.start();		
	}
	
	/** 购书s2 */
	private void buyBook82(){
		String url = getString(R.string.buy_book_url)+"?id="+"&phase=2";
		final HTTPRequest request = new HTTPRequest(this, url, true);
		final LoadingDialog myDialog = new LoadingDialog(this);
		myDialog.show();
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isStop_buy82=true;
					request.stop();
				}	
				return true;
			}					
		});
		
		new Thread(){
			public void run() {
				try{
					sleep(500);
					HTTPResponse response = request.fetch();
					if(isStop_buy82)return;
					switch(response.statusCode){
						case -1://连接失败,请稍后再试
							Message message = new Message();
							message.what = -5;
							handler.sendMessage(message);
							break;
						case 200:
							GetHttpRespond.Data mydata = null;
							try{
								RespondJsonParser r = new RespondJsonParser();
								mydata = r.getBuyBookPhase(response.content);
							}catch(Exception e){
								e.printStackTrace();
							}	
							if( mydata != null){
								String _url = mydata.file;
								// In phase 2 an empty file does not go through handler. A
								// ConfirmDialog with the charge text, type 1 and no listener is
								// built right here.
								if(mydata.file==null||mydata.file.equals("")){
									new ConfirmDialog(BookInfoActivity.this, null, "提 示", mydata.charge, 1);
								}else{
									message = new Message();
									message.what = 110;
									message.getData().putString("ts",mydata.charge);
									message.getData().putString("_url",_url);
									handler.sendMessage(message);
								}
							}else{
								message = new Message();
								message.what = -5;
								handler.sendMessage(message);
							}
							break;
						default:
							message = new Message();
							message.what = -6;
							message.getData().putString("e", "连接失败，错误代码："+response.statusCode);
							handler.sendMessage(message);
							break;
					}
				}catch(Exception e){
					e.printStackTrace();
					Message message = new Message();
					message.what = -5;
					handler.sendMessage(message);
				}finally{
					isStop_buy82 = false;
					myDialog.dismiss();
				}
			}
		}.start();		
	}
	
	/** 申请下载书籍地址*/
	private void gotoGetUrlDownload(int type){
		// The type is 1 from the download button and 2 from the whole-book read button. The
		// request goes to data.extsrc, and DownLoadAddressActivity receives the author, cover
		// bytes, type and raw book JSON.
		Bundle bundle = new Bundle();					
		bundle.putString("author", data.author);
		bundle.putByteArray("byteImg", byteImg);
		bundle.putInt("type", type);
		bundle.putString("jsonBook", jsonResult);
		String url = data.extsrc;
		openHttpConnection(url,BookInfoActivity.this,DownLoadAddressActivity.class,bundle,false);
	}
	
	/** 显示下载书籍信息 */
	private void setDownloadButton(){
		// Each line is a string-resource label followed by the field value. Then the stars are
		// drawn and the four buttons are set up.
		TextView titleText = (TextView)findViewById(R.id.search_book_info_TextView01);
		titleText.setText(data.title);
		TextView authorText = (TextView)findViewById(R.id.search_book_info_TextView02);
		authorText.setText(getText(R.string.search_info18).toString()+data.author);
		TextView ratingText = (TextView)findViewById(R.id.search_book_info_TextView03);
		ratingText.setText(getText(R.string.search_info19).toString()+data.rating);
		TextView wordsText = (TextView)findViewById(R.id.search_book_info_TextView04);			
		wordsText.setText(getText(R.string.search_info20).toString()+data.words);
		TextView dateText = (TextView)findViewById(R.id.search_book_info_TextView05);
		dateText.setText(getText(R.string.search_info21).toString()+data.date);	
		TextView scoreText = (TextView)findViewById(R.id.start_score);
		scoreText.setText(getText(R.string.search_infopf).toString());
		// A score that can't be parsed throws here. onCreate's catch absorbs it, which also skips
		// the button setup, seeAlso and addAD.
		drawScore(data.score);
		setDownload();
		setRead();
		setFavorites();
		setComment();
	}
	
	private void drawScore(String score){
		ImageView[] imgStar = new ImageView[]{
				(ImageView)this.findViewById(R.id.star1),
				(ImageView)this.findViewById(R.id.star2),
				(ImageView)this.findViewById(R.id.star3),
				(ImageView)this.findViewById(R.id.star4),
				(ImageView)this.findViewById(R.id.star5)
				};		
		// The score is truncated to an int on a 0–10 scale, two points per star. Even values show
		// full star_3 images and odd values add a star_2 on the next star. Example: "7.8" gives 7,
		// so stars 1–3 are full and star 4 is star_2. Values outside 1..10, including 0, leave the
		// layout's default images.
		int num = (int)Float.parseFloat(score);
		switch(num){
		case 1:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_2);
			break;
		case 2:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			break;
		case 3:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_2);
			break;
		case 4:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			break;
		case 5:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[2].setImageResource(R.drawable.bookinfo_star_2);
			break;
		case 6:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[2].setImageResource(R.drawable.bookinfo_star_3);
			break;
		case 7:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[2].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[3].setImageResource(R.drawable.bookinfo_star_2);
			break;
		case 8:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[2].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[3].setImageResource(R.drawable.bookinfo_star_3);
			break;
		case 9:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[2].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[3].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[4].setImageResource(R.drawable.bookinfo_star_2);
			break;
		case 10:
			imgStar[0].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[1].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[2].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[3].setImageResource(R.drawable.bookinfo_star_3);
			imgStar[4].setImageResource(R.drawable.bookinfo_star_3);
			break;
		}
	}
	
	private void downloadCOV(){				
		imv01 = (ImageView)findViewById(R.id.search_book_info_img01);						
		try{
			// If a cover URL is present, its bytes are fetched. When they come back, the bitmap is
			// shown and the text overlay is hidden.
			if(data.cov != null&&!"".equals(data.cov)){
				byteImg = Utils.GetRespondImageBitmap(this,data.cov);
				if (byteImg != null){
					imv01.setImageBitmap(BitmapFactory.decodeByteArray(byteImg, 0, byteImg.length));
					((TextView)findViewById(R.id.search_book_info_coverText)).setVisibility(View.INVISIBLE);
				}else {
					// If the fetch returns null, a placeholder image is shown with the title drawn
					// over it.
					imv01.setImageResource(R.drawable.bookshop_bookinfo_cover);
					TextView coverText = (TextView)findViewById(R.id.search_book_info_coverText);
					coverText.setVisibility(View.VISIBLE);
					String ns = data.title;
					// Titles over 8 characters are cut to 8 plus an ellipsis and broken after 5,
					// so "ABCDEFGHIJ" becomes "ABCDE\nFGH…". Titles of 5–6 characters break after
					// 3, 7–8 after 4, and up to 4 are left unchanged.
					if(ns.length()>8){
						ns = ns.substring(0, 8)+"…";
						ns = ns.substring(0, 5)+"\n"+ns.substring(5);
					}else if(ns.length()>4&&ns.length()<=6){
						ns = ns.substring(0, 3)+"\n"+ns.substring(3);
					}else if(ns.length()>6&&ns.length()<=8){
						ns = ns.substring(0, 4)+"\n"+ns.substring(4);
					}
					coverText.setText(ns);
					coverText.setGravity(Gravity.CENTER_HORIZONTAL);
					
				}
			}else{
				// With no cover URL, only the title overlay is shown; the image keeps whatever the
				// layout sets.
				TextView coverText = (TextView)findViewById(R.id.search_book_info_coverText);
				coverText.setVisibility(View.VISIBLE);
				String ns = data.title;
				if(ns.length()>8){
					ns = ns.substring(0, 8)+"…";
					ns = ns.substring(0, 5)+"\n"+ns.substring(5);
				}else if(ns.length()>4&&ns.length()<=6){
					ns = ns.substring(0, 3)+"\n"+ns.substring(3);
				}else if(ns.length()>6&&ns.length()<=8){
					ns = ns.substring(0, 4)+"\n"+ns.substring(4);
				}
				coverText.setText(ns);
				coverText.setGravity(Gravity.CENTER_HORIZONTAL);
			}					
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 相关书籍列表 */
	private void seeAlso(){
		// There are ten fixed slots. The loop below fills one slot per entry and assumes there are
		// at most ten entries; unfilled slots keep their layout visibility.
		RelativeLayout[] seealsoArray = new RelativeLayout[]{
				(RelativeLayout)findViewById(R.id.seealso01),
				(RelativeLayout)findViewById(R.id.seealso02),
				(RelativeLayout)findViewById(R.id.seealso03),
				(RelativeLayout)findViewById(R.id.seealso04),
				(RelativeLayout)findViewById(R.id.seealso05),
				(RelativeLayout)findViewById(R.id.seealso06),
				(RelativeLayout)findViewById(R.id.seealso07),
				(RelativeLayout)findViewById(R.id.seealso08),
				(RelativeLayout)findViewById(R.id.seealso09),
				(RelativeLayout)findViewById(R.id.seealso10)};
		for(int i=0;i<data.hashArray.size();i++){
			// The copy of i is captured by the click listener so each slot keeps its own entry
			// index.
			final int index = i;
			seealsoArray[i].setVisibility(View.VISIBLE);
			final TextView tv_n= (TextView)seealsoArray[i].findViewById(R.id.seealso_str);
			String name = data.hashArray.get(i).get("n");
			// The "n" value is the title. Names over 14 characters are cut to 13 and "...》" is
			// appended.
			if(name.length()>14)name = name.substring(0,13)+"...》";
			tv_n.setText(name);
			seealsoArray[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The tapped label is tinted, then the entry's "u" URL is opened in a new
					// BookInfoActivity.
					tv_n.setBackgroundColor(Color.parseColor("#c49b5b"));
					String url = data.hashArray.get(index).get("u");
					openHttpConnection(url,BookInfoActivity.this,BookInfoActivity.class,new Bundle(),true);
				}					
			});
		}					
	}
	/***********************viewflipper****************************/
	public void addAD(){
		LinearLayout fatherview = (LinearLayout)findViewById(R.id.viewflipper_layout);
		// The ad flipper item is built from the book title and added to the container.
		fatherview.addView(BookUpDateServices.getADFlipperItem(this, data.title));
	}
		
	/**下载*/
	private void setDownload(){
		ImageButton button_down = (ImageButton) findViewById(R.id.search_book_info_down);							
		// A free value of "0" opens the chapter list and "1" asks for a download address. A null
		// or other value leaves the button with its layout image and no listener.
		if(data.free !=null){
			if("0".equals(data.free)){//按章计费
				button_down.setImageResource(R.drawable.bookshop_bookinfo_download);
				button_down.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {	
						//判断是否登录
						if(!NetworkManager.getInstance(BookInfoActivity.this).isLogin()){
							// When not logged in, AuthManager runs the login and posts -9999 to
							// this handler on success, which runs the same action as the logged-in
							// branch.
							Handler myhandler= new Handler(){
								@Override
								public void handleMessage(Message msg) {
									switch(msg.what){
										case -9999://登录成功
											Bundle bundle = new Bundle();	
											// The chapter list URL is getchapmixlist_url plus
											// "?bookid=" and the id. It opens in
											// VIPBookListActivity along with the cover bytes and
											// author.
											String url = data.getchapmixlist_url+"?bookid="+data.bookid;
											bundle.putString("url", url);
											bundle.putByteArray("byteImg", byteImg);
											bundle.putString("author", data.author);
											bundle.putString("bookid", data.bookid);
										openHttpConnection(url,BookInfoActivity.this,VIPBookListActivity.class,bundle,false);
										break;
									}
									super.handleMessage(msg);
								} 
								
							};
							new AuthManager(BookInfoActivity.this,myhandler).doLogin();
						}else{
							Bundle bundle = new Bundle();	
							String url = data.getchapmixlist_url+"?bookid="+data.bookid;
							bundle.putString("url", url);
							bundle.putByteArray("byteImg", byteImg);
							bundle.putString("author", data.author);
							bundle.putString("bookid", data.bookid);
						openHttpConnection(url,BookInfoActivity.this,VIPBookListActivity.class,bundle,false);
						}
						
					}
				});
			}else if("1".equals(data.free)){
				button_down.setImageResource(R.drawable.bookshop_bookinfo_download);
				button_down.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {	
						//判断是否登录
						if(!NetworkManager.getInstance(BookInfoActivity.this).isLogin()){
							Handler myhandler= new Handler(){
								@Override
								public void handleMessage(Message msg) {
									switch(msg.what){
									case -9999://登录成功
										gotoGetUrlDownload(1);
										break;
									}
									super.handleMessage(msg);
								} 
								
							};
							new AuthManager(BookInfoActivity.this,myhandler).doLogin();
						}else{
							gotoGetUrlDownload(1);
						}
						
					}

				});
			}
		}			
	}
	
	/** 全本计费,在线阅读 */
	private void setRead(){
		ImageButton button_read = (ImageButton) findViewById(R.id.search_book_info_read);
		button_read.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Per-chapter books open straight in the online reader without a login check,
				// unless chapter info is still loading.
				if("0".equals(data.free)){//按章计费
					//章节信息载入中则提示稍后再试
					if(OnlineBookDecoder.ischaploading){
						BookReader.showInfoBox("章节信息载入中，请稍后再点击阅读。", BookInfoActivity.this);
					}else{
						Intent intent = new Intent();
						intent.putExtra("startType", 0);
						intent.putExtra("olbookinfo", jsonResult);
						intent.putExtra("olbookcov", byteImg);
						SingleBookEntry sbe = new SingleBookEntry();
						// The reader entry points at <online home>/<bookid>.olb, starting at
						// position 0, index 0 and line offset 0.
						sbe.url = FileSYS.getByreadOnlineHome()+"/"+data.bookid+".olb";
						sbe.pageStartPos = 0L;
						sbe.beginIndex = 0;
						sbe.firstLineOffset = 0;
						intent.putExtra("bkintro",sbe.getBundle());
						intent.setClass(BookInfoActivity.this, OnLineBookReader.class);
						BookReader.launchReader(intent, BookInfoActivity.this, false, true);
					}
				}else if("1".equals(data.free)){//全本计费
					//判断是否登录
					if(!NetworkManager.getInstance(BookInfoActivity.this).isLogin()){
						Handler myhandler= new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch(msg.what){
									case -9999://登录成功
										gotoGetUrlDownload(2);
										break;
								}
							super.handleMessage(msg);
							} 
						
						};
						new AuthManager(BookInfoActivity.this,myhandler).doLogin();
					}else{
						gotoGetUrlDownload(2);
					}
				}
			}						
		});
	}
		
	/** 设置是否收藏 */
	private void setFavorites(){
		button_favorites = (ImageButton) findViewById(R.id.search_book_info_favorites);
		// A favorites value of "1" shows bookshop_bookinfo_favorites, and any other value shows
		// the unfavorites image. A null value throws, and onCreate's catch absorbs it.
		if(data.favorites.equals("1")){
			button_favorites.setImageResource(R.drawable.bookshop_bookinfo_favorites);
		}else{
			button_favorites.setImageResource(R.drawable.bookshop_bookinfo_unfavorites);
		}
		// The click goes through `handler` instead of calling goFavorites directly, so the request
		// always starts from the handler's thread. When favorites is "1" it sends "&collect=0";
		// otherwise it sends "&collect=3".
		button_favorites.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!NetworkManager.getInstance(BookInfoActivity.this).isLogin()){
					Handler myhandler= new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch(msg.what){
								case -9999://登录成功
									if(data.favorites.equals("1")){
										String url = data.collect + "&collect=0";
										Message message = new Message();
										message.what = Handler_FAVORITES;
										message.obj = url;
										handler.sendMessage(message);
									}else{
										String url = data.collect + "&collect=3";
										Message message = new Message();
										message.what = Handler_FAVORITES;
										message.obj = url;
										handler.sendMessage(message);
									}
									break;
							}
						super.handleMessage(msg);
						} 
					
					};
					new AuthManager(BookInfoActivity.this,myhandler).doLogin();
				}else{
					if(data.favorites.equals("1")){
						String url = data.collect + "&collect=0";
						Message message = new Message();
						message.what = Handler_FAVORITES;
						message.obj = url;
						handler.sendMessage(message);
					}else{
						String url = data.collect + "&collect=3";
						Message message = new Message();
						message.what = Handler_FAVORITES;
						message.obj = url;
						handler.sendMessage(message);
					}
				}								
			}
			
		});
	}
	
	/** 跳转书评页 */
	private void setComment(){
		// The book's comment URL opens in BookCommentActivity with the book id. If not logged in,
		// the same call runs after a successful login.
		ImageButton button_comment = (ImageButton) findViewById(R.id.search_book_info_comment);
		button_comment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				if(!NetworkManager.getInstance(BookInfoActivity.this).isLogin()){
					Handler myhandler= new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch(msg.what){
								case -9999://登录成功
									Bundle bundle = new Bundle();	
									String url = data.comment;
									bundle.putString("url", url);								
									LogUtil.e("BookInfoActivity", "url="+url);
									bundle.putString("bookid", data.bookid);
									openHttpConnection(url,BookInfoActivity.this,BookCommentActivity.class,bundle,false);
									break;
							}
						super.handleMessage(msg);
						} 
					
					};
					new AuthManager(BookInfoActivity.this,myhandler).doLogin();					
				}else{
				
					Bundle bundle = new Bundle();	
					String url = data.comment;
					bundle.putString("url", url);								
					LogUtil.e("BookInfoActivity", "url="+url);
					bundle.putString("bookid", data.bookid);
					openHttpConnection(url,BookInfoActivity.this,BookCommentActivity.class,bundle,false);
				}
			}
		});				
	}
	
	/** 菜单键弹出菜单 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The Menu key opens MenuDialogTwo in mode 2 and consumes the event. Every other key goes
		// to the default handling.
		boolean returnValue;
		if(keyCode == KeyEvent.KEYCODE_MENU){
			returnValue = true;
			MenuDialogTwo menuDialog = new MenuDialogTwo(this, new Handler(), 2);
			menuDialog.show();
		}else{	
			returnValue = super.onKeyUp(keyCode, event);
		}	
		return returnValue;
	}
	
	/**
	 * The handler is created when the activity is constructed, so it is bound to that thread's
	 * Looper. Worker threads post codes here so toasts and view changes run there.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				String ts;
				switch (msg.what) {
				// Code 10 is posted when a purchase download is confirmed, and starts goDownLoad
				// with the file URL from msg.obj.
				case 10:
				String url = (String)msg.obj;
				goDownLoad(url);
				break;
				case Handler_FAVORITES:
					url = (String)msg.obj;
					goFavorites(url);
					break;
				case Handler_FAVORITES_RES://返回收藏结果
					//判断图标是那个文件来显示
					String favorites = "";
					favorites = msg.getData().getString("favorites");
					LogUtil.e("BookInfoActivity","favorites="+favorites);
					Toast.makeText(BookInfoActivity.this,msg.getData().getString("ts"),Toast.LENGTH_LONG).show();
					// An empty string means result 1, 2 or an unknown code. Only the toast is
					// shown, and data.favorites and the icon stay unchanged.
					if("".equals(favorites))break;
					// The new flag is stored in `data` so the next favorites click sends the
					// opposite collect value.
					data.favorites = favorites;
					if(data.favorites.equals("1")){
						button_favorites.setImageResource(R.drawable.bookshop_bookinfo_favorites);
					}else{
						button_favorites.setImageResource(R.drawable.bookshop_bookinfo_unfavorites);
					}					
					break;							
				
				// Codes -1 to -6 are the failure codes posted by the worker threads. -6 carries
				// its own text under "e".
				case -1:
					Toast.makeText(BookInfoActivity.this,"剩余空间不足",Toast.LENGTH_LONG).show();
					break;
				case -2:
					Toast.makeText(BookInfoActivity.this,"该文件已经下载过",Toast.LENGTH_LONG).show();
					break;
				case -3:
					Toast.makeText(BookInfoActivity.this,"无法下载 ，没找到存储卡",Toast.LENGTH_LONG).show();
					break;	
				case -4:
					Toast.makeText(BookInfoActivity.this,"未知错误，请再次尝试连接",Toast.LENGTH_LONG).show();
					break;
				case -5:
					Toast.makeText(BookInfoActivity.this,"服务器连接失败，请稍后再试",Toast.LENGTH_LONG).show();					
					break;
				case -6:
					String e = msg.getData().getString("e");
					Toast.makeText(BookInfoActivity.this,e,Toast.LENGTH_LONG).show();
					break;
				// Code 81 starts purchase phase 1 and code 82 starts phase 2. Code 82 is posted
				// when the code-182 dialog is confirmed.
				case 81://购书s1
					buyBook81();
					break;
				case 82://购书s2
					buyBook82();
					break;
				case 110://购书 执行下载
					ts = msg.getData().getString("ts");
					final String _url =  msg.getData().getString("_url");
					ConfirmDialog cfd = new ConfirmDialog(BookInfoActivity.this, new ConfirmDialog.DiaButListener(){
						@Override
						public void onclickBut(int bid) {								
							// Button id 0 is the confirm choice. Any other id closes the dialog
							// without posting anything.
							if(bid==0){
								Message message = new Message();
								message.what = 10;
								message.obj = _url;
								handler.sendMessage(message);								
							}
						}					
					}, "提  示", ts, 2);
					cfd.show();
					break;
				// Confirming here moves the purchase on to phase 2.
				case 182://购书 没有文件
					ts = msg.getData().getString("ts");
						cfd = new ConfirmDialog(BookInfoActivity.this, new ConfirmDialog.DiaButListener(){
							@Override
							public void onclickBut(int bid) {								
								if(bid==0){
									Message message = new Message();
									message.what = 82;
									handler.sendMessage(message);
								}
							}					
						}, "提  示", ts, 2);
					cfd.show();					
					break;
				}
			}				         	
			super.handleMessage(msg);
		}       
	};
	//线程取消标识
	boolean isStop_download=false;
	boolean isStop_Favorites=false;
	boolean isStop_buy81=false;
	boolean isStop_buy82=false;
}
