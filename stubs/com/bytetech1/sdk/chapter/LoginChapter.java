package com.bytetech1.sdk.chapter;

/**
 * STAND-IN: the chapter needs the operator login (SMS one-key login) first.
 */
public class LoginChapter extends Chapter {
	public LoginChapter(String bid, String cid) {
		super(bid, cid);
	}
}
