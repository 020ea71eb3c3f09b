package com.fenbelix.reader.network;

/**
 * An HTTP reply with an unexpected status code.
 */
public class HTTPException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public HTTPException(int statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
