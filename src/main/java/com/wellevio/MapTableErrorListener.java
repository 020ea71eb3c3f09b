/*
 * Error callback for the mapping-table request that only logs the failure and never retries.
 */
package com.wellevio;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.wellevio.util.DebugLog;

final class MapTableErrorListener implements ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		DebugLog.e("appdata", "请求映射表失败");
	}
}
