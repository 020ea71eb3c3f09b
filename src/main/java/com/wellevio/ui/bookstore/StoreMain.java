/*
 * Shows the web store: it creates a MyWebView in code, adds it to the store frame and loads the
 * configured urlBookstore address. AppData.init runs before getConfig is used.
 */
package com.wellevio.ui.bookstore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.view.MyWebView;

/**
 * Store home: the web store (boe_url_bookstore).
 */
public class StoreMain extends Activity {
	MyWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppData.init(this);
		setContentView(R.layout.boyi_stroe_main);
		webView = new MyWebView(this);
		((FrameLayout) findViewById(R.id.store_main_frg)).addView(webView);
		webView.loadUrl(AppData.getConfig().getUrl("urlBookstore"));
	}
}
