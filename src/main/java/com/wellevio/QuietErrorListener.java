/*
 * Volley error callback that discards every request failure without logging or retrying.
 */
package com.wellevio;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class QuietErrorListener implements ErrorListener {
	@Override
	public void onErrorResponse(VolleyError volleyError) {
	}
}
