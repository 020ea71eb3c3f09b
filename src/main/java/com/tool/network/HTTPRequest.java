/*
 * Wraps one HTTP exchange. A constructor builds either a GET or a POST request through
 * NetworkManager and picks the client. fetch runs the request and turns the reply into an
 * HTTPResponse, and stop aborts it. exec shuts down the client's connection manager in its finally
 * block, so each instance serves a single fetch. getHttpResponse is the lower-level route and
 * leaves closing to the caller through close.
 */
package com.tool.network;

import android.content.Context;

import com.fenbelix.reader.util.LogUtil;
import com.tool.utils.R;
import com.tool.utils.Utils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public final class HTTPRequest {
	private final HttpClient mClient;
	private HttpUriRequest mRequest;
	private String mServerUrl;
	private final HttpEntity mEntity;
	private final Context mContext;
	private final NetworkManager mManager;

	private static final String tag = HTTPRequest.class.getSimpleName();

	private void debug(String msg) {
		LogUtil.d(tag, msg);
	}

	/** 
	 * 构造函数
	 * @param context
	 * @param serverUrl
	 * @param headers
	 * @param isComUrlParams 
	 * @param cerpath 证书文件的路径(为空时使用系统默认证书校验的https连接)
	 */
	public HTTPRequest(Context context, String serverUrl, Header[] headers, boolean isComUrlParams,
			String cerpath) {
		this.mContext = context;
		this.mManager = NetworkManager.getInstance(mContext);
		// A null or empty URL becomes an empty string so the startsWith check below cannot fail on
		// null; such a URL falls through to the plain client.
		this.mServerUrl = (Utils.isEmptyOrNull(serverUrl) ? "" : serverUrl);
		this.mEntity = null;

		// Only an https URL with a non-empty certificate path gets the certificate-specific
		// client; every other case uses the default client.
		if (mServerUrl.startsWith("https://")) {
			if (Utils.isEmptyOrNull(cerpath)) {
				this.mClient = mManager.newHttpClient();
			} else {
				this.mClient = mManager.newHttpsClient(mContext, cerpath);
			}
		} else {
			this.mClient = mManager.newHttpClient();
		}

		mRequest = mManager.newHttpGet(serverUrl, headers, isComUrlParams);
		debug("==HTTPRequest(GET)== ID: " + this.hashCode());
	}

	/**
	 * 构造函数
	 * @param context
	 * @param serverUrl 
	 * @param headers 
	 * @param isComUrlParams 
	 * @param postEntity POST的参数体
	 * @param cerpath 证书文件的路径
	 */
	public HTTPRequest(Context context, String serverUrl, Header[] headers, boolean isComUrlParams,
			HttpEntity postEntity, String cerpath) {
		this.mContext = context;
		this.mManager = NetworkManager.getInstance(mContext);
		this.mServerUrl = (Utils.isEmptyOrNull(serverUrl) ? "" : serverUrl);
		this.mEntity = postEntity;

		if (mServerUrl.startsWith("https://")) {
			if (Utils.isEmptyOrNull(cerpath)) {
				this.mClient = mManager.newHttpClient();
			} else {
				this.mClient = mManager.newHttpsClient(mContext, cerpath);
			}
		} else {
			this.mClient = mManager.newHttpClient();
		}

		mRequest = mManager.newHttpPost(mServerUrl, mEntity, headers, isComUrlParams);
		debug("==HTTPRequest(POST)== ID: " + this.hashCode());
	}

	/**
	 * 获取服务器连接，使用后请立即调用{@link #close()}函数关闭链接，此时请在try-catch-finally结构中使用此函数
	 * 调用此函数后，请尽快获取返回数据，否则连接可能已丢失；关闭时应尽量同{@link #getHttpResponse()}函数一样放入
	 * try-catch-finally的finally中
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected HttpResponse getHttpResponse() throws ClientProtocolException, IOException {
		// Unlike fetch, this returns the raw response and leaves the connection open, so the
		// caller must call close afterwards.
		return this.mClient.execute(mRequest);
	}

	/**
	 * 获取到一个服务器连接结果(包括返回的数据流)
	 * @return 一个明确的服务器连接结果
	 */
	public HTTPResponse fetch() {
		return exec();
	}

	/**
	 * 放弃fetch结果
	 */
	public void stop() {
		abort();
	}

	/**
	 * 关闭链接
	 */
	protected void close() {
		this.mClient.getConnectionManager().shutdown();
	}

	/**
	 * 执行http请求，包括获取结果
	 * @return
	 */
	private HTTPResponse exec() {
		try {
			// With no available network, the IOException thrown here is caught below, so the
			// caller gets HTTP_NO_CONN with the localised message rather than an exception.
			if (!mManager.mNetworkState.isAvailable()) {
				debug("无可用的网络连接");
				throw new IOException(mContext.getString(R.string.network_no_network));
			}

			HttpResponse response = mClient.execute(mRequest);
			int sc = response.getStatusLine().getStatusCode();
			Header[] headers = response.getAllHeaders();
			debug("[exec() Header] StatusCode: " + sc);
			for (Header header : headers) {
				debug("[exec() Header] " + header.getName() + ":" + header.getValue());
			}

			HTTPResponse res;
			switch (sc) {
			case HTTPResponse.HTTP_200:
			case HTTPResponse.HTTP_201:
				// On 200 or 201 the needtoken header is checked before needlogin, so a reply
				// carrying both is reported as HTTP_GET_TOKEN; in either case the body is not read
				// and the session is not saved.
				if (response.containsHeader("needtoken")) {
					res = new HTTPResponse(HTTPResponse.HTTP_GET_TOKEN,
							mContext.getString(R.string.network_timeout));
					break;
				}
				if (response.containsHeader("needlogin")) {
					res = new HTTPResponse(HTTPResponse.HTTP_DO_LOGIN,
							mContext.getString(R.string.network_need_login));
					break;
				}

				// The session is saved only for a success that carries neither header, and before
				// the body is consumed.
				mManager.saveSession(response);	
				String content = EntityUtils.toString(response.getEntity(), "UTF-8");
				res = new HTTPResponse(HTTPResponse.HTTP_RESPONSE_OK, "OK", content);
				break;
			case HTTPResponse.HTTP_400:
				// The 400 body is passed as the message, and the two-argument constructor also
				// copies it into content.
				content = EntityUtils.toString(response.getEntity(), "UTF-8");
				res = new HTTPResponse(sc, content);
				break;
			case HTTPResponse.HTTP_302:
				// If a 302 carries no Location header, getFirstHeader returns null and the
				// resulting NullPointerException reaches the generic handler, giving HTTP_ERROR.
				res = new HTTPResponse(sc, response.getFirstHeader("Location").getValue());
				break;
			default:
				res = new HTTPResponse(sc);
				break;
			}
			return res;

		} catch (IOException e) {
			if (LogUtil.DEBUG_ON) {
				e.printStackTrace();
			}
			return new HTTPResponse(HTTPResponse.HTTP_NO_CONN, e.getMessage());
		} catch (Exception e) {
			if (LogUtil.DEBUG_ON) {
				e.printStackTrace();
			}
			return new HTTPResponse(HTTPResponse.HTTP_ERROR, e.getMessage());
		} finally {
			// Runs on every path, including errors, and releases the connection once the body has
			// been read into a string.
			this.mClient.getConnectionManager().shutdown();
		}
	}

	/**从服务器端断开连接*/
	private void abort() {
		try {
			// The request is aborted before the connection manager is shut down; any failure here
			// is only printed.
			this.mRequest.abort();
			this.mClient.getConnectionManager().shutdown();
			debug("==stop()== ByreadHttpRequest ID: " + this.hashCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
