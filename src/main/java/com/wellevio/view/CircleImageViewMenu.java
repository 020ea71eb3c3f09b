package com.wellevio.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 圆形菜单的一项：图片加名字。
 */
public class CircleImageViewMenu extends ImageView {
	private String name;

	public CircleImageViewMenu(Context context) {
		super(context);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
