package com.umeng.fb;

import android.app.Activity;

/**
 * Stand-in for Umeng's feedback SDK, which is not served by any registry: there is no
 * feedback service here, so it opens nothing.
 */
public final class UMFeedbackService {
	private UMFeedbackService() {
	}

	public static void openUmengFeedbackSDK(Activity activity) {
	}
}
