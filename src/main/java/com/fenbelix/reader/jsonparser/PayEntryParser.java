/*
 * Builds one payment entry from a shared JSON object, with entryid choosing which keys fill the
 * common fields: 0 reads the sms keys, 1 the szx keys plus recharge, rechargenum and subaddr, 2
 * othertitle and otherway, 3 and 5 title and url, 4 title, spnum and content. spnum_url thus holds
 * a number or an address depending on the entry. Each case stops at its first missing key, and ids
 * outside 0 to 5 set only type.
 */
package com.fenbelix.reader.jsonparser;

import java.io.Serializable;

import org.json.JSONObject;

public class PayEntryParser implements Serializable{
	private static final long serialVersionUID = -7685220419834010595L;
	
	public String title;
	public String content;
	public String spnum_url;
	public int recharge;
	public int rechargenum;
	public String tips;
	public int type;
	
	public PayEntryParser(int entryid,JSONObject jsonAll){
		type = entryid;
		switch(entryid){
		case 0:
			try {
				title = jsonAll.getString("smstitle");
				content = jsonAll.getString("smscontent");
				spnum_url = jsonAll.getString("spnum");
				tips = jsonAll.getString("smstips");
			} catch (Exception e) {}
			break;
		case 1:
			try {
				title = jsonAll.getString("szxtitle");
				recharge = jsonAll.getInt("recharge");
				rechargenum = jsonAll.getInt("rechargenum");
				spnum_url = jsonAll.getString("subaddr");
				tips = jsonAll.getString("szxtips");
			} catch (Exception e) {}
			break;
		case 2:
			try {
				title = jsonAll.getString("othertitle");
				tips = jsonAll.getString("otherway");
			} catch (Exception e) {}
			break;
		case 3:
			try {
				title = jsonAll.getString("title");
				spnum_url = jsonAll.getString("url");
			} catch (Exception e) {}
			break;
			 
		case 4:
			try {
				title = jsonAll.getString("title");
				spnum_url = jsonAll.getString("spnum");
				content = jsonAll.getString("content");
			} catch (Exception e) {}
			break;
			 
		case 5:
			try {
				title = jsonAll.getString("title");
				spnum_url = jsonAll.getString("url");
			} catch (Exception e) {}
			break;
		}
	}
}
