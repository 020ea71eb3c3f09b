package com.fenbelix.reader.panel;

/**
 * Identifies each panel the reader can switch between.
 */
public enum Panel {
	FONT,// 字体
	BRIGHTNESS,// 屏幕亮度
	SEARCH_BOX,// 搜索框
	AUTO_READ,// 自动阅读
	READ_ALARM,// 读取定时
	LINE_SPACING,// 设置行间距面板
	MAIN,// 主面板
	MAIN_SCREEN, // 主面板－屏幕
	MAIN_THEME,// 主面板－主题
	MAIN_OTHER,// 主面板－其它
	COLOR,
	COLOR_FONT,
	COLOR_BG,
	COLOR_FOCUS,

	FULL, FULL_SEARCH, CHAPTER, BOOKMARK, COMMENT, READERVIEW, NULL;
}
