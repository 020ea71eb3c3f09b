package com.tool.utils;

public final class R {
	public static final class layout {
        public static final int titbar_search=2130903203;
        public static final int titbar_search_item=2130903204;
        public static final int titbar_titbar=2130903205;
    }
	public static final class array {
        public static final int titbar_drops_test=2131361793;
    }
	
	public static final class id {
        public static final int icon=2131100612;
        public static final int lroot_ll=2131100603;
        public static final int llab_iv=2131100604;
        public static final int icon_iv=2131100605;
        public static final int search_root_ll=2131100606;
        public static final int search_text_ll=2131100607;
        public static final int search_actv=2131100608;
        public static final int clear_search_iv=2131100609;
        public static final int voice_ll=2131100610;
        public static final int voice_iv=2131100611;
        public static final int tit_ll=2131100621;
        public static final int rmenu_ll=2131100615;
        public static final int key_tv=2131100613;
        public static final int normal_root_rl=2131100614;
        public static final int fav_cb=2131100616;
        public static final int menumore_ib=2131100617;
        public static final int normal_rroot_rl=2131100618;
        public static final int share_iv=2131100619;
        public static final int lroot_rl=2131100620;
        public static final int tit_subtext=2131100623;
        public static final int tit_text_tv=2131100622;
        public static final int normal_lroot_rl=2131100602;
        public static final int search_root_rl=2131100624;
    }
	
	public final static class string {
        public static final int titbar_tit=2131296548;
        public static final int utils_name=2131296549;
        public static final int publish_agent_id=2131296550;
        public static final int titbar_search_hint=2131296551;
        public static final int network_no_network=2131296552;
        public static final int network_timeout=2131296553;
        public static final int network_need_login=2131296554;
        public static final int network_redirection=2131296555;
        public static final int network_errortag=2131296556;
        public static final int network_error_empty=2131296557;
        public static final int network_undefined_error=2131296558;
        public static final int network_load_data=2131296559;
        public static final int network_loading=2131296560;
        public static final int network_cancel=2131296561;
    }
	
	public static final class color {
        public static final int gray_1=2131165271;
        public static final int gray_2=2131165272;
        public static final int gray_3=2131165273;
        public static final int gray_4=2131165274;
        public static final int gray_5=2131165275;
        public static final int gray_6=2131165276;
        public static final int gray_7=2131165277;
        public static final int gray_8=2131165278;
        public static final int blue_1=2131165279;
        public static final int blue_2=2131165280;
        public static final int blue_3=2131165281;
        public static final int blue_4=2131165282;
        public static final int blue_5=2131165283;
        public static final int blue_6=2131165284;
        public static final int red_1=2131165285;
        public static final int red_2=2131165286;
        public static final int red_3=2131165287;
        public static final int red_4=2131165288;
        public static final int red_5=2131165289;
        public static final int red_6=2131165290;
        public static final int purple_1=2131165291;
        public static final int purple_2=2131165292;
        public static final int purple_3=2131165293;
        public static final int purple_4=2131165294;
        public static final int purple_5=2131165295;
        public static final int purple_6=2131165296;
        public static final int green_1=2131165297;
        public static final int green_2=2131165298;
        public static final int green_3=2131165299;
        public static final int green_4=2131165300;
        public static final int green_5=2131165301;
        public static final int green_6=2131165302;
        public static final int orag_1=2131165303;
        public static final int orag_2=2131165304;
        public static final int orag_3=2131165305;
        public static final int orag_4=2131165306;
        public static final int orag_5=2131165307;
        public static final int orag_6=2131165308;
        public static final int orag_7=2131165309;
        public static final int prgrb_bg=2131165310;
        public static final int prgrb_prgr=2131165311;
        public static final int prgrb_sec_prgr=2131165312;
        public static final int titbar_titcol=2131165269;
        public static final int titbar_search_item_col=2131165265;
        public static final int titbar_searchtext_col=2131165266;
        public static final int titbar_bg_col=2131165267;
        public static final int titbar_droplist_divcol=2131165268;
        public static final int titbar_subtitcol=2131165270;
    }
	
	public final static class drawable {
        public static final int titbar_bg=2130838162;
        public static final int titbar_iconselecter=2130838170;
        public static final int titbar_iconselecter2=2130838171;
        public static final int titbar_lmenu_backlab=2130838178;
        public static final int titbar_lmenu_menulab=2130838179;
        public static final int titbar_search_icon=2130838187;
        public static final int titbar_search_icon2=2130838188;
        public static final int titbar_search_icon_light=2130838189;
        public static final int titbar_search_voice=2130838190;
    	public static final int titbar_iconselect_down=2130838167;
        public static final int titbar_iconselect_down2=2130838168;
        public static final int titbar_iconselect_up=2130838169;
        public static final int titbar_droplist_div=2130838163;
        public static final int titbar_textfield_search_right=2130838191;
        public static final int titbar_textfield_search_selected=2130838192;
        public static final int titbar_item_selector=2130838172;
        public static final int titbar_list_focused_holo=2130838173;
        public static final int titbar_list_longpressed_holo=2130838174;
        public static final int titbar_list_pressed_holo_dark=2130838175;
        public static final int titbar_list_selector_disabled_holo_dark=2130838176;
        public static final int titbar_list_selector_pressbg=2130838177;
        public static final int titbar_fav=2130838164;
        public static final int titbar_fav_off=2130838165;
        public static final int titbar_fav_on=2130838166;
        public static final int titbar_popubg_dark=2130838180;
        public static final int titbar_popubg_light=2130838181;
        public static final int titbar_ricon_share_dark=2130838182;
        public static final int titbar_ricon_share_light=2130838183;
        public static final int titbar_rmenu_more_dark=2130838184;
        public static final int titbar_rmenu_more_light=2130838185;
        public static final int titbar_search_clear=2130838186;
        public static final int progressbar_bg=2130838134;
        public static final int progressbar_horizontal=2130838135;
        public static final int progressbar_indeterminate=2130838136;
        public static final int progressbar_indeterminate1=2130838137;
        public static final int progressbar_indeterminate2=2130838138;
        public static final int progressbar_indeterminate3=2130838139;
        public static final int progressbar_indeterminate4=2130838140;
        public static final int progressbar_indeterminate5=2130838141;
        public static final int progressbar_indeterminate6=2130838142;
        public static final int progressbar_indeterminate7=2130838143;
        public static final int progressbar_indeterminate8=2130838144;
        public static final int progressbar_progress=2130838145;
        public static final int progressbar_second_progress=2130838146;
        public static final int common_textfield_bg=2130837849;
        public static final int filter_com_normal=2130837886;
        public static final int filter_com_press2=2130837887;
        public static final int filter_com_pressl=2130837888;
        public static final int filter_text_normal=2130837889;
        public static final int filter_text_press=2130837890;
        public static final int fliter_com=2130837891;
        public static final int fliter_text=2130837892;
    }
	
	public final static class dimen {
        public static final int titbar_search_item_icon_h=2131230784;
        public static final int titbar_icon_h=2131230789;
        public static final int titbar_rmenubt_pading=2131230791;
        public static final int titbar_rmenubt_w=2131230790;
        public static final int titbar_tit_subtext=2131230793;
        public static final int titbar_tit_text=2131230792;
        public static final int font_small1=2131230801;
        public static final int font_small2=2131230802;
        public static final int font_small3=2131230803;
        public static final int font_normal1=2131230799;
        public static final int font_normal2=2131230800;
        public static final int font_big1=2131230797;
        public static final int font_big2=2131230798;
        public static final int titbar_search_item_text=2131230785;
        public static final int titbar_search_item_leftpading=2131230786;
        public static final int titbar_search_item_h=2131230787;
        public static final int titbar_height=2131230788;
        public static final int prgrb_h1=2131230804;
        public static final int prgrb_h2=2131230805;
        public static final int prgrb_h3=2131230806;
        public static final int titbar_search_view_text_min_width=2131230794;
        public static final int titbar_dropdownitem_text_padding_right=2131230796;
        public static final int titbar_dropdownitem_text_padding_left=2131230795;
    }
	
	public final static class style {
        public static final int ProgressBar_Horizontal=2131427348;
        public static final int titbar_SearchAutoCompleteTextView_base=2131427345;
        public static final int titbar_listviewdrop=2131427347;
        public static final int titbar_SearchAutoCompleteTextView=2131427346;
    }
}
