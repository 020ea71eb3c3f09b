/*
 * Parses a JSON payment-options document into one PayType summary for each payment channel
 * present, plus a list of PayEntryParser items per channel built from that channel's entry array.
 * The constructor checks six fixed keys in a set order and hands each object it finds to
 * refreshPayItem. That method returns the channel summary and, as a side effect, fills the
 * matching list field. Any parse error is swallowed, so fields for absent or failed channels stay
 * null.
 */
package com.fenbelix.reader.jsonparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayTotleParser {
	
	/**
	 * Channel codes passed to refreshPayItem and PayEntryParser; the switch there maps each code
	 * to its list field and entry-array key.
	 */
	public static final int PAY_TYPE_SMS = 0; // 短信支付
	public static final int PAY_TYPE_SZX = 1; // 神州行
	public static final int PAY_TYPE_OTHER = 2; // 其他支付类别
	public static final int PAY_TYPE_ALIPAYWAP = 3;
	public static final int PAY_TYPE_ALIPAYSMS = 4;
	public static final int PAY_TYPE_MONTHLYTYPE = 5;
	
	public int balance;
	public int bycoin;
	public String tips = null;
	/**
	 * Channel summaries in the fixed order sms, szx, others, alipaywap, alipaysms, monthlytype,
	 * whatever order the JSON keys have; null if the input string is not a JSON object.
	 */
	public ArrayList<PayType> totlelist;
	/**
	 * Each list below stays null unless its channel key was present, because refreshPayItem
	 * creates a list only in that channel's case.
	 */
	public ArrayList<PayEntryParser> smslist;
	public ArrayList<PayEntryParser> szxlist;
	public ArrayList<PayEntryParser> otherlist;
	public ArrayList<PayEntryParser> aliwaplist;
	public ArrayList<PayEntryParser> monthlylist;
	public ArrayList<PayEntryParser> alismslist;
	
	public PayTotleParser(String jsonstr){
		JSONObject totobj;
		try {
			totobj = new JSONObject(jsonstr);
			if (totobj.has("tips")) {
				tips = totobj.getString("tips"); 
			}
			totlelist = new ArrayList<PayTotleParser.PayType>();
			if (totobj.has("sms")) {
				totlelist.add(refreshPayItem(totobj.getJSONObject("sms"), PAY_TYPE_SMS));
			
			}
			if (totobj.has("szx")) {
				totlelist.add(refreshPayItem(totobj.getJSONObject("szx"), PAY_TYPE_SZX));
			}
			if (totobj.has("others")) {
				totlelist.add(refreshPayItem(totobj.getJSONObject("others"), PAY_TYPE_OTHER));
			}
			if (totobj.has("alipaywap")) {
				totlelist.add(refreshPayItem(totobj.getJSONObject("alipaywap"), PAY_TYPE_ALIPAYWAP));
			}
			if (totobj.has("alipaysms")) {
				totlelist.add(refreshPayItem(totobj.getJSONObject("alipaysms"), PAY_TYPE_ALIPAYSMS));
			}
			if (totobj.has("monthlytype")) {
				totlelist.add(refreshPayItem(totobj.getJSONObject("monthlytype"), PAY_TYPE_MONTHLYTYPE));
			}
		} catch (Exception e) {
		}
	}
	
	private PayType refreshPayItem(JSONObject object, int type){
		PayType smspt = null;
		try {
			String tips = null;
			if (object.has("tips")) {
				tips = object.getString("tips");
			}
			// A missing title throws before smspt is set, so the method returns null and the
			// caller adds that null to totlelist.
			String title = object.getString("title");
			smspt = new PayType(type, tips, title);
			
			JSONArray entrys;
			// Entry arrays are named smsentrys, szxentrys and otherentrys for the first three
			// channels and entries for the rest. If the array is missing, the list is left empty
			// but the PayType already built is still returned. For example, an sms object with a
			// title and two array items yields PayType(0, tips, title) and a two-item smslist.
			switch (type) {
			case PAY_TYPE_SMS:
				smslist = new ArrayList<PayEntryParser>();
				entrys = object.getJSONArray("smsentrys");
				for (int i=0; i<entrys.length(); i++) {
					smslist.add(new PayEntryParser(PAY_TYPE_SMS, entrys.getJSONObject(i)));
				}
				break;
			case PAY_TYPE_SZX:
				szxlist = new ArrayList<PayEntryParser>();
				entrys = object.getJSONArray("szxentrys");
				for (int i=0; i<entrys.length(); i++) {
					szxlist.add(new PayEntryParser(PAY_TYPE_SZX, entrys.getJSONObject(i)));
				}
				break;
			case PAY_TYPE_OTHER:
				otherlist = new ArrayList<PayEntryParser>();
				entrys = object.getJSONArray("otherentrys");
				for (int i=0; i<entrys.length(); i++) {
					otherlist.add(new PayEntryParser(PAY_TYPE_OTHER, entrys.getJSONObject(i)));
				}
				break;
			case PAY_TYPE_ALIPAYWAP:
				aliwaplist = new ArrayList<PayEntryParser>();
				entrys = object.getJSONArray("entries");
				for (int i=0; i<entrys.length(); i++) {
					aliwaplist.add(new PayEntryParser(PAY_TYPE_ALIPAYWAP, entrys.getJSONObject(i)));
				}
				break;
				
			case PAY_TYPE_ALIPAYSMS:
				alismslist = new ArrayList<PayEntryParser>();
				entrys = object.getJSONArray("entries");
				for (int i=0; i<entrys.length(); i++) {
					alismslist.add(new PayEntryParser(PAY_TYPE_ALIPAYSMS, entrys.getJSONObject(i)));
				}
				break;
			case PAY_TYPE_MONTHLYTYPE:
				monthlylist = new ArrayList<PayEntryParser>();
				entrys = object.getJSONArray("entries");
				for (int i=0; i<entrys.length(); i++) {
					monthlylist.add(new PayEntryParser(PAY_TYPE_MONTHLYTYPE, entrys.getJSONObject(i)));
				}
				break;
			}
			
		} catch (Exception e) {
		}
		return smspt;
	}
	/**
	 * Per-channel summary holding the channel code, the optional tips (null when absent) and the
	 * title.
	 */
	public class PayType {
		public int type;
		public String tips;
		public String title;
		
		
		public PayType(int t,String tp,String l){
				type= t;
				tips = tp;
				title = l;
		}

	}
	
	
}
