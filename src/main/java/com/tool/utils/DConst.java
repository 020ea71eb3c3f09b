/*
 * Converts the 720*1200 design sizes of the UI to the current screen. initDensity fills the shared
 * DisplayMetrics once and picks a single scale factor. The helper methods then turn design pixels,
 * dip and text sizes into device values using dm and scales. Every helper reads these statics, so
 * they give device values only after initDensity has run.
 */
package com.tool.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.fenbelix.reader.util.LogUtil;

/**
 * 类描述：   游戏设计的时候使用一套720*1200的系列来做的资源和控制数据，
 * 适应机器需要修正，此类定义修正公式，
 * 1 实际宽高比<0.6的时候，屏幕宽度适应
 * 2 实际宽高比>=0.6的时候，屏幕高度适应,通过宽度留白
 */
public final class DConst {
	/** UI标准宽度 */
	public static final int standWidth = 720;
	/** UI标准高度 */
	public static final int standHeight = 1200;
	/**
	 * Design width over height, 720/1200 = 0.6, the threshold initDensity compares the screen
	 * ratio against.
	 */
	public static final float screenDx = (float)standWidth/(float)standHeight;
	/** UI修正参数 */
	public static float scales = 1.0f;
	/**
	 * Set by the first initDensity call; later calls return at once, so dm and scales are never
	 * refreshed.
	 */
	private static boolean isInitTag = false;
	
	public static float home_tit_move = 40;
	private static final int home_tit_move_c = 40;
	public static float create_tit_move = 100;
	private static final int create_tit_move_c = 100;
	
	public static DisplayMetrics dm = new DisplayMetrics();
	
	public static final int START_PAGE = 1;
	public static final int LOAD_REFRESH = 1;
	public static final int LOAD_ADD = 2;
	
	/**
	 * Raw sizes on the design grid; getScaledPx, or getFontsize for text, maps them to the device.
	 */
	public static final int game_full_pic_space=20;
	public static final int game_full_w=660;

	public static final int guess_start_bt_w=252;
	public static final int guess_start_bt_h=100;
	
	public static final int guess_pic_w = 288;
	public static final int guess_sound_h = 72;
	
	public static final int guess_conrl_buttom = 8;
	public static final int guess_conrl_left = 4;
	public static final int guess_conbg_w = 588;
	
	public static final int guess_levels_top = 580;
	public static final int guess_levels_bg_w = 96;
	public static final int guess_levels_tv_h = 60;
	public static final int guess_levels_2tv_size = 46;
	public static final int guess_levels_3tv_size = 38;
	
	public static final int game_guess_pic_w = 280;
	public static final int game_guess_bgpic_w = 320;
	
	public static final int game_tit_cion_iv_h = 60; 
	public static final int game_tit_cion_tv_size = 40;
	public static final int game_tit_add_ib_h = 81;
	public static final int game_tit_levels_tv_size = 64;
	public static final int game_tit_back_h = 80;
	
	public static final int game_win_next_h = 100;
	public static final int game_win_next_w = 252;
	public static final int game_win_next_size = 48;
	public static final int game_win_tbg_h = 160;
	public static final int game_win_tbg_w = 486;
	public static final int game_win_ttv_size = 64;
	public static final int game_win_ticon_w = 124;
	public static final int game_win_medal_w = 96;
	
	public static final int game_shop_space = 24;
	public static final int game_shop_h = 81;
	public static final int game_shop_w = 556;
	public static final int game_shop_cion_w = 60;
	public static final int game_shop_cion_size = 42;
	public static final int game_shop_follow_size = 30;
	public static final int game_shop_bg_h = 898;
	public static final int game_shop_bg_w = 720;
	public static final int game_shop_close_h = 86;
	public static final int game_shop_close_w = 220;
	
	public static final int game_dia_but_size = 48;
	public static final int game_more_tips_h = 316;
	public static final int game_more_tips_w = 612;
	public static final int game_share_con_w = 530;
	public static final int game_more_tbg_w = 680;
	public static final int game_more_tips_ttv_size = 36;
	
	public static final int game_pad_w = 80;
	public static final int game_pad_tv_size = 40;
	public static final int game_pad_time = 80;
	
	/***
	 * 获得界面像素，这里有点复杂
	 * @param activity
	 */
	public static void initDensity(Activity activity){
		if(isInitTag){
			return;//只会初始化一次
		}
		isInitTag = true;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕尺寸
		// Swapping makes width the short side, so a landscape start gives the same ratio as
		// portrait.
		if (dm.widthPixels > dm.heightPixels) {
			//横屏时交换宽高
			int s = dm.heightPixels;
			dm.heightPixels = dm.widthPixels;
			dm.widthPixels = s;
		}
		float ppada = 1.5f;
		// A wider screen such as 1200x1920 gives 0.625 >= 0.6, so height decides: scales =
		// 1920/1200 = 1.6. A narrower one such as 1080x1920 gives 0.5625, so width decides: scales
		// = 1080/720 = 1.5.
		if ((float)dm.widthPixels / (float)dm.heightPixels >= screenDx){
			ppada = 1.5f;
		}else{
			ppada = 1.0f;
		}
		
		if (ppada == 1.5f){//高度适应
			scales = dm.heightPixels/(float)standHeight;
		}else{
			scales = dm.widthPixels/(float)standWidth;
		}
		home_tit_move = 50*dm.density;
		LogUtil.e("==initDensity==", scales+"="+dm.toString());
		// Converts the dip constants with density; for example, 40 at density 3.0 gives 120.
		home_tit_move = getPx(home_tit_move_c);
		create_tit_move = getPx(create_tit_move_c);
	}
	
	/**
	 * 根据dip获得px
	 * @param dip
	 * @return
	 */
	public static int getPx(int dip){
		// The cast truncates toward zero, so fractional pixels are dropped.
		return (int) (dip * dm.density);
	}
	
	/**
	 * 根据px获得dip
	 * @param px
	 * @return
	 */
	public static int getDip(int px){
		return (int) (px / dm.density);
	}
	
	/**
	 * 获得修正px
	 * @param standpx
	 * @return
	 */
	public static int getScaledPx(int standpx){
		// Design pixels times the initDensity factor; for example, 252 at scales 1.5 gives 378.
		return (int) (standpx*scales);
	}
	
	/**
	 * 根据标准文字大小读获得实际大小
	 * @param standSize
	 * @return
	 */
	public static float getFontsize(int standSize){
		// Scales the design size, then divides by scaledDensity so the result is in sp: 40 * 1.5 /
		// 3.0 = 20.
		return standSize*scales/dm.scaledDensity;
	}
	
	/**
	 * 根据视图标准标准像素获得预定标况，配置layout使用
	 * @param standpx
	 * @return
	 */
	public static int getPreScalePx(int standpx){
		// Same formula as getDip: design pixels divided by density, truncated.
		return (int) (standpx / dm.density);
	}
	
}
