package com.fenbelix.reader;

public final class R {

	public static final class anim {
		/** <code>0x7f040000</code> */
		public static final int boy_jiazai_2 = 0x7f040000;

		/** <code>0x7f040001</code> */
		public static final int boyi_dirlog_jiazai_in = 0x7f040001;

		/** <code>0x7f040002</code> */
		public static final int boyi_left_activity_scale = 0x7f040002;

		/** <code>0x7f040003</code> */
		public static final int boyi_move_down = 0x7f040003;

		/** <code>0x7f040004</code> */
		public static final int boyi_move_left_in = 0x7f040004;

		/** <code>0x7f040005</code> */
		public static final int boyi_move_left_out = 0x7f040005;

		/** <code>0x7f040006</code> */
		public static final int boyi_move_left_to_left = 0x7f040006;

		/** <code>0x7f040007</code> */
		public static final int boyi_move_pop_hide = 0x7f040007;

		/** <code>0x7f040008</code> */
		public static final int boyi_move_pop_show = 0x7f040008;

		/** <code>0x7f040009</code> */
		public static final int boyi_move_right_in = 0x7f040009;

		/** <code>0x7f04000a</code> */
		public static final int boyi_move_right_out = 0x7f04000a;

		/** <code>0x7f04000b</code> */
		public static final int boyi_move_right_to_left = 0x7f04000b;

		/** <code>0x7f04000c</code> */
		public static final int boyi_move_up = 0x7f04000c;

		/** <code>0x7f04000d</code> */
		public static final int boyi_trim_pop_show = 0x7f04000d;

		/** <code>0x7f04000e</code> */
		public static final int fade = 0x7f04000e;

		/** <code>0x7f04000f</code> */
		public static final int hold = 0x7f04000f;

		/** <code>0x7f040010</code> */
		public static final int popupwindow_animation_hide = 0x7f040010;

		/** <code>0x7f040011</code> */
		public static final int popupwindow_animation_show = 0x7f040011;

		/** <code>0x7f040012</code> */
		public static final int push_up_in = 0x7f040012;

		/** <code>0x7f040013</code> */
		public static final int push_up_out = 0x7f040013;

		/** <code>0x7f040014</code> */
		public static final int tip = 0x7f040014;

		/** <code>0x7f040015</code> */
		public static final int umeng_xp_fade_in = 0x7f040015;

		/** <code>0x7f040016</code> */
		public static final int umeng_xp_fade_out = 0x7f040016;

		/** <code>0x7f040017</code> */
		public static final int umeng_xp_large_gallery_in = 0x7f040017;

		/** <code>0x7f040018</code> */
		public static final int umeng_xp_progressbar = 0x7f040018;

		/** <code>0x7f040019</code> */
		public static final int umeng_xp_push_down_out = 0x7f040019;

		/** <code>0x7f04001a</code> */
		public static final int umeng_xp_push_up_in = 0x7f04001a;

		/** <code>0x7f04001b</code> */
		public static final int umeng_xp_push_up_out = 0x7f04001b;

		/** <code>0x7f04001c</code> */
		public static final int umeng_xp_slide_in_from_bottom = 0x7f04001c;

		/** <code>0x7f04001d</code> */
		public static final int umeng_xp_slide_in_from_left = 0x7f04001d;

		/** <code>0x7f04001e</code> */
		public static final int umeng_xp_slide_in_from_right = 0x7f04001e;

		/** <code>0x7f04001f</code> */
		public static final int umeng_xp_slide_in_from_top = 0x7f04001f;

		/** <code>0x7f040020</code> */
		public static final int umeng_xp_slide_out_from_bottom = 0x7f040020;

		/** <code>0x7f040021</code> */
		public static final int umeng_xp_slide_out_from_left = 0x7f040021;

		/** <code>0x7f040022</code> */
		public static final int umeng_xp_slide_out_from_right = 0x7f040022;

		/** <code>0x7f040023</code> */
		public static final int umeng_xp_slide_out_from_top = 0x7f040023;

		/** <code>0x7f040024</code> */
		public static final int umeng_xp_zoom_in = 0x7f040024;

		/** <code>0x7f040025</code> */
		public static final int umeng_xp_zoom_out = 0x7f040025;
	}

	public static final class array {
		/** <code>0x7f0a0004</code> */
		public static final int UMageList = 0x7f0a0004;

		/** <code>0x7f0a0005</code> */
		public static final int UMgenderList = 0x7f0a0005;

		/** <code>0x7f0a0002</code> */
		public static final int comment_current_tags = 0x7f0a0002;

		/** <code>0x7f0a0003</code> */
		public static final int comment_totle_tags = 0x7f0a0003;

		/** <code>0x7f0a0000</code> */
		public static final int spinner_degress = 0x7f0a0000;

		/** <code>0x7f0a0001</code> */
		public static final int titbar_drops_test = 0x7f0a0001;
	}

	public static final class attr {
		/** <code>0x7f010001</code> */
		public static final int border_color = 0x7f010001;

		/** <code>0x7f010000</code> */
		public static final int border_width = 0x7f010000;

		/** <code>0x7f010005</code> */
		public static final int circleBackground = 0x7f010005;

		/** <code>0x7f010006</code> */
		public static final int firstChildPosition = 0x7f010006;

		/** <code>0x7f010002</code> */
		public static final int horizontalSpacing = 0x7f010002;

		/** <code>0x7f010008</code> */
		public static final int isRotating = 0x7f010008;

		/** <code>0x7f010004</code> */
		public static final int iscenter = 0x7f010004;

		/** <code>0x7f010007</code> */
		public static final int rotateToCenter = 0x7f010007;

		/** <code>0x7f010003</code> */
		public static final int verticalSpacing = 0x7f010003;
	}

	public static final class color {
		/** <code>0x7f07005f</code> */
		public static final int blue_1 = 0x7f07005f;

		/** <code>0x7f070060</code> */
		public static final int blue_2 = 0x7f070060;

		/** <code>0x7f070061</code> */
		public static final int blue_3 = 0x7f070061;

		/** <code>0x7f070062</code> */
		public static final int blue_4 = 0x7f070062;

		/** <code>0x7f070063</code> */
		public static final int blue_5 = 0x7f070063;

		/** <code>0x7f070064</code> */
		public static final int blue_6 = 0x7f070064;

		/** <code>0x7f07004f</code> */
		public static final int boe_blue = 0x7f07004f;

		/** <code>0x7f070047</code> */
		public static final int boe_btn_hong = 0x7f070047;

		/** <code>0x7f07004a</code> */
		public static final int boe_gold = 0x7f07004a;

		/** <code>0x7f07004c</code> */
		public static final int boe_pink = 0x7f07004c;

		/** <code>0x7f07004d</code> */
		public static final int boe_red = 0x7f07004d;

		/** <code>0x7f07004b</code> */
		public static final int boe_search_pressed = 0x7f07004b;

		/** <code>0x7f070049</code> */
		public static final int boe_transparent = 0x7f070049;

		/** <code>0x7f070048</code> */
		public static final int boe_white = 0x7f070048;

		/** <code>0x7f07004e</code> */
		public static final int boe_yellow = 0x7f07004e;

		/** <code>0x7f070050</code> */
		public static final int boe_zhi = 0x7f070050;

		/** <code>0x7f070004</code> */
		public static final int boyi_activity_bg = 0x7f070004;

		/** <code>0x7f070007</code> */
		public static final int boyi_black = 0x7f070007;

		/** <code>0x7f07003d</code> */
		public static final int boyi_black_touming = 0x7f07003d;

		/** <code>0x7f07003f</code> */
		public static final int boyi_black_touming2 = 0x7f07003f;

		/** <code>0x7f07003e</code> */
		public static final int boyi_black_touming3 = 0x7f07003e;

		/** <code>0x7f070040</code> */
		public static final int boyi_bottom_bg_yes = 0x7f070040;

		/** <code>0x7f070011</code> */
		public static final int boyi_dark_alpa = 0x7f070011;

		/** <code>0x7f070008</code> */
		public static final int boyi_dark_black = 0x7f070008;

		/** <code>0x7f07000a</code> */
		public static final int boyi_dark_blue = 0x7f07000a;

		/** <code>0x7f07000f</code> */
		public static final int boyi_dark_gray = 0x7f07000f;

		/** <code>0x7f07000c</code> */
		public static final int boyi_dark_red = 0x7f07000c;

		/** <code>0x7f070041</code> */
		public static final int boyi_directory_all_yes = 0x7f070041;

		/** <code>0x7f070044</code> */
		public static final int boyi_discount_bg = 0x7f070044;

		/** <code>0x7f070012</code> */
		public static final int boyi_gray = 0x7f070012;

		/** <code>0x7f07000b</code> */
		public static final int boyi_green_tiao = 0x7f07000b;

		/** <code>0x7f070009</code> */
		public static final int boyi_light_blue = 0x7f070009;

		/** <code>0x7f070013</code> */
		public static final int boyi_light_gray = 0x7f070013;

		/** <code>0x7f07000e</code> */
		public static final int boyi_light_orange = 0x7f07000e;

		/** <code>0x7f070014</code> */
		public static final int boyi_light_red = 0x7f070014;

		/** <code>0x7f070035</code> */
		public static final int boyi_main_background = 0x7f070035;

		/** <code>0x7f070005</code> */
		public static final int boyi_main_center_bar = 0x7f070005;

		/** <code>0x7f0700b0</code> */
		public static final int boyi_main_tab_text_color = 0x7f0700b0;

		/** <code>0x7f070038</code> */
		public static final int boyi_main_top_bar = 0x7f070038;

		/** <code>0x7f070036</code> */
		public static final int boyi_progress_bar = 0x7f070036;

		/** <code>0x7f070037</code> */
		public static final int boyi_progress_bar_jindu = 0x7f070037;

		/** <code>0x7f070010</code> */
		public static final int boyi_progress_gray = 0x7f070010;

		/** <code>0x7f07002d</code> */
		public static final int boyi_read_chapter_boy = 0x7f07002d;

		/** <code>0x7f07002e</code> */
		public static final int boyi_read_chapter_boy2 = 0x7f07002e;

		/** <code>0x7f070027</code> */
		public static final int boyi_read_chapter_girl = 0x7f070027;

		/** <code>0x7f070028</code> */
		public static final int boyi_read_chapter_girl2 = 0x7f070028;

		/** <code>0x7f070022</code> */
		public static final int boyi_read_chapter_ink = 0x7f070022;

		/** <code>0x7f070032</code> */
		public static final int boyi_read_chapter_night = 0x7f070032;

		/** <code>0x7f07002c</code> */
		public static final int boyi_read_extra_boy = 0x7f07002c;

		/** <code>0x7f070026</code> */
		public static final int boyi_read_extra_girl = 0x7f070026;

		/** <code>0x7f070021</code> */
		public static final int boyi_read_extra_ink = 0x7f070021;

		/** <code>0x7f070031</code> */
		public static final int boyi_read_extra_night = 0x7f070031;

		/** <code>0x7f07001d</code> */
		public static final int boyi_read_extra_sheep = 0x7f07001d;

		/** <code>0x7f070029</code> */
		public static final int boyi_read_text_boy = 0x7f070029;

		/** <code>0x7f07002a</code> */
		public static final int boyi_read_text_boy2 = 0x7f07002a;

		/** <code>0x7f070023</code> */
		public static final int boyi_read_text_girl = 0x7f070023;

		/** <code>0x7f070024</code> */
		public static final int boyi_read_text_girl2 = 0x7f070024;

		/** <code>0x7f07001f</code> */
		public static final int boyi_read_text_ink = 0x7f07001f;

		/** <code>0x7f07002f</code> */
		public static final int boyi_read_text_night = 0x7f07002f;

		/** <code>0x7f07001a</code> */
		public static final int boyi_read_text_sheep = 0x7f07001a;

		/** <code>0x7f07001b</code> */
		public static final int boyi_read_text_sheep2 = 0x7f07001b;

		/** <code>0x7f07002b</code> */
		public static final int boyi_read_title_boy = 0x7f07002b;

		/** <code>0x7f070025</code> */
		public static final int boyi_read_title_girl = 0x7f070025;

		/** <code>0x7f070020</code> */
		public static final int boyi_read_title_ink = 0x7f070020;

		/** <code>0x7f070030</code> */
		public static final int boyi_read_title_night = 0x7f070030;

		/** <code>0x7f07001c</code> */
		public static final int boyi_read_title_sheep = 0x7f07001c;

		/** <code>0x7f070033</code> */
		public static final int boyi_reader_backgorund = 0x7f070033;

		/** <code>0x7f070045</code> */
		public static final int boyi_reader_gray = 0x7f070045;

		/** <code>0x7f070046</code> */
		public static final int boyi_reader_page_title = 0x7f070046;

		/** <code>0x7f07003a</code> */
		public static final int boyi_search_biaoqian_blue = 0x7f07003a;

		/** <code>0x7f07003b</code> */
		public static final int boyi_search_biaoqian_red = 0x7f07003b;

		/** <code>0x7f07000d</code> */
		public static final int boyi_splash_back = 0x7f07000d;

		/** <code>0x7f070019</code> */
		public static final int boyi_text_about = 0x7f070019;

		/** <code>0x7f0700b1</code> */
		public static final int boyi_text_back_white_to_blue_selector = 0x7f0700b1;

		/** <code>0x7f070017</code> */
		public static final int boyi_text_black = 0x7f070017;

		/** <code>0x7f0700b2</code> */
		public static final int boyi_text_color_black_blue_selector = 0x7f0700b2;

		/** <code>0x7f0700b3</code> */
		public static final int boyi_text_color_menu_blue_selecotr = 0x7f0700b3;

		/** <code>0x7f070016</code> */
		public static final int boyi_text_gray = 0x7f070016;

		/** <code>0x7f07003c</code> */
		public static final int boyi_text_grey = 0x7f07003c;

		/** <code>0x7f070018</code> */
		public static final int boyi_text_light = 0x7f070018;

		/** <code>0x7f070015</code> */
		public static final int boyi_text_light_gray = 0x7f070015;

		/** <code>0x7f070039</code> */
		public static final int boyi_textview_grad = 0x7f070039;

		/** <code>0x7f070043</code> */
		public static final int boyi_textview_gray_color = 0x7f070043;

		/** <code>0x7f070042</code> */
		public static final int boyi_textview_green_color = 0x7f070042;

		/** <code>0x7f070006</code> */
		public static final int boyi_translucence = 0x7f070006;

		/** <code>0x7f070034</code> */
		public static final int boyi_transparent = 0x7f070034;

		/** <code>0x7f070000</code> */
		public static final int boyi_white = 0x7f070000;

		/** <code>0x7f070001</code> */
		public static final int boyi_white1 = 0x7f070001;

		/** <code>0x7f070002</code> */
		public static final int boyi_white_color_disable = 0x7f070002;

		/** <code>0x7f070003</code> */
		public static final int boyi_white_translucence = 0x7f070003;

		/** <code>0x7f070091</code> */
		public static final int c_black = 0x7f070091;

		/** <code>0x7f070090</code> */
		public static final int c_white = 0x7f070090;

		/** <code>0x7f0700a7</code> */
		public static final int comment_add_dia_bkcol = 0x7f0700a7;

		/** <code>0x7f0700a5</code> */
		public static final int comment_add_dia_checkfont_col = 0x7f0700a5;

		/** <code>0x7f0700a4</code> */
		public static final int comment_add_dia_tagcol = 0x7f0700a4;

		/** <code>0x7f0700a6</code> */
		public static final int comment_add_dia_textcol = 0x7f0700a6;

		/** <code>0x7f0700aa</code> */
		public static final int comment_edit_edittext = 0x7f0700aa;

		/** <code>0x7f0700a9</code> */
		public static final int comment_edit_smalltitle = 0x7f0700a9;

		/** <code>0x7f0700a8</code> */
		public static final int comment_edit_title = 0x7f0700a8;

		/** <code>0x7f0700a2</code> */
		public static final int comment_senderback_dia_contentcol = 0x7f0700a2;

		/** <code>0x7f0700a3</code> */
		public static final int comment_senderback_dia_linkcol = 0x7f0700a3;

		/** <code>0x7f0700a1</code> */
		public static final int comment_senderback_dia_titlecol = 0x7f0700a1;

		/** <code>0x7f070092</code> */
		public static final int common_bg = 0x7f070092;

		/** <code>0x7f070097</code> */
		public static final int darkgrey = 0x7f070097;

		/** <code>0x7f070087</code> */
		public static final int details_bg = 0x7f070087;

		/** <code>0x7f07008e</code> */
		public static final int details_describe = 0x7f07008e;

		/** <code>0x7f070089</code> */
		public static final int details_download = 0x7f070089;

		/** <code>0x7f07008a</code> */
		public static final int details_gallery_bg = 0x7f07008a;

		/** <code>0x7f070088</code> */
		public static final int details_name = 0x7f070088;

		/** <code>0x7f070083</code> */
		public static final int details_text_color = 0x7f070083;

		/** <code>0x7f0700ac</code> */
		public static final int dialog_but_font_down = 0x7f0700ac;

		/** <code>0x7f0700ab</code> */
		public static final int dialog_but_font_up = 0x7f0700ab;

		/** <code>0x7f07009a</code> */
		public static final int font_title_black = 0x7f07009a;

		/** <code>0x7f070098</code> */
		public static final int font_wood = 0x7f070098;

		/** <code>0x7f070099</code> */
		public static final int font_wood2 = 0x7f070099;

		/** <code>0x7f07009b</code> */
		public static final int full_nav_font_title = 0x7f07009b;

		/** <code>0x7f070057</code> */
		public static final int gray_1 = 0x7f070057;

		/** <code>0x7f070058</code> */
		public static final int gray_2 = 0x7f070058;

		/** <code>0x7f070059</code> */
		public static final int gray_3 = 0x7f070059;

		/** <code>0x7f07005a</code> */
		public static final int gray_4 = 0x7f07005a;

		/** <code>0x7f07005b</code> */
		public static final int gray_5 = 0x7f07005b;

		/** <code>0x7f07005c</code> */
		public static final int gray_6 = 0x7f07005c;

		/** <code>0x7f07005d</code> */
		public static final int gray_7 = 0x7f07005d;

		/** <code>0x7f07005e</code> */
		public static final int gray_8 = 0x7f07005e;

		/** <code>0x7f070071</code> */
		public static final int green_1 = 0x7f070071;

		/** <code>0x7f070072</code> */
		public static final int green_2 = 0x7f070072;

		/** <code>0x7f070073</code> */
		public static final int green_3 = 0x7f070073;

		/** <code>0x7f070074</code> */
		public static final int green_4 = 0x7f070074;

		/** <code>0x7f070075</code> */
		public static final int green_5 = 0x7f070075;

		/** <code>0x7f070076</code> */
		public static final int green_6 = 0x7f070076;

		/** <code>0x7f070096</code> */
		public static final int lightgrey = 0x7f070096;

		/** <code>0x7f07008d</code> */
		public static final int list_apksize = 0x7f07008d;

		/** <code>0x7f070084</code> */
		public static final int list_bg = 0x7f070084;

		/** <code>0x7f07008c</code> */
		public static final int list_describe = 0x7f07008c;

		/** <code>0x7f07008b</code> */
		public static final int list_download = 0x7f07008b;

		/** <code>0x7f07008f</code> */
		public static final int list_footer = 0x7f07008f;

		/** <code>0x7f070086</code> */
		public static final int list_name = 0x7f070086;

		/** <code>0x7f070085</code> */
		public static final int list_name_d = 0x7f070085;

		/** <code>0x7f0700ae</code> */
		public static final int logobackcol = 0x7f0700ae;

		/** <code>0x7f0700a0</code> */
		public static final int logobgcol = 0x7f0700a0;

		/** <code>0x7f0700ad</code> */
		public static final int logofont = 0x7f0700ad;

		/** <code>0x7f070077</code> */
		public static final int orag_1 = 0x7f070077;

		/** <code>0x7f070078</code> */
		public static final int orag_2 = 0x7f070078;

		/** <code>0x7f070079</code> */
		public static final int orag_3 = 0x7f070079;

		/** <code>0x7f07007a</code> */
		public static final int orag_4 = 0x7f07007a;

		/** <code>0x7f07007b</code> */
		public static final int orag_5 = 0x7f07007b;

		/** <code>0x7f07007c</code> */
		public static final int orag_6 = 0x7f07007c;

		/** <code>0x7f07007d</code> */
		public static final int orag_7 = 0x7f07007d;

		/** <code>0x7f07007e</code> */
		public static final int prgrb_bg = 0x7f07007e;

		/** <code>0x7f07007f</code> */
		public static final int prgrb_prgr = 0x7f07007f;

		/** <code>0x7f070080</code> */
		public static final int prgrb_sec_prgr = 0x7f070080;

		/** <code>0x7f070093</code> */
		public static final int progress_bg = 0x7f070093;

		/** <code>0x7f07006b</code> */
		public static final int purple_1 = 0x7f07006b;

		/** <code>0x7f07006c</code> */
		public static final int purple_2 = 0x7f07006c;

		/** <code>0x7f07006d</code> */
		public static final int purple_3 = 0x7f07006d;

		/** <code>0x7f07006e</code> */
		public static final int purple_4 = 0x7f07006e;

		/** <code>0x7f07006f</code> */
		public static final int purple_5 = 0x7f07006f;

		/** <code>0x7f070070</code> */
		public static final int purple_6 = 0x7f070070;

		/** <code>0x7f07001e</code> */
		public static final int read_chapter_sheep = 0x7f07001e;

		/** <code>0x7f070065</code> */
		public static final int red_1 = 0x7f070065;

		/** <code>0x7f070066</code> */
		public static final int red_2 = 0x7f070066;

		/** <code>0x7f070067</code> */
		public static final int red_3 = 0x7f070067;

		/** <code>0x7f070068</code> */
		public static final int red_4 = 0x7f070068;

		/** <code>0x7f070069</code> */
		public static final int red_5 = 0x7f070069;

		/** <code>0x7f07006a</code> */
		public static final int red_6 = 0x7f07006a;

		/** <code>0x7f070094</code> */
		public static final int search_bg = 0x7f070094;

		/** <code>0x7f07009c</code> */
		public static final int seek_background_color_1 = 0x7f07009c;

		/** <code>0x7f07009d</code> */
		public static final int seek_background_color_2 = 0x7f07009d;

		/** <code>0x7f07009e</code> */
		public static final int seek_progress_color_1 = 0x7f07009e;

		/** <code>0x7f07009f</code> */
		public static final int seek_progress_color_2 = 0x7f07009f;

		/** <code>0x7f070081</code> */
		public static final int tab_default = 0x7f070081;

		/** <code>0x7f070082</code> */
		public static final int tab_select = 0x7f070082;

		/** <code>0x7f0700af</code> */
		public static final int tb_munion_item_force = 0x7f0700af;

		/** <code>0x7f070053</code> */
		public static final int titbar_bg_col = 0x7f070053;

		/** <code>0x7f070054</code> */
		public static final int titbar_droplist_divcol = 0x7f070054;

		/** <code>0x7f070051</code> */
		public static final int titbar_search_item_col = 0x7f070051;

		/** <code>0x7f070052</code> */
		public static final int titbar_searchtext_col = 0x7f070052;

		/** <code>0x7f070056</code> */
		public static final int titbar_subtitcol = 0x7f070056;

		/** <code>0x7f070055</code> */
		public static final int titbar_titcol = 0x7f070055;

		/** <code>0x7f070095</code> */
		public static final int transparent = 0x7f070095;
	}

	public static final class dimen {
		/** <code>0x7f080069</code> */
		public static final int bar_button_height = 0x7f080069;

		/** <code>0x7f08006a</code> */
		public static final int bar_button_marginLeft = 0x7f08006a;

		/** <code>0x7f08006b</code> */
		public static final int bar_button_marginTop = 0x7f08006b;

		/** <code>0x7f080068</code> */
		public static final int bar_button_width = 0x7f080068;

		/** <code>0x7f080067</code> */
		public static final int bar_height = 0x7f080067;

		/** <code>0x7f080000</code> */
		public static final int boe_activity_horizontal_margin = 0x7f080000;

		/** <code>0x7f080001</code> */
		public static final int boe_activity_vertical_margin = 0x7f080001;

		/** <code>0x7f08001a</code> */
		public static final int boe_bind_button_height = 0x7f08001a;

		/** <code>0x7f080016</code> */
		public static final int boe_bind_number_height = 0x7f080016;

		/** <code>0x7f080014</code> */
		public static final int boe_bind_number_ll_marginlr = 0x7f080014;

		/** <code>0x7f080015</code> */
		public static final int boe_bind_number_ll_margintop = 0x7f080015;

		/** <code>0x7f080017</code> */
		public static final int boe_bind_number_rl_marginright = 0x7f080017;

		/** <code>0x7f080013</code> */
		public static final int boe_bind_parent_margin = 0x7f080013;

		/** <code>0x7f080012</code> */
		public static final int boe_bind_textsize = 0x7f080012;

		/** <code>0x7f080019</code> */
		public static final int boe_bind_view_height = 0x7f080019;

		/** <code>0x7f080018</code> */
		public static final int boe_bind_view_martop = 0x7f080018;

		/** <code>0x7f08002b</code> */
		public static final int boe_bookdetail_title = 0x7f08002b;

		/** <code>0x7f080022</code> */
		public static final int boe_button_height = 0x7f080022;

		/** <code>0x7f080023</code> */
		public static final int boe_button_margin = 0x7f080023;

		/** <code>0x7f080030</code> */
		public static final int boe_button_padding = 0x7f080030;

		/** <code>0x7f08003e</code> */
		public static final int boe_button_quxiao = 0x7f08003e;

		/** <code>0x7f080029</code> */
		public static final int boe_button_scan_margintop = 0x7f080029;

		/** <code>0x7f08003c</code> */
		public static final int boe_button_seeHeight = 0x7f08003c;

		/** <code>0x7f08003d</code> */
		public static final int boe_button_seeWidth = 0x7f08003d;

		/** <code>0x7f080039</code> */
		public static final int boe_button_textSize = 0x7f080039;

		/** <code>0x7f080024</code> */
		public static final int boe_button_text_size = 0x7f080024;

		/** <code>0x7f080021</code> */
		public static final int boe_button_width = 0x7f080021;

		/** <code>0x7f08003f</code> */
		public static final int boe_detail_title_tv = 0x7f08003f;

		/** <code>0x7f080026</code> */
		public static final int boe_edit_ll_height = 0x7f080026;

		/** <code>0x7f08000a</code> */
		public static final int boe_height_header = 0x7f08000a;

		/** <code>0x7f080034</code> */
		public static final int boe_image_paddingBottom = 0x7f080034;

		/** <code>0x7f080033</code> */
		public static final int boe_image_paddingRight = 0x7f080033;

		/** <code>0x7f080032</code> */
		public static final int boe_image_paddingTop = 0x7f080032;

		/** <code>0x7f080020</code> */
		public static final int boe_imageview_height = 0x7f080020;

		/** <code>0x7f08001e</code> */
		public static final int boe_imageview_margin = 0x7f08001e;

		/** <code>0x7f08002a</code> */
		public static final int boe_imageview_margin_others = 0x7f08002a;

		/** <code>0x7f080031</code> */
		public static final int boe_imageview_marginbottom = 0x7f080031;

		/** <code>0x7f08001f</code> */
		public static final int boe_imageview_width = 0x7f08001f;

		/** <code>0x7f08003b</code> */
		public static final int boe_jianjie_textSize = 0x7f08003b;

		/** <code>0x7f080027</code> */
		public static final int boe_login_button_height = 0x7f080027;

		/** <code>0x7f08002e</code> */
		public static final int boe_margin_top = 0x7f08002e;

		/** <code>0x7f080011</code> */
		public static final int boe_menu_textView_maxWidth = 0x7f080011;

		/** <code>0x7f080010</code> */
		public static final int boe_pay_item_height = 0x7f080010;

		/** <code>0x7f08000f</code> */
		public static final int boe_read_action_top_height = 0x7f08000f;

		/** <code>0x7f08003a</code> */
		public static final int boe_reconment_textSize = 0x7f08003a;

		/** <code>0x7f08002f</code> */
		public static final int boe_rl_height = 0x7f08002f;

		/** <code>0x7f08001d</code> */
		public static final int boe_scan_ll_marginbottom = 0x7f08001d;

		/** <code>0x7f08001c</code> */
		public static final int boe_scan_ll_margintop = 0x7f08001c;

		/** <code>0x7f08002c</code> */
		public static final int boe_scan_rl_margintop = 0x7f08002c;

		/** <code>0x7f080025</code> */
		public static final int boe_scan_text_size = 0x7f080025;

		/** <code>0x7f08001b</code> */
		public static final int boe_scaning_text_size = 0x7f08001b;

		/** <code>0x7f080003</code> */
		public static final int boe_shelf_cover_height = 0x7f080003;

		/** <code>0x7f080005</code> */
		public static final int boe_shelf_cover_height_b = 0x7f080005;

		/** <code>0x7f080002</code> */
		public static final int boe_shelf_cover_width = 0x7f080002;

		/** <code>0x7f080004</code> */
		public static final int boe_shelf_cover_width_b = 0x7f080004;

		/** <code>0x7f08002d</code> */
		public static final int boe_sycle_view = 0x7f08002d;

		/** <code>0x7f080008</code> */
		public static final int boe_textsize_bigger = 0x7f080008;

		/** <code>0x7f08000c</code> */
		public static final int boe_textsize_main_disable = 0x7f08000c;

		/** <code>0x7f08000b</code> */
		public static final int boe_textsize_main_selected = 0x7f08000b;

		/** <code>0x7f080007</code> */
		public static final int boe_textsize_normal = 0x7f080007;

		/** <code>0x7f080009</code> */
		public static final int boe_textsize_sbigger = 0x7f080009;

		/** <code>0x7f080006</code> */
		public static final int boe_textsize_small = 0x7f080006;

		/** <code>0x7f080028</code> */
		public static final int boe_textview_margin_top = 0x7f080028;

		/** <code>0x7f080038</code> */
		public static final int boe_title_marginBottom = 0x7f080038;

		/** <code>0x7f080037</code> */
		public static final int boe_title_marginLeft = 0x7f080037;

		/** <code>0x7f080036</code> */
		public static final int boe_title_marginTop = 0x7f080036;

		/** <code>0x7f080035</code> */
		public static final int boe_title_textSize = 0x7f080035;

		/** <code>0x7f08000e</code> */
		public static final int boe_user_photo_height = 0x7f08000e;

		/** <code>0x7f08000d</code> */
		public static final int boe_user_photo_width = 0x7f08000d;

		/** <code>0x7f080066</code> */
		public static final int details_apksize_size = 0x7f080066;

		/** <code>0x7f080064</code> */
		public static final int details_name_size = 0x7f080064;

		/** <code>0x7f080065</code> */
		public static final int details_version_name_size = 0x7f080065;

		/** <code>0x7f08004d</code> */
		public static final int font_big1 = 0x7f08004d;

		/** <code>0x7f08004e</code> */
		public static final int font_big2 = 0x7f08004e;

		/** <code>0x7f08004f</code> */
		public static final int font_normal1 = 0x7f08004f;

		/** <code>0x7f080050</code> */
		public static final int font_normal2 = 0x7f080050;

		/** <code>0x7f080051</code> */
		public static final int font_small1 = 0x7f080051;

		/** <code>0x7f080052</code> */
		public static final int font_small2 = 0x7f080052;

		/** <code>0x7f080053</code> */
		public static final int font_small3 = 0x7f080053;

		/** <code>0x7f080054</code> */
		public static final int prgrb_h1 = 0x7f080054;

		/** <code>0x7f080055</code> */
		public static final int prgrb_h2 = 0x7f080055;

		/** <code>0x7f080056</code> */
		public static final int prgrb_h3 = 0x7f080056;

		/** <code>0x7f080057</code> */
		public static final int normal_margin = 0x7f080057;

		/** <code>0x7f080058</code> */
		public static final int normal_padding = 0x7f080058;

		/** <code>0x7f08005e</code> */
		public static final int text_size_10 = 0x7f08005e;

		/** <code>0x7f08005b</code> */
		public static final int text_size_12 = 0x7f08005b;

		/** <code>0x7f08005a</code> */
		public static final int text_size_14 = 0x7f08005a;

		/** <code>0x7f08005f</code> */
		public static final int text_size_16 = 0x7f08005f;

		/** <code>0x7f080059</code> */
		public static final int text_size_18 = 0x7f080059;

		/** <code>0x7f080060</code> */
		public static final int text_size_20 = 0x7f080060;

		/** <code>0x7f08005d</code> */
		public static final int margin_10 = 0x7f08005d;

		/** <code>0x7f08005c</code> */
		public static final int padding_10 = 0x7f08005c;

		/** <code>0x7f08004b</code> */
		public static final int titbar_dropdownitem_text_padding_left = 0x7f08004b;

		/** <code>0x7f08004c</code> */
		public static final int titbar_dropdownitem_text_padding_right = 0x7f08004c;

		/** <code>0x7f080044</code> */
		public static final int titbar_height = 0x7f080044;

		/** <code>0x7f080045</code> */
		public static final int titbar_icon_h = 0x7f080045;

		/** <code>0x7f080047</code> */
		public static final int titbar_rmenubt_pading = 0x7f080047;

		/** <code>0x7f080046</code> */
		public static final int titbar_rmenubt_w = 0x7f080046;

		/** <code>0x7f080043</code> */
		public static final int titbar_search_item_h = 0x7f080043;

		/** <code>0x7f080040</code> */
		public static final int titbar_search_item_icon_h = 0x7f080040;

		/** <code>0x7f080042</code> */
		public static final int titbar_search_item_leftpading = 0x7f080042;

		/** <code>0x7f080041</code> */
		public static final int titbar_search_item_text = 0x7f080041;

		/** <code>0x7f08004a</code> */
		public static final int titbar_search_view_text_min_width = 0x7f08004a;

		/** <code>0x7f080049</code> */
		public static final int titbar_tit_subtext = 0x7f080049;

		/** <code>0x7f080048</code> */
		public static final int titbar_tit_text = 0x7f080048;

		/** <code>0x7f08006e</code> */
		public static final int layout_height_bar_logo = 0x7f08006e;

		/** <code>0x7f080089</code> */
		public static final int layout_height_details_action = 0x7f080089;

		/** <code>0x7f080084</code> */
		public static final int layout_height_details_close = 0x7f080084;

		/** <code>0x7f08007e</code> */
		public static final int layout_height_details_logo = 0x7f08007e;

		/** <code>0x7f08007a</code> */
		public static final int layout_height_list_actiontype = 0x7f08007a;

		/** <code>0x7f080076</code> */
		public static final int layout_height_list_actiontype_bg = 0x7f080076;

		/** <code>0x7f080072</code> */
		public static final int layout_height_list_icon = 0x7f080072;

		/** <code>0x7f08006c</code> */
		public static final int layout_height_tabhost = 0x7f08006c;

		/** <code>0x7f08008d</code> */
		public static final int layout_marginBottom_details_action = 0x7f08008d;

		/** <code>0x7f08006f</code> */
		public static final int layout_marginLeft_bar_logo = 0x7f08006f;

		/** <code>0x7f08008a</code> */
		public static final int layout_marginLeft_details_action = 0x7f08008a;

		/** <code>0x7f080085</code> */
		public static final int layout_marginLeft_details_close = 0x7f080085;

		/** <code>0x7f08007f</code> */
		public static final int layout_marginLeft_details_logo = 0x7f08007f;

		/** <code>0x7f080081</code> */
		public static final int layout_marginLeft_details_name_versionname_apksize = 0x7f080081;

		/** <code>0x7f08007b</code> */
		public static final int layout_marginLeft_list_actiontype = 0x7f08007b;

		/** <code>0x7f080077</code> */
		public static final int layout_marginLeft_list_actiontype_bg = 0x7f080077;

		/** <code>0x7f080073</code> */
		public static final int layout_marginLeft_list_icon = 0x7f080073;

		/** <code>0x7f08008c</code> */
		public static final int layout_marginRight_details_action = 0x7f08008c;

		/** <code>0x7f080087</code> */
		public static final int layout_marginRight_details_close = 0x7f080087;

		/** <code>0x7f080070</code> */
		public static final int layout_marginTop_bar_logo = 0x7f080070;

		/** <code>0x7f08008b</code> */
		public static final int layout_marginTop_details_action = 0x7f08008b;

		/** <code>0x7f080086</code> */
		public static final int layout_marginTop_details_close = 0x7f080086;

		/** <code>0x7f080080</code> */
		public static final int layout_marginTop_details_logo = 0x7f080080;

		/** <code>0x7f080082</code> */
		public static final int layout_marginTop_details_name = 0x7f080082;

		/** <code>0x7f08007c</code> */
		public static final int layout_marginTop_list_actiontype = 0x7f08007c;

		/** <code>0x7f080078</code> */
		public static final int layout_marginTop_list_actiontype_bg = 0x7f080078;

		/** <code>0x7f080074</code> */
		public static final int layout_marginTop_list_icon = 0x7f080074;

		/** <code>0x7f08006d</code> */
		public static final int layout_width_bar_logo = 0x7f08006d;

		/** <code>0x7f080088</code> */
		public static final int layout_width_details_action = 0x7f080088;

		/** <code>0x7f080083</code> */
		public static final int layout_width_details_close = 0x7f080083;

		/** <code>0x7f08007d</code> */
		public static final int layout_width_details_logo = 0x7f08007d;

		/** <code>0x7f080079</code> */
		public static final int layout_width_list_actiontype = 0x7f080079;

		/** <code>0x7f080075</code> */
		public static final int layout_width_list_actiontype_bg = 0x7f080075;

		/** <code>0x7f080071</code> */
		public static final int layout_width_list_icon = 0x7f080071;

		/** <code>0x7f080062</code> */
		public static final int list_describe_size = 0x7f080062;

		/** <code>0x7f080063</code> */
		public static final int list_download_size = 0x7f080063;

		/** <code>0x7f080061</code> */
		public static final int list_name_size = 0x7f080061;
	}

	public static final class drawable {
		/** <code>0x7f020000</code> */
		public static final int autoread_off = 0x7f020000;

		/** <code>0x7f020001</code> */
		public static final int autoread_on = 0x7f020001;

		/** <code>0x7f020002</code> */
		public static final int autoread_page_1 = 0x7f020002;

		/** <code>0x7f020003</code> */
		public static final int autoread_page_2 = 0x7f020003;

		/** <code>0x7f020004</code> */
		public static final int autoread_pixel_1 = 0x7f020004;

		/** <code>0x7f020005</code> */
		public static final int autoread_pixel_2 = 0x7f020005;

		/** <code>0x7f020006</code> */
		public static final int backrepeat = 0x7f020006;

		/** <code>0x7f020007</code> */
		public static final int baike = 0x7f020007;

		/** <code>0x7f020008</code> */
		public static final int black = 0x7f020008;

		/** <code>0x7f020009</code> */
		public static final int blank = 0x7f020009;

		/** <code>0x7f02000a</code> */
		public static final int blog_cz = 0x7f02000a;

		/** <code>0x7f02000b</code> */
		public static final int blog_cz_down = 0x7f02000b;

		/** <code>0x7f02000c</code> */
		public static final int blog_cz_up = 0x7f02000c;

		/** <code>0x7f02000d</code> */
		public static final int blog_dt = 0x7f02000d;

		/** <code>0x7f02000e</code> */
		public static final int blog_dt_down = 0x7f02000e;

		/** <code>0x7f02000f</code> */
		public static final int blog_dt_up = 0x7f02000f;

		/** <code>0x7f020010</code> */
		public static final int blog_gmjl = 0x7f020010;

		/** <code>0x7f020011</code> */
		public static final int blog_gmjl_down = 0x7f020011;

		/** <code>0x7f020012</code> */
		public static final int blog_gmjl_up = 0x7f020012;

		/** <code>0x7f020013</code> */
		public static final int blog_scjl = 0x7f020013;

		/** <code>0x7f020014</code> */
		public static final int blog_scjl_down = 0x7f020014;

		/** <code>0x7f020015</code> */
		public static final int blog_scjl_up = 0x7f020015;

		/** <code>0x7f020016</code> */
		public static final int blog_sq = 0x7f020016;

		/** <code>0x7f020017</code> */
		public static final int blog_sq_down = 0x7f020017;

		/** <code>0x7f020018</code> */
		public static final int blog_sq_up = 0x7f020018;

		/** <code>0x7f020019</code> */
		public static final int blog_sw = 0x7f020019;

		/** <code>0x7f02001a</code> */
		public static final int blog_sw_down = 0x7f02001a;

		/** <code>0x7f02001b</code> */
		public static final int blog_sw_up = 0x7f02001b;

		/** <code>0x7f02001c</code> */
		public static final int blog_touxiang = 0x7f02001c;

		/** <code>0x7f02001d</code> */
		public static final int blog_xx = 0x7f02001d;

		/** <code>0x7f02001e</code> */
		public static final int blog_xx_down = 0x7f02001e;

		/** <code>0x7f02001f</code> */
		public static final int blog_xx_up = 0x7f02001f;

		/** <code>0x7f020020</code> */
		public static final int boe_ab_akpay_cicle_bg = 0x7f020020;

		/** <code>0x7f020021</code> */
		public static final int boe_akpay_lot_download_cicle = 0x7f020021;

		/** <code>0x7f020022</code> */
		public static final int boe_akpay_lot_download_cicle1 = 0x7f020022;

		/** <code>0x7f020023</code> */
		public static final int boe_arrow_xia = 0x7f020023;

		/** <code>0x7f020024</code> */
		public static final int boe_back = 0x7f020024;

		/** <code>0x7f020025</code> */
		public static final int boe_back_button = 0x7f020025;

		/** <code>0x7f020026</code> */
		public static final int boe_bar_corner_bg = 0x7f020026;

		/** <code>0x7f020027</code> */
		public static final int boe_blue_button = 0x7f020027;
	}

}
