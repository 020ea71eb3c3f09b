package com.fenbelix.reader;

// Generated resource identifiers: the string, style and styleable groups of constant resource IDs.
public final class R {
	/** Default string pool **/
	public static final class string {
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
	}

	/** Default style pool **/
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

	/** Default XML attribute pool **/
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
