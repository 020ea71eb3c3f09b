package com.bytetech1.sdk.chapter;

/**
 * STAND-IN: the chapter is charged and the balance is too low; the user must top up first. The
 * content server of the stand-in never answers this (billing answers "order").
 */
public class ChargeChapter extends Chapter {
	private final String chargeInfo;

	public ChargeChapter(String bid, String cid, String chargeInfo) {
		super(bid, cid);
		this.chargeInfo = chargeInfo;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}
}
