package com.bytetech1.sdk.data;

import java.util.List;

/**
 * STAND-IN for the SDK's answer to loadComment: one page of comments.
 */
public class CommentResult {
	private final List<CommentItem> list;

	public CommentResult(List<CommentItem> list) {
		this.list = list;
	}

	public List<CommentItem> getList() {
		return list;
	}
}
