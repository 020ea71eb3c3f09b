/*
 * Reloads the valid-code picture when tapped, using the address and key in the activity's
 * validCodeUrl and validCodeKey fields. register fills those fields when the server asks for a
 * code.
 */
package com.fenbelix.reader.download;

import android.view.View;
import android.widget.ImageView;

import com.fenbelix.reader.bookshop.HttpHelper;

/**
 * 换一张验证码图片
 */
class RefreshValidCodeListener implements View.OnClickListener {
	private LoginBaseActivity activity;
	private ImageView validCodeImageView;

	RefreshValidCodeListener(LoginBaseActivity activity, ImageView validCodeImageView) {
		this.activity = activity;
		this.validCodeImageView = validCodeImageView;
	}

	public void onClick(View v) {
		try {
			validCodeImageView.setImageBitmap(HttpHelper.loadBitmap(activity.validCodeUrl, activity.validCodeKey));
		} catch (Exception e) {
			// A failed load is only printed, and the old picture stays on screen.
			e.printStackTrace();
		}
	}
}
