/*
 * Fetches one URL through HTTPRequest on a new thread and passes the status and content to a
 * PageLoadListener through the shared static handler. startLoad shows a loading dialog that the
 * back key cancels; startBackgroundLoad shows none. run sends MSG_LOAD_FINISH to call the listener
 * and dismiss the dialog. On status -3 it sends MSG_RELOAD instead, which logs in through
 * AuthManager and calls startLoad again once its handler receives -9999.
 */
package com.fenbelix.reader.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.fenbelix.reader.dialog.LoadingDialog;

/***
 * 通过 url 加载新的内容
 *
 */
public class PageLoadThread implements Runnable {
	
	public static final int ERROR_STOP_LOAD = 10001;
	
	private String url;
	private HTTPRequest request;
	private boolean isrunning = false;
	private Activity father;
	private int actiontype;
	private PageLoadListener listener;
	private LoadingDialog myDialog;
	public static final PageLoadHander phander = new PageLoadHander();
	private boolean iscomUrlParams;
	public interface PageLoadListener {
		void networkcallback(int errorCode, String content, int action);
	}

	public static class PageLoadHander extends Handler {
		public static final int MSG_LOAD_FINISH = 0;
		public static final int MSG_RELOAD = 1;
		PageLoadThread pld;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loader travels in msg.obj, so the one static handler can deliver results for
			// several loaders.
			final PageLoadThread pld = (PageLoadThread) msg.obj;
			if (pld == null)
				{return;}
			switch (msg.what) {
			case MSG_LOAD_FINISH:
				Bundle b = msg.getData();
				pld.listener.networkcallback(b.getInt("ec"), b.getString("cn"), b.getInt("at"));
				pld.free();
				break;
			case MSG_RELOAD:
				AuthManager loginService = new AuthManager(pld.father, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// On -9999 from AuthManager the load starts again with a new dialog and a
						// new request; other messages are ignored.
						case -9999:
							pld.startLoad();
							break;
						}
						super.handleMessage(msg);
					}
				}
						);
				loginService.doLogin();
				break;
			}
		}

		public void loadBack(PageLoadThread pld, int errorcode, String page, int type, int what) {
			this.pld = pld;
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putInt("ec", errorcode);
			b.putInt("at", type);
			b.putString("cn", page);
			msg.what = what;
			msg.obj = pld;
			msg.setData(b);
			sendMessage(msg);
		}
	}

	public PageLoadThread(Activity father, String url, 
			int actiontype, PageLoadListener listener, boolean iscomUrlParams) {
		this.father = father;
		this.url = url;
		this.actiontype = actiontype;
		this.listener = listener;
		this.iscomUrlParams=iscomUrlParams;
	}

	public void startLoad() {
		myDialog = new LoadingDialog(father);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The listener returns true for every key, so all keys are consumed while the
				// dialog shows. Back clears isrunning before stopping the request, so run reports
				// the cancel message instead of the result.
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
		request = new HTTPRequest(father, url,iscomUrlParams);
		new Thread(this).start();
	}
	
	public void startBackgroundLoad() {
		isrunning = true;
		request = new HTTPRequest(father, url,iscomUrlParams);
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		// Starts as ERROR_STOP_LOAD for the cancelled case; if isrunning is already false when run
		// begins, nothing is sent and the listener is never called.
		int errorcode = ERROR_STOP_LOAD;
		if (isrunning) {
			HTTPResponse sb = this.request.fetch();
			// Checked again after fetch, because back may have been pressed while it ran.
			if (isrunning) {
				errorcode = sb.statusCode;
				// -3: 需要重新登录后再加载
				if (errorcode == -3){
					if (myDialog != null) {
						myDialog.dismiss();
					}
					phander.loadBack(this, errorcode, sb.content, actiontype, PageLoadHander.MSG_RELOAD);
				} else {
					phander.loadBack(this, errorcode, sb.content, actiontype, PageLoadHander.MSG_LOAD_FINISH);
				}
			} else {
				phander.loadBack(this, errorcode, "联网被取消", actiontype, PageLoadHander.MSG_LOAD_FINISH);
			}
		}
	}

	public void free() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
			myDialog = null;
		}
	}
}
