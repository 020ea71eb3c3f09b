/*
 * Holds a record id, a position and a content string; BrmBookDecoder opens the content string as
 * the book's file path.
 */
package com.fenbelix.reader.localbook.dataAccess;

public final class MessageData {

	public int mRID_bBMarkRID = -1;
	public int mID_bPOS = -1;

	public String mCon_bURL;

	public MessageData() {
	}

	public MessageData(int mID, int mRID, String mContent) {
		this.mRID_bBMarkRID = mRID;
		this.mID_bPOS = mID;
		this.mCon_bURL = mContent;
	}

	public MessageData(int mRID, String mContent) {
		this.mRID_bBMarkRID = mRID;
		// This form leaves the position at -1.
		this.mID_bPOS = -1;
		this.mCon_bURL = mContent;
	}
}
