/*
 * Gives pay screens a LayoutInflater made in onCreate. The title field is left for subclasses to
 * set.
 */
package com.fenbelix.reader.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

/**
 * 充值页面的基类：页面标题和列表行用的 inflater
 */
public class PayBaseActivity extends Activity {
	protected TextView title;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
	}
}
