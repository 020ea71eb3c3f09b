/*
 * Shows the mobile cartoon site in a WebView placed into MainLayout, under a title bar of four tab
 * buttons. The reader, book shop and blog buttons start other tabs. The comment button stands for
 * this tab, so its click handler is empty. The back key opens the exit dialog instead of stepping
 * back through the web pages.
 */
package com.fenbelix.reader.netshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.library.RecentActivity;

/**
 * 手机动漫：Comment 标签页，显示动漫网站的页面
 */
public class CartoonShopActivity extends BaseActivity {

	private ImageButton readerButton;
	private ImageButton commentButton;
	private ImageButton bookShopButton;
	private ImageButton blogButton;

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		setTitleButton();
	}

	//控制键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true; every other key goes to the base class.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void setLayout() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser app.
		webView.setWebViewClient(new WebViewClient());
		mainLayout.addView(webView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		webView.loadUrl(getString(R.string.mobile_cartoon_url));
	}

	private void setTitleButton() {
		readerButton = (ImageButton) findViewById(R.id.ReaderButton);
		// Only the comment button takes a button1 background; the other three take their button2
		// backgrounds.
		readerButton.setBackgroundResource(R.drawable.title_reader_button2);
		readerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				intent.setClass(CartoonShopActivity.this, RecentActivity.class);
				// REORDER_TO_FRONT brings an existing RecentActivity to the top instead of
				// starting a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});

		commentButton = (ImageButton) findViewById(R.id.CommentButton);
		commentButton.setBackgroundResource(R.drawable.title_comment_button1);
		commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});

		bookShopButton = (ImageButton) findViewById(R.id.BookShopButton);
		bookShopButton.setBackgroundResource(R.drawable.title_bookshop_button2);
		bookShopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Both of the remaining buttons open their tab through openBookShopActivity with
				// an empty string, a fresh Bundle and false.
				openBookShopActivity("", CartoonShopActivity.this, NetShopActivity.class, new Bundle(), false);
			}
		});

		blogButton = (ImageButton) findViewById(R.id.BlogButton);
		blogButton.setBackgroundResource(R.drawable.title_blog_button2);
		blogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openBookShopActivity("", CartoonShopActivity.this, SearchActivity.class, new Bundle(), false);
			}
		});
	}
}
