package com.wellevio.task;

import com.wellevio.AppData;

/**
 * 能把结果以消息发回当前界面（Client 的回调 Handler）的任务。
 */
public abstract class CallBackTask extends Task {

	public CallBackTask(String taskName) {
		super(taskName);
	}

	public void sendMessage(int what, int arg1, int arg2) {
		AppData.getClient().getCallBackHandler().obtainMessage(what, arg1, arg2).sendToTarget();
	}

	public void sendMessage(int what, Object obj) {
		AppData.getClient().sendCallBackMsg(what, obj);
	}
}
