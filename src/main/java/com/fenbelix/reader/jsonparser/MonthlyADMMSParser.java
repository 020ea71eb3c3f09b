/*
 * Reads result, tip, spnum and content in that order; the first missing or mistyped key stops
 * parsing, leaving it and later fields at 0 or null.
 */
package com.fenbelix.reader.jsonparser;

import org.json.JSONObject;

public class MonthlyADMMSParser {
	public int result;
	public String tip;
	public int spnum;
	public String content;

	public MonthlyADMMSParser(String json){
		
		JSONObject jsonAll;
		try {
			jsonAll = new JSONObject(json);
			result = jsonAll.getInt("result");
			tip = jsonAll.getString("tip");
			spnum = jsonAll.getInt("spnum");
			content = jsonAll.getString("content");	
		} catch (Exception e) {
		}
	}
}
