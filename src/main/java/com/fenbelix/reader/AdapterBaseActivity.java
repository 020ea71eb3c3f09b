/*
 * Activity that paints a white window background and, when launched with the action
 * "GotoBookShop", opens the main bookshop URL in the bookshop screen through the inherited
 * openBookShopActivity.
 */
package com.fenbelix.reader;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.fenbelix.reader.bookshop.BookShopActivity;

public class AdapterBaseActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Drawable bg = getResources().getDrawable(android.R.color.white);
		getWindow().setBackgroundDrawable(bg);

		Intent intent = getIntent();
		// Action is null-checked first because a launch without an action has none; any other
		// action only gets the white background.
		if (intent.getAction() != null
				&& intent.getAction().equals("GotoBookShop")) {
			final String url = getString(R.string.n_bookshop_main_url);
			openBookShopActivity(url, this, BookShopActivity.class,
					new Bundle(), false);
		}
	}
}
