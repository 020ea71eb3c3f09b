/*
 * Runs one HTTP request on a new worker thread and hands its status code and body to a
 * PageLoadListener on the thread of the shared static handler. startLoad first shows a cancelable
 * progress dialog, while startBackgroundLoad skips it. Both build an HTTPRequest, using postEntity
 * when one is set, and then start the thread. The volatile isrunning flag links the dialog's
 * cancel paths to run: clearing it stops the request and either suppresses the callback or turns
 * it into ERROR_STOP_LOAD with a cancel message. Subclasses can hook in through checkLogin and
 * doLogin.
 */
package com.tool.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.tool.utils.R;
import com.tool.utils.URLFormatUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class PageLoadThread implements Runnable{
	/**
	 * Status reported to the listener when the load was stopped while the request was in flight;
	 * run starts from this value and replaces it only with a real response status.
	 */
	public static final int ERROR_STOP_LOAD = 10001;
	public ProgressDialog myDialog;
	/**
	 * Written by the dialog listeners on the UI thread and read by run on the worker thread, hence
	 * volatile.
	 */
	private volatile boolean 						isrunning = false;
	private String 							url;
	private boolean 						isComUrlParams;
	private Header[] 						headers;
	private PageLoadListener 				listener;
	private com.tool.network.HTTPRequest request;
	public HttpEntity postEntity;
	public Context father;
	public String cer_asset_url = null;
	/**
	 * Static, so a single handler receives the callbacks of every instance; it is bound to the
	 * looper of the thread that first initialized this class.
	 */
	public static final Handler phander = new Handler();

	public interface PageLoadListener {
		public void networkcallback(int statusCode, String content);
	}
	
	public PageLoadThread(Context father,String url,PageLoadListener listener,Header[] headers,boolean isComUrlParams){
		this(father,url,listener,headers,isComUrlParams,null);
	}
	
	public PageLoadThread(Context father,String url,PageLoadListener listener,Header[] headers,boolean isComUrlParams, HttpEntity postEntity){
		// Runs for every constructor, since the other two delegate here.
		URLFormatUtil.initUrlSeting(father, R.string.publish_agent_id);
		this.father = father;
		this.url = url;
		this.listener = listener;
		this.isComUrlParams = isComUrlParams;
		this.headers = headers;
		this.postEntity = postEntity;
	}
	public PageLoadThread(Context father,String url,PageLoadListener listener){
		this(father, url, listener,null,true);
	}
	
	public void startLoad(ProgressDialog dia, String cer_asset_url) {
		this.cer_asset_url = cer_asset_url;
		this.startLoad(dia);
	}
	
	public void startLoad() {
		this.startLoad(null);
	}
	
	/**
	 * Reuses the given dialog or creates one for father. isrunning is set before the thread
	 * starts, so run does not return at once.
	 */
	public void startLoad(ProgressDialog dialog){
		if(dialog==null){
			myDialog = new ProgressDialog(father);
		}
		else{
			myDialog = dialog;
		}
		myDialog.setTitle(father.getString(R.string.network_load_data));
		myDialog.setMessage(father.getString(R.string.network_loading));
		myDialog.setIndeterminate(true);
		myDialog.setCancelable(true);
		// Cancelling clears isrunning and stops the request; if fetch still returns, run reports
		// ERROR_STOP_LOAD with the cancel string.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isrunning = false;
				request.stop();
				free();
			}
		});
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The listener returns true for every key, so all keys are consumed; only Back
				// also stops the load.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isrunning = false;
					request.stop();
					free();
				}
				return true;
			}
		});
		isrunning = true;
		myDialog.show();
		if (postEntity==null)
			request = new HTTPRequest(father, url, headers, isComUrlParams, cer_asset_url);
		else {
			request = new HTTPRequest(father, url, headers, isComUrlParams, postEntity, cer_asset_url);
		}
		new Thread(this).start();
	}
	
	/**
	 * 此方法不是在UI线程同步执行的，跟前台对象的消息队列无关，跟activity的生命周期最好也无关（activity销毁了body会gc，而phander跟application一样长）
	 */
	public void startBackgroundLoad(String cer_asset_url) {
		this.cer_asset_url = cer_asset_url;
		startBackgroundLoad();
	}
	/**
	 * Same request setup as startLoad but without a dialog, so free and onUpdateDiaMes do nothing
	 * unless a dialog was already set.
	 */
	public void startBackgroundLoad(){
		isrunning = true;
		if (postEntity==null)
			request = new HTTPRequest(father, url, headers, isComUrlParams, cer_asset_url);
		else {
			request = new HTTPRequest(father, url, headers, isComUrlParams, postEntity, cer_asset_url);
		}
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		int errorcode = ERROR_STOP_LOAD;
		// If isrunning is already false, run ends without any callback; the second check catches a
		// cancel that happened while fetch was running.
		if(isrunning){
			HTTPResponse response = request.fetch();
			if(isrunning){
				errorcode = response.statusCode;
				checkLogin(response);
				callback(phander,errorcode,response.content);
			}
			else{
				callback(phander,errorcode,father.getString(R.string.network_cancel));
			}
		}
	}
	
	/**
	 * Dismisses and drops the dialog only when it is showing, so a hidden dialog stays referenced.
	 * A second call after dismissal returns early because myDialog is null.
	 */
	public void free(){
		if(myDialog==null){
			return;
		}
		if(!myDialog.isShowing()){
			return;
		}
		myDialog.dismiss();
		myDialog = null;
	}
	
	public void onUpdateDiaMes(String info){
		if(myDialog==null){
			return;
		}
		if(!myDialog.isShowing()){
			return;
		}
		myDialog.setMessage(info);
	}
	
	/**
	 * 请求完成后在工作线程中调用，返回值不影响回调，请重写此方法
	 */
	public boolean checkLogin(HTTPResponse response){
		return false;
	} 
	
	/**
	 * 返回true时不再回调listener，请重写此方法
	 */
	public boolean doLogin(int error){
		// Called on the handler's thread; the dialog is freed whichever value this returns.
		return false;
	}
	
	/**
	 * Posts doCallback to h, so the listener and the dialog dismissal run on the handler's thread
	 * rather than the worker.
	 */
	private void callback(Handler h,final int errorcode ,final String page){
		synchronized(h){
			h.post(new Runnable() {
				public void run() {
					doCallback(errorcode, page);
				}
			});
		}
	}
	
	private void doCallback(int errorcode ,String page){
		if(doLogin(errorcode)){
			//由子类处理
		}
		else{
			if(listener!=null){
				listener.networkcallback(errorcode, page);
			}
		}
		free();
	}

}
