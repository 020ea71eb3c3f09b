/*
 * Handles the search button. It hides the keyboard, reads the trimmed input, and either runs one
 * of three keyword commands or starts a search from page 1 with a cancellable progress dialog.
 */
package com.wellevio.ui.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.wellevio.util.DebugLog;
import com.bytetech1.sdk.Iqiyoo;

/** 搜索按钮点击事件 */
final class SearchButtonClickListener implements View.OnClickListener {
	final LocalSearchActivity activity;

	SearchButtonClickListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The button's own window token: nothing may have focus when it is tapped.
		((InputMethodManager) this.activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(view.getWindowToken(), 2);
		String str = this.activity.searchInput.getText().toString().trim();
		// Because of the trim, input of only spaces counts as empty and just shows a toast.
		if (!TextUtils.isEmpty(str)) {
			// The exact words debug, version and logout are handled as commands here and are never
			// sent as searches.
			if ("debug".equals(str)) {
				DebugLog.on(true);
			} else if ("version".equals(str)) {
				this.activity.showToast("3.1", 1);
			} else if ("logout".equals(str)) {
				// 退出登录
				Iqiyoo.logout(activity.getApplicationContext());
				Toast.makeText(this.activity, "退出登录", Toast.LENGTH_LONG).show();
			} else {
				// A new search always restarts at page 1. SearchResultScrollListener raises
				// pageIndex from there.
				activity.pageIndex = 1;
				this.activity.requestData(this.activity.pageIndex);
				this.activity.showProgressCancel(this.activity.searchTask
						.getTaskName(), "", "加载中...");
			}
		} else
			this.activity.showToast("搜索内容不能为空", 1);
	}
}
