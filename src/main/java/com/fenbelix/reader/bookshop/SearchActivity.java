/*
 * Shows a search screen with a text box, a search button and sixteen category labels, each wired
 * to a listener that carries its category code. onCreate binds the views and listeners. onResume
 * repaints every label in the default colour and recomputes the static apnType, which
 * SearchListActivity and DownloaderActivity also write. The static currentActivity points at the
 * newest instance. A result code of 999 from a launched activity becomes an error toast.
 */
package com.fenbelix.reader.bookshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;

public class SearchActivity extends BaseActivity{
	private String logTag = "DemoTag_SEARCH";
	private String prefsName = "byreadSetting"; // 用户配置文件名
	/**
	 * Static, so one value is shared by every screen that reads it; defaults to "cmnet" and
	 * becomes "cmwap" only when the APN in use reports that name, compared without case.
	 */
	public static String apnType = "cmnet"; // 当前选定apn
	/**
	 * Set in onCreate to the instance being created; this class never clears it.
	 */
	public static Activity currentActivity;

	// 分类文本框
	private TextView categoryView02;
	private TextView categoryView03;
	private TextView categoryView04;
	private TextView categoryView05;
	private TextView categoryView06;
	private TextView categoryView07;
	private TextView categoryView08;
	private TextView categoryView09;
	private TextView categoryView10;
	private TextView categoryView11;
	private TextView categoryView13;
	private TextView categoryView14;
	private TextView categoryView15;
	private TextView categoryView16;
	private TextView categoryView17;
	private TextView categoryView18;
	// 分类文本框对应的分类id
	private String[] categoryCodes = new String[] { "0100", "0400", "0200","0300", "0600", "0500", "1100", "0700", "1200","0800", 
			                                        "1000", "1300", "1400", "1500", "1600","0900" 
			                  };
	EditText searchEditText;

	/**
	 * 转换地址
	 * 
	 * @param url
	 * @return
	 */
	public static String convertUrl(String url) {
		// Delegates to UrlConverter; being static, it can be called without an instance of this
		// activity.
		String target = com.fenbelix.reader.util.UrlConverter.convert(url);
		return target;
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent) { 
			// Only the result code is examined. 999 is the code SearchListActivity sets when it
			// cannot show its results; every other code is ignored.
			switch (aResultCode) {
			case 999:
				// 显示信息
				Toast.makeText(this, R.string.search_urlerror1,Toast.LENGTH_LONG).show();
				break;
			}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置当前屏幕
		this.setContentView(R.layout.add_search);
		// Assigning through this still writes the static field, so the newest SearchActivity
		// replaces any earlier one.
		this.currentActivity = SearchActivity.this;
		
		// Reset to the default first, so an earlier cmwap value does not survive a change of APN.
		this.apnType = "cmnet";
		if ("cmwap".equalsIgnoreCase(getCurrentApnInUse())) {
			this.apnType = "cmwap";
		} 
		
		//获得分类TextView对象
		categoryView02 = (TextView) findViewById(R.id.search_TextView02);
		categoryView03 = (TextView) findViewById(R.id.search_TextView03);
		categoryView04 = (TextView) findViewById(R.id.search_TextView04);
		categoryView05 = (TextView) findViewById(R.id.search_TextView05);
		categoryView06 = (TextView) findViewById(R.id.search_TextView06);
		categoryView07 = (TextView) findViewById(R.id.search_TextView07);
		categoryView08 = (TextView) findViewById(R.id.search_TextView08);
		categoryView09 = (TextView) findViewById(R.id.search_TextView09);
		categoryView10 = (TextView) findViewById(R.id.search_TextView10);
		categoryView11 = (TextView) findViewById(R.id.search_TextView11);
		categoryView13 = (TextView) findViewById(R.id.search_TextView13);
		categoryView14 = (TextView) findViewById(R.id.search_TextView14);
		categoryView15 = (TextView) findViewById(R.id.search_TextView15);
		categoryView16 = (TextView) findViewById(R.id.search_TextView16);
		categoryView17 = (TextView) findViewById(R.id.search_TextView17);
		categoryView18 = (TextView) findViewById(R.id.search_TextView18);
		
		// 为每个分类文本框设置点击监听
		TextView[] categoryTextViews = {categoryView02,categoryView03,categoryView04,categoryView05,categoryView06,categoryView07,categoryView08,categoryView09,
				                         categoryView10,categoryView11,categoryView13,categoryView14,categoryView15,categoryView16,categoryView17,categoryView18};
		// Views and codes are paired by index, so the view array order must match categoryCodes.
		// For example, categoryView02 gets "0100", categoryView03 gets "0400" and categoryView18
		// gets the last code "0900". Both arrays hold sixteen entries.
		for(int i=0;i<categoryTextViews.length;i++){
			final TextView categoryView = categoryTextViews[i];
			final String categoryCode = categoryCodes[i];
			categoryView.setOnClickListener(new CategoryClickListener(this, categoryCode,categoryView));
		}
		
		//获取搜索按钮，并设置监听器
		ImageButton searchImageButton = (ImageButton) this.findViewById(R.id.search_ImageButto01);
		searchEditText = (EditText) findViewById(R.id.search_EditText01);
		// 监听按键
		searchEditText.setOnKeyListener(new SearchKeyListener(this));
		searchEditText.setOnTouchListener(new SearchTouchListener(this));
		searchEditText.setOnClickListener(new SearchClickListener(this));
		searchImageButton.setOnClickListener(new SearchButtonClickListener(this));
		searchImageButton.setOnTouchListener(new SearchButtonTouchListener(this));

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilt here because the array in onCreate was local; order does not matter for
		// recolouring.
		TextView[] categoryTextViews = {categoryView02,categoryView03,categoryView04,categoryView05,categoryView06,categoryView07,categoryView08,categoryView09,
                categoryView10,categoryView11,categoryView13,categoryView14,categoryView15,categoryView16,categoryView17,categoryView18};
		//恢复原来的颜色
		for(int i=0;i<categoryTextViews.length;i++){
			final TextView categoryView = categoryTextViews[i];
			// Every label gets #eeffffff again, so a label recoloured earlier shows the default on
			// return.
			categoryView.setTextColor(Color.parseColor("#eeffffff"));
		}
		
		//设置当前apn
		this.apnType = "cmnet";
		// Recomputed on every resume because the network may have changed while this screen was in
		// the background.
		if ("cmwap".equalsIgnoreCase(getCurrentApnInUse())) {
			this.apnType = "cmwap";
		} 
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	

}
