/*
 * Parses a monthly-subscription ad reply into public fields; the AD_* constants name type values 1
 * to 6. Keys are read in order, and the first missing or mistyped one leaves it and all later
 * fields at 0 or null. Being Serializable, an instance can be put into an Intent or Bundle as a
 * whole.
 */
package com.fenbelix.reader.jsonparser;

import java.io.Serializable;

import org.json.JSONObject;

public class MonthlyADParser implements Serializable{
	private static final long serialVersionUID = 4063416440290033177L;
	public static final int AD_MMS=1;
	public static final int AD_CARD=2;
	public static final int AD_TEXT=3;
	public static final int AD_SMS=4;
	public static final int AD_WAP=5;
	public static final int AD_CLIENT_ALI = 6;
	
	public int result;
	public String tip;
	public int type;
	public String monthurl;
	public String spnum;
	public String content;
	
	public MonthlyADParser(String json){		
		JSONObject jsonAll;
		try {
			jsonAll = new JSONObject(json);
			result = jsonAll.getInt("result");
			tip = jsonAll.getString("tip");
			type = jsonAll.getInt("type");
			monthurl = jsonAll.getString("monthurl");
			spnum = jsonAll.getString("spnum");
			content = jsonAll.getString("content");	
		} catch (Exception e) {
			
		}
	}
}
