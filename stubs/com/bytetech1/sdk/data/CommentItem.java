package com.bytetech1.sdk.data;

/**
 * STAND-IN for the SDK's comment entry: who wrote it, what, and when.
 */
public class CommentItem {
	private final String user;
	private final String content;
	private final String time;

	public CommentItem(String user, String content, String time) {
		this.user = user;
		this.content = content;
		this.time = time;
	}

	public String getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
