/*
 * Wraps one GET or POST built by NetworkManager and turns its outcome into an HTTPResponse. fetch
 * runs exec, which checks network availability, executes the request and maps the status code;
 * exceptions become negative codes instead of propagating. On a 200 carrying a "needTicket"
 * header, addST appends a ticket to mServerUrl and the request is resent as a POST with the stored
 * entity. exec shuts the client's connection manager down in its finally block, and stop aborts
 * the request and does the same.
 */
package com.fenbelix.reader.network;

import android.content.Context;

import com.fenbelix.reader.util.LogUtil;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 百阅网络HTTP请求
 */
public final class HTTPRequest {
	private static final String tag = HTTPRequest.class.getSimpleName();
	// ****************************************
	// Private Fields
	// ********************************************

	private final Context mContext;
	private final NetworkManager mManager;
	/**
	 * Kept so the ticket retry can resend the same body; it is null for a request made by the GET
	 * constructor.
	 */
	private final HttpEntity mEntity;

	/**
	 * Not final because addST appends the ticket parameter to it before the retry.
	 */
	private String mServerUrl;
	private HttpUriRequest mRequest;
	private final HttpClient mClient;

	private void debug(String message) {
		LogUtil.d(tag, message);
	}

	// ********************************************
	// Constructor & De-constructor
	// ********************************************

	public HTTPRequest(Context context, String serverUrl, boolean isComUrlParams) {
		mContext = context;
		mManager = NetworkManager.getInstance(mContext);
		mServerUrl = serverUrl;
		mEntity = null;
		mClient = mManager.newHttpClient();
		// isComUrlParams is passed through unchanged to NetworkManager when building the GET.
		mRequest = mManager.newHttpGet(mServerUrl, isComUrlParams);
		if (LogUtil.DEBUG_ON)
			debug("==ByreadRequest(GET)== ID: " + this.hashCode());
		if (LogUtil.DEBUG_ON)
			debug("==ByreadRequest(GET)== url:" + mServerUrl);
	}

	public HTTPRequest(Context context, String serverUrl, HttpEntity entity, boolean isComUrlParams) {
		mContext = context;
		mManager = NetworkManager.getInstance(mContext);
		mServerUrl = serverUrl;
		mEntity = entity;
		mClient = mManager.newHttpClient();
		mRequest = mManager.newHttpPost(mServerUrl, entity, isComUrlParams);
		if (LogUtil.DEBUG_ON)
			debug("==ByreadRequest(POST)== ID: " + this.hashCode());
		if (LogUtil.DEBUG_ON)
			debug("==ByreadRequest(POST)== url:" + mServerUrl);
	}

	// ********************************************
	// Public Methods
	// ********************************************

	/**
	 * 获取http响应
	 */
	public HTTPResponse fetch() {
		return exec();
	}

	/**
	 * 中止http请求，并关闭整个HttpClient
	 */
	public void stop() {
		abort();
	}

	/**
	 * 关闭HttpClient
	 */
	protected void close() {
		mClient.getConnectionManager().shutdown();
	}

	/**
	 * Runs the request directly, with no network check, status mapping or shutdown.
	 */
	protected HttpResponse getHttpResponse() throws ClientProtocolException,
			IOException {
		return mClient.execute(mRequest);
	}

	// ********************************************
	// Private Methods
	// ********************************************

	/**
	 * 获取返回结果
	 * 
	 * @return HTTPResponse类型的返回结果，若发生异常也包含在HTTPResponse中
	 */
	private HTTPResponse exec() {
		HTTPResponse res;
		try {
			// 没有网络连接的情况
			if (!mManager.mNetworkState.isAvailable()) {
				if (LogUtil.DEBUG_ON)
					debug("无可用的网络连接");
				// Thrown so the IOException catch below maps it to HTTP_NO_CONN with this message.
				throw new IOException("无可用的网络连接");
			}

			HttpResponse response = mClient.execute(mRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			Header[] headers = response.getAllHeaders();
			if (LogUtil.DEBUG_ON) {
				debug("[exec() Header] StatusCode: " + statusCode);
				for (Header header : headers) {
					debug("[exec() Header] " + header.getName() + ":" + header.getValue());
				}
			}
			switch (statusCode) {
				case HTTPResponse.HTTP_200:
					if (response.containsHeader("needTicket")) {
						// Without user info no ticket is fetched and the result is HTTP_NEED_LOGIN
						// (-3), with no retry.
						if (!AuthManager.isUserInfoAvailable(mContext)) {
							res = new HTTPResponse(HTTPResponse.HTTP_NEED_LOGIN, "需要登录", "没有用户信息");
							break;
						}
						// Must run before the new request is built, because it rewrites mServerUrl
						// that the POST uses.
						addST();
						// The first reply is released, or the client refuses the second request.
						response.getEntity().consumeContent();
						// post requst with st
						mRequest = mManager.newHttpPost(mServerUrl, mEntity, true);
						response = mClient.execute(mRequest);
						statusCode = response.getStatusLine().getStatusCode();
					}
					// Also reached without the header, where statusCode is still 200; a retry
					// answering anything else gives "request ST error".
					if (statusCode == HTTPResponse.HTTP_200) {
						// The session is saved only on a 200 or 201 answer.
						mManager.saveSession(response);
						String content = EntityUtils.toString(
								response.getEntity(), HTTP.UTF_8);
						res = new HTTPResponse(statusCode, "OK", content);
					} else {
						res = new HTTPResponse(statusCode, "request ST error");
					}
					break;
				case HTTPResponse.HTTP_201:
					mManager.saveSession(response);
					String content = EntityUtils.toString(
							response.getEntity(), HTTP.UTF_8);
					res = new HTTPResponse(statusCode, "OK", content);
					break;
				case HTTPResponse.HTTP_302:
					// The Location value serves as both message and content; if the header is
					// absent getFirstHeader returns null and the resulting exception is caught as
					// HTTP_ERROR.
					String u = response.getFirstHeader("Location").getValue();
					res = new HTTPResponse(statusCode, u, u);
					break;
				case HTTPResponse.HTTP_400:
					// For 400 the body becomes the errorMessage while content stays empty.
					content = EntityUtils.toString(
							response.getEntity(), HTTP.UTF_8);
					res = new HTTPResponse(statusCode, content);
					break;
				default:
					res = new HTTPResponse(statusCode);
					break;
			}
		} catch (IOException e) {
			// Also covers ClientProtocolException and I/O failures while reading the body.
			res = new HTTPResponse(HTTPResponse.HTTP_NO_CONN, e.getMessage());
		} catch (HTTPException e) {
			// An HTTPException, which addST may throw while getting the ticket, keeps its own
			// status code.
			res = new HTTPResponse(e.getStatusCode(), e.getMessage());
		} catch (Exception e) {
			res = new HTTPResponse(HTTPResponse.HTTP_ERROR, e.getMessage());
		} finally {
			mClient.getConnectionManager().shutdown();
		}

		return res;
	}

	private void addST() throws ClientProtocolException, IOException,
			JSONException, HTTPException {
		String st = mManager.getST(mServerUrl);
		// For example "a/b" becomes "a/b?ticket=", "a/b?" becomes "a/b?ticket=", and "a/b?x=1"
		// becomes "a/b?x=1&ticket=", each followed by the UTF-8 URL-encoded ticket.
		if (mServerUrl.indexOf("?") < 0) {
			// 链接中没有参数
			mServerUrl = mServerUrl + "?ticket=";
		} else {
			if (mServerUrl.endsWith("?")) {
				mServerUrl = mServerUrl + "ticket=";
			} else {
				mServerUrl = mServerUrl + "&ticket=";
			}
		}
		mServerUrl = mServerUrl + URLEncoder.encode(st, HTTP.UTF_8);
	}

	/**
	 * 中止http请求
	 */
	private void abort() {
		// Any failure while aborting or shutting down is printed and swallowed, so stop never
		// throws.
		try {
			mRequest.abort();
			mClient.getConnectionManager().shutdown();
			if (LogUtil.DEBUG_ON)
				debug("==stop()== ByreadHttpRequest ID: " + hashCode());
		} catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
	}
}
