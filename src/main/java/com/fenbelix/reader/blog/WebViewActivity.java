/*
 * Hosts a JavaScript-enabled WebView that loads the URL from the launching intent and routes
 * clicked links through loadWebViewUrl. Links to the download endpoint go instead to a background
 * fetch of book metadata. The handler carries results from that worker thread back to the UI
 * thread as messages: 1 shows the progress bar, 100 toasts an error, and 10 opens
 * DownloadActivity. The isBackGround flag ties onResume, refreshHistory and goBackGround together.
 * While it is true, resuming reloads the intent URL and the next finished or failed page clears
 * history, so back navigation stops at that page and then hands control to the static backer
 * class.
 */
package com.fenbelix.reader.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;
import com.fenbelix.reader.bookshop.GetHttpRespond;
import com.fenbelix.reader.bookshop.RespondJsonParser;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.WebMenuDialog;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.netshop.JSMethordObject;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.URLFormatUtil;
import com.fenbelix.reader.util.Utils;
import com.flurry.android.FlurryAgent;

public class WebViewActivity extends RootActivity{

	private WebView wView;
	private ProgressBar loadingbar;
	private RelativeLayout errorLayout;
	/**
	 * Intent extra key for the page URL that onResume loads.
	 */
	public static final String BROWSRT_URL = "url";
	 
	/**
	 * Static, so the return target set by setWebViewBacker is shared by every instance until it is
	 * replaced; goBackGround reopens this class with backerBundle as extras, or just finishes when
	 * it is null.
	 */
	private static Class<?> backerClass;
	private static Bundle backerBundle;
	/**
	 * Compared with the part of a clicked URL before '?', so only links to this endpoint that
	 * carry a query string start the download flow.
	 */
	private final String downUrl = "http://books.example/api/olread/sso/wap2client.j";
	/**
	 * Built with the no-argument constructor during field initialisation on the UI thread, so
	 * messages posted from the download thread run on the UI thread, where views and toasts may be
	 * touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if(Thread.currentThread().isInterrupted())
			{
				super.handleMessage(msg);
				return;
			}
			switch(msg.what)
			{
			// Shows the bar with a small starting value so a load is visible before
			// WebChromeClient reports progress; nothing changes if the bar is already shown.
			case 1:
				if(!loadingbar.isShown()){
					loadingbar.setVisibility(View.VISIBLE);
					loadingbar.setProgress(2);
				}
				
				break;
			case 100:
				String error = msg.getData().getString("error");
				Toast.makeText(WebViewActivity.this, error, Toast.LENGTH_LONG).show();
				break;
			// The DownloadData built in goDownloadAvtivity is passed on under the extra name new.
			case 10:
				Intent intent = new Intent();
				intent.putExtra("new",msg.getData().getSerializable("dData"));
				intent.setClass(WebViewActivity.this, DownloadActivity.class);
				startActivity(intent);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        /**
         * 默认行为
         * */
        super.onCreate(savedInstanceState);
        /**
         * 去除窗口标题栏
         * */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 设置页面格式
         * */
        setContentView(R.layout.web_webview);
        initWebView();
        // Cookies are wiped on every creation, so each new instance starts without earlier
        // sessions.
        CookieSyncManager.createInstance(this);  
        CookieManager.getInstance().removeAllCookie();
        FlurryAgent.onPageView();
        FlurryAgent.onEvent("visit webview");
    }
    @Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	// Replacing the stored intent lets onResume read the new URL extra, but it is only loaded
    	// if isBackGround is still true.
    	setIntent(intent);
    }
    /**
     * Starts true so the first onResume loads the intent URL; refreshHistory clears it once the
     * first page finishes or fails, and goBackGround sets it again.
     */
    private boolean isBackGround=true;
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if(isBackGround){
    		loadWebViewUrl(wView, (getIntent().getStringExtra(BROWSRT_URL)));
    	}
    }
    private void initWebView(){

    	errorLayout = (RelativeLayout) this.findViewById(R.id.error_layout);
    	errorLayout.setVisibility(View.INVISIBLE);
    	Button errorButton = (Button) this.findViewById(R.id.weberror_refresh_but);
    	errorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorLayout.setVisibility(View.INVISIBLE);
				// Retries whatever URL the WebView last held, after hiding the error panel.
				wView.loadUrl(wView.getUrl());
			}
		});
    	loadingbar =(ProgressBar) this.findViewById(R.id.web_progressBar);

    	wView = (WebView)this.findViewById(R.id.WebView02);
    			
    	wView.getSettings().setJavaScriptEnabled(true);
    	wView.getSettings().setDefaultTextEncodingName("gb2312");
    	wView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				LogUtil.e(">>>>>>>>OverrideUrlLoading", "url="+url);
				// Index of the query separator; -1 or 0 means there is no base to compare, and the
				// link loads normally. Example: downUrl+"?id=5" splits to downUrl and starts the
				// download instead of navigating.
				int len = url.indexOf("?");
				if(len>0){
					String dUrl = url.substring(0, len);
					if(dUrl.equals(downUrl) || dUrl == downUrl){
						goDownloadAvtivity(url);
						return true;
					}else{
						loadWebViewUrl(view, url);
						return true;
					}
						
				}else{
					loadWebViewUrl(view, url);
					return true;
				}
					
			}

			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				LogUtil.e("///////onPageFinished  url===", "="+wView.getUrl());
	
				// A finished page ends any back navigation that goBack started.
				JSMethordObject.isPageBacking = false;
				refreshHistory();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl){
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.e("]]]]=== browser on receive error ===", "="+errorCode+"=="+description+"==="+failingUrl);
				// The panel stays over the page until the refresh button or goBack hides it.
				errorLayout.setVisibility(View.VISIBLE);
				refreshHistory();
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				LogUtil.e("<<<<<=doUpdateVisitedHistory ===", "="+view+"=="+url+"==="+isReload);
				
			}
    		
    	});
    	wView.setWebChromeClient(new WebChromeClient(){
    		@Override
    		public void onProgressChanged(WebView view, int progress){
    			// At 100 the bar is hidden, and only message 1 shows it again.
    			if(progress==100){
    				if(loadingbar.isShown())
    					loadingbar.setVisibility(View.INVISIBLE);
    			} else {
    					loadingbar.setProgress(progress);
    				
    			}
    			
    			super.onProgressChanged(view, progress);
    		}
    	});

    	wView.setDownloadListener(new DownloadListener(){
			@Override
    		public void onDownloadStart(String url, String userAgent,
    			String contentDisposition, String mimetype,
    			long contentLength) {
				
				// Files the WebView would download are handed to whatever app handles ACTION_VIEW
				// for that URL.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				 startActivity(intent);
			}
    	} );

    	// Page scripts reach JSMethordObject through the global name external.
    	wView.addJavascriptInterface(new JSMethordObject(this, wView), "external");
    }

    /**
     * Public so other code can load pages here; it shows the progress bar and clears the back flag
     * before URLFormatUtil rewrites the URL.
     */
    public void loadWebViewUrl(WebView view, String url){
    	handler.sendEmptyMessage(1);
    	JSMethordObject.isPageBacking = false;
    	LogUtil.e(">>>>>>>>load  url===", url);

    	view.loadUrl(URLFormatUtil.getWapUrlWithParams(url));
    }
    
    /**
     * Set by the back key while the loading dialog is up; the worker checks it once after fetch
     * returns, and the finally block resets it.
     */
    private boolean isStopDownload = false;
    private void goDownloadAvtivity(String url ){
		final HTTPRequest request = new HTTPRequest(this, url, true);
		final LoadingDialog myDialog = new LoadingDialog(this);
		myDialog.show();

		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Every key is consumed, so back cannot close the dialog; back instead stops the
				// request, and the worker then dismisses the dialog.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					isStopDownload = true;
					request.stop();
				}
				return true;
			}
		});
		new Thread(){

			@Override
			public void run() {
				try{
					this.sleep(500);
					HTTPResponse response = request.fetch();
					if(isStopDownload){
						return;
					}
					LogUtil.e("=WebViewDownload=", "statusCode = "+response.statusCode);
					LogUtil.e("=WebViewDownload=", "content = "+response.content);
					switch(response.statusCode){
					// A status of -1 is reported as a failed connection.
					case -1:
						Message msg = new Message();
						msg.what=100;
						msg.getData().putString("error", "服务器连接失败，请稍后再试");
						handler.sendMessage(msg);
						break;
					case 200://成功
						try
						{
							RespondJsonParser r = new RespondJsonParser();
							GetHttpRespond.Data mydata = r.getWebViewRespons(response.content);
							if(mydata!=null){
								if(FileSYS.checkSDCard()){
									// A result of 0 stops with an error. A positive result is
									// appended to the title, so 2 turns "Book" into "Book(2)". A
									// negative result keeps the title unchanged.
									int res= FileSYS.searchSDcard(mydata.title+"."+mydata.type, Integer.parseInt(mydata.size));
									if(res!= 0){
										if(res>0)
											mydata.title += "("+res+")";
										
										// Uses the size reported by the server; a non-numeric size
										// throws NumberFormatException here or above and ends in
										// the catch below.
										if(FileSYS.checkSDAvailableSpar(Integer.parseInt(mydata.size))){
											byte[] byteImg = null;
											if(!mydata.cov.equals("")&&mydata!=null)
												byteImg = Utils.GetRespondImageBitmap(WebViewActivity.this, mydata.cov);
											DownloadData dData = new DownloadData();
											dData.bookName = mydata.title;
											dData.bookAuthor = mydata.author;
											dData.bookType = mydata.type;
											dData.bookSize = Integer.parseInt(mydata.size);
											dData.bookPos = 0;
											dData.bookUrl = mydata.dlurl;
											dData.bookPath = null;
											if(byteImg!=null)
												dData.bookImgPath = Utils.saveCover(dData.bookName+".l", byteImg);
											else
												dData.bookImgPath = null;
											// A fresh entry: position 0 and no local path, with a
											// cover path only when a cover image was fetched.
											dData.downloadState = 1;
											dData.isDown = -1;
											dData.isLook = 1;

											msg = new Message();
											msg.what=10;
											msg.getData().putSerializable("dData", dData);

											handler.sendMessage(msg);
										}else{
										    msg = new Message();
										    msg.what=100;
										    msg.getData().putString("error",  getString(R.string.search_urlerror5));
										    handler.sendMessage(msg);
										}
									}else{
										msg = new Message();
										msg.what=100;
										msg.getData().putString("error",  getString(R.string.search_urlerror4));
										handler.sendMessage(msg);
									}
								}else{
									msg = new Message();
									msg.what=100;
									msg.getData().putString("error", "无法下载 ，没找到存储卡");
									handler.sendMessage(msg);
								}

							}else{
								msg = new Message();
								msg.what=100;
								msg.getData().putString("error", "下载数据异常，没有下载数据");
								handler.sendMessage(msg);
							}
						}catch(Exception e){
							e.printStackTrace();
							msg = new Message();
							msg.what=100;
							msg.getData().putString("error", "连接异常，服务器连接失败");
							handler.sendMessage(msg);
						}
						break;
					default:
						msg = new Message();
						msg.what=100;
						msg.getData().putString("error", "连接失败，错误代码："+response.statusCode);
						handler.sendMessage(msg);
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
					Message msg = new Message();
					msg.what=100;
					msg.getData().putString("error", "服务器连接异常终止");
					handler.sendMessage(msg);
				}finally{
					isStopDownload = false;
					myDialog.dismiss();
				}
			}
			
		}.start();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogUtil.e("===kkkkkkkkk current url===", "="+wView.getOriginalUrl());
		// The menu key opens WebMenuDialog for the current WebView and consumes the event.
		if(keyCode == KeyEvent.KEYCODE_MENU){
				WebMenuDialog webmenuDialog = new WebMenuDialog(this, wView);
				webmenuDialog.show();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event){  
       // Back is always consumed here; goBack decides whether to navigate within the page history
       // or leave.
       if (keyCode == KeyEvent.KEYCODE_BACK ) {  
    	   goBack();
           return true;
       }  
       return super.onKeyDown(keyCode, event);
    }
    
	public void goBack(){

		if(wView.canGoBack()){
    		try {
    			// While a page is loading, back first cancels the load instead of navigating; a
    			// second press then goes back.
    			if(loadingbar.isShown()){
					wView.stopLoading();
					loadingbar.setVisibility(View.INVISIBLE);
				}else{
					if(errorLayout.isShown()){
						errorLayout.setVisibility(View.INVISIBLE);
					}
					handler.sendEmptyMessage(1);
					// Marks the navigation as a back step for JSMethordObject until the page
					// finishes or another load starts.
					JSMethordObject.isPageBacking = true;
					wView.goBack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    	}else{
    		goBackGround();
    	}
    }
	public void goForward(){
    	if(wView.canGoForward()){
    		try {
    			handler.sendEmptyMessage(1);
				wView.goForward();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    	}else{
			// Shows a last-page notice when there is no forward history.
			BookReader.showInfoBox("已到最后一页", this);
		}
    }
	
	protected void onDestroy()
	{
			super.onDestroy();
			
	}
	
	/**
	 * With isNewActivity set the activity finishes; without a backer class it finishes and
	 * returns. Otherwise the backer is brought to front with the stored bundle, even after finish
	 * was called. isBackGround is then set, so the next resume reloads the intent URL with fresh
	 * history.
	 */
	public void goBackGround(){
		wView.clearView();
		if(getIntent().getBooleanExtra("isNewActivity", false))
			finish();
		if(backerClass == null){
			finish();
			return;
		}
		Intent intent= new Intent();
		if(backerBundle != null)
			intent.putExtras(backerBundle);
		intent.setClass(WebViewActivity.this, backerClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		isBackGround = true;
	}
	/**
	 * Only the first page that finishes or fails after a return from background wipes history,
	 * which makes it the root where canGoBack stops.
	 */
	private void refreshHistory(){

		if (isBackGround) {
			isBackGround = false;
			wView.clearHistory();
		}
	}
	public static void setWebViewBacker(Class<?> backerClass, Bundle backerBundle){
		WebViewActivity.backerClass= backerClass;
		// A null bundle is stored as an empty one, so once a backer is set goBackGround always has
		// extras to add.
		if(backerBundle==null){
			WebViewActivity.backerBundle= new Bundle();
		}else 
		WebViewActivity.backerBundle = backerBundle;
	}
}
