/*
 * Reports a failed upload by showing a failure message and hiding progress, unless the activity is
 * already closed.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UploadErrorListener implements Response.ErrorListener {
	final OnlineReadingActivity activity;

	UploadErrorListener(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	public final void onErrorResponse(VolleyError error) {
		if (!this.activity.closed) {
			this.activity.showFreebackwidonw("上传失败");
			this.activity.hideProgress();
		}
	}
}
