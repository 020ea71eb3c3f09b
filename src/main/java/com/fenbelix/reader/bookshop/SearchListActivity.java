/*
 * Shows one page of book search results with previous and next page controls, a page-number box
 * and a clickable result list. onCreate parses the jsonResult extra of the launching Intent with
 * JsonParser and fills the list, title and page widgets; any failure ends the screen with result
 * code 999. loadSearchResult fetches another page over HTTP and stores the parsed BookshopResult
 * in searchResult. Category results are parsed by JsonParser and keyword results by hand.
 * searchHandler and the listeners receive this activity so they can reach its fields.
 */
package com.fenbelix.reader.bookshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends BaseActivity {
	Activity parentActivity;
	/**
	 * keyword and categoryId come from the Intent extras; a non-empty categoryId selects the
	 * category parsing path in loadSearchResult.
	 */
	String keyword = "";
	String categoryId = "";
	ListView resultListView;
	BookshopResult searchResult;
	TextView searchTitleView;
	EditText pageEditText;
	com.fenbelix.reader.network.HTTPRequest httpRequest;
	Handler searchHandler = new SearchListHandler(this);

	/**
	 * 请求地址并解析搜索结果
	 */
	static void loadSearchResult(SearchListActivity activity, String url) throws JSONException {
		// Each call replaces activity.httpRequest, so the field refers to the latest fetch.
		activity.httpRequest = new com.fenbelix.reader.network.HTTPRequest(activity, url, true);
		com.fenbelix.reader.network.HTTPResponse response = activity.httpRequest.fetch();
		switch (response.statusCode) {
		// -1 is the status for a failed connection; searchResult is left as it was.
		case -1:
			Toast.makeText(activity, "服务器连接失败，请稍后再试",
					Toast.LENGTH_LONG).show();
			break;
		case 200:
			JsonParser parser = new JsonParser();
			// 分类列表直接交给解析器处理
			if (activity.categoryId != null && !"".equals(activity.categoryId)) {
				activity.searchResult = parser.parseSearchResult(response.content);
				break;
			}
			BookshopResult result = new BookshopResult();
			JSONObject object = new JSONObject(response.content);
			JSONArray list = object.getJSONArray("list");
			// Each entry needs title, url, author and id, or getString throws JSONException to the
			// caller; free is copied only when present.
			for (int i = 0; i < list.length(); i++) {
				HashMap map = new HashMap();
				map.put("title", list.getJSONObject(i).getString("title"));
				map.put("url", list.getJSONObject(i).getString("url"));
				map.put("author", list.getJSONObject(i).getString("author"));
				map.put("id", list.getJSONObject(i).getString("id"));
				if (list.getJSONObject(i).has("free")) {
					map.put("free", list.getJSONObject(i).getString("free"));
				}
				result.items.add(map);
			}
			// The top-level count, page and msg are also required. A missing one throws before
			// searchResult is assigned, so the previous result stays.
			result.pageCount = object.getString("count");
			result.page = object.getString("page");
			result.message = object.getString("msg");
			activity.searchResult = result;
			break;
		// Any other status leaves searchResult unchanged and shows no message.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode,
			Intent aIntent) {
		// As in SearchActivity, only result code 999 produces a toast.
		switch (aResultCode) {
		case 999:
			// 显示信息
			Toast.makeText(this, R.string.search_urlerror1,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		parentActivity = this;
		// The empty Bundle is replaced at once by the Intent extras. Without extras, bundle is
		// null and the getString calls throw here, outside the try, so this failure is not turned
		// into result 999.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		keyword = bundle.getString("key");
		categoryId = bundle.getString("categoryid");
	
		setContentView(R.layout.bookshop_searchlist2);
		String jsonData = bundle.getString("jsonResult");
		// Everything that depends on the JSON data sits inside the try, so the catch can end the
		// screen with code 999.
		try {
			JsonParser parser = new JsonParser();
			searchResult = parser.parseSearchResult(jsonData);

			resultListView = (ListView) findViewById(R.id.search_listview);

			SearchResultAdapter sqadapter = new SearchResultAdapter(this,
					searchResult.items);

			resultListView.setAdapter(sqadapter);

			searchTitleView = (TextView) findViewById(R.id.search_string);
			searchTitleView.setText(searchResult.message);

			final TextView countTextView = (TextView) findViewById(R.id.page_total);
			final TextView upTextView = (TextView) findViewById(R.id.page_up);
			final TextView downTextView = (TextView) findViewById(R.id.page_down);
			upTextView.setText("上一页");
			downTextView.setText("下一页");
			// Shows only the total, for example pageCount "7" gives 页/7页; the current page goes in
			// pageEditText.
			countTextView.setText("页/" + searchResult.pageCount + "页");

			upTextView.setOnTouchListener(new PageUpTouchListener(this, upTextView));

			downTextView.setOnTouchListener(new PageDownTouchListener(this, downTextView));

			pageEditText = (EditText) findViewById(R.id.page_edit);
			// A page of "0" is shown and stored as "1", so the box never shows page zero.
			if ("0".equals(searchResult.page)) {
				searchResult.page = "1";
			}
			pageEditText.setSingleLine(false);
			pageEditText.setText(searchResult.page);
			// Not focusable by touch, so taps reach PageEditClickListener instead of placing a
			// cursor.
			pageEditText.setFocusableInTouchMode(false);
			pageEditText.setOnClickListener(new PageEditClickListener(this));
			pageEditText.setOnKeyListener(new PageEditKeyListener(this));

			upTextView.setOnClickListener(new PageUpClickListener(this));

			downTextView.setOnClickListener(new PageDownClickListener(this));

			resultListView
					.setOnItemClickListener(new ResultItemClickListener(this));

		} catch (Exception ex) {
			ex.printStackTrace();
			// 999 tells the launching activity that the results could not be shown; SearchActivity
			// reacts to it with a toast.
			this.setResult(999, new Intent());
			this.finish();
			return;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {

		//设置键
		case KeyEvent.KEYCODE_MENU: {
			// The menu key opens MenuDialogTwo in mode 2 and is reported as handled; all other
			// keys get the default handling.
			new com.fenbelix.reader.dialog.MenuDialogTwo(this, new Handler(), 2).show();
			result = true;
			break;
		}

		default: {
			result = super.onKeyUp(keyCode, event);
			break;
		}

		}

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes the static field shared with SearchActivity, so the APN choice follows whichever
		// screen resumed last.
		SearchActivity.apnType = "cmnet";
		if ("cmwap".equalsIgnoreCase(getCurrentApnInUse())) {
			SearchActivity.apnType = "cmwap";
		}
	}
	
}
