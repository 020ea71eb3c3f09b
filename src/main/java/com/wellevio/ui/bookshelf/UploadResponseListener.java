/*
 * Handles the upload response: status 100 shows the message given at construction unless the
 * activity is closed, while other statuses or bad JSON show nothing.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResponseListener implements Response.Listener {
	final OnlineReadingActivity activity;
	private final String message;

	UploadResponseListener(OnlineReadingActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;

		try {
			int status = json.getInt("status");
			DebugLog.e("status", new StringBuilder(String.valueOf(status))
					.toString());
			if (status == 100) {
				DebugLog.e("上传状态======", "返回100，上传成功开始下一章");
				if (!this.activity.closed) {
					this.activity.showFreebackwidonw(this.message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This sits in finally, so progress is hidden on every outcome, including parse
			// failures and a closed activity.
			this.activity.hideProgress();
		}

	}
}
