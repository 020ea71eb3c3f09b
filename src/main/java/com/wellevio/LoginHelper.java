package com.wellevio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytetech1.sdk.BookHelper;
import com.bytetech1.sdk.Iqiyoo;
import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.LoginChapter;

/**
 * Operator one-key (SMS) login: called by the reader when a chapter needs a login. The login runs on the reading task
 * queue (task name initLoginTask), and the result comes back on the main thread.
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

	/** type: 0 China Mobile, 1 China Telecom, 2 China Unicom */
	public void startLogin(Context context, LoginChapter chapter, int type, LoginCallback callback) {
		this.callback = callback;
		callback.loginStart();
		AppData.getClient().getTaskManagerRead().addTask(new LoginTask(this, "initLoginTask", context, chapter, type));
	}

	/** After a successful login, fetches this chapter again */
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
