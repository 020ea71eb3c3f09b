package com.bytetech1.sdk.chapter;

/**
 * STAND-IN for the SDK's answer to BookHelper.loadChapter: one chapter of a book, whose subclass
 * tells what the reader may do with it (read it, log in, order it, top up, or nothing).
 */
public class Chapter {
	private final String bid;
	private final String cid;

	public Chapter(String bid, String cid) {
		this.bid = bid;
		this.cid = cid;
	}

	public String getBid() {
		return bid;
	}

	public String getCid() {
		return cid;
	}
}
