/*
 * Reads result, balance and recharge; result stays 3 when the text is not valid JSON or lacks
 * "result", and a later missing key leaves the fields after it unset.
 */
package com.fenbelix.reader.jsonparser;

import org.json.JSONObject;

public class BanlanceParaser {
	public int result = 3;
	public int balance;
	public String recharge;

	public BanlanceParaser(String json) {
		try {
			JSONObject jsonAll = new JSONObject(json);
			result = jsonAll.getInt("result");
			balance = jsonAll.getInt("balance");
			recharge = jsonAll.getString("recharge");
		} catch (Exception e) {

		}
	}
}
