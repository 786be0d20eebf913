package com.lanveno.lwgj.child;

public final class R {

	public static final class menu {
		public static final int book_city = 0x7f0f0000;
		public static final int contens_and_bookmark = 0x7f0f0001;
		public static final int emulation_experiment = 0x7f0f0002;
		public static final int flash_player = 0x7f0f0003;
		public static final int login = 0x7f0f0004;
		public static final int main = 0x7f0f0005;
		public static final int module_entrance = 0x7f0f0006;
		public static final int my_educational_resource = 0x7f0f0007;
		public static final int read_detail = 0x7f0f0008;
		public static final int synchronization_teach_first_in = 0x7f0f0009;
	}
	

	public static final class raw {
		public static final int browser = 0x7f060000;
		public static final int rocket = 0x7f060001;
		
	}
	
	
	public static final class string {
		public static final int text_size_multiplier_inner = 0x7f0a0063;
		public static final int text_size_multiplier_normal = 0x7f0a0062;
		public static final int text_size_multiplier_outer = 0x7f0a0064;
		public static final int str_waiting = 0x7f0a0340;

		public static final int str_version_info = 0x7f0a055e;
		public static final int str_version_info_msg = 0x7f0a0020;
		public static final int str_version_new = 0x7f0a0145;

		public static final int str_version_update = 0x7f0a0556;
		public static final int str_view = 0x7f0a0336;
		public static final int str_web_default = 0x7f0a0029;
		public static final int str_web_loading = 0x7f0a0297;

		public static final int str_web_site_home = 0x7f0a002a;
		public static final int str_web_site_school = 0x7f0a002b;
		public static final int str_week = 0x7f0a0378;

		public static final int str_week_all = 0x7f0a0379;
		public static final int str_weibo_address = 0x7f0a001e;
		public static final int str_weibo_invite = 0x7f0a00db;

		public static final int str_weibo_share = 0x7f0a00ea;

		public static final int str_weixin_address = 0x7f0a001d;
		public static final int str_weixin_invite = 0x7f0a00dc;
		public static final int str_welcome_user = 0x7f0a019e;
		public static final int str_whether_delete_selected_content = 0x7f0a033b;
		public static final int str_widget_clean_title = 0x7f0a050f;


		public static final int str_widget_new_message = 0x7f0a04f3;
		public static final int str_wifi = 0x7f0a053e;
		public static final int str_win_exam = 0x7f0a032f;
		public static final int str_wireless_and_network = 0x7f0a057d;

		public static final int str_wisdom_classroom_apk_url = 0x7f0a0053;
		public static final int str_wisdom_teach = 0x7f0a0504;

		public static final int str_wlan_setting = 0x7f0a057a;
		public static final int str_work_added = 0x7f0a029e;
		public static final int str_work_attachment_downloading = 0x7f0a029a;

		public static final int str_work_commit_attach_filter = 0x7f0a029c;
		public static final int str_work_commit_attach_str = 0x7f0a029b;
		public static final int str_work_commit_popup_titile = 0x7f0a02a1;

		public static final int str_wrieless_mobile = 0x7f0a0588;
		public static final int str_youshi_apk_url = 0x7f0a0055;
		public static final int str_yxt_address_ip = 0x7f0a0035;
		public static final int str_yxt_port = 0x7f0a0036;

		public static final int theme_choose = 0x7f0a04ec;
		public static final int theme_choose_loading = 0x7f0a0530;
		public static final int theme_default = 0x7f0a0531;
		public static final int theme_default_child = 0x7f0a0532;
		public static final int theme_type_local = 0x7f0a052e;
		public static final int theme_type_net = 0x7f0a052f;

	    public static final int time_placeholder = 0x7f0a01c6;
	    public static final int time_separator = 0x7f0a01c7;
	    public static final int tips_catch_loading = 0x7f0a05b2;
		    
	    public static final int tips_in_refresh = 0x7f0a02f4;
	    public static final int tips_login_ing = 0x7f0a01e3;
	    public static final int tips_pull_load_amount = 0x7f0a01eb;

	    public static final int tips_pull_load_end = 0x7f0a01ea;
	    public static final int tips_pull_load_ing = 0x7f0a01e9;
	    public static final int tips_pull_load_more = 0x7f0a01e7;
	    public static final int tips_push_load_more = 0x7f0a01e8;
	    public static final int tips_refresh = 0x7f0a000a;
	    public static final int tips_refresh_empty = 0x7f0a01e6;
	    public static final int tips_refresh_retry = 0x7f0a01e5;
	    public static final int tips_time_illegal = 0x7f0a01bf;
	    public static final int title_activity_book_city = 0x7f0a02d7;
	    public static final int title_activity_contens_and_bookmark = 0x7f0a02cf;
	    public static final int title_activity_login = 0x7f0a02ce;
	    public static final int title_activity_module_entrance = 0x7f0a02fb;
	    public static final int title_activity_read_detail = 0x7f0a02a9;
		public static final int title_app_detail = 0x7f0a0250;
	    public static final int title_dialog_xml = 0x7f0a046e;
	    public static final int title_select_live_folder = 0x7f0a0404;
	    public static final int title_select_shortcut = 0x7f0a0403;
	    public static final int toast_no_application_def = 0x7f0a050e;
		public static final int toast_unknown_item = 0x7f0a051f;
	    public static final int toast_widgets_not_supported = 0x7f0a050d;
	    public static final int txt_btn_refresh = 0x7f0a05b1;
	    public static final int txt_main_menu_browser_desc = 0x7f0a05b0;
		public static final int txt_main_menu_index = 0x7f0a05a7;
	    public static final int txt_main_menu_market_desc = 0x7f0a05af;
	    public static final int txt_main_menu_setting = 0x7f0a05a9;
	    public static final int txt_main_menu_study = 0x7f0a05a8;
	    public static final int txt_main_used_days = 0x7f0a05ac;

	    public static final int txt_main_used_days_default = 0x7f0a05ad;
	    public static final int txt_main_used_days_unit = 0x7f0a05ae;

	    public static final int txt_title_setting = 0x7f0a05ab;
		public static final int txt_title_study = 0x7f0a05aa;
		public static final int uid_name = 0x7f0a03ed;

		public static final int umeng_event_login_child = 0x7f0a01ed;
	    public static final int unZip_conplete = 0x7f0a02c1;
	    public static final int unZip_file = 0x7f0a02c0;
	    public static final int wallpaper_instructions = 0x7f0a03f0;
	    public static final int weibosdk_demo_toast_share_success = 0x7f0a01d9;
	    public static final int weibosdk_demo_toast_share_failed = 0x7f0a01da;
	    public static final int weibosdk_demo_toast_share_canceled = 0x7f0a01db;
		public static final int widget_clean_toast_clean_fail = 0x7f0a03c2;

		public static final int widget_clean_toast_clean_successful = 0x7f0a03c1;

		public static final int widget_clockweather_please_enter_cityname = 0x7f0a04f4;

		public static final int widget_columns = 0x7f0a0494;

		public static final int widget_config_dialog_summary = 0x7f0a0493;

		public static final int widget_config_dialog_title = 0x7f0a0492;


		public static final int widget_rows = 0x7f0a0495;

		public static final int xml_export_dialog = 0x7f0a0471;
		public static final int xml_export_error = 0x7f0a0473;
		public static final int xml_export_success = 0x7f0a0472;
		public static final int xml_file_not_found = 0x7f0a0476;
		public static final int xml_import_dialog = 0x7f0a0475;
		public static final int xml_import_error = 0x7f0a0479;
		public static final int xml_import_success = 0x7f0a0478;
		public static final int xml_not_readable = 0x7f0a0477;

	}
}
