package com.wellevio.ui.bookshelf;

/**
 * 书架内容有更新时的回调。
 */
public interface UpdateInterface {
	void updateText();
}
