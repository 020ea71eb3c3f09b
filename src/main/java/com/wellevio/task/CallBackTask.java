package com.wellevio.task;

import com.wellevio.AppData;

/**
 * A task that can send its result as a message back to the current screen (the Client's callback Handler).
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
