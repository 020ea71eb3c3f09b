/*
 * Fetches one chapter's page text for an online book by appending the decoder's bookid and the
 * chapter index to the load URL as query parameters, then returns the response body.
 */
package com.fenbelix.reader.localbook.dataAccess;

import android.content.Context;

import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.LogUtil;

public class OnlinePageGetter {

	private OnlineBookDecoder bDecoder;

	private Context fatherContext;

	public OnlinePageGetter(Context context, OnlineBookDecoder opDecoder) {
		fatherContext = context;
		this.bDecoder = opDecoder;
	}

	public String getpage(String chapid, String loadUrl, boolean isAlertBug) {
		HTTPResponse response;
		boolean isCacheResponse = true;

		String requesturl = loadUrl + "?bookid=" + bDecoder.bookid + "&index=" + chapid;
		// The request is created with cached responses allowed.
		HTTPRequest request = new HTTPRequest(fatherContext, requesturl, isCacheResponse);
		response = request.fetch();
		LogUtil.e("=====readpage====","==="+response.content);
		// The body is returned as it is, without any parsing.
		return response.content;

	}

}
