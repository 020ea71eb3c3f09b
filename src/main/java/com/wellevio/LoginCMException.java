package com.wellevio;

/**
 * 移动一键登录失败。
 */
public class LoginCMException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoginCMException(String message) {
		super(message);
	}
}
