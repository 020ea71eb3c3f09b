/*
 * Reads only "tip"; it stays null if the text is not valid JSON or has no such key.
 */
package com.fenbelix.reader.jsonparser;

import org.json.JSONObject;

public class MonthlyADCardParser {
	public String tip;
	
	public MonthlyADCardParser(String json){	
		try {
			JSONObject jsonAll = new JSONObject(json);
			tip = jsonAll.getString("tip");
		} catch (Exception e) {
		}
	}
}
