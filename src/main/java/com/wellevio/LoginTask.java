/*
 * Background task that runs LoginHelper.login with the given context, chapter and mode, and holds
 * the helper's loggingIn flag true while the login runs.
 */
package com.wellevio;

import android.content.Context;

import com.wellevio.task.CallBackTask;
import com.bytetech1.sdk.chapter.LoginChapter;

final class LoginTask extends CallBackTask {
	private final Context context;
	private final LoginChapter chapter;
	private final int loginMode;
	final LoginHelper loginHelper;

	LoginTask(LoginHelper loginHelper, String title, Context context, LoginChapter chapter, int loginMode) {
		super(title);
		this.loginHelper = loginHelper;
		this.context = context;
		this.chapter = chapter;
		this.loginMode = loginMode;
	}

	@Override
	protected void doTask() {
		try {
			loginHelper.loggingIn = true;
			loginHelper.login(context, chapter, loginMode);

		} catch (LoginCMException e) {
			e.printStackTrace();
			loginHelper.notifyLoginFailed(e.getMessage());
		}
		// Cleared both after a normal return and after the failure is reported.
		loginHelper.loggingIn = false;
	}
}
