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
        public static final int panel_bg=0x7f0700f0;
        public static final int panel_text=0x7f0700f1;
        public static final int panel_list_bg=0x7f0700f2;
        public static final int panel_list_text=0x7f0700f3;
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
        public static final int boe_bt_weidu_bg=0x7f020028;
        public static final int boe_btn_gray_selector=0x7f020029;
        public static final int boe_btn_white_to_blue_selector=0x7f02002a;
        public static final int boe_btn_white_to_red_selector=0x7f02002b;
        public static final int boe_buy_button_shape=0x7f02002c;
        public static final int boe_by_menu_title=0x7f02002d;
        public static final int boe_corner_bg=0x7f02002e;
        public static final int boe_corner_bg2=0x7f02002f;
        public static final int boe_corner_bg3=0x7f020030;
        public static final int boe_detail_click_like=0x7f020031;
        public static final int boe_detail_left_orange=0x7f020032;
        public static final int boe_detail_left_read=0x7f020033;
        public static final int boe_enter_boostore=0x7f020034;
        public static final int boe_free_book_pos=0x7f020035;
        public static final int boe_gray_tiao=0x7f020036;
        public static final int boe_green=0x7f020037;
        public static final int boe_green_tiao=0x7f020038;
        public static final int boe_hong=0x7f020039;
        public static final int boe_ic_text_frame_gray_normal=0x7f02003a;
        public static final int boe_jiantou=0x7f02003b;
        public static final int boe_listview_selector=0x7f02003c;
        public static final int boe_manger_book=0x7f02003d;
        public static final int boe_meigou_kuan=0x7f02003e;
        public static final int boe_menu=0x7f02003f;
        public static final int boe_read_auto_buy=0x7f020040;
        public static final int boe_read_auto_buy_yes=0x7f020041;
        public static final int boe_read_bigsun=0x7f020042;
        public static final int boe_read_bottom_detil=0x7f020043;
        public static final int boe_read_bottom_detil_yes=0x7f020044;
        public static final int boe_read_bottomdictory_selector=0x7f020045;
        public static final int boe_read_bottomerror_selector=0x7f020046;
        public static final int boe_read_bottomsett_selector=0x7f020047;
        public static final int boe_read_buy_button=0x7f020048;
        public static final int boe_read_change=0x7f020049;
        public static final int boe_read_day=0x7f02004a;
        public static final int boe_read_dictory_bar=0x7f02004b;
        public static final int boe_read_dictory_bar_yes=0x7f02004c;
        public static final int boe_read_discountbt_selector=0x7f02004d;
        public static final int boe_read_littlesun=0x7f02004e;
        public static final int boe_read_night=0x7f02004f;
        public static final int boe_read_post_error=0x7f020050;
        public static final int boe_read_post_error_yes=0x7f020051;
        public static final int boe_read_set_menu=0x7f020052;
        public static final int boe_read_sett_download_no=0x7f020053;
        public static final int boe_read_sett_download_yes=0x7f020054;
        public static final int boe_read_setting_bar=0x7f020055;
        public static final int boe_read_setting_bar_yes=0x7f020056;
        public static final int boe_red=0x7f020057;
        public static final int boe_search=0x7f020058;
        public static final int boe_search_kuang_selector=0x7f020059;
        public static final int boe_search_search=0x7f02005a;
        public static final int boe_set_add_no=0x7f02005b;
        public static final int boe_set_add_yes=0x7f02005c;
        public static final int boe_set_aj_no=0x7f02005d;
        public static final int boe_set_aj_yes=0x7f02005e;
        public static final int boe_sousuokuang=0x7f02005f;
        public static final int boe_textsize_down_selector=0x7f020060;
        public static final int boe_textsize_up_selector=0x7f020061;
        public static final int boe_this_book_comment=0x7f020062;
        public static final int boe_this_book_pople_look=0x7f020063;
        public static final int boe_this_pople_like=0x7f020064;
        public static final int boe_user_go=0x7f020065;
        public static final int boe_user_nenu_ww=0x7f020066;
        public static final int boe_user_user=0x7f020067;
        public static final int boe_xuxian=0x7f020068;
        public static final int bookinfo_star_1=0x7f020069;
        public static final int bookinfo_star_2=0x7f02006a;
        public static final int bookinfo_star_3=0x7f02006b;
        public static final int bookshelf=0x7f02006c;
        public static final int bookshop_bookinfo_comment=0x7f02006d;
        public static final int bookshop_bookinfo_comment_down=0x7f02006e;
        public static final int bookshop_bookinfo_comment_up=0x7f02006f;
        public static final int bookshop_bookinfo_cover=0x7f020070;
        public static final int bookshop_bookinfo_download=0x7f020071;
        public static final int bookshop_bookinfo_download_down=0x7f020072;
        public static final int bookshop_bookinfo_download_up=0x7f020073;
        public static final int bookshop_bookinfo_favorites=0x7f020074;
        public static final int bookshop_bookinfo_favorites_down=0x7f020075;
        public static final int bookshop_bookinfo_favorites_up=0x7f020076;
        public static final int bookshop_bookinfo_read=0x7f020077;
        public static final int bookshop_bookinfo_read_down=0x7f020078;
        public static final int bookshop_bookinfo_read_up=0x7f020079;
        public static final int bookshop_bookinfo_shadow=0x7f02007a;
        public static final int bookshop_bookinfo_unfavorites=0x7f02007b;
        public static final int bookshop_bookinfo_unfavorites_down=0x7f02007c;
        public static final int bookshop_bookinfo_unfavorites_up=0x7f02007d;
        public static final int bookshop_button01=0x7f02007e;
        public static final int bookshop_button02=0x7f02007f;
        public static final int bookshop_category_cover=0x7f020080;
        public static final int bookshop_clickdown_down=0x7f020081;
        public static final int bookshop_clickdown_up=0x7f020082;
        public static final int bookshop_comment_button=0x7f020083;
        public static final int bookshop_comment_down=0x7f020084;
        public static final int bookshop_comment_up=0x7f020085;
        public static final int bookshop_jt=0x7f020086;
        public static final int bookshop_main_bbg=0x7f020087;
        public static final int bookshop_main_but_category_down=0x7f020088;
        public static final int bookshop_main_but_category_up=0x7f020089;
        public static final int bookshop_main_but_new_down=0x7f02008a;
        public static final int bookshop_main_but_new_up=0x7f02008b;
        public static final int bookshop_main_but_top_down=0x7f02008c;
        public static final int bookshop_main_but_top_up=0x7f02008d;
        public static final int bookshop_main_category=0x7f02008e;
        public static final int bookshop_main_login=0x7f02008f;
        public static final int bookshop_main_new=0x7f020090;
        public static final int bookshop_main_poster_l_down=0x7f020091;
        public static final int bookshop_main_poster_l_up=0x7f020092;
        public static final int bookshop_main_poster_r_down=0x7f020093;
        public static final int bookshop_main_poster_r_up=0x7f020094;
        public static final int bookshop_main_top=0x7f020095;
        public static final int bookshop_olbook_down=0x7f020096;
        public static final int bookshop_olbook_up=0x7f020097;
        public static final int bookshop_poster_l=0x7f020098;
        public static final int bookshop_poster_r=0x7f020099;
        public static final int bookshop_search=0x7f02009a;
        public static final int bookshop_status1=0x7f02009b;
        public static final int bookshop_status2=0x7f02009c;
        public static final int bookshop_status3=0x7f02009d;
        public static final int bookshop_statusedit=0x7f02009e;
        public static final int boy_book_over=0x7f02009f;
        public static final int boy_book_serial=0x7f0200a0;
        public static final int boy_bt_green_ages=0x7f0200a1;
        public static final int boy_bt_pink=0x7f0200a2;
        public static final int boy_bt_write_ages=0x7f0200a3;
        public static final int boy_btn_green_normal=0x7f0200a4;
        public static final int boy_btn_green_press=0x7f0200a5;
        public static final int boy_dirctory_spinner=0x7f0200a6;
        public static final int boy_dirctory_spinner_up=0x7f0200a7;
        public static final int boy_discount_bt_no=0x7f0200a8;
        public static final int boy_discount_bt_yes=0x7f0200a9;
        public static final int boy_guanbi=0x7f0200aa;
        public static final int boy_jiazai=0x7f0200ab;
        public static final int boy_listview_selector=0x7f0200ac;
        public static final int boy_new_book_clicked=0x7f0200ad;
        public static final int boy_new_book_unclick=0x7f0200ae;
        public static final int boy_nodiscount_bt_=0x7f0200af;
        public static final int boy_posterror_no=0x7f0200b0;
        public static final int boy_posterror_yes=0x7f0200b1;
        public static final int boy_ranked_clicked=0x7f0200b2;
        public static final int boy_ranked_unclick=0x7f0200b3;
        public static final int boy_recomment_clicked=0x7f0200b4;
        public static final int boy_recomment_unclick=0x7f0200b5;
        public static final int boy_shape_round_blue=0x7f0200b6;
        public static final int boy_shape_round_gray=0x7f0200b7;
        public static final int boy_shape_round_green=0x7f0200b8;
        public static final int boy_shape_round_pink=0x7f0200b9;
        public static final int boy_sort_clicked=0x7f0200ba;
        public static final int boy_sort_unclick=0x7f0200bb;
        public static final int boyi_addbook=0x7f0200bc;
        public static final int boyi_arrow=0x7f0200bd;
        public static final int boyi_back_blue_selector=0x7f0200be;
        public static final int boyi_bai_bg=0x7f0200bf;
        public static final int boyi_black_night=0x7f0200c0;
        public static final int boyi_book_background=0x7f0200c1;
        public static final int boyi_book_des_go_icon=0x7f0200c2;
        public static final int boyi_bookshelf_layer_center=0x7f0200c3;
        public static final int boyi_btn_green_selector=0x7f0200c4;
        public static final int boyi_btn_opinion_no_selector=0x7f0200c5;
        public static final int boyi_btn_red_selector=0x7f0200c6;
        public static final int boyi_btn_white_to_blue_selector=0x7f0200c7;
        public static final int boyi_by_ic_book=0x7f0200c8;
        public static final int boyi_chosed=0x7f0200c9;
        public static final int boyi_cicle_gray_shape=0x7f0200ca;
        public static final int boyi_cicle_red_shape=0x7f0200cb;
        public static final int boyi_cicle_shape=0x7f0200cc;
        public static final int boyi_corner_bg=0x7f0200cd;
        public static final int boyi_cricle_blue_linearlayout=0x7f0200ce;
        public static final int boyi_cricle_linearlayout=0x7f0200cf;
        public static final int boyi_edittext_bg_selector=0x7f0200d0;
        public static final int boyi_finishpw=0x7f0200d1;
        public static final int boyi_gb=0x7f0200d2;
        public static final int boyi_gg_bg=0x7f0200d3;
        public static final int boyi_gift=0x7f0200d4;
        public static final int boyi_gou_buy=0x7f0200d5;
        public static final int boyi_gou_buy_yes=0x7f0200d6;
        public static final int boyi_grey_button=0x7f0200d7;
        public static final int boyi_hui_bg=0x7f0200d8;
        public static final int boyi_ic_back_black=0x7f0200d9;
        public static final int boyi_ic_chapter_pos=0x7f0200da;
        public static final int boyi_ic_cover_default=0x7f0200db;
        public static final int boyi_ic_linespacing0=0x7f0200dc;
        public static final int boyi_ic_linespacing0_selected=0x7f0200dd;
        public static final int boyi_ic_linespacing1=0x7f0200de;
        public static final int boyi_ic_linespacing1_selected=0x7f0200df;
        public static final int boyi_ic_linespacing2=0x7f0200e0;
        public static final int boyi_ic_linespacing2_selected=0x7f0200e1;
        public static final int boyi_ic_linespacing3=0x7f0200e2;
        public static final int boyi_ic_linespacing3_selected=0x7f0200e3;
        public static final int boyi_ic_read_bg_0=0x7f0200e4;
        public static final int boyi_ic_read_bg_0_selected=0x7f0200e5;
        public static final int boyi_ic_read_bg_1=0x7f0200e6;
        public static final int boyi_ic_read_bg_1_selected=0x7f0200e7;
        public static final int boyi_ic_read_bg_2=0x7f0200e8;
        public static final int boyi_ic_read_bg_2_selected=0x7f0200e9;
        public static final int boyi_ic_read_bg_3=0x7f0200ea;
        public static final int boyi_ic_read_bg_3_selected=0x7f0200eb;
        public static final int boyi_ic_read_light_down=0x7f0200ec;
        public static final int boyi_ic_read_light_up=0x7f0200ed;
        public static final int boyi_ic_search=0x7f0200ee;
        public static final int boyi_ic_text_frame_gray_small=0x7f0200ef;
        public static final int boyi_ic_vip=0x7f0200f0;
        public static final int boyi_input_bar_bg_active=0x7f0200f1;
        public static final int boyi_input_bar_bg_normal=0x7f0200f2;
        public static final int boyi_laba=0x7f0200f3;
        public static final int boyi_listview_selector=0x7f0200f4;
        public static final int boyi_listview_selector2=0x7f0200f5;
        public static final int boyi_logo=0x7f0200f6;
        public static final int boyi_main_tab=0x7f0200f7;
        public static final int boyi_new_book_recom_close=0x7f0200f8;
        public static final int boyi_no_net_wifi=0x7f0200f9;
        public static final int boyi_progress_back=0x7f0200fa;
        public static final int boyi_progress_done=0x7f0200fb;
        public static final int boyi_progress_web=0x7f0200fc;
        public static final int boyi_progressbar_style=0x7f0200fd;
        public static final int boyi_read_button=0x7f0200fe;
        public static final int boyi_read_download=0x7f0200ff;
        public static final int boyi_read_gotobt=0x7f020100;
        public static final int boyi_readsett_download_selector=0x7f020101;
        public static final int boyi_search_bar_edit_normal=0x7f020102;
        public static final int boyi_search_bg=0x7f020103;
        public static final int boyi_search_btn_bg=0x7f020104;
        public static final int boyi_search_order=0x7f020105;
        public static final int boyi_search_order_type_background=0x7f020106;
        public static final int boyi_search_popup_btn=0x7f020107;
        public static final int boyi_search_popup_btn_hover=0x7f020108;
        public static final int boyi_search_spiner2=0x7f020109;
        public static final int boyi_search_tag_bg=0x7f02010a;
        public static final int boyi_seekbar_image=0x7f02010b;
        public static final int boyi_seekbar_progress=0x7f02010c;
        public static final int boyi_share_content_cancle_pressed=0x7f02010d;
        public static final int boyi_skyblue_actionbar_ok_btn=0x7f02010e;
        public static final int boyi_skyblue_platform_list_item=0x7f02010f;
        public static final int boyi_skyblue_platform_list_item_selected=0x7f020110;
        public static final int boyi_skyblue_platform_list_selector=0x7f020111;
        public static final int boyi_unchose=0x7f020112;
        public static final int boyi_update_tubiao=0x7f020113;
        public static final int boyi_user_center=0x7f020114;
        public static final int boyi_xiala_bg=0x7f020115;
        public static final int boyi_xu_line_shape=0x7f020116;
        public static final int boyi_xysc_logo=0x7f020117;
        public static final int button_big=0x7f020118;
        public static final int button_big_1=0x7f020119;
        public static final int button_big_2=0x7f02011a;
        public static final int button_cancel=0x7f02011b;
        public static final int button_cancel_1=0x7f02011c;
        public static final int button_cancel_2=0x7f02011d;
        public static final int button_create=0x7f02011e;
        public static final int button_create_1=0x7f02011f;
        public static final int button_create_2=0x7f020120;
        public static final int button_mid=0x7f020121;
        public static final int button_mid_1=0x7f020122;
        public static final int button_mid_2=0x7f020123;
        public static final int button_ok=0x7f020124;
        public static final int button_ok_1=0x7f020125;
        public static final int button_ok_2=0x7f020126;
        public static final int button_searchbox=0x7f020127;
        public static final int button_searchbox_1=0x7f020128;
        public static final int button_searchbox_2=0x7f020129;
        public static final int button_small=0x7f02012a;
        public static final int button_small_1=0x7f02012b;
        public static final int button_small_2=0x7f02012c;
        public static final int color_bg=0x7f02012d;
        public static final int color_string=0x7f02012e;
        public static final int color_ta3_b=0x7f02012f;
        public static final int color_tab1_a=0x7f020130;
        public static final int color_tab1_b=0x7f020131;
        public static final int color_tab2_a=0x7f020132;
        public static final int color_tab2_b=0x7f020133;
        public static final int color_tab3_a=0x7f020134;
        public static final int color_tab3_b=0x7f020135;
        public static final int color_tab_l=0x7f020136;
        public static final int color_tab_r=0x7f020137;
        public static final int color_tab_sep=0x7f020138;
        public static final int comment_back_ground=0x7f020139;
        public static final int comment_bar=0x7f02013a;
        public static final int comment_bar2=0x7f02013b;
        public static final int comment_edit_bigtextedit_bg=0x7f02013c;
        public static final int comment_edit_checkbox_off=0x7f02013d;
        public static final int comment_edit_checkbox_on=0x7f02013e;
        public static final int comment_edit_smalltextedit_bg=0x7f02013f;
        public static final int comment_fg=0x7f020140;
        public static final int comment_local_button_down=0x7f020141;
        public static final int comment_local_button_up=0x7f020142;
        public static final int comment_net_button_down=0x7f020143;
        public static final int comment_net_button_up=0x7f020144;
        public static final int comment_tags_add_dia_bg=0x7f020145;
        public static final int comment_tags_add_dia_but_down=0x7f020146;
        public static final int comment_tags_add_dia_but_up=0x7f020147;
        public static final int comment_tags_add_dia_text=0x7f020148;
        public static final int comment_tags_back_but_down=0x7f020149;
        public static final int comment_tags_back_but_up=0x7f02014a;
        public static final int comment_tags_list_add_but_down=0x7f02014b;
        public static final int comment_tags_list_add_but_up=0x7f02014c;
        public static final int comment_tags_list_add_dbut_down=0x7f02014d;
        public static final int comment_tags_list_add_dbut_up=0x7f02014e;
        public static final int comment_tags_list_del_bug_down=0x7f02014f;
        public static final int comment_tags_list_del_but_up=0x7f020150;
        public static final int comment_tags_list_divider=0x7f020151;
        public static final int comment_tags_manage_bg=0x7f020152;
        public static final int comment_tags_new_bug_up=0x7f020153;
        public static final int comment_tags_new_but_down=0x7f020154;
        public static final int comment_tags_title_bg=0x7f020155;
        public static final int comment_title_local=0x7f020156;
        public static final int comment_title_net=0x7f020157;
        public static final int comments_tab=0x7f020158;
        public static final int common_textfield_bg=0x7f020159;
        public static final int content_percent_bg=0x7f02015a;
        public static final int cover_mask_brm=0x7f02015b;
        public static final int cover_mask_new=0x7f02015c;
        public static final int cover_mask_online=0x7f02015d;
        public static final int cover_mask_txt=0x7f02015e;
        public static final int cover_mask_umd=0x7f02015f;
        public static final int cover_shadow=0x7f020160;
        public static final int default_cover=0x7f020161;
        public static final int del_bt_dn=0x7f020162;
        public static final int del_bt_normal=0x7f020163;
        public static final int del_buttons=0x7f020164;
        public static final int del_cb_checked=0x7f020165;
        public static final int del_cb_unchecked=0x7f020166;
        public static final int del_checkbox=0x7f020167;
        public static final int det_delete=0x7f020168;
        public static final int det_item_back=0x7f020169;
        public static final int det_share=0x7f02016a;
        public static final int detail_item_button_left=0x7f02016b;
        public static final int detail_item_button_right=0x7f02016c;
        public static final int detail_sepa_bar=0x7f02016d;
        public static final int detitem_del_down=0x7f02016e;
        public static final int detitem_del_up=0x7f02016f;
        public static final int detitem_share_down=0x7f020170;
        public static final int detitem_share_up=0x7f020171;
        public static final int dialog2=0x7f020172;
        public static final int dialog_big=0x7f020173;
        public static final int dialog_confirm=0x7f020174;
        public static final int dialog_middle=0x7f020175;
        public static final int dialog_middle2=0x7f020176;
        public static final int dialog_small=0x7f020177;
        public static final int download_complete=0x7f020178;
        public static final int download_error=0x7f020179;
        public static final int download_pause=0x7f02017a;
        public static final int download_run=0x7f02017b;
        public static final int download_title=0x7f02017c;
        public static final int download_wait=0x7f02017d;
        public static final int filter_com_normal=0x7f02017e;
        public static final int filter_com_press2=0x7f02017f;
        public static final int filter_com_pressl=0x7f020180;
        public static final int filter_text_normal=0x7f020181;
        public static final int filter_text_press=0x7f020182;
        public static final int fliter_com=0x7f020183;
        public static final int fliter_text=0x7f020184;
        public static final int full_bg=0x7f020185;
        public static final int full_nav=0x7f020186;
        public static final int full_nav2=0x7f020187;
        public static final int full_tab0_c=0x7f020188;
        public static final int full_tab0_cl=0x7f020189;
        public static final int full_tab0_cr=0x7f02018a;
        public static final int full_tab1_a=0x7f02018b;
        public static final int full_tab1_b=0x7f02018c;
        public static final int full_tab2_a=0x7f02018d;
        public static final int full_tab2_b=0x7f02018e;
        public static final int full_tab3_a=0x7f02018f;
        public static final int full_tab3_b=0x7f020190;
        public static final int full_tab_l=0x7f020191;
        public static final int full_tab_r=0x7f020192;
        public static final int full_tab_sep=0x7f020193;
        public static final int fullsearch_bg=0x7f020194;
        public static final int fullsearch_head=0x7f020195;
        public static final int fullsearch_input=0x7f020196;
        public static final int gongju=0x7f020197;
        public static final int icon=0x7f020198;
        public static final int icon_arrow=0x7f020199;
        public static final int icon_autoread=0x7f02019a;
        public static final int icon_autoread_1=0x7f02019b;
        public static final int icon_autoread_2=0x7f02019c;
        public static final int icon_autoread_3=0x7f02019d;
        public static final int icon_back=0x7f02019e;
        public static final int icon_back_1=0x7f02019f;
        public static final int icon_back_2=0x7f0201a0;
        public static final int icon_balance=0x7f0201a1;
        public static final int icon_balance_1=0x7f0201a2;
        public static final int icon_balance_2=0x7f0201a3;
        public static final int icon_bookmark=0x7f0201a4;
        public static final int icon_bookmark_1=0x7f0201a5;
        public static final int icon_bookmark_2=0x7f0201a6;
        public static final int icon_bookmark_tag=0x7f0201a7;
        public static final int icon_chargeset=0x7f0201a8;
        public static final int icon_chargeset_1=0x7f0201a9;
        public static final int icon_chargeset_2=0x7f0201aa;
        public static final int icon_closeread=0x7f0201ab;
        public static final int icon_closeread_1=0x7f0201ac;
        public static final int icon_closeread_2=0x7f0201ad;
        public static final int icon_colorsetting=0x7f0201ae;
        public static final int icon_colorsetting_1=0x7f0201af;
        public static final int icon_colorsetting_2=0x7f0201b0;
        public static final int icon_colorsetting_3=0x7f0201b1;
        public static final int icon_comment=0x7f0201b2;
        public static final int icon_comment_1=0x7f0201b3;
        public static final int icon_comment_2=0x7f0201b4;
        public static final int icon_comment_tag=0x7f0201b5;
        public static final int icon_compressspace=0x7f0201b6;
        public static final int icon_compressspace_1=0x7f0201b7;
        public static final int icon_compressspace_2=0x7f0201b8;
        public static final int icon_delete_1=0x7f0201b9;
        public static final int icon_delete_2=0x7f0201ba;
        public static final int icon_edit_1=0x7f0201bb;
        public static final int icon_edit_2=0x7f0201bc;
        public static final int icon_editmode=0x7f0201bd;
        public static final int icon_editmode_1=0x7f0201be;
        public static final int icon_editmode_2=0x7f0201bf;
        public static final int icon_help=0x7f0201c0;
        public static final int icon_help_1=0x7f0201c1;
        public static final int icon_help_2=0x7f0201c2;
        public static final int icon_item_delete=0x7f0201c3;
        public static final int icon_item_edit=0x7f0201c4;
        public static final int icon_item_share=0x7f0201c5;
        public static final int icon_item_view=0x7f0201c6;
        public static final int icon_jump=0x7f0201c7;
        public static final int icon_jump_1=0x7f0201c8;
        public static final int icon_jump_2=0x7f0201c9;
        public static final int icon_linecolor=0x7f0201ca;
        public static final int icon_linecolor_1=0x7f0201cb;
        public static final int icon_linecolor_2=0x7f0201cc;
        public static final int icon_linespacing=0x7f0201cd;
        public static final int icon_linespacing_1=0x7f0201ce;
        public static final int icon_linespacing_2=0x7f0201cf;
        public static final int icon_linespacing_3=0x7f0201d0;
        public static final int icon_plus=0x7f0201d1;
        public static final int icon_plus_1=0x7f0201d2;
        public static final int icon_plus_2=0x7f0201d3;
        public static final int icon_send=0x7f0201d4;
        public static final int icon_send_1=0x7f0201d5;
        public static final int icon_send_2=0x7f0201d6;
        public static final int icon_share_1=0x7f0201d7;
        public static final int icon_share_2=0x7f0201d8;
        public static final int icon_sub=0x7f0201d9;
        public static final int icon_sub_1=0x7f0201da;
        public static final int icon_sub_2=0x7f0201db;
        public static final int icon_swipe=0x7f0201dc;
        public static final int icon_swipe_1=0x7f0201dd;
        public static final int icon_swipe_2=0x7f0201de;
        public static final int icon_swipe_3=0x7f0201df;
        public static final int icon_switch_off=0x7f0201e0;
        public static final int icon_switch_on=0x7f0201e1;
        public static final int icon_theme_1=0x7f0201e2;
        public static final int icon_theme_1a=0x7f0201e3;
        public static final int icon_theme_1b=0x7f0201e4;
        public static final int icon_theme_2=0x7f0201e5;
        public static final int icon_theme_2a=0x7f0201e6;
        public static final int icon_theme_2b=0x7f0201e7;
        public static final int icon_theme_3=0x7f0201e8;
        public static final int icon_theme_3a=0x7f0201e9;
        public static final int icon_theme_3b=0x7f0201ea;
        public static final int icon_theme_4=0x7f0201eb;
        public static final int icon_theme_4a=0x7f0201ec;
        public static final int icon_theme_4b=0x7f0201ed;
        public static final int icon_theme_5=0x7f0201ee;
        public static final int icon_theme_5a=0x7f0201ef;
        public static final int icon_theme_5b=0x7f0201f0;
        public static final int icon_theme_6=0x7f0201f1;
        public static final int icon_theme_6a=0x7f0201f2;
        public static final int icon_theme_6b=0x7f0201f3;
        public static final int icon_view_1=0x7f0201f4;
        public static final int icon_view_2=0x7f0201f5;
        public static final int info=0x7f0201f6;
        public static final int input_searchbox=0x7f0201f7;
        public static final int input_searchbox_1=0x7f0201f8;
        public static final int input_searchbox_2=0x7f0201f9;
        public static final int jiaoyu=0x7f0201fa;
        public static final int junshi=0x7f0201fb;
        public static final int kehuan=0x7f0201fc;
        public static final int lib_back=0x7f0201fd;
        public static final int lib_det_checked=0x7f0201fe;
        public static final int lib_det_choice_box=0x7f0201ff;
        public static final int lib_det_del_button=0x7f020200;
        public static final int lib_det_handler_open=0x7f020201;
        public static final int lib_det_more_button=0x7f020202;
        public static final int lib_det_more_button_arrow=0x7f020203;
        public static final int lib_det_more_button_arrow_left=0x7f020204;
        public static final int lib_det_more_button_open=0x7f020205;
        public static final int lib_det_pnt=0x7f020206;
        public static final int lib_det_share_button=0x7f020207;
        public static final int lib_det_slider_handle=0x7f020208;
        public static final int lib_det_slider_handle_bg=0x7f020209;
        public static final int lib_det_slider_handle_dn=0x7f02020a;
        public static final int lib_det_unchecked=0x7f02020b;
        public static final int lib_detail_arrow=0x7f02020c;
        public static final int lib_detail_big_bk=0x7f02020d;
        public static final int lib_detail_choice=0x7f02020e;
        public static final int lib_detail_middle=0x7f02020f;
        public static final int lib_detail_perc_back=0x7f020210;
        public static final int lib_detail_perc_fore=0x7f020211;
        public static final int lib_list_bk=0x7f020212;
        public static final int lib_nav_back=0x7f020213;
        public static final int lib_nav_button=0x7f020214;
        public static final int lib_nav_button_dn=0x7f020215;
        public static final int lib_nav_button_fc=0x7f020216;
        public static final int lib_navbt_color=0x7f020217;
        public static final int lib_search_box=0x7f020218;
        public static final int lib_sw_back=0x7f020219;
        public static final int lib_swbt_color=0x7f02021a;
        public static final int lib_transpback=0x7f02021b;
        public static final int lib_transpback_fc=0x7f02021c;
        public static final int library_back2folder=0x7f02021d;
        public static final int library_brm=0x7f02021e;
        public static final int library_dir=0x7f02021f;
        public static final int library_txt=0x7f020220;
        public static final int library_umd=0x7f020221;
        public static final int lishi=0x7f020222;
        public static final int list_divider_drawable=0x7f020223;
        public static final int loading1=0x7f020224;
        public static final int loading2=0x7f020225;
        public static final int login_edit=0x7f020226;
        public static final int logo_bg=0x7f020227;
        public static final int logo_icon=0x7f020228;
        public static final int main_bg=0x7f020229;
        public static final int main_tab1_a=0x7f02022a;
        public static final int main_tab1_b=0x7f02022b;
        public static final int main_tab2_a=0x7f02022c;
        public static final int main_tab2_b=0x7f02022d;
        public static final int main_tab3_a=0x7f02022e;
        public static final int main_tab3_b=0x7f02022f;
        public static final int main_tab_l=0x7f020230;
        public static final int main_tab_r=0x7f020231;
        public static final int main_tab_sep=0x7f020232;
        public static final int menu_about_down=0x7f020233;
        public static final int menu_about_up=0x7f020234;
        public static final int menu_backward_down=0x7f020235;
        public static final int menu_backward_up=0x7f020236;
        public static final int menu_bg1=0x7f020237;
        public static final int menu_bg2=0x7f020238;
        public static final int menu_download_down=0x7f020239;
        public static final int menu_download_up=0x7f02023a;
        public static final int menu_feedback_down=0x7f02023b;
        public static final int menu_feedback_up=0x7f02023c;
        public static final int menu_fg=0x7f02023d;
        public static final int menu_forward_down=0x7f02023e;
        public static final int menu_forward_up=0x7f02023f;
        public static final int menu_home_down=0x7f020240;
        public static final int menu_home_up=0x7f020241;
        public static final int menu_login_down=0x7f020242;
        public static final int menu_login_up=0x7f020243;
        public static final int menu_more_down=0x7f020244;
        public static final int menu_more_up=0x7f020245;
        public static final int menu_put_down=0x7f020246;
        public static final int menu_put_up=0x7f020247;
        public static final int menu_quit_down=0x7f020248;
        public static final int menu_quit_up=0x7f020249;
        public static final int menu_recommend_down=0x7f02024a;
        public static final int menu_recommend_up=0x7f02024b;
        public static final int menu_refresh_down=0x7f02024c;
        public static final int menu_refresh_up=0x7f02024d;
        public static final int menu_stop_down=0x7f02024e;
        public static final int menu_stop_up=0x7f02024f;
        public static final int menu_update_down=0x7f020250;
        public static final int menu_update_up=0x7f020251;
        public static final int mingzhu=0x7f020252;
        public static final int netcmt_def=0x7f020253;
        public static final int panel_autoread=0x7f020254;
        public static final int panel_brightness=0x7f020255;
        public static final int panel_font=0x7f020256;
        public static final int panel_linespacing=0x7f020257;
        public static final int panel_search=0x7f020258;
        public static final int pickview_seekbar_progress=0x7f020259;
        public static final int picview_chaps=0x7f02025a;
        public static final int picview_chaps_button=0x7f02025b;
        public static final int picview_chaps_dn=0x7f02025c;
        public static final int picview_flag=0x7f02025d;
        public static final int picview_inde=0x7f02025e;
        public static final int picview_jump=0x7f02025f;
        public static final int picview_jump_button=0x7f020260;
        public static final int picview_jump_dn=0x7f020261;
        public static final int picview_next_button=0x7f020262;
        public static final int picview_panel_bg=0x7f020263;
        public static final int picview_prev_button=0x7f020264;
        public static final int picview_progress=0x7f020265;
        public static final int picview_save=0x7f020266;
        public static final int picview_save_button=0x7f020267;
        public static final int picview_save_dn=0x7f020268;
        public static final int picview_seekbar=0x7f020269;
        public static final int picview_thumb=0x7f02026a;
        public static final int picviewtb_bg=0x7f02026b;
        public static final int picviewtb_menu=0x7f02026c;
        public static final int picviewtb_nex=0x7f02026d;
        public static final int picviewtb_nex_dn=0x7f02026e;
        public static final int picviewtb_pre=0x7f02026f;
        public static final int picviewtb_pre_dn=0x7f020270;
        public static final int picviewtb_zi=0x7f020271;
        public static final int picviewtb_zo=0x7f020272;
        public static final int poster_default=0x7f020273;
        public static final int poster_title=0x7f020274;
        public static final int poster_title_select=0x7f020275;
        public static final int progressbar_bg=0x7f020276;
        public static final int progressbar_horizontal=0x7f020277;
        public static final int progressbar_indeterminate=0x7f020278;
        public static final int progressbar_indeterminate1=0x7f020279;
        public static final int progressbar_indeterminate2=0x7f02027a;
        public static final int progressbar_indeterminate3=0x7f02027b;
        public static final int progressbar_indeterminate4=0x7f02027c;
        public static final int progressbar_indeterminate5=0x7f02027d;
        public static final int progressbar_indeterminate6=0x7f02027e;
        public static final int progressbar_indeterminate7=0x7f02027f;
        public static final int progressbar_indeterminate8=0x7f020280;
        public static final int progressbar_progress=0x7f020281;
        public static final int progressbar_second_progress=0x7f020282;
        public static final int readerskin_bamboo=0x7f020283;
        public static final int readerskin_blue=0x7f020284;
        public static final int readerskin_oldbook=0x7f020285;
        public static final int readerskin_pianobg=0x7f020286;
        public static final int readerskin_skyblue=0x7f020287;
        public static final int readerskin_wood=0x7f020288;
        public static final int search_button=0x7f020289;
        public static final int search_paybook=0x7f02028a;
        public static final int seek_slider_1=0x7f02028b;
        public static final int seek_slider_2=0x7f02028c;
        public static final int seekbar_drawable=0x7f02028d;
        public static final int seekbar_thumb=0x7f02028e;
        public static final int sheke=0x7f02028f;
        public static final int tb_munion_icon=0x7f020290;
        public static final int tb_munion_item_selector=0x7f020291;
        public static final int titbar_bg=0x7f020292;
        public static final int titbar_droplist_div=0x7f020293;
        public static final int titbar_fav=0x7f020294;
        public static final int titbar_fav_off=0x7f020295;
        public static final int titbar_fav_on=0x7f020296;
        public static final int titbar_iconselect_down=0x7f020297;
        public static final int titbar_iconselect_down2=0x7f020298;
        public static final int titbar_iconselect_up=0x7f020299;
        public static final int titbar_iconselecter=0x7f02029a;
        public static final int titbar_iconselecter2=0x7f02029b;
        public static final int titbar_item_selector=0x7f02029c;
        public static final int titbar_list_focused_holo=0x7f02029d;
        public static final int titbar_list_longpressed_holo=0x7f02029e;
        public static final int titbar_list_pressed_holo_dark=0x7f02029f;
        public static final int titbar_list_selector_disabled_holo_dark=0x7f0202a0;
        public static final int titbar_list_selector_pressbg=0x7f0202a1;
        public static final int titbar_lmenu_backlab=0x7f0202a2;
        public static final int titbar_lmenu_menulab=0x7f0202a3;
        public static final int titbar_popubg_dark=0x7f0202a4;
        public static final int titbar_popubg_light=0x7f0202a5;
        public static final int titbar_ricon_share_dark=0x7f0202a6;
        public static final int titbar_ricon_share_light=0x7f0202a7;
        public static final int titbar_rmenu_more_dark=0x7f0202a8;
        public static final int titbar_rmenu_more_light=0x7f0202a9;
        public static final int titbar_search_clear=0x7f0202aa;
        public static final int titbar_search_icon=0x7f0202ab;
        public static final int titbar_search_icon2=0x7f0202ac;
        public static final int titbar_search_icon_light=0x7f0202ad;
        public static final int titbar_search_voice=0x7f0202ae;
        public static final int titbar_textfield_search_right=0x7f0202af;
        public static final int titbar_textfield_search_selected=0x7f0202b0;
        public static final int title_bg=0x7f0202b1;
        public static final int title_blog_button1=0x7f0202b2;
        public static final int title_blog_button2=0x7f0202b3;
        public static final int title_bookshop_button1=0x7f0202b4;
        public static final int title_bookshop_button2=0x7f0202b5;
        public static final int title_comment_button1=0x7f0202b6;
        public static final int title_comment_button2=0x7f0202b7;
        public static final int title_reader_button1=0x7f0202b8;
        public static final int title_reader_button2=0x7f0202b9;
        public static final int u_app_detail=0x7f0202ba;
        public static final int u_app_uninstall=0x7f0202bb;
        public static final int u_details_close=0x7f0202bc;
        public static final int u_details_close_default=0x7f0202bd;
        public static final int u_details_close_x=0x7f0202be;
        public static final int u_details_download=0x7f0202bf;
        public static final int u_details_download_bg=0x7f0202c0;
        public static final int u_details_download_bg_default=0x7f0202c1;
        public static final int u_details_download_bg_x=0x7f0202c2;
        public static final int u_details_download_default=0x7f0202c3;
        public static final int u_details_download_x=0x7f0202c4;
        public static final int u_details_gallery_above=0x7f0202c5;
        public static final int u_details_gallery_background=0x7f0202c6;
        public static final int u_details_gallery_below=0x7f0202c7;
        public static final int u_details_install=0x7f0202c8;
        public static final int u_details_install_default=0x7f0202c9;
        public static final int u_details_install_x=0x7f0202ca;
        public static final int u_details_open=0x7f0202cb;
        public static final int u_details_open_default=0x7f0202cc;
        public static final int u_details_open_x=0x7f0202cd;
        public static final int u_home_gallery_above_shadow=0x7f0202ce;
        public static final int u_home_gallery_shadow=0x7f0202cf;
        public static final int u_home_gallery_shadow_bg=0x7f0202d0;
        public static final int u_home_gallery_shadow_l=0x7f0202d1;
        public static final int u_home_gallery_shadow_r=0x7f0202d2;
        public static final int u_home_gallery_shadow_tile=0x7f0202d3;
        public static final int u_list_browser=0x7f0202d4;
        public static final int u_list_button_normal=0x7f0202d5;
        public static final int u_list_button_press=0x7f0202d6;
        public static final int u_list_button_selector=0x7f0202d7;
        public static final int u_list_divider=0x7f0202d8;
        public static final int u_list_download=0x7f0202d9;
        public static final int u_list_install=0x7f0202da;
        public static final int u_list_iocn_new=0x7f0202db;
        public static final int u_list_logo=0x7f0202dc;
        public static final int u_list_name_color=0x7f0202dd;
        public static final int u_list_open=0x7f0202de;
        public static final int u_list_shadow=0x7f0202df;
        public static final int u_list_shadow_default=0x7f0202e0;
        public static final int u_list_shadow_x=0x7f0202e1;
        public static final int u_management_expansion_bg=0x7f0202e2;
        public static final int u_network_incorrect=0x7f0202e3;
        public static final int u_padding_left=0x7f0202e4;
        public static final int u_point_default=0x7f0202e5;
        public static final int u_point_select=0x7f0202e6;
        public static final int u_progressbar_round=0x7f0202e7;
        public static final int umeng_common_gradient_green=0x7f0202e8;
        public static final int umeng_common_gradient_orange=0x7f0202e9;
        public static final int umeng_common_gradient_red=0x7f0202ea;
        public static final int umeng_fb_bar_bg=0x7f0202eb;
        public static final int umeng_fb_blank_selector=0x7f0202ec;
        public static final int umeng_fb_bottom_banner=0x7f0202ed;
        public static final int umeng_fb_dev_bubble=0x7f0202ee;
        public static final int umeng_fb_gradient_green=0x7f0202ef;
        public static final int umeng_fb_gradient_orange=0x7f0202f0;
        public static final int umeng_fb_gray_frame=0x7f0202f1;
        public static final int umeng_fb_list_item=0x7f0202f2;
        public static final int umeng_fb_list_item_pressed=0x7f0202f3;
        public static final int umeng_fb_list_item_selector=0x7f0202f4;
        public static final int umeng_fb_point_new=0x7f0202f5;
        public static final int umeng_fb_point_normal=0x7f0202f6;
        public static final int umeng_fb_see_list_normal=0x7f0202f7;
        public static final int umeng_fb_see_list_pressed=0x7f0202f8;
        public static final int umeng_fb_see_list_selector=0x7f0202f9;
        public static final int umeng_fb_statusbar_icon=0x7f0202fa;
        public static final int umeng_fb_submit_selector=0x7f0202fb;
        public static final int umeng_fb_top_banner=0x7f0202fc;
        public static final int umeng_fb_user_bubble=0x7f0202fd;
        public static final int umeng_fb_write_normal=0x7f0202fe;
        public static final int umeng_fb_write_pressed=0x7f0202ff;
        public static final int umeng_fb_write_selector=0x7f020300;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020301;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020302;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020303;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020304;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020305;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020306;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020307;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020308;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020309;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02030a;
        public static final int umeng_update_button_check_selector=0x7f02030b;
        public static final int umeng_update_button_close_bg_selector=0x7f02030c;
        public static final int umeng_update_button_ok_bg_focused=0x7f02030d;
        public static final int umeng_update_button_ok_bg_normal=0x7f02030e;
        public static final int umeng_update_button_ok_bg_selector=0x7f02030f;
        public static final int umeng_update_button_ok_bg_tap=0x7f020310;
        public static final int umeng_update_close_bg_normal=0x7f020311;
        public static final int umeng_update_close_bg_tap=0x7f020312;
        public static final int umeng_update_dialog_bg=0x7f020313;
        public static final int umeng_update_title_bg=0x7f020314;
        public static final int umeng_update_wifi_disable=0x7f020315;
        public static final int umeng_xp_ad_action_bg=0x7f020316;
        public static final int umeng_xp_ad_action_bg_clicked=0x7f020317;
        public static final int umeng_xp_ad_action_bg_selector=0x7f020318;
        public static final int umeng_xp_ad_action_browse=0x7f020319;
        public static final int umeng_xp_ad_action_browse_clicked=0x7f02031a;
        public static final int umeng_xp_ad_action_browse_selector=0x7f02031b;
        public static final int umeng_xp_ad_action_download=0x7f02031c;
        public static final int umeng_xp_ad_action_download_clicked=0x7f02031d;
        public static final int umeng_xp_ad_action_download_selector=0x7f02031e;
        public static final int umeng_xp_ad_action_open=0x7f02031f;
        public static final int umeng_xp_ad_action_open_clicked=0x7f020320;
        public static final int umeng_xp_ad_action_open_selector=0x7f020321;
        public static final int umeng_xp_ad_action_phone=0x7f020322;
        public static final int umeng_xp_ad_action_phone_clicked=0x7f020323;
        public static final int umeng_xp_ad_action_phone_selector=0x7f020324;
        public static final int umeng_xp_back=0x7f020325;
        public static final int umeng_xp_back_button=0x7f020326;
        public static final int umeng_xp_back_button_normal=0x7f020327;
        public static final int umeng_xp_back_button_selected=0x7f020328;
        public static final int umeng_xp_back_click=0x7f020329;
        public static final int umeng_xp_banner_grey=0x7f02032a;
        public static final int umeng_xp_btn_gradient_dark_grey=0x7f02032b;
        public static final int umeng_xp_btn_gradient_grey=0x7f02032c;
        public static final int umeng_xp_button_cancel=0x7f02032d;
        public static final int umeng_xp_button_cancel_click=0x7f02032e;
        public static final int umeng_xp_button_cancel_selector=0x7f02032f;
        public static final int umeng_xp_button_download=0x7f020330;
        public static final int umeng_xp_button_download_click=0x7f020331;
        public static final int umeng_xp_button_download_selector=0x7f020332;
        public static final int umeng_xp_container_banner_background_selector=0x7f020333;
        public static final int umeng_xp_darkbg=0x7f020334;
        public static final int umeng_xp_detail=0x7f020335;
        public static final int umeng_xp_detail365=0x7f020336;
        public static final int umeng_xp_detail_bg=0x7f020337;
        public static final int umeng_xp_download_dialog_bg=0x7f020338;
        public static final int umeng_xp_download_dialog_close=0x7f020339;
        public static final int umeng_xp_download_dialog_close_clicked=0x7f02033a;
        public static final int umeng_xp_download_dialog_close_selector=0x7f02033b;
        public static final int umeng_xp_download_gradient_grey=0x7f02033c;
        public static final int umeng_xp_gradient_grey=0x7f02033d;
        public static final int umeng_xp_gradient_grey1=0x7f02033e;
        public static final int umeng_xp_gradient_grey2=0x7f02033f;
        public static final int umeng_xp_handler_h=0x7f020340;
        public static final int umeng_xp_handler_rc=0x7f020341;
        public static final int umeng_xp_handler_v=0x7f020342;
        public static final int umeng_xp_highlight_banner_background_selector=0x7f020343;
        public static final int umeng_xp_highlight_banner_bg=0x7f020344;
        public static final int umeng_xp_highlight_footview_dashed_line=0x7f020345;
        public static final int umeng_xp_highlight_footview_loading=0x7f020346;
        public static final int umeng_xp_highlight_item_bg=0x7f020347;
        public static final int umeng_xp_highlight_item_bg_clicked=0x7f020348;
        public static final int umeng_xp_highlight_item_bg_selector=0x7f020349;
        public static final int umeng_xp_horizontal_divider=0x7f02034a;
        public static final int umeng_xp_icon_background=0x7f02034b;
        public static final int umeng_xp_icon_background_clicked=0x7f02034c;
        public static final int umeng_xp_icon_background_selector=0x7f02034d;
        public static final int umeng_xp_kaijuan_bg=0x7f02034e;
        public static final int umeng_xp_large_gallery_failed=0x7f02034f;
        public static final int umeng_xp_large_gallery_item_bg=0x7f020350;
        public static final int umeng_xp_link_radius_shape=0x7f020351;
        public static final int umeng_xp_list_item_text_selector=0x7f020352;
        public static final int umeng_xp_loading=0x7f020353;
        public static final int umeng_xp_loading_seek=0x7f020354;
        public static final int umeng_xp_more_bottom=0x7f020355;
        public static final int umeng_xp_more_top=0x7f020356;
        public static final int umeng_xp_new_tip=0x7f020357;
        public static final int umeng_xp_new_tip_bg=0x7f020358;
        public static final int umeng_xp_new_tip_button=0x7f020359;
        public static final int umeng_xp_normal_banner_background_selector=0x7f02035a;
        public static final int umeng_xp_point_normal=0x7f02035b;
        public static final int umeng_xp_point_selected=0x7f02035c;
        public static final int umeng_xp_progressbar=0x7f02035d;
        public static final int umeng_xp_radius_shape=0x7f02035e;
        public static final int umeng_xp_recommend_titile_bg=0x7f02035f;
        public static final int umeng_xp_recoright=0x7f020360;
        public static final int umeng_xp_seek=0x7f020361;
        public static final int umeng_xp_seek_bg=0x7f020362;
        public static final int umeng_xp_selector_back=0x7f020363;
        public static final int umeng_xp_selector_cancel=0x7f020364;
        public static final int umeng_xp_selector_download=0x7f020365;
        public static final int umeng_xp_shadow_bg=0x7f020366;
        public static final int umeng_xp_shape_gradient_blue=0x7f020367;
        public static final int umeng_xp_shape_gradient_blue_container=0x7f020368;
        public static final int umeng_xp_shape_gradient_blue_v2=0x7f020369;
        public static final int umeng_xp_shape_gradient_gray_stroke=0x7f02036a;
        public static final int umeng_xp_shape_gradient_grey_0=0x7f02036b;
        public static final int umeng_xp_shape_gradient_grey_1=0x7f02036c;
        public static final int umeng_xp_shape_gradient_grey_2=0x7f02036d;
        public static final int umeng_xp_shape_gradient_grey_3=0x7f02036e;
        public static final int umeng_xp_shape_gradient_grey_4=0x7f02036f;
        public static final int umeng_xp_shape_gradient_grey_5=0x7f020370;
        public static final int umeng_xp_shape_gradient_grey_7=0x7f020371;
        public static final int umeng_xp_shape_gradient_grey_list=0x7f020372;
        public static final int umeng_xp_shape_grey=0x7f020373;
        public static final int umeng_xp_standalone_bg=0x7f020374;
        public static final int umeng_xp_strock_bg_1=0x7f020375;
        public static final int umeng_xp_vertical_divider=0x7f020376;
        public static final int umeng_xp_x_button=0x7f020377;
        public static final int umeng_xp_x_button_clicked=0x7f020378;
        public static final int umeng_xp_x_button_selector=0x7f020379;
        public static final int umeng_xp_zhanwei=0x7f02037a;
        public static final int view_autooff=0x7f02037b;
        public static final int view_autooffdown=0x7f02037c;
        public static final int view_autoon=0x7f02037d;
        public static final int view_autoondown=0x7f02037e;
        public static final int view_chapter=0x7f02037f;
        public static final int view_chapterdown=0x7f020380;
        public static final int view_comment=0x7f020381;
        public static final int view_ecomment=0x7f020382;
        public static final int view_ecommentdown=0x7f020383;
        public static final int view_ecopy=0x7f020384;
        public static final int view_ecopydown=0x7f020385;
        public static final int view_editpoint=0x7f020386;
        public static final int view_eshare=0x7f020387;
        public static final int view_esharedown=0x7f020388;
        public static final int view_font=0x7f020389;
        public static final int view_fontdown=0x7f02038a;
        public static final int view_light=0x7f02038b;
        public static final int view_lightdown=0x7f02038c;
        public static final int view_mark=0x7f02038d;
        public static final int view_markdown=0x7f02038e;
        public static final int view_marktag=0x7f02038f;
        public static final int view_pagemove=0x7f020390;
        public static final int view_pagemovedown=0x7f020391;
        public static final int view_pageturn=0x7f020392;
        public static final int view_pageturndown=0x7f020393;
        public static final int view_percent=0x7f020394;
        public static final int view_scroll=0x7f020395;
        public static final int view_scrolldown=0x7f020396;
        public static final int view_scrollper=0x7f020397;
        public static final int view_search=0x7f020398;
        public static final int view_searchdown=0x7f020399;
        public static final int view_time=0x7f02039a;
        public static final int wangluo=0x7f02039b;
        public static final int web_progress_horizontal=0x7f02039c;
        public static final int webview_bg=0x7f02039d;
        public static final int webview_link_error=0x7f02039e;
        public static final int wenxue=0x7f02039f;
        public static final int wuxia=0x7f0203a0;
        public static final int xiaoyuan=0x7f0203a1;
        public static final int xuanhuan=0x7f0203a2;
        public static final int xuanyi=0x7f0203a3;
        public static final int yanqing=0x7f0203a4;
        public static final int search_down_run=0x7f0203a5;
	}

	public static final class id {
		public static final int onekey_close=0x7f060580;
		public static final int read_auto_buy_iv=0x7f060581;
		public static final int read_bg_gv=0x7f060582;
		public static final int read_bg_iv=0x7f060583;
		public static final int read_brightness_sb=0x7f060584;
		public static final int read_cache_count_tv=0x7f060585;
		public static final int read_cache_layout=0x7f060586;
		public static final int read_cache_status_tv=0x7f060587;
		public static final int read_cache_total_tv=0x7f060588;
		public static final int read_contents_count_tv=0x7f060589;
		public static final int read_contents_sort_bt=0x7f06058a;
		public static final int read_day_night_bt=0x7f06058b;
		public static final int read_detail_bt=0x7f06058c;
		public static final int read_directory_bt=0x7f06058d;
		public static final int read_download_10=0x7f06058e;
		public static final int read_download_100=0x7f06058f;
		public static final int read_download_20=0x7f060590;
		public static final int read_download_all=0x7f060591;
		public static final int read_download_bt=0x7f060592;
		public static final int read_download_close=0x7f060593;
		public static final int read_download_info_tv=0x7f060594;
		public static final int read_download_pause=0x7f060595;
		public static final int read_end_close_bt=0x7f060596;
		public static final int read_end_exit_bt=0x7f060597;
		public static final int read_end_status_tv=0x7f060598;
		public static final int read_end_store_bt=0x7f060599;
		public static final int read_error_close=0x7f06059a;
		public static final int read_error_iv_0=0x7f06059b;
		public static final int read_error_iv_1=0x7f06059c;
		public static final int read_error_iv_2=0x7f06059d;
		public static final int read_error_iv_3=0x7f06059e;
		public static final int read_error_submit=0x7f06059f;
		public static final int read_error_title_tv=0x7f0605a0;
		public static final int read_font_down=0x7f0605a1;
		public static final int read_font_up=0x7f0605a2;
		public static final int read_fullscreen_bt=0x7f0605a3;
		public static final int read_line_0=0x7f0605a4;
		public static final int read_line_1=0x7f0605a5;
		public static final int read_line_2=0x7f0605a6;
		public static final int read_line_3=0x7f0605a7;
		public static final int read_menu_blank=0x7f0605a8;
		public static final int read_menu_bottom=0x7f0605a9;
		public static final int read_menu_more=0x7f0605aa;
		public static final int read_menu_title=0x7f0605ab;
		public static final int read_menu_top=0x7f0605ac;
		public static final int read_more_layout=0x7f0605ad;
		public static final int read_next_chapter=0x7f0605ae;
		public static final int read_next_page=0x7f0605af;
		public static final int read_page_sb=0x7f0605b0;
		public static final int read_page_tv=0x7f0605b1;
		public static final int read_page_widget=0x7f0605b2;
		public static final int read_panel_close=0x7f0605b3;
		public static final int read_post_error_bt=0x7f0605b4;
		public static final int read_prev_chapter=0x7f0605b5;
		public static final int read_prev_page=0x7f0605b6;
		public static final int read_progress_bt=0x7f0605b7;
		public static final int read_recommend_cover1=0x7f0605b8;
		public static final int read_recommend_cover2=0x7f0605b9;
		public static final int read_recommend_cover3=0x7f0605ba;
		public static final int read_recommend_header=0x7f0605bb;
		public static final int read_recommend_layout=0x7f0605bc;
		public static final int read_recommend_state1=0x7f0605bd;
		public static final int read_recommend_state2=0x7f0605be;
		public static final int read_recommend_state3=0x7f0605bf;
		public static final int read_setting_bt=0x7f0605c0;
		public static final int read_setting_panel=0x7f0605c1;
		public static final int read_shelf_bt=0x7f0605c2;
		public static final int read_store_bt=0x7f0605c3;
		public static final int read_tool_panel=0x7f0605c4;
        public static final int Address_LinearLayout=0x7f06006b;
        public static final int Address_RelativeLayout=0x7f06006a;
        public static final int BlogButton=0x7f060032;
        public static final int BookShopButton=0x7f060030;
        public static final int Button01=0x7f060365;
        public static final int Button02=0x7f060366;
        public static final int Button03=0x7f060367;
        public static final int Button04=0x7f060368;
        public static final int Button05=0x7f060369;
        public static final int Button06=0x7f06036a;
        public static final int Button07=0x7f06036b;
        public static final int CommentButton=0x7f060031;
        public static final int DownloadListView=0x7f060315;
        public static final int East=0x7f060000;
        public static final int HorizontalScrollView01=0x7f06043b;
        public static final int LinearLayout01=0x7f06002e;
        public static final int LinearLayout02=0x7f060033;
        public static final int LinearLayout03=0x7f06026f;
        public static final int LinearLayout04=0x7f060271;
        public static final int MainLayout=0x7f060364;
        public static final int NoButton=0x7f0602a6;
        public static final int North=0x7f060003;
        public static final int ReaderButton=0x7f06002f;
        public static final int RelativeLayout01=0x7f060275;
        public static final int RelativeLayout02=0x7f06044a;
        public static final int Relative_window=0x7f06021e;
        public static final int ScrollView01=0x7f0602e1;
        public static final int SearchButton=0x7f0600b9;
        public static final int SearchEditText=0x7f0600b7;
        public static final int South=0x7f060001;
        public static final int TextView01=0x7f0602a3;
        public static final int View_Author=0x7f060449;
        public static final int View_AuthorTag=0x7f060448;
        public static final int View_ComContent=0x7f06044f;
        public static final int View_ComContentTag=0x7f06044e;
        public static final int View_ComTagtxt=0x7f06044b;
        public static final int View_CommentTag=0x7f06044c;
        public static final int View_Content=0x7f060443;
        public static final int View_ContentTag=0x7f060442;
        public static final int View_Name=0x7f060446;
        public static final int View_NameTag=0x7f060445;
        public static final int WebMenuLayout=0x7f06030a;
        public static final int WebView02=0x7f060459;
        public static final int West=0x7f060002;
        public static final int actor_name=0x7f06020e;
        public static final int actor_nc=0x7f06013e;
        public static final int actor_tv=0x7f06020d;
        public static final int ad=0x7f060311;
        public static final int ad_image=0x7f0603b5;
        public static final int add_points_btn=0x7f060006;
        public static final int add_to_bookshelf_rl=0x7f0600dd;
        public static final int address_listview01=0x7f060067;
        public static final int addtime_tv=0x7f060248;
        public static final int all_tv=0x7f06012e;
        public static final int apksize=0x7f060349;
        public static final int arrow=0x7f060061;
        public static final int articles_tv=0x7f060245;
        public static final int ask_leave=0x7f0600e0;
        public static final int attention_tv=0x7f060242;
        public static final int auth_code_change=0x7f060024;
        public static final int auth_code_image=0x7f060022;
        public static final int auth_code_info=0x7f060021;
        public static final int auth_code_input=0x7f060023;
        public static final int auth_code_ok=0x7f060025;
        public static final int auth_code_title=0x7f060020;
        public static final int auth_login=0x7f060009;
        public static final int auth_login_bottom=0x7f060011;
        public static final int auth_login_cancel=0x7f060013;
        public static final int auth_login_ok=0x7f060012;
        public static final int auth_login_password=0x7f06000f;
        public static final int auth_login_password_text=0x7f06000e;
        public static final int auth_login_reg=0x7f060010;
        public static final int auth_login_table=0x7f06000a;
        public static final int auth_login_title=0x7f06000b;
        public static final int auth_login_username=0x7f06000d;
        public static final int auth_login_username_text=0x7f06000c;
        public static final int auth_reg=0x7f060014;
        public static final int auth_reg_bottom=0x7f06001c;
        public static final int auth_reg_cancel=0x7f06001e;
        public static final int auth_reg_nickname=0x7f060017;
        public static final int auth_reg_nickname_text=0x7f060016;
        public static final int auth_reg_ok=0x7f06001d;
        public static final int auth_reg_password1=0x7f060019;
        public static final int auth_reg_password1_text=0x7f060018;
        public static final int auth_reg_password2=0x7f06001b;
        public static final int auth_reg_password2_text=0x7f06001a;
        public static final int auth_reg_title=0x7f060015;
        public static final int auth_validcode=0x7f06001f;
        public static final int author_LL=0x7f060447;
        public static final int author_tv=0x7f060243;
        public static final int backup_bg=0x7f060028;
        public static final int backup_title=0x7f060026;
        public static final int balance_text=0x7f060038;
        public static final int bg_backup_button=0x7f06002b;
        public static final int bg_backup_text=0x7f060029;
        public static final int bg_backup_time=0x7f06002a;
        public static final int bg_recover_button=0x7f06002d;
        public static final int bg_recover_text=0x7f06002c;
        public static final int black_night_mode=0x7f0601b7;
        public static final int blog_bt_cz=0x7f060041;
        public static final int blog_bt_dt=0x7f06003f;
        public static final int blog_bt_gmjl=0x7f060044;
        public static final int blog_bt_scjl=0x7f060045;
        public static final int blog_bt_sq=0x7f060043;
        public static final int blog_bt_sw=0x7f060042;
        public static final int blog_bt_xx=0x7f060040;
        public static final int blog_byid=0x7f060035;
        public static final int blog_byid_edit=0x7f060036;
        public static final int blog_icon1=0x7f06003a;
        public static final int blog_icon2=0x7f06003b;
        public static final int blog_icon3=0x7f06003c;
        public static final int blog_icon4=0x7f06003d;
        public static final int blog_level=0x7f060037;
        public static final int blog_portrait=0x7f060034;
        public static final int blog_weibo=0x7f060039;
        public static final int blog_weibo_edit=0x7f06003e;
        public static final int boe_back_bt=0x7f06015a;
        public static final int boe_night_stytle=0x7f06019e;
        public static final int boe_reading_menu_iv=0x7f06019c;
        public static final int boe_reading_menu_ll=0x7f06019b;
        public static final int bookName_LL=0x7f060444;
        public static final int book_author_name=0x7f060139;
        public static final int book_come_by=0x7f060216;
        public static final int book_detail_Desc=0x7f06013b;
        public static final int book_detail_delete=0x7f060208;
        public static final int book_detail_lookgo=0x7f060207;
        public static final int book_detail_words=0x7f060137;
        public static final int book_img=0x7f060098;
        public static final int book_selected=0x7f060120;
        public static final int book_shadow=0x7f060099;
        public static final int book_state=0x7f06020c;
        public static final int bookdetail_flow=0x7f060115;
        public static final int bookdetail_webview=0x7f06011a;
        public static final int bookfolder_sd=0x7f0603b1;
        public static final int bookinfo_scroll_layout=0x7f060074;
        public static final int bookinfo_shadow=0x7f060076;
        public static final int bookname1=0x7f06014e;
        public static final int bookname2=0x7f060150;
        public static final int bookname3=0x7f060152;
        public static final int bookname_tv=0x7f060123;
        public static final int bookshelf_empty_iv=0x7f06012c;
        public static final int bookshelf_empty_layout=0x7f060129;
        public static final int bookshelf_empty_tv=0x7f06012a;
        public static final int bookshelf_gostore_btn=0x7f06012b;
        public static final int bookshelf_gridview=0x7f060127;
        public static final int bookshelf_notify_tv=0x7f060125;
        public static final int bookshelf_operator_layout=0x7f06012d;
        public static final int bookshop_full_nav=0x7f06009a;
        public static final int bookshop_listbutton=0x7f0600c1;
        public static final int bookshop_listview=0x7f06009d;
        public static final int bookshop_login=0x7f0600c5;
        public static final int bookshop_login_button=0x7f0600c7;
        public static final int bookshop_main_book=0x7f060097;
        public static final int bookshop_newbook=0x7f0600ba;
        public static final int bookshop_normal=0x7f0600b4;
        public static final int bookshop_poster=0x7f0600bc;
        public static final int bookshop_poster_img=0x7f0600bd;
        public static final int bookshop_poster_shadow=0x7f0600be;
        public static final int bookshop_recommendBook=0x7f0600bb;
        public static final int bookshop_searchstatus=0x7f0600b5;
        public static final int bookshop_title=0x7f0600b3;
        public static final int bottom_bar=0x7f060234;
        public static final int bottom_bar1=0x7f060237;
        public static final int bottom_bar2=0x7f06023a;
        public static final int bottom_bar3=0x7f06023d;
        public static final int bottom_bar4=0x7f060240;
        public static final int bottom_bar5=0x7f0600fd;
        public static final int bottom_ll=0x7f060168;
        public static final int boy_buyorder_rl2=0x7f06010e;
        public static final int boy_dialog_iv=0x7f0600ff;
        public static final int boy_error_backiv=0x7f0601c0;
        public static final int boy_img=0x7f060100;
        public static final int boy_img_login=0x7f060103;
        public static final int boy_order_rl=0x7f06010c;
        public static final int boyi_book=0x7f060143;
        public static final int boyi_common_top_title=0x7f060124;
        public static final int btn_enter_order=0x7f060119;
        public static final int btn_onekey_login_cm=0x7f060049;
        public static final int btn_onekey_login_cu=0x7f06004b;
        public static final int btn_onekey_login_un=0x7f06004a;
        public static final int but_category=0x7f0600c3;
        public static final int but_new=0x7f0600c4;
        public static final int but_top=0x7f0600c2;
        public static final int buy_bt1=0x7f06010f;
        public static final int buy_bt2=0x7f060110;
        public static final int buy_bt3=0x7f060111;
        public static final int buy_bt4=0x7f060112;
        public static final int buy_info_couther=0x7f0601c1;
        public static final int buy_number=0x7f06010d;
        public static final int by_dialog_colse=0x7f060105;
        public static final int by_dialog_text=0x7f060114;
        public static final int by_dialog_text2=0x7f060104;
        public static final int cancel_delete=0x7f06014a;
        public static final int cancel_exit=0x7f060166;
        public static final int cancel_tv=0x7f060130;
        public static final int category_adflipper_layout=0x7f06009c;
        public static final int category_desc=0x7f0600a0;
        public static final int category_icon=0x7f06009e;
        public static final int category_title_name=0x7f06009b;
        public static final int category_type=0x7f06009f;
        public static final int channel_tv=0x7f06024b;
        public static final int chapter_tv=0x7f06024c;
        public static final int chose_listview=0x7f06013c;
        public static final int chose_page=0x7f06015e;
        public static final int clear_search_iv=0x7f0603c1;
        public static final int click_num=0x7f060213;
        public static final int click_tv=0x7f060212;
        public static final int closeButton=0x7f0602d3;
        public static final int close_popupWindow=0x7f0601ff;
        public static final int cmt_byname=0x7f0600ae;
        public static final int cmt_content=0x7f0600af;
        public static final int cmt_time=0x7f0600b0;
        public static final int color_circle=0x7f060373;
        public static final int color_saturation=0x7f060372;
        public static final int color_value=0x7f060374;
        public static final int com_tags_current_list=0x7f060281;
        public static final int com_tags_totl_list=0x7f060284;
        public static final int comment=0x7f06008a;
        public static final int comment_LL=0x7f060441;
        public static final int comment_bg=0x7f0600a3;
        public static final int comment_bookname=0x7f060267;
        public static final int comment_button=0x7f0600ac;
        public static final int comment_commit_web=0x7f060450;
        public static final int comment_commit_weibo=0x7f060451;
        public static final int comment_coverText=0x7f060266;
        public static final int comment_edit=0x7f0600ab;
        public static final int comment_listview=0x7f0600ad;
        public static final int comment_local_ListView=0x7f060263;
        public static final int comment_pic=0x7f060264;
        public static final int comment_num=0x7f060268;
        public static final int comment_review=0x7f060269;
        public static final int comment_sender_backdia_ll=0x7f06026c;
        public static final int comment_senderback_browser_but=0x7f060272;
        public static final int comment_senderback_cancel_but=0x7f060273;
        public static final int comment_senderback_content=0x7f06026e;
        public static final int comment_senderback_link=0x7f060270;
        public static final int comment_senderback_title=0x7f06026d;
        public static final int comment_shadow=0x7f060265;
        public static final int comment_star=0x7f0600a4;
        public static final int comment_star_text=0x7f0600a5;
        public static final int comment_star_x1=0x7f0600a6;
        public static final int comment_star_x2=0x7f0600a7;
        public static final int comment_star_x3=0x7f0600a8;
        public static final int comment_star_x4=0x7f0600a9;
        public static final int comment_star_x5=0x7f0600aa;
        public static final int comment_tags_add_dia=0x7f060274;
        public static final int comment_tags_add_dia_but=0x7f060277;
        public static final int comment_tags_add_dia_text=0x7f060276;
        public static final int comment_tags_layout=0x7f06027b;
        public static final int comment_tags_list_add_but=0x7f06027e;
        public static final int comment_tags_list_back_but=0x7f06027c;
        public static final int comment_tags_list_title=0x7f06027f;
        public static final int comment_tags_list_title2=0x7f060282;
        public static final int comment_tags_pagetitle=0x7f06027d;
        public static final int comment_tags_totle_layout=0x7f060283;
        public static final int comment_title=0x7f0600a1;
        public static final int comment_title_text=0x7f0600a2;
        public static final int comments_list=0x7f06027a;
        public static final int comments_standalone=0x7f060278;
        public static final int comments_title=0x7f060279;
        public static final int commetn_tags_current_layout=0x7f060280;
        public static final int con_rl=0x7f0602de;
        public static final int con_root=0x7f0602dd;
        public static final int confirm_cancel=0x7f0602d7;
        public static final int confirm_content=0x7f0602d5;
        public static final int confirm_delete=0x7f060149;
        public static final int confirm_exit=0x7f060165;
        public static final int confirm_ok=0x7f0602d6;
        public static final int confirm_title=0x7f0602d4;
        public static final int content=0x7f0603b2;
        public static final int content_PL=0x7f060227;
        public static final int content_author_tv=0x7f060179;
        public static final int content_back=0x7f060286;
        public static final int content_bookname_tv=0x7f060178;
        public static final int content_btn_create=0x7f06028d;
        public static final int content_check_btn=0x7f06017c;
        public static final int content_create=0x7f06028c;
        public static final int content_data=0x7f06013f;
        public static final int content_list=0x7f060285;
        public static final int content_list_bookmark_item=0x7f06028f;
        public static final int content_list_chapter_item=0x7f060295;
        public static final int content_listview=0x7f06017b;
        public static final int content_lv=0x7f060223;
        public static final int content_no_result=0x7f06028e;
        public static final int content_pl=0x7f060140;
        public static final int content_sort_tv=0x7f06017a;
        public static final int content_tab1=0x7f060288;
        public static final int content_tab2=0x7f060289;
        public static final int content_tab3=0x7f06028a;
        public static final int content_temp=0x7f06028b;
        public static final int content_title=0x7f060287;
        public static final int cover_book=0x7f060136;
        public static final int cover_layout=0x7f06011b;
        public static final int cover_niv=0x7f06011d;
        public static final int cover_select_iv=0x7f060122;
        public static final int cover_shadow_iv=0x7f060121;
        public static final int delete=0x7f060058;
        public static final int delete_ll=0x7f060148;
        public static final int delete_recommend_ll=0x7f06014c;
        public static final int delete_recommend_text=0x7f06014b;
        public static final int delete_tv=0x7f06012f;
        public static final int description=0x7f060063;
        public static final int det_del_list=0x7f0602a1;
        public static final int detail_bar=0x7f0601a4;
        public static final int detail_layout=0x7f060209;
        public static final int detail_like_tv=0x7f06021b;
        public static final int detail_note1=0x7f06021d;
        public static final int detail_note2=0x7f060220;
        public static final int detail_note3=0x7f060226;
        public static final int detail_note4=0x7f06022a;
        public static final int detail_pinglun_count=0x7f06021c;
        public static final int detail_recom_bottom=0x7f06022c;
        public static final int detail_refresh_comiv=0x7f06022b;
        public static final int detail_zhan_layout=0x7f060219;
        public static final int details_action=0x7f06032a;
        public static final int details_apkSize=0x7f060328;
        public static final int details_close=0x7f060329;
        public static final int details_details=0x7f06032e;
        public static final int details_gallery_screenshot=0x7f06032d;
        public static final int details_logo=0x7f060325;
        public static final int details_name=0x7f060326;
        public static final int details_titles=0x7f060324;
        public static final int details_versionName=0x7f060327;
        public static final int detitem_author=0x7f0602c3;
        public static final int detitem_cover=0x7f0602bd;
        public static final int detitem_cover_mask=0x7f0602bf;
        public static final int detitem_cover_shadow=0x7f0602be;
        public static final int detitem_covertext=0x7f0602c0;
        public static final int detitem_delbutton=0x7f0602cb;
        public static final int detitem_lessbutton=0x7f0602cd;
        public static final int detitem_morebutton=0x7f0602cc;
        public static final int detitem_morebutton_close=0x7f0602c8;
        public static final int detitem_morebutton_layout=0x7f0602c7;
        public static final int detitem_morebutton_open=0x7f0602c9;
        public static final int detitem_perc_back=0x7f0602c5;
        public static final int detitem_perc_fore=0x7f0602c6;
        public static final int detitem_sharebutton=0x7f0602ca;
        public static final int detitem_texts=0x7f0602c1;
        public static final int detitem_time=0x7f0602c4;
        public static final int detitem_title=0x7f0602c2;
        public static final int dialogButton=0x7f0602db;
        public static final int dialogListView=0x7f0602da;
        public static final int dialogTitle=0x7f0602d8;
        public static final int dialog_chargeset_balance=0x7f0602fc;
        public static final int dialog_chargeset_cancelbug=0x7f060302;
        public static final int dialog_chargeset_checkbox=0x7f0602ff;
        public static final int dialog_chargeset_linearlayout=0x7f060300;
        public static final int dialog_chargeset_okbut=0x7f060301;
        public static final int dialog_chargeset_price_text=0x7f0602fb;
        public static final int dialog_chargeset_scrollView=0x7f0602fa;
		public static final int rela_buy=0x7f060109;
		public static final int rela_empty=0x7f060205;
		public static final int rela_end=0x7f060162;
		public static final int relalay1=0x7f06010a;
		public static final int relativeLayout1=0x7f0600c6;
		public static final int rl_bg=0x7f06011c;
		public static final int rl_bookstore=0x7f060050;
		public static final int rl_dialog_content=0x7f0600e1;
		public static final int rl_popupWindow=0x7f060193;
		public static final int rl_progress_bar=0x7f060333;
		public static final int rl_title_dir=0x7f060183;
		public static final int rldetails=0x7f06032c;
		public static final int rmb_tv=0x7f06024a;
		public static final int rmenu_ll=0x7f0603c7;
		public static final int scroll=0x7f06032b;
		public static final int search=0x7f060142;
		public static final int search_actor_name=0x7f0601e9;
		public static final int search_actv=0x7f0603c0;
		public static final int search_auctor=0x7f06017e;
		public static final int search_back=0x7f060141;
		public static final int search_biaoqian=0x7f0601f8;
		public static final int search_body=0x7f0601f3;
		public static final int search_body2=0x7f0601f1;
		public static final int search_body3=0x7f0601f2;
		public static final int search_book_info_TextView01=0x7f060078;
		public static final int search_book_info_TextView02=0x7f060079;
		public static final int search_book_info_TextView03=0x7f06007a;
		public static final int search_book_info_TextView04=0x7f06007b;
		public static final int search_book_info_TextView05=0x7f06007c;
		public static final int search_book_info_TextView06=0x7f060088;
		public static final int search_book_info_TextView07=0x7f060089;
		public static final int search_book_info_TextView08=0x7f06008c;
		public static final int search_book_info_bg=0x7f060072;
		public static final int search_book_info_comment=0x7f060087;
		public static final int search_book_info_coverText=0x7f060077;
		public static final int search_book_info_down=0x7f060084;
		public static final int search_book_info_favorites=0x7f060086;
		public static final int search_book_info_img01=0x7f060075;
		public static final int search_book_info_read=0x7f060085;
		public static final int search_book_info_score=0x7f06007d;
		public static final int search_book_info_title=0x7f060071;
		public static final int search_book_name=0x7f0601e8;
		public static final int search_bookname=0x7f06017d;
		public static final int search_edit=0x7f0601e3;
		public static final int search_flowlayout=0x7f0601da;
		public static final int search_item_actor_tv=0x7f0601fb;
		public static final int search_item_book_state=0x7f060138;
		public static final int search_item_bookname=0x7f0601fa;
		public static final int search_item_cover=0x7f0601f9;
		public static final int search_item_intor=0x7f0601fc;
		public static final int search_keyword_name=0x7f0601ea;
		public static final int search_keywords=0x7f06017f;
		public static final int search_list=0x7f0601e2;
		public static final int search_list2=0x7f0601f7;
		public static final int search_listview=0x7f0600d8;
		public static final int search_ll=0x7f0601d6;
		public static final int search_result_size=0x7f0601d7;
		public static final int search_rl=0x7f0601d5;
		public static final int search_root_ll=0x7f0603be;
		public static final int search_root_rl=0x7f0603d0;
		public static final int search_scrollview=0x7f0601e7;
		public static final int search_spinner=0x7f0601e4;
		public static final int search_status=0x7f0600d3;
		public static final int search_string=0x7f0600d0;
		public static final int search_text_ll=0x7f0603bf;
		public static final int search_textview=0x7f0601e5;
		public static final int search_textview2=0x7f0601e6;
		public static final int search_top_title_tv=0x7f060146;
		public static final int searchlist_adflipper_layout=0x7f0600d1;
		public static final int searchlist_title=0x7f0600cf;
		public static final int section_num=0x7f06020f;
		public static final int section_tv=0x7f06013a;
		public static final int seealso01=0x7f06008d;
		public static final int seealso02=0x7f06008e;
		public static final int seealso03=0x7f06008f;
		public static final int seealso04=0x7f060090;
		public static final int seealso05=0x7f060091;
		public static final int seealso06=0x7f060092;
		public static final int seealso07=0x7f060093;
		public static final int seealso08=0x7f060094;
		public static final int seealso09=0x7f060095;
		public static final int seealso10=0x7f060096;
		public static final int seealso_str=0x7f06008b;
		public static final int selectAll=0x7f060057;
		public static final int setting_image_bar=0x7f0601aa;
		public static final int share_iv=0x7f0603cb;
		public static final int shelf_every=0x7f0601fe;
		public static final int show_keyword=0x7f0601d2;
		public static final int show_offer_btn=0x7f060008;
		public static final int show_points_btn=0x7f060005;
		public static final int show_points_txt=0x7f060004;
		public static final int signature_tv=0x7f060250;
		public static final int size=0x7f06006e;
		public static final int sort_ll=0x7f0600f2;
		public static final int source=0x7f06006d;
		public static final int sousuokuang_ll=0x7f0601d1;
		public static final int spend_points_btn=0x7f060007;
		public static final int star1=0x7f06007f;
		public static final int star2=0x7f060080;
		public static final int star3=0x7f060081;
		public static final int star4=0x7f060082;
		public static final int star5=0x7f060083;
		public static final int start_score=0x7f06007e;
		public static final int status_iv=0x7f06011e;
		public static final int status_msg=0x7f0603b8;
		public static final int status_tv=0x7f06018a;
		public static final int status_update=0x7f06011f;
		public static final int store_bottom_bar1=0x7f060235;
		public static final int store_bottom_bar2=0x7f060238;
		public static final int store_bottom_bar3=0x7f06023b;
		public static final int store_bottom_bar4=0x7f06023e;
		public static final int store_bottom_bar5=0x7f0600fb;
		public static final int store_main_frg=0x7f060232;
		public static final int store_search_view=0x7f060233;
		public static final int store_top_bar11=0x7f0600e7;
		public static final int store_top_bar22=0x7f0600ec;
		public static final int store_top_bar33=0x7f0600f1;
		public static final int store_top_bar44=0x7f0600f6;
		public static final int store_top_imageView1=0x7f0600e9;
		public static final int store_top_imageView2=0x7f0600ee;
		public static final int store_top_imageView3=0x7f0600f3;
		public static final int store_top_imageView4=0x7f0600f8;
		public static final int store_top_textView1=0x7f0600ea;
		public static final int store_top_textView2=0x7f0600ef;
		public static final int store_top_textView3=0x7f0600f4;
		public static final int store_top_textView4=0x7f0600f9;
		public static final int submit_LL=0x7f060452;
		public static final int suggest_content_et=0x7f0601ce;
		public static final int sum1=0x7f060153;
		public static final int sum2=0x7f060155;
		public static final int sum3=0x7f060157;
		public static final int tab_l=0x7f0600b6;
		public static final int tab_r=0x7f0600b8;
		public static final int tab_sep=0x7f060261;
		public static final int text=0x7f060054;
		public static final int text1=0x7f0602ce;
		public static final int text2=0x7f0602cf;
		public static final int text3=0x7f0602d0;
		public static final int text4=0x7f0602d1;
		public static final int text5=0x7f0602d2;
		public static final int textView1=0x7f060068;
		public static final int textView2=0x7f060113;
		public static final int text_go=0x7f06004f;
		public static final int text_msg=0x7f0600df;
		public static final int tipTextView=0x7f060102;
		public static final int tit_ll=0x7f0603cd;
		public static final int tit_subtext=0x7f0603cf;
		public static final int tit_text_tv=0x7f0603ce;
		public static final int title=0x7f06006c;
		public static final int title_name=0x7f060027;
		public static final int title_store=0x7f060145;
		public static final int title_tv=0x7f060246;
		public static final int toll_tv=0x7f060161;
		public static final int top=0x7f060144;
		public static final int top_bar=0x7f0600e6;
		public static final int top_bar1=0x7f0600eb;
		public static final int top_bar2=0x7f0600f0;
		public static final int top_bar3=0x7f0600f5;
		public static final int top_bar4=0x7f0600fa;
		public static final int tv=0x7f06033f;
		public static final int tv_pay_money=0x7f060256;
		public static final int tv_progress=0x7f060335;
		public static final int tvtvtv=0x7f0602a2;
		public static final int tvvv=0x7f060337;
		public static final int txt_warn=0x7f060116;
		public static final int txt_warn_bodys=0x7f060117;
		public static final int umeng_common_icon_view=0x7f0603d1;
		public static final int umeng_common_notification=0x7f0603d5;
		public static final int umeng_common_notification_controller=0x7f0603d2;
		public static final int umeng_common_progress_bar=0x7f0603d8;
		public static final int umeng_common_progress_text=0x7f0603d7;
		public static final int umeng_common_rich_notification_cancel=0x7f0603d4;
		public static final int umeng_common_rich_notification_continue=0x7f0603d3;
		public static final int umeng_common_title=0x7f0603d6;
		public static final int umeng_fb_age_spinner=0x7f0603f0;
		public static final int umeng_fb_atomLinearLayout=0x7f0603d9;
		public static final int umeng_fb_atom_left_margin=0x7f0603da;
		public static final int umeng_fb_atom_right_margin=0x7f0603de;
		public static final int umeng_fb_atomtxt=0x7f0603dc;
		public static final int umeng_fb_bottom_sub=0x7f0603e0;
		public static final int umeng_fb_btnSendFb=0x7f0603e2;
		public static final int umeng_fb_bubble=0x7f0603db;
		public static final int umeng_fb_content=0x7f0603ef;
		public static final int umeng_fb_conversation_title=0x7f0603df;
		public static final int umeng_fb_dev_reply=0x7f0603e6;
		public static final int umeng_fb_editTxtFb=0x7f0603e1;
		public static final int umeng_fb_exitBtn=0x7f0603ea;
		public static final int umeng_fb_feedbackpreview=0x7f0603e5;
		public static final int umeng_fb_gender_spinner=0x7f0603f1;
		public static final int umeng_fb_goback_btn=0x7f0603ed;
		public static final int umeng_fb_imgBtn_submitFb=0x7f0603e3;
		public static final int umeng_fb_new_dev_reply_box=0x7f0603e9;
		public static final int umeng_fb_new_reply_alert_title=0x7f0603e8;
		public static final int umeng_fb_new_reply_notifier=0x7f0603e4;
		public static final int umeng_fb_rootId=0x7f0603ec;
		public static final int umeng_fb_see_detail_btn=0x7f0603eb;
		public static final int umeng_fb_see_list_btn=0x7f0603ee;
		public static final int umeng_fb_stateOrTime=0x7f0603dd;
		public static final int umeng_fb_state_or_date=0x7f0603e7;
		public static final int umeng_fb_submit=0x7f0603f2;
		public static final int umeng_update_content=0x7f0603f6;
		public static final int umeng_update_frame=0x7f0603f3;
		public static final int umeng_update_id_cancel=0x7f0603f9;
		public static final int umeng_update_id_check=0x7f0603f7;
		public static final int umeng_update_id_close=0x7f0603f5;
		public static final int umeng_update_id_ignore=0x7f0603fa;
		public static final int umeng_update_id_ok=0x7f0603f8;
		public static final int umeng_update_wifi_indicator=0x7f0603f4;
		public static final int umeng_xp_ScrollView=0x7f060416;
		public static final int umeng_xp_actionBar=0x7f060403;
		public static final int umeng_xp_ad_action_btn=0x7f06041f;
		public static final int umeng_xp_appIcon0=0x7f0603fe;
		public static final int umeng_xp_appname=0x7f060414;
		public static final int umeng_xp_back=0x7f06040a;
		public static final int umeng_xp_banner=0x7f060411;
		public static final int umeng_xp_banner_bg=0x7f0603fd;
		public static final int umeng_xp_banner_more_txt=0x7f060421;
		public static final int umeng_xp_bottom=0x7f060409;
		public static final int umeng_xp_byread_tit_rl=0x7f06030f;
		public static final int umeng_xp_cancel=0x7f060404;
		public static final int umeng_xp_content=0x7f060420;
		public static final int umeng_xp_content0=0x7f060410;
		public static final int umeng_xp_des=0x7f06041e;
		public static final int umeng_xp_des0=0x7f060417;
		public static final int umeng_xp_detail0=0x7f060412;
		public static final int umeng_xp_dev=0x7f060415;
		public static final int umeng_xp_display_first=0x7f0603fc;
		public static final int umeng_xp_display_second=0x7f060400;
		public static final int umeng_xp_display_switch=0x7f0603fb;
		public static final int umeng_xp_dlCon=0x7f060424;
		public static final int umeng_xp_download=0x7f060413;
		public static final int umeng_xp_download_popup_title=0x7f060428;
		public static final int umeng_xp_flipper=0x7f0603ff;
		public static final int umeng_xp_float_dialog_close=0x7f06042a;
		public static final int umeng_xp_float_dialog_root=0x7f060429;
		public static final int umeng_xp_gallery=0x7f06042e;
		public static final int umeng_xp_gallery_entity=0x7f060433;
		public static final int umeng_xp_gallery_errorpage=0x7f060436;
		public static final int umeng_xp_gallery_page_pointer=0x7f06042f;
		public static final int umeng_xp_gallery_pointer=0x7f060434;
		public static final int umeng_xp_gallery_progress=0x7f060435;
		public static final int umeng_xp_handler_grid_item_icon=0x7f060430;
		public static final int umeng_xp_handler_grid_item_tv=0x7f060431;
		public static final int umeng_xp_icon=0x7f06041b;
		public static final int umeng_xp_icon_area=0x7f06041a;
		public static final int umeng_xp_large_gallery_item_imv=0x7f060437;
		public static final int umeng_xp_large_gallery_item_progressbar=0x7f060438;
		public static final int umeng_xp_list=0x7f06042c;
		public static final int umeng_xp_loading=0x7f060407;
		public static final int umeng_xp_loading_progress=0x7f060408;
		public static final int umeng_xp_loading_view=0x7f060406;
		public static final int umeng_xp_message=0x7f060423;
		public static final int umeng_xp_more=0x7f06040b;
		public static final int umeng_xp_name=0x7f06041d;
		public static final int umeng_xp_name0=0x7f06040e;
		public static final int umeng_xp_new_tip=0x7f06041c;
		public static final int umeng_xp_ok=0x7f060427;
		public static final int umeng_xp_open_type=0x7f060432;
		public static final int umeng_xp_panelHeight=0x7f060422;
		public static final int umeng_xp_pb=0x7f060419;
		public static final int umeng_xp_photo=0x7f060425;
		public static final int umeng_xp_recom=0x7f06043a;
		public static final int umeng_xp_rootId=0x7f06042b;
		public static final int umeng_xp_scroll_view_item_id=0x7f060439;
		public static final int umeng_xp_size=0x7f060426;
		public static final int umeng_xp_size0=0x7f06040f;
		public static final int umeng_xp_template_content=0x7f06042d;
		public static final int umeng_xp_titleContainer=0x7f06040d;
		public static final int umeng_xp_web_main=0x7f060402;
		public static final int umeng_xp_webview=0x7f06043d;
		public static final int updata_num=0x7f060215;
		public static final int updata_time=0x7f060221;
		public static final int updata_tv=0x7f060214;
		public static final int update_info_tv=0x7f06018c;
		public static final int update_later_tv=0x7f06018e;
		public static final int update_now_tv=0x7f06018d;
		public static final int update_version_tv=0x7f06018b;
		public static final int updated_at=0x7f060064;
		public static final int usercenter_rl=0x7f060052;
		public static final int userid_tv=0x7f06024f;
		public static final int words_tv=0x7f06024d;
		public static final int view_com_taglist_but=0x7f060458;
		public static final int view_com_taglist_delbut=0x7f060457;
		public static final int view_comment_add=0x7f06043e;
		public static final int view_comment_add_back_imgbut=0x7f06043f;
		public static final int view_comment_add_booktitle=0x7f060440;
		public static final int view_comment_add_cancel=0x7f060454;
		public static final int view_comment_add_ok=0x7f060453;
		public static final int view_comment_editbut=0x7f06044d;
		public static final int view_comtagslist_texts=0x7f060456;
		public static final int view_comtagslist_view=0x7f060455;
		public static final int view_show_alert=0x7f06004c;
		public static final int viewflipper_layout=0x7f060073;
		public static final int vip_book_listview=0x7f0600db;
		public static final int vip_more=0x7f0600dc;
		public static final int vip_more_linerLayout=0x7f0600da;
		public static final int vip_title_name=0x7f0600d9;
		public static final int voice_iv=0x7f0603c3;
		public static final int voice_ll=0x7f0603c2;
		public static final int vp_frame_container=0x7f0600c8;
		public static final int webView=0x7f060405;
		public static final int web_addtop=0x7f060135;
		public static final int web_error_iv=0x7f06025d;
		public static final int web_error_tv=0x7f06025c;
		public static final int web_progressBar=0x7f06045a;
		public static final int web_progressbar=0x7f06025a;
		public static final int web_retry_btn=0x7f06025e;
		public static final int web_retry_layout=0x7f06025b;
		public static final int weberror_refresh_but=0x7f06045d;
		public static final int webmenu_back=0x7f06030b;
		public static final int webmenu_feedback=0x7f06030d;
		public static final int webmenu_going=0x7f06030c;
		public static final int webmenu_home=0x7f06030e;
		public static final int webview=0x7f060259;
		public static final int word_num=0x7f060211;
		public static final int word_tv=0x7f060210;

        public static final int dialog_chargeset_title=0x7f060046;
        public static final int dl=0x7f060047;
        public static final int download_bar=0x7f060048;
        public static final int download_icon=0x7f06004d;
        public static final int download_name=0x7f06004e;
        public static final int download_percent=0x7f060051;
        public static final int error_layout=0x7f060053;
        public static final int exit_img=0x7f060055;
        public static final int format=0x7f060056;
        public static final int fullsearch_button=0x7f060059;
        public static final int fullsearch_input=0x7f06005a;
        public static final int fullsearch_list=0x7f06005b;
        public static final int fullsearch_nextpage_button=0x7f06005c;
        public static final int fullsearch_prepage_button=0x7f06005d;
        public static final int fullsearch_title=0x7f06005e;
        public static final int handle=0x7f06005f;
        public static final int help_dia_closebutton=0x7f060060;
        public static final int help_dia_notify_checkbox=0x7f060062;
        public static final int item_bookmark_date=0x7f060065;
        public static final int item_bookmark_delete_icon=0x7f060066;
        public static final int item_bookmark_percent=0x7f060069;
        public static final int item_bookmark_text=0x7f06006f;
        public static final int item_chapter_balance_text=0x7f060070;
        public static final int item_chapter_current_chap_text=0x7f0600b1;
        public static final int item_chapter_percent=0x7f0600b2;
        public static final int item_chapter_text=0x7f0600bf;
        public static final int item_comment_date=0x7f0600c0;
        public static final int item_comment_delete=0x7f0600c9;
        public static final int item_comment_edit=0x7f0600ca;
        public static final int item_comment_icon=0x7f0600cb;
        public static final int item_comment_percent=0x7f0600cc;
        public static final int item_comment_share=0x7f0600cd;
        public static final int item_comment_text=0x7f0600ce;
        public static final int item_fullsearch_percent=0x7f0600d2;
        public static final int item_fullsearch_text=0x7f0600d4;
        public static final int jt=0x7f0600d5;
        public static final int lib_det_delFile_yesButton=0x7f0600d6;
        public static final int lib_det_delfile=0x7f0600d7;
        public static final int lib_detail_arrow_left=0x7f0600de;
        public static final int lib_detail_arrow_mid=0x7f0600e2;
        public static final int lib_detail_arrows=0x7f0600e3;
        public static final int lib_detail_brm_reading=0x7f0600e4;
        public static final int lib_detail_category=0x7f0600e5;
        public static final int lib_detail_choices=0x7f0600e8;
        public static final int lib_detail_choices_bg=0x7f0600ed;
        public static final int lib_detail_formats=0x7f0600f7;
        public static final int lib_detail_library=0x7f0600fc;
        public static final int lib_detail_list=0x7f0600fe;
        public static final int lib_detail_search_btn=0x7f060101;
        public static final int lib_detail_search_edit=0x7f060106;
        public static final int lib_detail_slider_handler=0x7f060107;
        public static final int lib_detail_txt_read=0x7f060108;
        public static final int lib_detail_umd_unread=0x7f06010b;
        public static final int lib_rct_list=0x7f060118;
        public static final int libitem_done=0x7f060126;
        public static final int libitem_icon=0x7f060128;
        public static final int libitem_impcnt=0x7f060131;
        public static final int libitem_name=0x7f060132;
        public static final int libitem_size=0x7f060133;
        public static final int libitem_toimp=0x7f060134;
        public static final int library_back_ibt=0x7f06013d;
        public static final int library_import=0x7f060147;
        public static final int library_listview=0x7f06014d;
        public static final int library_rescan=0x7f06014f;
        public static final int library_search_btn=0x7f060151;
        public static final int library_search_edit=0x7f060154;
        public static final int library_selectAll=0x7f060156;
        public static final int library_url_tv=0x7f060158;
        public static final int loading_image01=0x7f060159;
        public static final int loading_image02=0x7f06015b;
        public static final int loading_image03=0x7f06015c;
        public static final int loading_image04=0x7f06015d;
        public static final int loading_image05=0x7f06015f;
        public static final int loading_image06=0x7f060160;
        public static final int loading_image07=0x7f060163;
        public static final int loading_image08=0x7f060164;
        public static final int loading_image09=0x7f060167;
        public static final int loading_image10=0x7f060169;
        public static final int loading_text=0x7f06016a;
        public static final int local_button=0x7f06016b;
        public static final int menu_about=0x7f06016c;
        public static final int menu_download=0x7f06016d;
        public static final int menu_feedback=0x7f06016e;
        public static final int menu_login=0x7f06016f;
        public static final int menu_put=0x7f060170;
        public static final int menu_quithome=0x7f060171;
        public static final int menu_recommend=0x7f060172;
        public static final int menu_update=0x7f060173;
        public static final int mzsm=0x7f060174;
        public static final int net_button=0x7f060175;
        public static final int netcmt_default=0x7f060176;
        public static final int netcmt_listview=0x7f060177;
        public static final int obj_String=0x7f060180;
        public static final int page_down=0x7f060181;
        public static final int page_edit=0x7f060182;
        public static final int page_total=0x7f060184;
        public static final int page_up=0x7f060185;
        public static final int panel_autoread_pagemode=0x7f060186;
        public static final int panel_autoread_pixelmode=0x7f060187;
        public static final int panel_autoread_switch=0x7f060188;
        public static final int panel_brightness_nightmode=0x7f060189;
        public static final int panel_color_tab_1=0x7f06018f;
        public static final int panel_color_tab_2=0x7f060190;
        public static final int panel_color_tab_3=0x7f060191;
        public static final int panel_font_bold=0x7f060192;
        public static final int panel_font_underline=0x7f060194;
        public static final int panel_main_button_1=0x7f060195;
        public static final int panel_main_button_2=0x7f060196;
        public static final int panel_main_button_3=0x7f060197;
        public static final int panel_main_grid=0x7f060198;
        public static final int panel_search_button=0x7f060199;
        public static final int panel_search_inputbox=0x7f06019a;
        public static final int panel_seekbar_plus=0x7f06019d;
        public static final int panel_seekbar_sub=0x7f06019f;
        public static final int pay_card_cancel=0x7f0601a0;
        public static final int pay_card_description=0x7f0601a1;
        public static final int pay_card_list=0x7f0601a2;
        public static final int pay_card_num=0x7f0601a3;
        public static final int pay_card_ok=0x7f0601a5;
        public static final int pay_card_pass=0x7f0601a6;
        public static final int pay_card_send_title=0x7f0601a7;
        public static final int pay_card_title=0x7f0601a8;
        public static final int pay_list_item_text=0x7f0601a9;
        public static final int pay_list_loading=0x7f0601ab;
        public static final int pay_list_title=0x7f0601ac;
        public static final int pay_list_view=0x7f0601ad;
        public static final int pay_other_content=0x7f0601ae;
        public static final int pay_other_title=0x7f0601af;
        public static final int pay_sms_item_description=0x7f0601b0;
        public static final int pay_sms_item_icon=0x7f0601b1;
        public static final int pay_sms_item_title=0x7f0601b2;
        public static final int paycard_tip_text=0x7f0601b3;
        public static final int paylist_tip_text=0x7f0601b4;
        public static final int picview_flag=0x7f0601b5;
        public static final int picview_menu_btn=0x7f0601b6;
        public static final int picview_panel=0x7f0601b8;
        public static final int picview_panel_chaps_btn=0x7f0601b9;
        public static final int picview_panel_close_btn=0x7f0601ba;
        public static final int picview_panel_jump_btn=0x7f0601bb;
        public static final int picview_panel_open=0x7f0601bc;
        public static final int picview_panel_save_btn=0x7f0601bd;
        public static final int picview_panel_seekbar=0x7f0601be;
        public static final int picview_tb_nextbt=0x7f0601bf;
        public static final int picview_tb_prevbt=0x7f0601c2;
        public static final int picview_tb_text=0x7f0601c3;
        public static final int picview_tb_zoomin=0x7f0601c4;
        public static final int picview_tb_zoomout=0x7f0601c5;
        public static final int picviewimgbd=0x7f0601c6;
        public static final int poster_button_l=0x7f0601c7;
        public static final int poster_button_r=0x7f0601c8;
        public static final int poster_img=0x7f0601c9;
        public static final int poster_intro=0x7f0601ca;
        public static final int poster_list=0x7f0601cb;
        public static final int poster_string=0x7f0601cc;
        public static final int price=0x7f0601cd;
        public static final int publish_cancel=0x7f0601cf;
        public static final int publish_content=0x7f0601d0;
        public static final int publish_ok=0x7f0601d3;
        public static final int publish_switch=0x7f0601d4;
        public static final int publish_switch_info=0x7f0601d8;
        public static final int publish_title=0x7f0601d9;
        public static final int search_EditText01=0x7f0601db;
        public static final int search_ImageButto01=0x7f0601dc;
        public static final int search_TextView02=0x7f0601dd;
        public static final int search_TextView03=0x7f0601de;
        public static final int search_TextView04=0x7f0601df;
        public static final int search_TextView05=0x7f0601e0;
        public static final int search_TextView06=0x7f0601e1;
        public static final int search_TextView07=0x7f0601eb;
        public static final int search_TextView08=0x7f0601ec;
        public static final int search_TextView09=0x7f0601ed;
        public static final int search_TextView10=0x7f0601ee;
        public static final int search_TextView11=0x7f0601ef;
        public static final int search_TextView13=0x7f0601f0;
        public static final int search_TextView14=0x7f0601f4;
        public static final int search_TextView15=0x7f0601f5;
        public static final int search_TextView16=0x7f0601f6;
        public static final int search_TextView17=0x7f0601fd;
        public static final int search_TextView18=0x7f060200;
        public static final int search_downlist_listview01=0x7f060201;
        public static final int search_login_TextView01=0x7f060202;
        public static final int search_login_checkbox01=0x7f060203;
        public static final int search_login_edittext01=0x7f060204;
        public static final int search_login_edittext02=0x7f060206;
        public static final int search_register_edittext01=0x7f06020a;
        public static final int search_register_edittext02=0x7f06020b;
        public static final int search_register_edittext03=0x7f060217;
        public static final int search_valid_code_edittext01=0x7f060218;
        public static final int search_valid_code_img01=0x7f06021a;
        public static final int widget28=0x7f06021f;
        public static final int shelf_menu_select=0x7f0604f0;
        public static final int shelf_menu_move=0x7f0604f1;
        public static final int shelf_menu_delete=0x7f0604f2;
        public static final int shelf_menu_cancel=0x7f0604f3;
        public static final int search_shelf_btn=0x7f0604f4;
        public static final int search_menu_btn=0x7f0604f5;
        public static final int search_more=0x7f0604f6;
        public static final int search_type_name=0x7f0604f7;
        public static final int search_type_info=0x7f0604f8;
        public static final int search_type_word=0x7f0604f9;
        public static final int search_menu_shelf=0x7f0604fa;
        public static final int search_menu_store=0x7f0604fb;
	}

	public static final class layout {
		public static final int ad_wall=0x7f030000;
		public static final int auth_login=0x7f030001;
		public static final int auth_register=0x7f030002;
		public static final int auth_valid_code=0x7f030003;
		public static final int backup_database=0x7f030004;
		public static final int blog_main=0x7f030005;
		public static final int boe_akpay_login_sms=0x7f030006;
		public static final int boe_bookshelf_menu2=0x7f030007;
		public static final int boe_bookshelf_menu3=0x7f030008;
		public static final int boe_delete_all=0x7f030009;
		public static final int boe_head=0x7f03000a;
		public static final int boe_list_deshedline=0x7f03000b;
		public static final int boe_main=0x7f03000c;
		public static final int boe_pull_to_refresh=0x7f03000d;
		public static final int bookshop_address=0x7f03000e;
		public static final int bookshop_address_item=0x7f03000f;
		public static final int bookshop_bookinfo=0x7f030010;
		public static final int bookshop_booklist=0x7f030011;
		public static final int bookshop_category=0x7f030012;
		public static final int bookshop_category_item=0x7f030013;
		public static final int bookshop_comment=0x7f030014;
		public static final int bookshop_comment_item=0x7f030015;
		public static final int bookshop_item=0x7f030016;
		public static final int bookshop_main=0x7f030017;
		public static final int bookshop_net=0x7f030018;
		public static final int bookshop_poster=0x7f030019;
		public static final int bookshop_searchlist2=0x7f03001a;
		public static final int bookshop_vip_main=0x7f03001b;
		public static final int boy_add_to_bookshelf_dialog=0x7f03001c;
		public static final int boy_bookstore_bottom=0x7f03001d;
		public static final int boy_djs_dialog=0x7f03001e;
		public static final int boy_float_frame=0x7f03001f;
		public static final int boy_float_frame_download=0x7f030020;
		public static final int boy_freeback_dialog=0x7f030021;
		public static final int boy_loginagain_dialog=0x7f030022;
		public static final int boy_notice=0x7f030023;
		public static final int boy_order_isorno=0x7f030024;
		public static final int boy_reading_online=0x7f030025;
		public static final int boy_zdy_dialog=0x7f030026;
		public static final int boyi_bookdetail_flowtv=0x7f030027;
		public static final int boyi_bookdetail_order_enter=0x7f030028;
		public static final int boyi_bookdetail_web=0x7f030029;
		public static final int boyi_bookshelf_grid_item=0x7f03002a;
		public static final int boyi_bookshelf_main=0x7f03002b;
		public static final int boyi_bookshelf_main2=0x7f03002c;
		public static final int boyi_bookstore_main=0x7f03002d;
		public static final int boyi_bookstore_main_top=0x7f03002e;
		public static final int boyi_bookstore_main_top2=0x7f03002f;
		public static final int boyi_bookstore_search_item=0x7f030030;
		public static final int boyi_chose_page=0x7f030031;
		public static final int boyi_cm_charge_view=0x7f030032;
		public static final int boyi_comment_item=0x7f030033;
		public static final int boyi_common_text_section=0x7f030034;
		public static final int boyi_common_top_title=0x7f030035;
		public static final int boyi_delete_book=0x7f030036;
		public static final int boyi_detail_top_title=0x7f030037;
		public static final int boyi_direction_all=0x7f030038;
		public static final int boyi_directory_item=0x7f030039;
		public static final int boyi_end_page=0x7f03003a;
		public static final int boyi_exit_book=0x7f03003b;
		public static final int boyi_file_browser_browser=0x7f03003c;
		public static final int boyi_gift_webview=0x7f03003d;
		public static final int boyi_grid_addbook=0x7f03003e;
		public static final int boyi_gridview_head=0x7f03003f;
		public static final int boyi_keybook_search=0x7f030040;
		public static final int boyi_listview_fooer=0x7f030041;
		public static final int boyi_local_content=0x7f030042;
		public static final int boyi_local_contents_item=0x7f030043;
		public static final int boyi_menu_popup_selector=0x7f030044;
		public static final int boyi_online_contents=0x7f030045;
		public static final int boyi_online_contents_item=0x7f030046;
		public static final int boyi_pop_app_update=0x7f030047;
		public static final int boyi_pop_main_exit=0x7f030048;
		public static final int boyi_read_action=0x7f030049;
		public static final int boyi_read_action_bottom=0x7f03004a;
		public static final int boyi_read_action_progress=0x7f03004b;
		public static final int boyi_read_action_set=0x7f03004c;
		public static final int boyi_read_bg_item=0x7f03004d;
		public static final int boyi_readbook_buy_pw=0x7f03004e;
		public static final int boyi_search=0x7f03004f;
		public static final int boyi_search2=0x7f030050;
		public static final int boyi_search_activity=0x7f030051;
		public static final int boyi_search_biaoqian=0x7f030052;
		public static final int boyi_search_list_item=0x7f030053;
		public static final int boyi_shelf_every_day=0x7f030054;
		public static final int boyi_shelf_grid_action=0x7f030055;
		public static final int boyi_shelf_help=0x7f030056;
		public static final int boyi_spinner_layout=0x7f030057;
		public static final int boyi_store_bookdetail=0x7f030058;
		public static final int boyi_stroe_main=0x7f030059;
		public static final int boyi_stroe_main2=0x7f03005a;
		public static final int boyi_user_attention_detail_article_item=0x7f03005b;
		public static final int boyi_user_attention_item=0x7f03005c;
		public static final int boyi_user_consume_buy_item=0x7f03005d;
		public static final int boyi_user_consume_recharge_item=0x7f03005e;
		public static final int boyi_user_fans_detail_book_item=0x7f03005f;
		public static final int boyi_user_fans_item=0x7f030060;
		public static final int boyi_user_message_system=0x7f030061;
		public static final int boyi_user_recharge_detail_item=0x7f030062;
		public static final int boyi_user_recharge_item=0x7f030063;
		public static final int boyi_webview_layout=0x7f030064;
		public static final int comment_local=0x7f030065;
		public static final int comment_local_item=0x7f030066;
		public static final int comment_net=0x7f030067;
		public static final int comment_sender_backdialog=0x7f030068;
		public static final int comment_tags_add_dia=0x7f030069;
		public static final int comments_standalone=0x7f03006a;
		public static final int commet_tags_edit=0x7f03006b;
		public static final int content_list=0x7f03006c;
		public static final int content_list_bookmark_item=0x7f03006d;
		public static final int content_list_chapter_item=0x7f03006e;
		public static final int content_list_comment_item=0x7f03006f;
		public static final int detail_del_list=0x7f030070;
		public static final int detail_list=0x7f030071;
		public static final int detail_list_item=0x7f030072;
		public static final int dialog_about=0x7f030073;
		public static final int dialog_confirm_middle=0x7f030074;
		public static final int dialog_confirm_small=0x7f030075;
		public static final int dialog_download=0x7f030076;
		public static final int dialog_download_item=0x7f030077;
		public static final int dialog_exit=0x7f030078;
		public static final int dialog_help=0x7f030079;
		public static final int dialog_loading=0x7f03007a;
		public static final int dialog_menu2=0x7f03007b;
		public static final int dialog_new_chargeset=0x7f03007c;
		public static final int dialog_publish=0x7f03007d;
		public static final int dialog_webmenu=0x7f03007e;
		public static final int dmb_adswall=0x7f03007f;
		public static final int download_list=0x7f030080;
		public static final int download_list_item=0x7f030081;
		public static final int fullsearch=0x7f030082;
		public static final int fullsearch_item=0x7f030083;
		public static final int l_details=0x7f030084;
		public static final int l_details_gallery=0x7f030085;
		public static final int l_home_banner=0x7f030086;
		public static final int l_home_gallery=0x7f030087;
		public static final int l_home_list_element=0x7f030088;
		public static final int l_home_list_footer=0x7f030089;
		public static final int library_list=0x7f03008a;
		public static final int library_list_item=0x7f03008b;
		public static final int library_list_refresh=0x7f03008c;
		public static final int main=0x7f03008d;
		public static final int maintemp=0x7f03008e;
		public static final int panel_autoread=0x7f03008f;
		public static final int panel_brightness=0x7f030090;
		public static final int panel_color=0x7f030091;
		public static final int panel_font=0x7f030092;
		public static final int panel_linespacing=0x7f030093;
		public static final int panel_main=0x7f030094;
		public static final int panel_search_box=0x7f030095;
		public static final int panel_seekbar=0x7f030096;
		public static final int pay_card=0x7f030097;
		public static final int pay_card_send=0x7f030098;
		public static final int pay_list=0x7f030099;
		public static final int pay_list_item=0x7f03009a;
		public static final int pay_other=0x7f03009b;
		public static final int pay_sms_item=0x7f03009c;
		public static final int picview=0x7f03009d;
		public static final int recent_list=0x7f03009e;
		public static final int splash=0x7f03009f;
		public static final int style_downloadbar=0x7f0300a0;
		public static final int tb_munion_aditem=0x7f0300a1;
		public static final int tb_munion_adview=0x7f0300a2;
		public static final int titbar_search=0x7f0300a3;
		public static final int titbar_search_item=0x7f0300a4;
		public static final int titbar_titbar=0x7f0300a5;
		public static final int umeng_common_download_notification=0x7f0300a6;
		public static final int umeng_fb_atom=0x7f0300a7;
		public static final int umeng_fb_conversation=0x7f0300a8;
		public static final int umeng_fb_conversation_item=0x7f0300a9;
		public static final int umeng_fb_conversations=0x7f0300aa;
		public static final int umeng_fb_conversations_item=0x7f0300ab;
		public static final int umeng_fb_list_item=0x7f0300ac;
		public static final int umeng_fb_new_reply_alert_dialog=0x7f0300ad;
		public static final int umeng_fb_send_feedback=0x7f0300ae;
		public static final int umeng_update_dialog=0x7f0300af;
		public static final int umeng_xp_banner=0x7f0300b0;
		public static final int umeng_xp_byread_reader=0x7f0300b1;
		public static final int umeng_xp_clould_dialog=0x7f0300b2;
		public static final int umeng_xp_component_back_bottom=0x7f0300b3;
		public static final int umeng_xp_component_back_top=0x7f0300b4;
		public static final int umeng_xp_component_flipper_content=0x7f0300b5;
		public static final int umeng_xp_component_focus_banner=0x7f0300b6;
		public static final int umeng_xp_component_foucused_app=0x7f0300b7;
		public static final int umeng_xp_container_banner=0x7f0300b8;
		public static final int umeng_xp_container_banner_more=0x7f0300b9;
		public static final int umeng_xp_download_dialog=0x7f0300ba;
		public static final int umeng_xp_download_dialog_landscape=0x7f0300bb;
		public static final int umeng_xp_floatdialog_content=0x7f0300bc;
		public static final int umeng_xp_full_screen_focus=0x7f0300bd;
		public static final int umeng_xp_full_screen_list=0x7f0300be;
		public static final int umeng_xp_full_screen_list_layout=0x7f0300bf;
		public static final int umeng_xp_handler_gallery=0x7f0300c0;
		public static final int umeng_xp_handler_grid_item=0x7f0300c1;
		public static final int umeng_xp_handler_template=0x7f0300c2;
		public static final int umeng_xp_highlight_banner=0x7f0300c3;
		public static final int umeng_xp_highlight_banner_more=0x7f0300c4;
		public static final int umeng_xp_large_gallery=0x7f0300c5;
		public static final int umeng_xp_large_gallery_item=0x7f0300c6;
		public static final int umeng_xp_normal_banner=0x7f0300c7;
		public static final int umeng_xp_partners_banner=0x7f0300c8;
		public static final int umeng_xp_partners_banner_grid_item=0x7f0300c9;
		public static final int umeng_xp_recom_header=0x7f0300ca;
		public static final int umeng_xp_scroll_view_list=0x7f0300cb;
		public static final int umeng_xp_webview_landing_page=0x7f0300cc;
		public static final int view_cdialog=0x7f0300cd;
		public static final int view_comment_add=0x7f0300ce;
		public static final int view_comtagslist_listview=0x7f0300cf;
		public static final int web_webview=0x7f0300d0;
		public static final int webview_link_error_ly=0x7f0300d1;
		public static final int add_search=0x7f0300d2;
		public static final int search_login=0x7f0300d3;
		public static final int search_register=0x7f0300d4;
		public static final int search_valid_code=0x7f0300d5;
		public static final int boyi_book_comment=0x7f0300f0;
	}

	public static final class raw {
		public static final int bambooset=0x7f050000;
		public static final int deepblueset=0x7f050001;
		public static final int nightset=0x7f050002;
		public static final int oldbookskinset=0x7f050003;
		public static final int pianoblackskinset=0x7f050004;
		public static final int skyblueset=0x7f050005;
		public static final int third=0x7f050006;
		public static final int woodset=0x7f050007;
	}

	public static final class string {
		public static final int AdmobID=0x7f090140;
		public static final int Cancel=0x7f09014b;
		public static final int Domob_InterstitialAdID=0x7f090146;
		public static final int Domob_PublisherID=0x7f090145;
		public static final int Ensure=0x7f09014a;
		public static final int FlurryID=0x7f09013f;
		public static final int MangGuoID=0x7f090141;
		public static final int Mobi_SageAdID=0x7f090147;
		public static final int UMAppUpdate=0x7f09020d;
		public static final int UMBreak_Network=0x7f090205;
		public static final int UMContentTooLong=0x7f0901ea;
		public static final int UMDeleteFeedback=0x7f0901ff;
		public static final int UMDeleteMsg=0x7f090201;
		public static final int UMDeleteThread=0x7f0901fd;
		public static final int UMDialog_InstallAPK=0x7f090211;
		public static final int UMEmptyFbNotAllowed=0x7f0901e9;
		public static final int UMFbList_ListItem_State_Fail=0x7f0901ee;
		public static final int UMFbList_ListItem_State_ReSend=0x7f0901eb;
		public static final int UMFbList_ListItem_State_Resending=0x7f0901ed;
		public static final int UMFbList_ListItem_State_Sending=0x7f0901ec;
		public static final int UMFb_Atom_State_Fail=0x7f0901ef;
		public static final int UMFb_Atom_State_Resending=0x7f0901f1;
		public static final int UMFb_Atom_State_Sending=0x7f0901f0;
		public static final int UMFeedbackContent=0x7f0901f6;
		public static final int UMFeedbackConversationTitle=0x7f0901f4;
		public static final int UMFeedbackGoBack=0x7f0901f8;
		public static final int UMFeedbackGotIt=0x7f0901f9;
		public static final int UMFeedbackListTitle=0x7f0901f3;
		public static final int UMFeedbackSeeDetail=0x7f0901fa;
		public static final int UMFeedbackSummit=0x7f0901f7;
		public static final int UMFeedbackTitle=0x7f0901f5;
		public static final int UMFeedbackUmengTitle=0x7f0901f2;
		public static final int UMGprsCondition=0x7f09020b;
		public static final int UMIgnore=0x7f09020f;
		public static final int UMNewReplyAlertTitle=0x7f0901fc;
		public static final int UMNewReplyFlick=0x7f090202;
		public static final int UMNewReplyHint=0x7f090204;
		public static final int UMNewReplyTitle=0x7f090203;
		public static final int UMNewVersion=0x7f090207;
		public static final int UMNotNow=0x7f09020e;
		public static final int UMResendFeedback=0x7f090200;
		public static final int UMTargetSize=0x7f09020a;
		public static final int UMToast_IsUpdating=0x7f090210;
		public static final int UMUpdateCheck=0x7f090212;
		public static final int UMUpdateContent=0x7f090208;
		public static final int UMUpdateNow=0x7f09020c;
		public static final int UMUpdateSize=0x7f090209;
		public static final int UMUpdateTitle=0x7f090206;
		public static final int UMViewFeedback=0x7f0901fe;
		public static final int UMViewThread=0x7f0901fb;
		public static final int UserAgentID=0x7f090144;
		public static final int YouMengChanelID=0x7f090143;
		public static final int YouMengID=0x7f090142;
		public static final int about_content=0x7f0901cf;
		public static final int about_version=0x7f0901d0;
		public static final int app_name=0x7f090132;
		public static final int auth_auto=0x7f0901c7;
		public static final int auth_cancel=0x7f0901c9;
		public static final int auth_login=0x7f0901c4;
		public static final int auth_new_account=0x7f0901ca;
		public static final int auth_ok=0x7f0901c8;
		public static final int auth_password=0x7f0901c6;
		public static final int auth_username=0x7f0901c5;
		public static final int backup_text=0x7f0901d5;
		public static final int backup_title=0x7f0901d4;
		public static final int boe_akpay_enter_and_order=0x7f09007f;
		public static final int boe_akpay_login_cm=0x7f090079;
		public static final int boe_akpay_login_cu=0x7f09007b;
		public static final int boe_akpay_login_ishugui_tips=0x7f09007d;
		public static final int boe_akpay_login_ishugui_title=0x7f09007e;
		public static final int boe_akpay_login_retry=0x7f09007c;
		public static final int boe_akpay_login_un=0x7f09007a;
		public static final int boe_app_name=0x7f090001;
		public static final int boe_cm_user_telephone_charge_order=0x7f09008b;
		public static final int boe_onekey_login_remind_eight=0x7f090087;
		public static final int boe_onekey_login_remind_five=0x7f090084;
		public static final int boe_onekey_login_remind_four=0x7f090083;
		public static final int boe_onekey_login_remind_nine=0x7f090088;
		public static final int boe_onekey_login_remind_one=0x7f090080;
		public static final int boe_onekey_login_remind_seven=0x7f090086;
		public static final int boe_onekey_login_remind_six=0x7f090085;
		public static final int boe_onekey_login_remind_ten=0x7f090089;
		public static final int boe_onekey_login_remind_three=0x7f090082;
		public static final int boe_onekey_login_remind_two=0x7f090081;
		public static final int boe_order_description=0x7f09008a;
		public static final int boe_pull_to_refresh=0x7f0900dd;
		public static final int boe_refreshing=0x7f0900df;
		public static final int boe_release_to_refresh=0x7f0900de;
		public static final int boe_url_account_create=0x7f09010c;
		public static final int boe_url_account_modify=0x7f0900ee;
		public static final int boe_url_attention_cancel=0x7f0900fb;
		public static final int boe_url_attention_to=0x7f0900fa;
		public static final int boe_url_book_buy_records=0x7f0900e1;
		public static final int boe_url_book_conver=0x7f090115;
		public static final int boe_url_book_detail=0x7f0900e5;
		public static final int boe_url_book_direciory=0x7f09011d;
		public static final int boe_url_book_placetongji=0x7f09010e;
		public static final int boe_url_book_recommand=0x7f0900e0;
		public static final int boe_url_book_search=0x7f090116;
		public static final int boe_url_book_sync=0x7f09010d;
		public static final int boe_url_book_update=0x7f0900e6;
		public static final int boe_url_book_xn_direciory=0x7f09011c;
		public static final int boe_url_bookstore=0x7f090105;
		public static final int boe_url_bookstore_recommend=0x7f0900e3;
		public static final int boe_url_bookstore_skip=0x7f090106;
		public static final int boe_url_chapter=0x7f0900e9;
		public static final int boe_url_chapter_buy=0x7f0900ff;
		public static final int boe_url_cmChannel=0x7f090120;
		public static final int boe_url_content=0x7f0900ef;
		public static final int boe_url_contents=0x7f0900e8;
		public static final int boe_url_detail_book=0x7f090118;
		public static final int boe_url_detail_cm_book=0x7f090119;
		public static final int boe_url_downgame_post=0x7f090122;
		public static final int boe_url_eveyday_commented=0x7f090104;
		public static final int boe_url_fans_back=0x7f090101;
		public static final int boe_url_fans_books=0x7f090103;
		public static final int boe_url_game_book=0x7f09011a;
		public static final int boe_url_give_icon=0x7f090102;
		public static final int boe_url_goboesdk_entry=0x7f090113;
		public static final int boe_url_gostore_time=0x7f090112;
		public static final int boe_url_installgame_post=0x7f090123;
		public static final int boe_url_login=0x7f0900ed;
		public static final int boe_url_message_delete=0x7f0900f7;
		public static final int boe_url_message_send=0x7f0900f8;
		public static final int boe_url_message_update=0x7f0900f6;
		public static final int boe_url_nocover=0x7f090121;
		public static final int boe_url_notice=0x7f0900e7;
		public static final int boe_url_password_modify=0x7f0900f2;
		public static final int boe_url_phone_authcode=0x7f0900f0;
		public static final int boe_url_phone_bind=0x7f0900f1;
		public static final int boe_url_post_conver_error=0x7f090117;
		public static final int boe_url_qovestore_bt2=0x7f090107;
		public static final int boe_url_qovestore_bt3=0x7f090108;
		public static final int boe_url_qovestore_bt4=0x7f090109;
		public static final int boe_url_read_book=0x7f090110;
		public static final int boe_url_read_buybook=0x7f090111;
		public static final int boe_url_recharge_records=0x7f0900e2;
		public static final int boe_url_search_hotkeyword=0x7f09011f;
		public static final int boe_url_search_recommend=0x7f09011e;
		public static final int boe_url_sms_pay=0x7f0900fd;
		public static final int boe_url_suggestion_send=0x7f0900fe;
		public static final int boe_url_updata_book=0x7f09011b;
		public static final int boe_url_update_payinfo=0x7f0900f3;
		public static final int boe_url_update_progress=0x7f0900e4;
		public static final int boe_url_update_userinfo=0x7f0900f4;
		public static final int boe_url_user_attention=0x7f0900f9;
		public static final int boe_url_user_fans=0x7f090100;
		public static final int boe_url_user_regist=0x7f0900f5;
		public static final int boe_url_user_timelong=0x7f09010f;
		public static final int boe_url_usercenter_freeread=0x7f09010b;
		public static final int boe_url_usercenter_gift=0x7f09010a;
		public static final int boe_url_web_pay=0x7f0900fc;
		public static final int boe_url_xn_maptable=0x7f090114;
		public static final int boe_url_xnchapter=0x7f0900eb;
		public static final int boe_url_xncontents=0x7f0900ea;
		public static final int boe_url_yd_chapter=0x7f0900ec;
		public static final int boe_user_sug=0x7f09008c;
		public static final int boy_ak_login=0x7f090078;
		public static final int boy_ak_tips=0x7f090077;
		public static final int boy_login_one_key=0x7f090072;
		public static final int boy_login_one_key_cm=0x7f090074;
		public static final int boy_login_one_key_cu=0x7f090076;
		public static final int boy_login_one_key_telcom=0x7f090075;
		public static final int boy_login_via_sms_info=0x7f090073;
		public static final int boyi_about_app_name=0x7f09005e;
		public static final int boyi_about_home_url=0x7f090060;
		public static final int boyi_about_update=0x7f09005f;
		public static final int boyi_about_webchat=0x7f090061;
		public static final int boyi_about_weibo=0x7f090062;
		public static final int boyi_action_settings=0x7f09008e;
		public static final int boyi_app_name=0x7f09008d;
		public static final int boyi_attention_allow=0x7f09003d;
		public static final int boyi_attention_close=0x7f09003e;
		public static final int boyi_attention_detail_left=0x7f090039;
		public static final int boyi_attention_detail_right=0x7f09003a;
		public static final int boyi_auto_account_nickname=0x7f090028;
		public static final int boyi_auto_account_signature=0x7f090029;
		public static final int boyi_book_isfree=0x7f0900a4;
		public static final int boyi_book_isfree_no=0x7f0900a5;
		public static final int boyi_bookshelf_empty=0x7f09001f;
		public static final int boyi_bookshelf_freeread=0x7f0900dc;
		public static final int boyi_bookshelf_gift=0x7f0900db;
		public static final int boyi_bookstore_new_book=0x7f0900da;
		public static final int boyi_bookstore_ranked=0x7f0900d8;
		public static final int boyi_bookstore_recommend=0x7f0900d7;
		public static final int boyi_bookstore_sort=0x7f0900d9;
		public static final int login_info1 = 0x7f090196;
		public static final int login_info10 = 0x7f09019f;
		public static final int login_info11 = 0x7f0901a0;
		public static final int login_info2 = 0x7f090197;
		public static final int login_info3 = 0x7f090198;
		public static final int login_info4 = 0x7f090199;
		public static final int login_info5 = 0x7f09019a;
		public static final int login_info6 = 0x7f09019b;
		
		public static final int search_info46 = 0x7f09018b;
		public static final int search_info47 = 0x7f09018c;
		public static final int search_info50 = 0x7f09018d;
		public static final int search_info51 = 0x7f09018e;
		
		public static final int search_infopf = 0x7f09018f;
		
		
		public static final int search_sdcarderror = 0x7f090190;
		
		public static final int search_urlerror1 = 0x7f090191;
		public static final int search_urlerror2 = 0x7f090192;
		public static final int search_urlerror3 = 0x7f090193;
		public static final int search_urlerror4 = 0x7f090194;
		public static final int search_urlerror5 = 0x7f090195;
		

		public static final int login_info7 = 0x7f09019c;
		public static final int login_info8 = 0x7f09019d;
		public static final int login_info9 = 0x7f09019e;

		public static final int search_info1 = 0x7f09015e;
		public static final int search_info10 = 0x7f090167;
		public static final int search_info11 = 0x7f090168;
		public static final int search_info12 = 0x7f090169;
		public static final int search_info13 = 0x7f09016a;
		public static final int search_info14 = 0x7f09016b;
		public static final int search_info15 = 0x7f09016c;
		public static final int search_info16 = 0x7f09016d;
		public static final int search_info17 = 0x7f09016e;
		public static final int search_info18 = 0x7f09016f;
		public static final int search_info19 = 0x7f090170;
		public static final int search_info2 = 0x7f09015f;
		public static final int search_info20 = 0x7f090171;
		public static final int search_info21 = 0x7f090172;
		public static final int search_info22 = 0x7f090173;
		public static final int search_info23 = 0x7f090174;
		public static final int search_info24 = 0x7f090175;
		public static final int search_info25 = 0x7f090176;
		public static final int search_info26 = 0x7f090177;
		public static final int search_info27 = 0x7f090178;
		public static final int search_info28 = 0x7f090179;
		public static final int search_info29 = 0x7f09017a;
		public static final int search_info3 = 0x7f090160;
		public static final int search_info30 = 0x7f09017b;
		public static final int search_info31 = 0x7f09017c;
		public static final int search_info32 = 0x7f09017d;
		public static final int search_info33 = 0x7f09017e;
		public static final int search_info34 = 0x7f09017f;
		public static final int search_info35 = 0x7f090180;
		public static final int search_info36 = 0x7f090181;
		public static final int search_info37 = 0x7f090182;
		public static final int search_info38 = 0x7f090183;
		public static final int search_info39 = 0x7f090184;
		public static final int search_info4 = 0x7f090161;
		public static final int search_info40 = 0x7f090185;
		public static final int search_info41 = 0x7f090186;
		public static final int search_info42 = 0x7f090187;
		public static final int search_info43 = 0x7f090188;
		public static final int search_info44 = 0x7f090189;
		public static final int search_info45 = 0x7f09018a;
		public static final int search_info5 = 0x7f090162;
		public static final int search_info6 = 0x7f090163;
		public static final int search_info7 = 0x7f090164;
		public static final int search_info8 = 0x7f090165;
		public static final int search_info9 = 0x7f090166;

		public static final int n_bookshop_main_url = 0x7f0901a5;
		public static final int n_dialog_balance_url = 0x7f0901a6;
		public static final int n_comment_net_url = 0x7f0901a7;
		public static final int n_blog_url = 0x7f0901a8;

		public static final int n_updateBook_url = 0x7f0901a9;

		// 手机书城
		public static final int mobile_bookshop_url = 0x7f0901aa;
		// 手机动漫
		public static final int mobile_cartoon_url = 0x7f0901ab;
		// 手机充值
		public static final int mobile_chongzhi_url = 0x7f0901ac;

		public static final int login_url = 0x7f0901a2;
		public static final int register_url = 0x7f0901a3;
		public static final int buy_book_url = 0x7f0901a1;
		public static final int updateVersion_url = 0x7f0901a4;

		public static final int hello = 0x7f0901ae;
		public static final int main_name = 0x7f0901af;
		public static final int platformID = 0x7f0901b7;// 平台ID
		public static final int versionID = 0x7f0901b8;
		public static final int synWeibo = 0x7f0901b9;
		public static final int synShuzhai = 0x7f0901ba;

		public static final int byreadID = 0x7f0901bc;
		public static final int byreadPassWord = 0x7f0901bd;
		public static final int password = 0x7f0901be;
		public static final int sessionID = 0x7f0901bf;
		public static final int isAutoLogin = 0x7f0901c0;
		public static final int serviceTicket = 0x7f0901c1;
		public static final int isLogin = 0x7f0901c2;
		public static final int userAgent = 0x7f0901c3;

		public static final int recover_text = 0x7f0901d6;
		public static final int version = 0x7f0901d1;
		public static final int helpNotify = 0x7f0901bb;
		public static final int copyright = 0x7f0901d2;
		public static final int more = 0x7f0901d3;
		public static final int help_content = 0x7f0901cd;
		public static final int help_titles = 0x7f0901ce;

		public static final int network_no_network = 0x7f090128;
		public static final int network_timeout = 0x7f090129;
		public static final int network_need_login = 0x7f09012a;
		public static final int network_redirection = 0x7f09012b;
		public static final int network_errortag = 0x7f09012c;
		public static final int network_error_empty = 0x7f09012d;
		public static final int network_undefined_error = 0x7f09012e;
		public static final int network_load_data = 0x7f09012f;
		public static final int network_loading = 0x7f090130;
		public static final int network_cancel = 0x7f090131;

		public static final int r_imageview = 0x7f09013b;
		public static final int foot_more = 0x7f09013c;
		public static final int download_failed = 0x7f09013d;
		public static final int develop_info = 0x7f09013e;
		public static final int home_bar_back = 0x7f090139;
		public static final int home_bar_title = 0x7f09013a;
		public static final int confirm_install = 0x7f090149;
		public static final int confirm_install_hint = 0x7f090148;

		public static final int tab_app = 0x7f090133;
		public static final int tab_game = 0x7f090134;
		public static final int tab_all = 0x7f090135;
		public static final int tab_app_english = 0x7f090136;
		public static final int tab_game_english = 0x7f090137;
		public static final int tab_all_english = 0x7f090138;

		public static final int titbar_tit = 0x7f090124;
		public static final int comment_add_dia_webcheck_tag = 0x7f0901cb;
		public static final int comment_add_dia_weibocheck_tag = 0x7f0901cc;
		public static final int button01 = 0x7f0901b0;
		public static final int button02 = 0x7f0901b1;
		public static final int button03 = 0x7f0901b2;
		public static final int button04 = 0x7f0901b3;
		public static final int button05 = 0x7f0901b4;
		public static final int button06 = 0x7f0901b5;
		public static final int button07 = 0x7f0901b6;
		public static final int icon_add_url = 0x7f0901ad;

		public static final int publish_agent_id = 0x7f090126;

		public static final int weblink_error_notice = 0x7f0901d7;
		public static final int weblink_error_refresh_butlab = 0x7f0901d8;
		public static final int utils_name = 0x7f090125;
		public static final int titbar_search_hint = 0x7f090127;

		public static final int umeng_common_download_notification_prefix = 0x7f0901df;
		public static final int umeng_common_pause_notification_prefix = 0x7f0901e0;
		public static final int umeng_common_start_download_notification = 0x7f0901e1;
		public static final int umeng_common_start_patch_notification = 0x7f0901e2;
		public static final int umeng_common_network_break_alert = 0x7f0901e3;
		public static final int umeng_common_action_info_exist = 0x7f0901da;
		public static final int umeng_common_info_interrupt = 0x7f0901db;
		public static final int umeng_common_action_pause = 0x7f0901dc;
		public static final int umeng_common_action_continue = 0x7f0901dd;
		public static final int umeng_common_action_cancel = 0x7f0901de;
		public static final int umeng_common_download_failed = 0x7f0901e4;
		public static final int umeng_common_download_finish = 0x7f0901e5;
		public static final int umeng_common_patch_finish = 0x7f0901e6;
		public static final int umeng_common_silent_download_finish = 0x7f0901e7;
		public static final int umeng_common_icon = 0x7f0901e8;

		
		
		public static final int umeng_xp_size = 0x7f090213;

		public static final int umeng_xp_action_open = 0x7f090214;
		public static final int umeng_xp_action_browse = 0x7f090215;
		public static final int umeng_xp_action_download = 0x7f090216;
		public static final int umeng_xp_action_callphone = 0x7f090217;
		public static final int umeng_xp_network_break_alert = 0x7f090218;
		public static final int umeng_xp_more = 0x7f090219;
		public static final int umeng_xp_back_to_top = 0x7f09021a;
		public static final int umeng_xp_back = 0x7f09021b;
		public static final int umeng_xp_dowloadOrNot = 0x7f09021c;
		public static final int umeng_xp_title_info = 0x7f09021d;
		public static final int umeng_xp_dowload_dialog_dinfo = 0x7f09021e;
		public static final int umeng_xp_dowload_dialog_cinfo = 0x7f09021f;
		public static final int umeng_xp_failed_loading = 0x7f090220;
		public static final int umeng_xp_no_browser_tips = 0x7f090221;
		
		public static final int search_title1 = 0x7f09014c;
		public static final int search_nav1 = 0x7f09014d;
		public static final int search_nav2 = 0x7f09014e;
		public static final int search_nav3 = 0x7f09014f;
		public static final int search_nav4 = 0x7f090150;
		public static final int search_nav5 = 0x7f090151;
		public static final int search_nav6 = 0x7f090152;
		public static final int search_nav7 = 0x7f090153;
		public static final int search_nav8 = 0x7f090154;
		public static final int search_nav9 = 0x7f090155;
		public static final int search_nav10 = 0x7f090156;
		public static final int search_title2 = 0x7f090157;
		public static final int search_nav11 = 0x7f090158;
		public static final int search_nav12 = 0x7f090159;
		public static final int search_nav13 = 0x7f09015a;
		public static final int search_nav14 = 0x7f09015b;
		public static final int search_nav15 = 0x7f09015c;
		public static final int search_nav16 = 0x7f09015d;

		public static final int tb_munion_tip_download_prefix = 0x7f0901d9;
		
		public static final int instapager_login_html = 0x7f090000;
		public static final int boyi_title_login = 0x7f090021;
		public static final int boyi_login_userid = 0x7f090022;
		public static final int boyi_login_password = 0x7f090023;
		public static final int boyi_login_userid_hint = 0x7f090024;
		public static final int boyi_login_password_hint = 0x7f090025;
		public static final int boyi_login_webchat = 0x7f090026;
		public static final int boyi_login_weibo = 0x7f090027;

		// 消费事件
		public static final int boyi_title_consume = 0x7f09001b;
		public static final int boyi_consume_buy = 0x7f09001c;
		public static final int boyi_consume_recharge = 0x7f09001d;
		public static final int boyi_consume_recommend = 0x7f09001e;
		public static final int boyi_goto_bookstore = 0x7f090020;

		// 私信和系统消息
		public static final int boyi_title_message = 0x7f090016;
		public static final int boyi_message_private = 0x7f090017;
		public static final int boyi_message_system = 0x7f090018;
		public static final int boyi_message_empty = 0x7f090019;
		public static final int boyi_message_goto = 0x7f09001a;

		// 文件浏览
		public static final int boyi_title_filebrowser = 0x7f090010;
		public static final int boyi_file_browser = 0x7f090014;
		public static final int boyi_file_search = 0x7f090015;
		public static final int boyi_title_bookstore = 0x7f09000d;
		public static final int boyi_web_refresh = 0x7f09000e;
		public static final int boyi_web_error = 0x7f09000f;

		// 书架 (title)
		public static final int boyi_title_bookshelf = 0x7f09000c;
		public static final int boyi_share_webchat = 0x7f090012;
		public static final int boyi_share_qq = 0x7f090013;

		// 设置页面
		public static final int boyi_title_setting = 0x7f090011;

		// 用户
		public static final int boyi_title_browswer_book = 0x7f09000a;
		public static final int boyi_title_user = 0x7f09000b;
		public static final int boyi_no_net = 0x7f090009;
		public static final int boyi_user_fans = 0x7f090008;
		public static final int boyi_user_attention = 0x7f090007;
		public static final int boyi_sex_title = 0x7f090003;
		public static final int boyi_sex_recommand = 0x7f090004;
		public static final int boyi_sex_boy = 0x7f090005;
		public static final int boyi_sex_girl = 0x7f090006;

		// 用户信息页
		public static final int boyi_title_user_info = 0x7f09002a;
		public static final int boyi_user_info_id = 0x7f09002b;
		public static final int boyi_user_info_save = 0x7f09002c;
		public static final int boyi_user_info_nickname = 0x7f09002d;
		public static final int boyi_user_info_sex = 0x7f09002e;
		public static final int boyi_user_info_signature = 0x7f09002f;
		public static final int boyi_user_info_phone_bind = 0x7f090030;
		public static final int boyi_user_info_modify = 0x7f090032;
		public static final int boyi_user_info_change = 0x7f090031;
		public static final int boyi_user_info_modify_pwd = 0x7f090035;
		public static final int boyi_user_info_binded = 0x7f090033;
		public static final int boyi_user_info_unbind = 0x7f090034;

		// 关注页
		public static final int boyi_title_user_attention = 0x7f090036;
		public static final int boyi_user_attention_empty = 0x7f090037;
		public static final int boyi_title_user_attention_detail = 0x7f090038;

		// 粉丝页
		public static final int boyi_title_user_fans = 0x7f09003b;
		public static final int boyi_user_fans_empty = 0x7f09003c;

		// 粉丝信息
		public static final int boyi_title_user_fans_detail = 0x7f09003f;
		public static final int boyi_fans_detail_left = 0x7f090040;
		public static final int boyi_fans_detail_right = 0x7f090041;
		public static final int boyi_fans_detail_give = 0x7f090042;

		// 主页签到
		public static final int boyi_title_main_sign = 0x7f090045;
		public static final int boyi_title_user_activity = 0x7f090044;
		public static final int boyi_title_user_mission = 0x7f090043;

		// 礼物
		public static final int boyi_title_user_gift = 0x7f090046;

		// 反馈
		public static final int boyi_title_suggest = 0x7f090047;
		public static final int boyi_suggest_feedback = 0x7f090048;
		public static final int boyi_suggest_thanks = 0x7f090049;
		public static final int boyi_suggest_send_ok = 0x7f09004a;

		// 充值
		public static final int boyi_title_recharge = 0x7f09004b;
		public static final int boyi_recharge_webchat = 0x7f09004c;
		public static final int boyi_recharge_alipay = 0x7f09004e;
		public static final int boyi_recharge_SMS = 0x7f09004d;
		public static final int boyi_recharge_credit_crad = 0x7f09004f;
		public static final int boyi_recharge_yibao_crad = 0x7f090050;
		public static final int boyi_recharge_mobile_crad = 0x7f090051;
		public static final int boyi_recharge_bank_crad = 0x7f090052;
		public static final int boyi_recharge_tenpay = 0x7f090053;
		public static final int boyi_reward_pay = 0x7f090054;
		public static final int boyi_recharge_wenxintishi_text1 = 0x7f090055;
		public static final int boyi_recharge_wenxintishi_text2 = 0x7f090056;
		public static final int boyi_recharge_wenxintishi_text3 = 0x7f090057;
		public static final int boyi_recharge_wenxintishi_text4 = 0x7f090058;
		public static final int boyi_recharge_wenxintishi_text5 = 0x7f090059;

		

		public static final int boyi_kindly_remind = 0x7f09005a;
		public static final int boyi_pay_exchange = 0x7f09005b;
		public static final int boyi_pay_exchange_sms = 0x7f09005c;

		// 关于
		public static final int boyi_title_about = 0x7f09005d;

		public static final int boyi_company_name = 0x7f090002;

		public static final int boyi_title_pop_app_update = 0x7f090063;
		public static final int boyi_pop_app_update_now = 0x7f090064;
		public static final int boyi_pop_app_update_later = 0x7f090065;

		public static final int boyi_errcode_success = 0x7f090067;
		public static final int boyi_errcode_cancel = 0x7f090068;
		public static final int boyi_errcode_deny = 0x7f090069;
		public static final int boyi_errcode_unknown = 0x7f09006a;

		public static final int boyi_shelf_notify = 0x7f09006b;

		public static final int boyi_title_modify_password = 0x7f09006f;
		public static final int boyi_recharge_surprise = 0x7f090071;
		public static final int boyi_buy_content_info = 0x7f090066;
		public static final int boyi_buybook_wenxintishi1 = 0x7f09006c;
		public static final int boyi_buybook_wenxintishi2 = 0x7f09006d;
		public static final int boyi_button_pay = 0x7f090070;

		// 用户意见
		public static final int boyi_user_opinion_title = 0x7f09006e;

		// 书架商城提示
		public static final int boyi_by_shelf_title = 0x7f0900a6;
		public static final int boyi_by_shop_title = 0x7f0900a7;
		public static final int boyi_shelf_help_text = 0x7f0900a8;
		public static final int boyi_readbook_buy_window = 0x7f0900a9;
		public static final int boyi_readbook_buy_kefu= 0x7f0900aa;		
		public static final int boyi_readbook_buy_kefu2= 0x7f0900ab;

		// 登陆成功或者失败的提示
		public static final int boyi_readbook_login_success = 0x7f0900ac;
		public static final int boyi_readbook_login_fail = 0x7f0900ad;
		public static final int boyi_confirm_delete_go = 0x7f0900b0;
		public static final int boyi_confirm_delete = 0x7f0900ae;
		public static final int boyi_confirm_exit = 0x7f0900af;
		public static final int boyi_confirm_delete_cancel = 0x7f0900b2;
		public static final int boyi_exit_tishi = 0x7f0900b3;
		public static final int boyi_confirm = 0x7f0900b1;
		

		public static final int boyi_select = 0x7f0900b4;
		public static final int boyi_delete = 0x7f0900b5;
		public static final int boyi_readbook_fail = 0x7f0900b6;
		public static final int boyi_readbook_fail1 = 0x7f0900b7;
		public static final int boyi_readbook_fail2 = 0x7f0900b8;
		public static final int boyi_readbook_fail3 = 0x7f0900b9;
		public static final int boyi_readbook_fail4 = 0x7f0900ba;
		public static final int boyi_readbook_fail_title = 0x7f0900bb;
		public static final int boyi_error_freeback_sucess = 0x7f0900bc;// 反馈意见成功
		public static final int boyi_error_freeback_fail = 0x7f0900bd;// 反馈意见失败

		public static final int boyi_dirctory_download = 0x7f0900be;
		public static final int boyi_readbook_endpage = 0x7f0900bf;
		public static final int boyi_endpage_book = 0x7f0900c2;
		public static final int boyi_goto_reading = 0x7f0900c3;// 去阅读
		public static final int boyi_read_gostore = 0x7f0900c1;
		public static final int boyi_read_goshelf = 0x7f0900c0;
		
		public static final int boyi_pople_read = 0x7f0900c4;
		public static final int boyi_pople_read2 = 0x7f0900c5;
		public static final int boyi_pople_read3 = 0x7f0900c6;
		public static final int boyi_detail_note1 = 0x7f0900c7;
		public static final int boyi_detail_note2 = 0x7f0900c8;
		public static final int boyi_detail_note3 = 0x7f0900c9;
		public static final int boyi_detail_note4 = 0x7f0900ca;
		public static final int boyi_not_updated_yet = 0x7f0900cb;
		public static final int boyi_updated_at = 0x7f0900cc;
		public static final int boyi_updated_just_now = 0x7f0900cd;
		public static final int boyi_time_error = 0x7f0900ce;
		public static final int boyi_user_setting = 0x7f0900cf;
		public static final int boyi_user_help = 0x7f0900d0;
		public static final int boyi_user_buy = 0x7f0900d1;
		public static final int boyi_user_our= 0x7f0900d2;
		public static final int boyi_user_break = 0x7f0900d3;
		public static final int boyi_delete_cache = 0x7f0900d4;
		public static final int boyi_user_geft = 0x7f0900d5;
		public static final int boyi_user_game = 0x7f0900d6;
		
		
		public static final int boyi_hello_world = 0x7f09008f;
		public static final int boyi_directory_text_title = 0x7f090091;
		public static final int boyi_small_text_size = 0x7f090090;
		public static final int boyi_dir_last_page = 0x7f0900a1;
		public static final int boyi_dir_next_page = 0x7f0900a2;
		public static final int boyi_dir_jump_page = 0x7f0900a3;
		public static final int boyi_search_boy_recommend = 0x7f090092;
		public static final int boyi_search_boy_author = 0x7f090095;
		public static final int boyi_search_girl_recommend = 0x7f090093;
		public static final int boyi_search_girl_author = 0x7f090096;
		public static final int boyi_search_publish_recommend = 0x7f090094;
		public static final int boyi_search_publish_author = 0x7f090097;
		public static final int boyi_search_keyword_recommend = 0x7f090098;
		public static final int boyi_main_bottom_bar1 = 0x7f090099;
		public static final int boyi_main_bottom_bar2 = 0x7f09009a;
		public static final int boyi_main_bottom_bar3 = 0x7f09009b;
		public static final int boyi_main_bottom_bar4 = 0x7f09009c;
		public static final int boyi_main_bottom_bar5 = 0x7f09009d;
		public static final int boyi_search_by_name = 0x7f09009e;
		public static final int boyi_search_by_info = 0x7f09009f;
		public static final int boyi_search_by_word = 0x7f0900a0;
        public static final int panel_label_bold=0x7f0902f0;
        public static final int panel_label_underline=0x7f0902f1;
        public static final int panel_label_fontsize=0x7f0902f2;
        public static final int panel_label_brightness=0x7f0902f3;
        public static final int panel_label_nightmode=0x7f0902f4;
        public static final int panel_label_linespacing=0x7f0902f5;
        public static final int panel_label_autoread=0x7f0902f6;
        public static final int panel_search_hint=0x7f0902f7;
        public static final int panel_current_chapter=0x7f0902f8;
        public static final int fullsearch_prepage=0x7f0902f9;
        public static final int fullsearch_nextpage=0x7f0902fa;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b0001;
		public static final int main_bar = 0x7f0b0002;
		public static final int main_tab_text_style = 0x7f0b0003;
		public static final int Theme_AppStartLoadTranslucent = 0x7f0b0004;
		public static final int coverGridView = 0x7f0b0005;
		public static final int text_btn_normal = 0x7f0b0006;
		public static final int exit_pop_anim = 0x7f0b0007;
		public static final int trim_pop_anim = 0x7f0b0008;
		public static final int text_flag_01 = 0x7f0b0010;

		public static final int progressBarHorizontal_color = 0x7f0b000f;
		public static final int mypopwindow_anim_style = 0x7f0b000e;

		public static final int loading_dialog = 0x7f0b000d;

		public static final int MMEditText = 0x7f0b0009;
		public static final int MMLine = 0x7f0b000a;
		public static final int MMLineEditText = 0x7f0b000b;

		public static final int MMLineEditPass = 0x7f0b000c;
		public static final int titbar_SearchAutoCompleteTextView_base = 0x7f0b0011;
		public static final int titbar_SearchAutoCompleteTextView = 0x7f0b0012;
		public static final int titbar_listviewdrop = 0x7f0b0013;
		public static final int umeng_xp_dialog_animations = 0x7f0b002d;

		
		public static final int ProgressBar_Horizontal = 0x7f0b0014;
		public static final int umeng_xp_download_but = 0x7f0b0027;
		public static final int umeng_xp_grad_but = 0x7f0b0026;
		public static final int umeng_xp_more_but = 0x7f0b0028;
		public static final int ProgressBarRed = 0x7f0b0016;
		public static final int umeng_xp_dialog_download = 0x7f0b002a;
		public static final int umeng_xp_dialog_but = 0x7f0b0029;
		public static final int umeng_xp_dialog_cancel = 0x7f0b002b;
		public static final int BaseButton = 0x7f0b0019;
		public static final int ButtonBig = 0x7f0b001a;
		public static final int ButtonMid = 0x7f0b001b;
		public static final int ButtonSmall = 0x7f0b001c;

		

		public static final int AuthInput = 0x7f0b001d;
		public static final int AuthLabel = 0x7f0b001e;
		public static final int PayLabelBase = 0x7f0b001f;
		public static final int PayLabelMiddle = 0x7f0b0020;
		public static final int PayLabelBig = 0x7f0b0021;


		public static final int WrapContent = 0x7f0b0023;
		public static final int FullNavTitle = 0x7f0b0022;
		public static final int FillWidth = 0x7f0b0024;
		public static final int Transparent = 0x7f0b0018;
		public static final int noback_dialog = 0x7f0b0017;
		public static final int ProgressBarHorizontal = 0x7f0b0025;

		// 全屏
		public static final int Dialog_Fullscreen = 0x7f0b0015;

		public static final int umeng_xp_dialog_download_window = 0x7f0b002c;

	}

	public static final class styleable {

		
		public static final int[] Circle = { 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008 };
		public static final int Circle_circleBackground = 0;
		public static final int Circle_firstChildPosition = 1;
		public static final int Circle_rotateToCenter = 2;
		public static final int Circle_isRotating = 3;

		public static final int[] CircleImageView = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004 };

		public static final int CircleImageView_border_width = 0;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_horizontalSpacing = 2;
		public static final int CircleImageView_verticalSpacing = 3;
		public static final int CircleImageView_iscenter = 4;
	}

}
