package com.bytetech1.sdk.chapter;

/**
 * STAND-IN: the chapter is charged and the operator refuses to order it.
 */
public class OrderNotAllowedChapter extends Chapter {
	public OrderNotAllowedChapter(String bid, String cid) {
		super(bid, cid);
	}
}
