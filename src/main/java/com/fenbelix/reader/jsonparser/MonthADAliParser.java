/*
 * Parses an order from JSON and builds a signed payment string from it. getOrderInfo joins the
 * seven order fields as key="value" pairs with &, and getTradeInfo signs that string with Rsa.sign
 * using RSA_PRIVATE, URL-encodes the signature and appends sign and sign_type. result and tip are
 * optional and keep 0 and "a" when missing, while a missing order field stops parsing and leaves
 * it and later fields null.
 */
package com.fenbelix.reader.jsonparser;

import com.fenbelix.reader.pay.ali.Rsa;

import java.net.URLEncoder;

import org.json.JSONObject;

public class MonthADAliParser {
	public int result = 0;
	public String tip = "a";
	public String partner;
	public String seller;
	public String out_trade_no;
	public String subject;
	public String body;
	public String total_fee;
	public String notify_url;

	public MonthADAliParser(String json) {
		JSONObject jsonAll;
		try {
			jsonAll = new JSONObject(json);
			if (jsonAll.has("result"))
				result = jsonAll.getInt("result");
			if (jsonAll.has("tip"))
				tip = jsonAll.getString("tip");
			partner = jsonAll.getString("partner");
			seller = jsonAll.getString("seller");
			out_trade_no = jsonAll.getString("out_trade_no");
			subject = jsonAll.getString("subject");
			body = jsonAll.getString("body");
			total_fee = jsonAll.getString("total_fee");
			notify_url = jsonAll.getString("notify_url");

		} catch (Exception e) {

		}

	}

	public String getTradeInfo() {

		String orderinfo = getOrderInfo();

		String signStr = Rsa.sign(orderinfo, RSA_PRIVATE);

		// The one-argument URLEncoder.encode uses the platform default charset.
		signStr = URLEncoder.encode(signStr);

		/**
		 * 仅需对sign 做URL编码
		 */
		String payInfo = orderinfo + "&sign=" + "\"" + signStr + "\""
				+ "&sign_type=\"RSA\"";

		return payInfo;
	}

	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCX9So60XfnXveyEWZCM0w9N5gao+t3Wdx8AVwU /OVearuSb/K3xODHmXs8e7zlP0L2REaNidEfTTBK5oyFSFqAuD8LvLjgvQ77hKsz8TXzyg7kYzns izDhDV2j4k0bSFuCUNaWhW4dytETmZ7c8Gf49rk1HP3hmBIfYmoXXJg6ywIDAQAB";

	private String getOrderInfo() {
		// Each value is quoted, e.g. partner "p1" and seller "s1" give partner="p1"&seller="s1"; a
		// null field is written as "null".
		String strOrderInfo = "partner=" + "\"" + partner + "\"";
		strOrderInfo += "&seller=" + "\"" + seller + "\"";
		strOrderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		strOrderInfo += "&subject=" + "\"" + subject + "\"";
		strOrderInfo += "&body=" + "\"" + body + "\"";
		strOrderInfo += "&total_fee=" + "\"" + total_fee + "\"";
		strOrderInfo += "&notify_url=" + "\"" + notify_url + "\"";

		return strOrderInfo;
	}
}
