package com.wellevio;

import android.os.Handler;

import com.wellevio.task.TaskManager;

/**
 * 客户端：两个任务队列（网络/写文件、读取），以及当前界面的回调 Handler。
 * 界面在显示时用 setCallBackHandler 登记自己的 Handler。
 */
public class Client {
	private final TaskManager taskManager = new TaskManager("taskManager");
	private final TaskManager taskManagerRead = new TaskManager("taskManagerRead");
	private final Handler defaultHandler;
	private Handler callBackHandler;

	Client(Handler defaultHandler) {
		this.defaultHandler = defaultHandler;
		this.callBackHandler = defaultHandler;
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}

	public TaskManager getTaskManagerRead() {
		return taskManagerRead;
	}

	public Handler getCallBackHandler() {
		return callBackHandler;
	}

	public void setCallBackHandler(Handler handler) {
		callBackHandler = handler;
	}

	/** 界面离开时撤销登记（只撤销它自己的） */
	public void removeCallBackHandler(Handler handler) {
		if (callBackHandler == handler) {
			callBackHandler = defaultHandler;
		}
	}

	public void sendCallBackMsg(int what) {
		callBackHandler.sendEmptyMessage(what);
	}

	public void sendCallBackMsg(int what, Object obj) {
		callBackHandler.obtainMessage(what, obj).sendToTarget();
	}
}
