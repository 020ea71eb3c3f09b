/*
 * Logs the outcome of a location upload: success on status 100, otherwise the server's msg; an
 * unparsable response logs its whole body.
 */
package com.wellevio;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationUploadListener implements Response.Listener<org.json.JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.getInt("status") == 100) {
				DebugLog.d("", "位置上传成功");
			} else {
				DebugLog.d("", "位置上传失败:" + response.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.d("", "服务器数据解析错误:" + response.toString());
		}
	}
}
