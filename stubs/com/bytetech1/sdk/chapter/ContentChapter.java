package com.bytetech1.sdk.chapter;

/**
 * STAND-IN: a chapter the user may read, with its text.
 */
public class ContentChapter extends Chapter {
	private final String content;

	public ContentChapter(String bid, String cid, String content) {
		super(bid, cid);
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
