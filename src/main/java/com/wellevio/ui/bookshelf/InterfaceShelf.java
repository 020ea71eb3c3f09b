package com.wellevio.ui.bookshelf;

import android.content.Context;

/**
 * 回到书架：由承载书架的页面（书城页）实现，AppData.goToShelf 调用。
 */
public interface InterfaceShelf {
	void onGoShelf(Context context, boolean flag);
}
