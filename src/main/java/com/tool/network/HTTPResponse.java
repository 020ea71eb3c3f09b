/*
 * Immutable result of one request: a status code plus a message and a content string, logged
 * through LogUtil as soon as it is built. The code space mixes real HTTP statuses with local ones:
 * negative values for connection failures, 3 and 5 for login and token signals, and 100001 onward
 * or 19999 for app-level outcomes.
 */
package com.tool.network;

import com.fenbelix.reader.util.LogUtil;

import java.io.Serializable;

/** 服务器连接结果，即HTTP的应答返回包. */
public final class HTTPResponse implements Serializable {
	/** 网络不可用或IO异常导致的连接失败 */
	public static final int HTTP_NO_CONN = -1;
	/** 因未知原因导致的连接错误 */
	public static final int HTTP_ERROR = -2;
	/** 用户在访问时被中断 */
	public static final int HTTP_ABORT = -6;
	/** HTTP需要登录 */
	public static final int HTTP_DO_LOGIN = 3;
	/** HTTP需要更新Token */
	public static final int HTTP_GET_TOKEN = 5;
	/** HTTP返回成功码 */
	public static final int HTTP_200 = 200;
	/** HTTP返回成功码 */
	public static final int HTTP_201 = 201;
	/** HTTP返回重定向 */
	public static final int HTTP_302 = 302;
	/** HTTP请求错误 */
	public static final int HTTP_400 = 400;
	/** 服务器禁止访问 */
	public static final int HTTP_403 = 403;
	/** 统一代表HTTP访问正常且有效 */
	public static final int HTTP_RESPONSE_OK = 200;

	/**用户已打开了登陆窗口，但并没有输入任何信息，即主动退出了登录*/
	public final static int App_LoginCancel = 100001;
	/**用户在点击登录按钮并转入登录过程后的登录失败*/
	public final static int App_LoginFailed = 100002;
	/**点击一般功能时转入了登录过程，但在登录过程中因用户信息缺少而未能执行读取服务器中Token的过程*/
	public final static int App_LoadTokenFailed = 100003;
	/**用户操作了一级功能，而在这里需要执行Token的更新*/
	public final static int App_updateTokenFailed = 100004;

	/**程序未定义的错误--根据不同情况稍作显示和跳转*/
	public static final int App_UnDefinedError = 19999;

	private static final long serialVersionUID = 2128857642334028245L;

	/**
	 * Holds either an HTTP status or one of the constants above; HTTP_RESPONSE_OK and HTTP_200 are
	 * both 200.
	 */
	public final int statusCode;
	public final String errorMessage;
	public final String content;

	private static final String tag = HTTPResponse.class.getSimpleName();

	private void log(String msg) {
		LogUtil.d(tag, msg);
	}

	/**
	 * http连接结果
	 * @param statusCode 连接结果返回码(见{@link HTTPResponse}中的常量)
	 */
	public HTTPResponse(int statusCode) {
		// Empty strings rather than null, so getMessage prints blank fields for code-only results.
		this(statusCode, "", "");
	}

	/**
	 * http连接结果
	 * @param statusCode 连接结果返回码(见{@link HTTPResponse}中的常量)
	 * @param errorMessage 连接结果信息
	 */
	public HTTPResponse(int statusCode, String errorMessage) {
		// The single text fills both fields, so new HTTPResponse(400, "bad") has errorMessage and
		// content both equal to "bad".
		this(statusCode, errorMessage, errorMessage);
	}

	/**
	 * http连接结果
	 * @param statusCode 连接结果返回码(见{@link HTTPResponse}中的常量)
	 * @param errorMessage 返回的错误提示信息
	 * @param content 返回的具体内容
	 */
	public HTTPResponse(int statusCode, String errorMessage, String content) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
		this.content = content;
		// Every constructor ends here, so each response is logged exactly once on creation.
		log(getMessage());
	}

	/**
	 * 获取HTTP连接结果信息
	 * @return
	 */
	public String getMessage() {
		// For the 400 example this yields "[Response] [Code] 400 [Message] bad [Content] bad".
		StringBuilder sb = new StringBuilder();
		sb.append("[Response] [Code] ").append(this.statusCode).append(" [Message] ")
				.append(this.errorMessage).append(" [Content] ").append(this.content);
		return sb.toString();
	}

	@Override
	public String toString() {
		return this.getMessage();
	}
}
