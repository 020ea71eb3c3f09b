/*
 * Applies a server-assigned user ID. On status 100, a non-zero data.userid replaces the current
 * user's ID, a zero keeps it, and AppData.onUserIdUpdated runs in both cases.
 */
package com.wellevio;

import com.wellevio.config.ClientUser;
import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class UserIdListener implements Response.Listener<JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.getInt("status") == 100) {
				JSONObject datbean = response.getJSONObject("data");
				ClientUser ttUser = AppData.getUser();
				if (datbean.getInt("userid") != 0) {
					ttUser.setID(datbean.getInt("userid"));
				}
				DebugLog.e("用户id", ttUser.getID() + "网络获取id" + datbean.getInt("userid"));
				AppData.onUserIdUpdated();
			}
		} catch (JSONException e) {
			// Any parse failure marks the user as not logged in.
			e.printStackTrace();
			ClientUser ttUser = AppData.getUser();
			ttUser.setLogin(false);
		}
	}
}
