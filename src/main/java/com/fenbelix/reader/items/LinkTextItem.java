/*
 * Shows one underlined link and, on touch, opens a target chosen by actionType with url: a monthly
 * payer, a book detail or poster screen, a web view, an external ACTION_VIEW intent or the pay
 * screen. Only the five-argument constructor sets text, colour and the touch listener; the
 * three-argument one just stores fields. A press greys the link, and a release restores its colour
 * and then dispatches.
 */
package com.fenbelix.reader.items;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.bookshop.BookInfoActivity;
import com.fenbelix.reader.bookshop.BookPosterActivity;
import com.fenbelix.reader.pay.MonthlyPayer;
import com.fenbelix.reader.pay.PayMainActivity;

public class LinkTextItem extends TextView implements View.OnTouchListener {

	private String url;
	private String name;
	private Activity father = null;
	/**
	 * No shown code changes this from 0, LINK_TYPE_AD, so the check in onTouch always passes.
	 */
	private int linkType = 0;
	/**
	 * Holds one of the LINK_ACTION_AD_* values; it stays 0 after the three-argument constructor,
	 * which matches no case.
	 */
	private int actionType;
	private int color;

	public static final int LINK_TYPE_BOOKINFO = 1;
	public static final int LINK_TYPE_AD = 0;

	public static final int LINK_ACTION_AD_BAOYUE = 1;
	public static final int LINK_ACTION_AD_ZHUANTI = 2;
	public static final int LINK_ACTION_AD_BOOKINFO = 3;
	public static final int LINK_ACTION_AD_WAP = 4;
	public static final int LINK_ACTION_AD_BCS = 5;
	public static final int LINK_ACTION_AD_DOWNLOAD = 6;
	public static final int LINK_ACTION_AD_CHONGZHI = 7;

	public LinkTextItem(Activity father, String url, String name) {
		super(father);
		this.father = father;
		this.name = name;
		this.url = url;
	}

	// 广告解析
	public LinkTextItem(Activity father, String url, String name,
			int actiontype, int color) {
		super(father);
		this.father = father;
		this.name = name;
		this.url = url;
		linkType = 0;
		actionType = actiontype;
		this.color = color;
		// Html.fromHtml turns the anchor into a link span, which is what setLinkTextColor colours.
		String helf = "<a href=\"" + url + "\"><u>" + name + "</u></a>";
		setText(Html.fromHtml(helf));
		setLinkTextColor(color);
		setTextSize(18.0f);
		setOnTouchListener(this);
	}

	/**
	 * LINK_ACTION_AD_BCS (5) has no case, so a touch on such a link does nothing; ADGroupParaser
	 * already drops urltype 5.
	 */
	private void adSelectDown() {
		switch (actionType) {
		case LINK_ACTION_AD_BAOYUE: {
			MonthlyPayer pay = new MonthlyPayer(father, url);
			pay.start();
		}
			break;
		case LINK_ACTION_AD_BOOKINFO:
			BaseActivity.openHttpConnection(url, father,BookInfoActivity.class, new Bundle(), false);
			break;
		case LINK_ACTION_AD_ZHUANTI: {
			Bundle bundle = new Bundle();
			bundle.putByteArray("img", null);
			BaseActivity.openHttpConnection(url, father,BookPosterActivity.class, bundle, false);
		}
			break;
		case LINK_ACTION_AD_WAP:
			BaseActivity.connectWebViews(father, url,	
					null, true);
			break;
		case LINK_ACTION_AD_DOWNLOAD:
			// ACTION_VIEW lets the system choose an app for the URL; startActivity throws
			// ActivityNotFoundException if none can handle it.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			father.startActivity(it);
			break;
		case LINK_ACTION_AD_CHONGZHI:
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.setClass(father, PayMainActivity.class);
			father.startActivity(intent);
			break;
		}
	}

	/**
	 * Always returns true, so this view consumes every touch event it gets.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		if (linkType == LINK_TYPE_AD) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((TextView) v).setLinkTextColor(Color.GRAY);
				break;

			case MotionEvent.ACTION_UP:
				((TextView) v).setLinkTextColor(color);
				adSelectDown();
				break;
			}
		}
		return true;
	}

}
