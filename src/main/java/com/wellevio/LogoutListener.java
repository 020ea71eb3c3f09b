/*
 * Handles the logout response: on status 100 it only logs the current user's ID, and other
 * statuses or parse errors change nothing.
 */
package com.wellevio;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutListener implements Response.Listener<org.json.JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.getInt("status") == 100) {
				DebugLog.e("用户推出应用", AppData.clientUser.getID() + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
