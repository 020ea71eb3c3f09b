package com.fenbelix.reader.network;

import com.fenbelix.reader.util.LogUtil;

import java.io.Serializable;

/**
 * 百阅网络HTTP请求返回结果
 */
public final class HTTPResponse implements Serializable {

	private static final long serialVersionUID = 2128857642334028245L;
	private static final String tag = HTTPResponse.class.getSimpleName();

	private void log(String message) {
		LogUtil.d(tag, message);
	}

	/* HTTP request failed due to an unexpected exception */
	public static final int HTTP_ERROR = -2;

	/* HTTP request failed due to an I/O error or no available network */
	public static final int HTTP_NO_CONN = -1;

	/* Code 2xx Successful */
	public static final int HTTP_200 = 200;
	public static final int HTTP_201 = 201;
	/**
	 * Same value as HTTP_200; callers compare against either.
	 */
	public static final int HTTP_RESPONSE_OK = 200;

	/* Code 3xx Redirection */
	public static final int HTTP_302 = 302;

	/* Code 4xx Client Error */
	public static final int HTTP_400 = 400;
	public static final int HTTP_403 = 403;
	/* Request needs a ticket but no user info is available */
	public static final int HTTP_NEED_LOGIN = -3;

	/**
	 * Codes from 200 up are HTTP status codes; negative ones are set locally: -1 I/O error or no
	 * network, -2 any other exception, -3 ticket needed without user info.
	 */
	public final int statusCode;
	public final String errorMessage;
	public final String content;

	public static final int HTTP_ABORT = -6;

	/**
	 * 构造函数
	 * 
	 * @param statusCode
	 *            http状态码
	 */
	public HTTPResponse(int statusCode) {
		// Unset fields become empty strings, so they are null only when a caller passes null, as
		// exec does for an exception without a message.
		this.statusCode = statusCode;
		this.errorMessage = "";
		this.content = "";

		if (LogUtil.DEBUG_ON) {
			log(getMessage());
		}
	}

	public HTTPResponse(int statusCode, String errorMessage) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
		this.content = "";

		if (LogUtil.DEBUG_ON) {
			log(getMessage());
		}
	}

	public HTTPResponse(int statusCode, String errorMessage, String content) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
		this.content = content;

		if (LogUtil.DEBUG_ON) {
			log(getMessage());
		}
	}

	@Override
	public String toString() {
		return getMessage();
	}

	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("[Response] [Code] ").append(statusCode).append(" [Message] ")
				.append(errorMessage).append(" [Content] ").append(content);
		return sb.toString();
	}
}
