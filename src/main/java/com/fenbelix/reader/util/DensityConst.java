package com.fenbelix.reader.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.fenbelix.reader.BookUpDateServices;

/**
 * Screen density and the reader's spacing in pixels. The values hold for density 1.0 until
 * initDensity has read the screen.
 */
public class DensityConst {
	public static float density = 1.0f;

	/** 阅读区上边距（页眉） */
	public static int VIEW_PANEL_SPACE = 24;
	/** 阅读区下边距（页脚） */
	public static int BUTTOM_SPACE = 24;
	/** 阅读区左边距（书签栏） */
	public static int MARK_SPACE = 12;
	/** 阅读区右边距（滚动条） */
	public static int SCROLL_SPACE = 12;
	/** 滚动条滑块的内边距 */
	public static int SCROLL_ITEM_PADNG = 6;
	/** 选择文字时光标的触摸边距 */
	public static int READ_EDITOR_PADDING = 10;
	/** 选择文字时光标的宽度 */
	public static int READ_EDITOR_CURSOR_WIDTH = 2;
	/** 广告条的高度，没有广告时为0 */
	public static int AD_PIC_HEIGHT = 0;

	public static void initDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		VIEW_PANEL_SPACE = getPx(24);
		BUTTOM_SPACE = getPx(24);
		MARK_SPACE = getPx(12);
		SCROLL_SPACE = getPx(12);
		SCROLL_ITEM_PADNG = getPx(6);
		READ_EDITOR_PADDING = getPx(10);
		READ_EDITOR_CURSOR_WIDTH = getPx(2);
		initADHeight();
	}

	/** 广告类型为0时不显示广告条 */
	public static void initADHeight() {
		AD_PIC_HEIGHT = BookUpDateServices.ADS_TYPE == 0 ? 0 : getPx(50);
	}

	public static int getPx(int dip) {
		return Math.round(dip * density);
	}

	public static int getDip(int px) {
		return Math.round(px / density);
	}
}
