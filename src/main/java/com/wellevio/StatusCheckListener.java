/*
 * Reads and discards the status field; a missing or non-integer status only prints a stack trace.
 */
package com.wellevio;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusCheckListener implements Response.Listener<org.json.JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		try {
			response.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
