package com.fenbelix.reader.util;

/**
 * Address conversion of the older search and download screens: the client parameters and the
 * bm check string are added to the url.
 */
public class UrlConverter {

	public static String convert(String url) {
		return URLFormatUtil.getBmURLWithParams(url);
	}
}
