package com.wellevio;

/**
 * China Mobile one-key login failed.
 */
public class LoginCMException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoginCMException(String message) {
		super(message);
	}
}
