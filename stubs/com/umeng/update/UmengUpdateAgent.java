package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's update SDK, which is not served by any registry. There is no update
 * service here: a check always answers "no update" (status 1), as the real agent does, on the
 * main thread after the call returns, to the listener set by then.
 */
public final class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onUpdateReturned(1, null);
			}
		});
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Never reached: the stand-in offers no update to download. */
	public static void startDownload(Context context, UpdateResponse response) {
	}
}
