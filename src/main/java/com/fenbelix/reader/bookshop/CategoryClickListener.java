package com.fenbelix.reader.bookshop;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * 分类：点击后高亮（onResume 恢复颜色），列出该分类的书
 */
class CategoryClickListener implements View.OnClickListener {
	private SearchActivity activity;
	private String categoryCode;
	private TextView categoryView;

	CategoryClickListener(SearchActivity activity, String categoryCode, TextView categoryView) {
		this.activity = activity;
		this.categoryCode = categoryCode;
		this.categoryView = categoryView;
	}

	public void onClick(View v) {
		categoryView.setTextColor(Color.parseColor("#ffffd376"));
		SearchButtonClickListener.openList(activity, "", categoryCode);
	}
}
