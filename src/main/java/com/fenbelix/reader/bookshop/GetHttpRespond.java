/*
 * Holds one parsed server response as a flat bag of public string fields, filled by
 * RespondJsonParser for several request kinds such as download addresses and book info. A given
 * response sets only the fields that apply to it, so the others stay null.
 */
package com.fenbelix.reader.bookshop;

import java.util.ArrayList;
import java.util.HashMap;

public class GetHttpRespond {

	public static final class Data {
		public String status;
		public String msg;
		public String id;
		public String sid;
		public String title;
		public String logUrl;
		public String telUrl;
        public String date;
		public String url;

		/**
		 * Both row lists start empty rather than null, so callers can take their size or loop over
		 * them without a null check.
		 */
		public ArrayList<HashMap<String, String>> hashArray2 = new ArrayList<HashMap<String, String>>();

		/**
		 * For download addresses each row maps "title", "txt", "size", "type" and "downurl" to
		 * strings.
		 */
		public ArrayList<HashMap<String, String>> hashArray = new ArrayList<HashMap<String, String>>();
		public String page;
		public String blocks_num;
		public String resultnum;

		public String result;
		public String chapmix_num;

		public String categoryid;
		public String category;
		public String category_url;

		public String bookid;
		public String extsrc;
		public String file;
		public String count;

		public String balance;
		public String bal_prompt;

		public String updateurl;

		public String words;
		public String serializing;
		public String intro;
		public String author;
		public String imgurl;
		public String rating;
		public String favorites;
		public String collect;
		public String ntoe;
		public String pubid;

		/**
		 * Shown above the address list by DownLoadAddressActivity.
		 */
		public String disclaimer;
		public String dlurl;
		public String type;
		public String size;
		public String scorenum;
		public String price;

		public String recharge;
		public String charge;
		public String cmtnum;

		public String cmt;
		public String ifs;
		public String cov;

		public String comment;
		public String score;
		public String scoring;
		
		public String querychaplist_url;
		public String readchapter_url;
		public String buychapter_url;
		public String chapmix_url;
		public String getchapmixlist_url;
		public String buychapmix_url;
		public String notes_url;
		public String processurl;
		public String newbook_url;
		public String search_url;
		
		public String free;
		public String bought_chap_count;
		public String cost;
	}
}
