package com.wellevio;

import android.os.Handler;

import com.wellevio.task.TaskManager;

/**
 * Client: two task queues (network/file writing, reading), and the callback Handler of the current screen.
 * A screen registers its own Handler with setCallBackHandler while it shows.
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

	/** Unregisters a screen as it leaves (only its own Handler) */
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
