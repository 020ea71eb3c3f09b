package com.fenbelix.reader.bookshop;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A reply of the older book-store interface: a page of search results, or a login result.
 */
public class BookshopResult {
	public ArrayList<HashMap> items = new ArrayList<HashMap>();
	public String pageCount = "";
	public String page = "";
	public String message = "";
	/** 登录结果，"0"为成功 */
	public String code = "";
	public String sessionId = "";
}
