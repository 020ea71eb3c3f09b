package com.wellevio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytetech1.sdk.BookHelper;
import com.bytetech1.sdk.Iqiyoo;
import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.LoginChapter;

/**
 * 运营商一键（短信）登录：章节需要登录时由阅读页调用。登录在读取任务队列上进行（任务名
 * initLoginTask），结果在主线程回调。
 */
public class LoginHelper {
	private static LoginHelper instance;
	boolean loggingIn;
	private LoginCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface LoginCallback {
		void loginStart();

		void loginSuccess(Chapter chapter);

		void loginFail();

		void LoginError(int code, String message);
	}

	public static synchronized LoginHelper getInstatnce() {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	/** type: 0 移动, 1 电信, 2 联通 */
	public void startLogin(Context context, LoginChapter chapter, int type, LoginCallback callback) {
		this.callback = callback;
		callback.loginStart();
		AppData.getClient().getTaskManagerRead().addTask(new LoginTask(this, "initLoginTask", context, chapter, type));
	}

	/** 登录成功后重新取这一章 */
	void login(Context context, LoginChapter chapter, int type) throws LoginCMException {
		if (!Iqiyoo.login(context, type)) {
			throw new LoginCMException("一键登录失败");
		}
		final Chapter result = BookHelper.loadChapter(chapter.getBid(), chapter.getCid());
		final LoginCallback cb = callback;
		handler.post(new Runnable() {
			public void run() {
				cb.loginSuccess(result);
			}
		});
	}

	void notifyLoginFailed(String message) {
		final LoginCallback cb = callback;
		handler.post(new Runnable() {
			public void run() {
				cb.loginFail();
			}
		});
	}
}
