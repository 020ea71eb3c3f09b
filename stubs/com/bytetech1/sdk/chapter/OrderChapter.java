package com.bytetech1.sdk.chapter;

/**
 * STAND-IN: a charged chapter that may be ordered (one, ten or twenty chapters). Billing stays in
 * force: the operator's billing can't be had, so an order is never filled and the order calls give
 * back this same unpaid chapter, never its content.
 */
public class OrderChapter extends Chapter {
	private final String orderInfo;
	private final String userName;
	private final String price;
	private final String tenPrice;
	private final String twentyPrice;

	public OrderChapter(String bid, String cid, String orderInfo, String userName, String price, String tenPrice,
			String twentyPrice) {
		super(bid, cid);
		this.orderInfo = orderInfo;
		this.userName = userName;
		this.price = price;
		this.tenPrice = tenPrice;
		this.twentyPrice = twentyPrice;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getUserName() {
		return userName;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderTenPrice() {
		return tenPrice;
	}

	public String getOrderTwentyPrice() {
		return twentyPrice;
	}

	/** Orders this chapter: unpaid. */
	public Chapter order() {
		return this;
	}

	/** Orders ten chapters from this one: unpaid. */
	public Chapter orderTen() {
		return this;
	}

	/** Orders twenty chapters from this one: unpaid. */
	public Chapter orderTween() {
		return this;
	}
}
