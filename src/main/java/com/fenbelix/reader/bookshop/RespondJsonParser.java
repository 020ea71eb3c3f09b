/*
 * Turns JSON text from the book shop's HTTP responses into GetHttpRespond.Data objects, with one
 * public method per response shape. Each method parses the string into a JSONObject and copies
 * named top-level values into fields of a fresh Data. It also turns each element of a named array
 * into a HashMap<String, String> row, appended in array order to hashArray (and to hashArray2 in
 * getBookShopMain and getMyBlog). The class has no fields, so calls share no state and may run in
 * any order. Required keys are read with getString or getJSONArray, so a missing key throws out of
 * the method and the caller receives no Data at all.
 */
package com.fenbelix.reader.bookshop;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method builds its own Data and declares throws Exception, so a JSONException from parsing
 * or from a missing key reaches the caller without being caught here.
 */
public class RespondJsonParser{	
	/**
	 * Parses the shop front page: ranked book entries, topic entries and three API URLs for
	 * search, new books and categories.
	 */
	public GetHttpRespond.Data getBookShopMain(String jString) throws Exception{	
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		// Each ranks element becomes a row keyed bkcover and bkurl; an empty array yields no rows
		// and is not an error.
		JSONArray ja =jObject.getJSONArray("ranks");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("bkcover",ja.getJSONObject(i).getString("bkcover").toString());
			hashMap.put("bkurl", ja.getJSONObject(i).getString("bkurl").toString());		
			data.hashArray.add(hashMap);
		}
		
		// Topics go to hashArray2 rather than hashArray, so callers can tell the two lists apart
		// by which list they read.
		JSONArray ja2 =jObject.getJSONArray("topics");
		for(int i=0;i<ja2.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("topcover",ja2.getJSONObject(i).getString("topcover").toString());
			hashMap.put("topurl", ja2.getJSONObject(i).getString("topurl").toString());		
			data.hashArray2.add(hashMap);
		}
		// The URLs are read only after both arrays; if any of the three is absent, the exception
		// discards the rows already built.
		data.search_url = jObject.getString("searchapi").toString();
		data.newbook_url=jObject.getString("newbooksapi").toString();
		data.category_url=jObject.getString("categoryapi").toString();
				
		return data;		
	}
	
	/**
	 * Parses the category index; each sortlist element must carry all five sort keys, which are
	 * copied under the same names.
	 */
	public GetHttpRespond.Data getBookCategory(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("sortlist");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("sortid",ja.getJSONObject(i).getString("sortid").toString());
			hashMap.put("sort", ja.getJSONObject(i).getString("sort").toString());
			hashMap.put("sortcover",ja.getJSONObject(i).getString("sortcover").toString());
			hashMap.put("sortintro", ja.getJSONObject(i).getString("sortintro").toString());
			hashMap.put("sorturl", ja.getJSONObject(i).getString("sorturl").toString());
			data.hashArray.add(hashMap);
		}
		return data;
	}
	
	/**
	 * Parses a ranked book list from booklist and renames the server keys to the row keys the
	 * search list already uses (title, cov_url, bookinfo_url).
	 */
	public GetHttpRespond.Data getBookTopList(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("booklist");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			// For example, {"booktitle":"A","bookcover":"c","bookurl":"u",...} becomes a row
			// {title=A, cov_url=c, bookinfo_url=u, ...}, while bookid, author and review keep
			// their names.
			hashMap.put("title",ja.getJSONObject(i).getString("booktitle").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("bookcover").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookurl").toString());
			data.hashArray.add(hashMap);
		}
		return data;
	}
	
	/**
	 * Same row renaming as getBookTopList, but the array is called list and the paging values
	 * count and page are also required.
	 */
	public GetHttpRespond.Data getNewBookList(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("list");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("booktitle").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("bookcover").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookurl").toString());
			data.hashArray.add(hashMap);
		}		
		data.count = jObject.getString("count").toString();
		data.page  = jObject.getString("page").toString();		
		return data;
	}
	
	/**
	 * Search results already use the row key names, so each field is copied under the key it was
	 * read from.
	 */
	public GetHttpRespond.Data getSearchList(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("list");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("title").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("cov_url").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookinfo_url").toString());		
			data.hashArray.add(hashMap);
		}
		// All four paging and result values are required; a response carrying rows but no
		// resultnum still throws.
		data.result    = jObject.getString("result").toString();
		data.resultnum = jObject.getString("resultnum").toString();		
		data.count = jObject.getString("count").toString();
		data.page  = jObject.getString("page").toString();		
		return data;
	}
	
	/**
	 * Category page rows use the same renaming as getBookTopList; the page's own title is stored
	 * in data.title alongside count and page.
	 */
	public GetHttpRespond.Data getCategoryList(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("list");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("booktitle").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("bookcover").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookurl").toString());
			data.hashArray.add(hashMap);
		}		
		data.title  = jObject.getString("title").toString();		
		data.count = jObject.getString("count").toString();
		data.page  = jObject.getString("page").toString();
		return data;
	}
	
	/**
	 * Parses a book detail response in two tiers: the nine base fields are always required, and a
	 * larger set becomes required only when the response carries a rating.
	 */
	public GetHttpRespond.Data getBookInfo(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();
	
		JSONObject jObject = new JSONObject(jString);
		data.bookid   = jObject.getString("bookid").toString();
		data.title    = jObject.getString("title").toString();
		data.cov      = jObject.getString("cov").toString();
		data.category = jObject.getString("category").toString();
		data.categoryid = jObject.getString("categoryid").toString();
		data.author   = jObject.getString("author").toString();
		data.intro    = jObject.getString("intro").toString();
		data.words    = jObject.getString("words").toString();
		data.free     = jObject.getString("free").toString();
		// These six keys are optional; when absent, the matching Data fields keep whatever value a
		// new Data starts with.
		if(jObject.has("chapmix_num")){
			data.chapmix_num = jObject.getString("chapmix_num").toString();
		}
		if(jObject.has("buychapter_url")){
			data.buychapter_url = jObject.getString("buychapter_url").toString();
		}
		if(jObject.has("blocks_num")){
			data.blocks_num = jObject.getString("blocks_num").toString();
		}
		if(jObject.has("getchapmixlist_url")){
			data.getchapmixlist_url = jObject.getString("getchapmixlist_url").toString();
		}
		if(jObject.has("querychaplist_url")){
			data.querychaplist_url = jObject.getString("querychaplist_url").toString();
		}
		if(jObject.has("readchapter_url")){
			data.readchapter_url = jObject.getString("readchapter_url").toString();
		}
		
		// The presence of rating selects the full detail form; without it, none of the fields
		// below are read and hashArray stays empty.
		if(jObject.has("rating")){
			
			
			// extsrc and buychapmix_url stay optional even in the full form.
			if(jObject.has("extsrc")){
				data.extsrc   = jObject.getString("extsrc").toString();
			}
			if(jObject.has("buychapmix_url")){
				data.buychapmix_url   = jObject.getString("buychapmix_url").toString();
			}
			
			
			// Once rating exists, every key from result to collect must be present, or the whole
			// parse fails.
			data.result   = jObject.getString("result").toString();
			data.date    = jObject.getString("date").toString();
			data.comment    = jObject.getString("comment").toString();
			data.rating = jObject.getString("rating").toString();
			data.cmtnum  = jObject.getString("cmtnum").toString();
			data.serializing  = jObject.getString("serializing").toString();
			data.cmt  = jObject.getString("cmt").toString();
			data.score  = jObject.getString("score").toString();
			data.scorenum  = jObject.getString("scorenum").toString();
			data.scoring  = jObject.getString("scoring").toString();
			data.favorites  = jObject.getString("favorites").toString();
			data.notes_url  = jObject.getString("notes_url").toString();
			data.collect  = jObject.getString("collect").toString();
			
			// seealso is required in the full form; its rows keep the short keys n, t and u,
			// unlike getBookInfo2, which stores n under title.
			JSONArray ja =  jObject.getJSONArray("seealso");
			for(int i=0;i<ja.length();i++){
				HashMap<String, String> hashMap=new HashMap<String, String>();
				hashMap.put("n",ja.getJSONObject(i).getString("n").toString());
				hashMap.put("t", ja.getJSONObject(i).getString("t").toString());				
				hashMap.put("u", ja.getJSONObject(i).getString("u").toString());
				data.hashArray.add(hashMap);
			}
		}


		return data;	
	}
	
	/**
	 * Reads only the result value of a favorites response.
	 */
	public GetHttpRespond.Data getFavorites(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.result    = jObject.getString("result").toString();		
		return data;	
	}
	
	/**
	 * Parses download options: each list element must supply type, title, txt, size, downurl and
	 * readurl.
	 */
	public GetHttpRespond.Data getDownLoadAddress(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja = jObject.getJSONArray("list");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("type",ja.getJSONObject(i).getString("type").toString());
			hashMap.put("title",ja.getJSONObject(i).getString("title").toString());
			hashMap.put("txt",ja.getJSONObject(i).getString("txt").toString());
			hashMap.put("size", ja.getJSONObject(i).getString("size").toString());
			hashMap.put("downurl", ja.getJSONObject(i).getString("downurl").toString());
			hashMap.put("readurl", ja.getJSONObject(i).getString("readurl").toString());		
			data.hashArray.add(hashMap);
		}
		 // The disclaimer is read without toString, which gives the same String that getString
		 // returns.
		 data.disclaimer = jObject.getString("disclaimer");
		return data;		
	}
	

	/**
	 * Parses the VIP chapter-bundle list; each chapmixList element becomes a row with its id,
	 * title, price, size and processurl.
	 */
	public GetHttpRespond.Data getVIPBookList(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("chapmixList");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("chpmixid",ja.getJSONObject(i).getString("chpmixid").toString());
			hashMap.put("title",ja.getJSONObject(i).getString("title").toString());
			hashMap.put("price", ja.getJSONObject(i).getString("price").toString());
			hashMap.put("size",ja.getJSONObject(i).getString("size").toString());
			hashMap.put("processurl", ja.getJSONObject(i).getString("processurl").toString());
			data.hashArray.add(hashMap);
		}
		// result and chapmix_num are read after the rows and are both required.
		data.result = jObject.getString("result").toString();
		data.chapmix_num = jObject.getString("chapmix_num").toString();
		return data;
	}
	
	/**
	 * Parses a price quote; all six values are required and copied into same-named fields.
	 */
	public GetHttpRespond.Data getVIPBookPrice(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.result = jObject.getString("result").toString();
		data.bought_chap_count = jObject.getString("bought_chap_count").toString();
		data.balance = jObject.getString("balance").toString();
		data.recharge = jObject.getString("recharge").toString();
		data.cost = jObject.getString("cost").toString();
		data.processurl = jObject.getString("processurl").toString();
		return data;
	}
	
	/**
	 * Parses a purchase reply: result, new balance, a balance prompt and the URL of the bought
	 * bundle.
	 */
	public GetHttpRespond.Data getVIPBookBuy(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.result = jObject.getString("result").toString();
		data.balance = jObject.getString("balance").toString();
		data.bal_prompt = jObject.getString("bal_prompt").toString();
		data.chapmix_url = jObject.getString("chapmix_url").toString();		
		return data;
	}
	
	/**
	 * Parses a themed book list; rows use the same renaming as getBookTopList.
	 */
	public GetHttpRespond.Data getPoster(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();		
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("booklist");
		
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("booktitle").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("bookcover").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookurl").toString());
			data.hashArray.add(hashMap);
		}	
		
		// The list header is stored in the generic fields: toptitle in title, toppic in cov and
		// topintro in intro.
		data.title = jObject.getString("toptitle").toString();
		data.cov   = jObject.getString("toppic").toString();
		data.intro = jObject.getString("topintro").toString();
		
		return data;		
	}
	
	/**
	 * Reads result, balance and recharge, all required.
	 */
	public GetHttpRespond.Data getBalance(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.result = jObject.getString("result").toString();
		data.balance = jObject.getString("balance").toString();
		data.recharge = jObject.getString("recharge").toString();
		
		return data;		
	}
	
	/**
	 * Parses a page of comments; each cmtlist element gives nickname, byid, time and content.
	 */
	public GetHttpRespond.Data getComment(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("cmtlist");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("nickname",ja.getJSONObject(i).getString("nickname").toString());
			hashMap.put("byid", ja.getJSONObject(i).getString("byid").toString());
			hashMap.put("time",ja.getJSONObject(i).getString("time").toString());
			hashMap.put("content", ja.getJSONObject(i).getString("content").toString());
			data.hashArray.add(hashMap);
		}
		data.cmtnum = jObject.getString("cmtnum").toString();
		data.page  = jObject.getString("page").toString();		
		data.count = jObject.getString("count").toString();
		// The write-comment URL is kept in processurl, the same field the VIP price and buy
		// responses use for their URLs.
		data.processurl = jObject.getString("writecmt").toString();
		return data;
	}

	/**
	 * Reads only the result value after posting a comment.
	 */
	public GetHttpRespond.Data getPubComment(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		
		data.result = jObject.getString("result").toString();
		return data;
	}

	/**
	 * Parses annotation entries from annotate into rows keyed summary, date, bkname and url, with
	 * count and page.
	 */
	public GetHttpRespond.Data getNetCommentList(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja = jObject.getJSONArray("annotate");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("summary",ja.getJSONObject(i).getString("summary").toString());
			hashMap.put("date", ja.getJSONObject(i).getString("date").toString());
		    hashMap.put("bkname",ja.getJSONObject(i).getString("bkname").toString());
		    hashMap.put("url",ja.getJSONObject(i).getString("url").toString());
			data.hashArray.add(hashMap);
		}
		data.count = jObject.getString("count").toString();
		data.page  = jObject.getString("page").toString();	
		return data;
	}

	/**
	 * Parses the user's own page: sync status entries become rows in hashArray, and the profile
	 * values become one map in hashArray2.
	 */
	public GetHttpRespond.Data getMyBlog(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja = jObject.getJSONArray("syncstat");
		for (int i = 0; i < ja.length(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("icon", ja.getJSONObject(i).getString("icon").toString());
			hashMap.put("title", ja.getJSONObject(i).getString("title").toString());	
			data.hashArray.add(hashMap);
		}
		// Fifteen profile values are gathered into one map instead of Data fields, so every one of
		// them is required.
		HashMap<String, String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("avatar", jObject.getString("avatar").toString());
		hashMap2.put("info", jObject.getString("info").toString());
		hashMap2.put("level", jObject.getString("level").toString());
		hashMap2.put("infoedit", jObject.getString("infoedit").toString());
		hashMap2.put("syncurl",  jObject.getString("syncurl").toString());
		hashMap2.put("msg_url",  jObject.getString("msg_url").toString());
		hashMap2.put("news",  jObject.getString("news").toString());
		hashMap2.put("recharge",  jObject.getString("recharge").toString());
		hashMap2.put("balance",  jObject.getString("balance").toString());
		hashMap2.put("favnum",  jObject.getString("favnum").toString());
		hashMap2.put("purchasednum",  jObject.getString("purchasednum").toString());
		hashMap2.put("favorite",  jObject.getString("favorite").toString());
		hashMap2.put("purchased",  jObject.getString("purchased").toString());
		hashMap2.put("spaceurl",  jObject.getString("spaceurl").toString());
		hashMap2.put("snsurl",  jObject.getString("snsurl").toString());
		
		// Inserting at index 0 puts the profile map at the front of hashArray2, so a reader can
		// take element 0 as the profile.
		data.hashArray2.add(0, hashMap2);
		
		return data;
	}

	/**
	 * Parses a book list with the usual row renaming; the total count from key total is stored in
	 * resultnum.
	 */
	public GetHttpRespond.Data getGMJLList(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja = jObject.getJSONArray("booklist");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("booktitle").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("bookcover").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookurl").toString());				
			data.hashArray.add(hashMap);
		}
		// This response names the total total, while getSCJLList reads resultnum for the same Data
		// field.
		data.resultnum = jObject.getString("total").toString();
		data.count     = jObject.getString("count").toString();
		data.page      = jObject.getString("page").toString();
		return data;
	}

	/**
	 * Same shape as getGMJLList except that the total is read from resultnum.
	 */
	public GetHttpRespond.Data getSCJLList(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja = jObject.getJSONArray("booklist");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("booktitle").toString());
			hashMap.put("cov_url", ja.getJSONObject(i).getString("bookcover").toString());
			hashMap.put("bookid",ja.getJSONObject(i).getString("bookid").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("review",ja.getJSONObject(i).getString("review").toString());
			hashMap.put("bookinfo_url", ja.getJSONObject(i).getString("bookurl").toString());				
			data.hashArray.add(hashMap);
		}
		data.resultnum = jObject.getString("resultnum").toString();
		data.count     = jObject.getString("count").toString();
		data.page      = jObject.getString("page").toString();
		return data;
	}

	/**
	 * Parses a book update check. Only result is always read; bookid and the chapter count depend
	 * on it.
	 */
	public GetHttpRespond.Data getUpdateBook(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.result = jObject.getString("result").toString();
		// For {"result":"0","bookid":"12","chaptersnum":"30"}, data.bookid becomes "12" and
		// resultnum becomes "30". For {"result":"1"}, only result is set and the other two keys
		// are never looked up.
		if(data.result.equals("0")){
			data.bookid = jObject.getString("bookid").toString();
			data.resultnum = jObject.getString("chaptersnum").toString();
		}
		return data;
	}

	/**
	 * Parses a second book detail shape; eleven scalar keys, including extsrc, and the seealso
	 * array are all required here.
	 */
	public GetHttpRespond.Data getBookInfo2(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.id=jObject.getString("id").toString();
		data.title=jObject.getString("title").toString();
		data.author=jObject.getString("author").toString();
		data.rating=jObject.getString("rating").toString();
		data.type=jObject.getString("type").toString();
		data.size=jObject.getString("size").toString();
		data.free=jObject.getString("free").toString();
		data.intro=jObject.getString("intro").toString();
		data.cov=jObject.getString("cov").toString();
		data.dlurl=jObject.getString("dlurl").toString();
		data.extsrc=jObject.getString("extsrc").toString();
		JSONArray ja = jObject.getJSONArray("seealso");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			// Here the seealso key n is stored under title, while u and t keep their names.
			hashMap.put("title",ja.getJSONObject(i).getString("n").toString());
			hashMap.put("u", ja.getJSONObject(i).getString("u").toString());
			hashMap.put("t",ja.getJSONObject(i).getString("t").toString());
		    data.hashArray.add(hashMap);
		}
		return data;
	}
	
	/**
	 * Parses a search result list with rows keyed title, url, author and id, plus count, page and
	 * msg.
	 */
	public GetHttpRespond.Data searchListParse(String jString) throws Exception{
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("list");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("title").toString());
			hashMap.put("url", ja.getJSONObject(i).getString("url").toString());
			hashMap.put("author",ja.getJSONObject(i).getString("author").toString());
			hashMap.put("id", ja.getJSONObject(i).getString("id").toString());
			// free is optional per element; a row without it has no free key, so a lookup of free
			// on that map returns null.
			if(ja.getJSONObject(i).has("free")){
			hashMap.put("free", ja.getJSONObject(i).getString("free").toString());
			}
			data.hashArray.add(hashMap);
		}		
		data.count = jObject.getString("count").toString();
		data.page  = jObject.getString("page").toString();
		data.msg   = jObject.getString("msg").toString(); 
		return data;			
	}
	
	
	/**
	 * Same row and paging handling as searchListParse, including the optional free key, for
	 * category results.
	 */
	public GetHttpRespond.Data categoryListParse(String jString) throws Exception{
		
		GetHttpRespond.Data data = new GetHttpRespond.Data();		
		JSONObject jObject = new JSONObject(jString);
		JSONArray ja =jObject.getJSONArray("list");
		for(int i=0;i<ja.length();i++){
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("title",ja.getJSONObject(i).getString("title").toString());
			hashMap.put("url", ja.getJSONObject(i).getString("url").toString());
			hashMap.put("author", ja.getJSONObject(i).getString("author").toString());
			hashMap.put("id", ja.getJSONObject(i).getString("id").toString());
			if(ja.getJSONObject(i).has("free")){
				hashMap.put("free", ja.getJSONObject(i).getString("free").toString());
				}
			data.hashArray.add(hashMap);
		}		
		data.count = jObject.getString("count").toString();
		data.page  = jObject.getString("page").toString();
		data.msg   = jObject.getString("msg").toString(); 		
		return data;		
	}

	/**
	 * Parses a book chosen from a web page into download details, with downurl stored in dlurl and
	 * bookid in id.
	 */
	public GetHttpRespond.Data getWebViewRespons(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		data.dlurl = jObject.getString("downurl");
		data.cov = jObject.getString("cov");
		data.id = jObject.getString("bookid");
		data.author = jObject.getString("author");
		data.title = jObject.getString("title");
		// When the response has no type, txt is used, so data.type is always set after this method
		// returns normally.
		if (jObject.has("type")) {
			data.type = jObject.getString("type");
		} else {
			data.type = "txt";
		}
		// size is read as a number and turned into text, so {"size":2048} gives "2048"; a missing
		// size throws like any other required key.
		data.size=jObject.getInt("size")+"";
		
		data.intro = jObject.getString("intro");		
		return data;
	}

	/**
	 * Parses a login reply whose values sit inside a body object and, for the two URLs, inside
	 * body.urls.
	 */
	public GetHttpRespond.Data getLoginRespons(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);
		// A missing body or urls object throws before any of its fields are read.
		JSONObject obj=jObject.getJSONObject("body");
		// The login message text is stored in title.
		data.title=obj.getString("text");
		data.status=obj.getString("status");
		data.imgurl=obj.getString("img");
		data.id=obj.getString("id");
		data.sid=obj.getString("sid");
		JSONObject urlobj=obj.getJSONObject("urls");
		data.telUrl=urlobj.getString("telUrl");
		data.logUrl=urlobj.getString("logUrl");
		return data;
		
	}

	/**
	 * Reads the title and dlurl of a free book download.
	 */
	public GetHttpRespond.Data getDownFreeBook(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);	
		data.title=jObject.getString("title");	
		data.dlurl=jObject.getString("dlurl");	
		return data;
	}

	/**
	 * Reads the purchase step values: p2url is stored in url, along with file, price and charge.
	 */
	public GetHttpRespond.Data getBuyBookPhase(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);	
		data.url=jObject.getString("p2url");	
		data.file=jObject.getString("file");	
		data.price=jObject.getString("price");	
		data.charge=jObject.getString("charge");	
		return data;
	}

	/**
	 * Parses an update notice; all four keys are required.
	 */
	public GetHttpRespond.Data getUpdateVersion(String jString) throws Exception {
		GetHttpRespond.Data data = new GetHttpRespond.Data();
		JSONObject jObject = new JSONObject(jString);	
		// The value under key if is stored in the field ifs.
		data.ifs=jObject.getString("if");	
		data.pubid=jObject.getString("pubid");	
		data.ntoe=jObject.getString("ntoe");	
		data.updateurl=jObject.getString("updateurl");	
		return data;
	}
}
