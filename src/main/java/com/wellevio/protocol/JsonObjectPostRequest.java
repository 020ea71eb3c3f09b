/*
 * A Volley request that POSTs a parameter map as a form body and hands the reply, parsed as a
 * JSONObject, to a listener. Volley calls getParams to build the body, then parseNetworkResponse
 * on a worker thread, then deliverResponse with the parsed object.
 */
package com.wellevio.protocol;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * POSTs form parameters and parses the reply as JSON.
 */
public class JsonObjectPostRequest extends Request<JSONObject> {
	private final Response.Listener<JSONObject> listener;
	private final Map<String, String> params;

	public JsonObjectPostRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, or Volley's default when there is
			// none; the cache headers are kept for Volley's cache.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both kinds of parse failure become a ParseError, which Volley routes to the error
			// listener instead of listener.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
