/*
 * On a message whose what is -9999, starts the intent given at construction from the given
 * activity, using startActivityForResult with request code 1 when returnResult is true; other
 * messages only reach the base Handler.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ReaderLaunchHandler extends Handler{
	private Intent launchIntent;
	private boolean isReturnResult;
	private Activity father;
	public ReaderLaunchHandler(Intent launchIntent,Activity father,boolean returnResult){
		this.launchIntent = launchIntent;
		this.isReturnResult = returnResult;
		this.father = father;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
		case -9999: // 启动阅读界面
			if(isReturnResult)		
				father.startActivityForResult(launchIntent,1);
			else
				father.startActivity(launchIntent);
			break;
		}
		super.handleMessage(msg);
	}	
}
