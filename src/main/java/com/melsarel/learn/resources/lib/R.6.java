package com.melsarel.learn.resources.lib;

/*
 * Drawable resource identifiers. Some of the values are assigned in a static block.
 */
public final class R {

	public static final class drawable {
		public static final int bookmark_empty;
		public static final int bookmark_not_empty;
		public static final int choice_question_empty;
		public static final int choice_question_error;
		public static final int choice_question_right;
		public static final int front_cover_blue;

		public static final int front_cover_cyan_blue;
		public static final int front_cover_green;
		public static final int front_cover_purple;
		public static final int front_cover_red;
		public static final int ic_menus_teaching;

		public static final int ic_menus_win_exam;
		public static final int lib_login_text_input_pressed = 0x7f020339;
		public static final int licence_checkbox_normal = 0x7f02033a;

		public static final int licence_checkbox_pressed = 0x7f02033b;
		public static final int licence_checkbox_state_on = 0x7f02033c;
		public static final int line_blue = 0x7f02033d;

		public static final int line_horizontal = 0x7f02033e;
		public static final int line_vertical = 0x7f02033f;
		public static final int listitem_bg = 0x7f020340;

		public static final int listview_bg = 0x7f020341;
		public static final int listview_divider_horizontal = 0x7f020343;

		public static final int loading = 0x7f020344;
		public static final int loading_white_01 = 0x7f020345;

		public static final int loading_white_02 = 0x7f020346;
		public static final int loading_white_03 = 0x7f020347;

		public static final int loading_white_04 = 0x7f020348;
		public static final int loading_white_05 = 0x7f020349;
		public static final int loading_white_06 = 0x7f02034a;

		public static final int loading_white_07 = 0x7f02034b;
		public static final int loading_white_08 = 0x7f02034c;
		public static final int loading_white_09 = 0x7f02034d;

		public static final int loading_white_10 = 0x7f02034e;
		public static final int loading_white_11 = 0x7f02034f;
		public static final int loading_white_12 = 0x7f020350;

		public static final int loading_white_13 = 0x7f020351;
		public static final int loading_white_14 = 0x7f020352;
		public static final int loading_white_15 = 0x7f020353;

		public static final int loading_white_16 = 0x7f020354;
		public static final int loading_white_17 = 0x7f020355;
		public static final int loading_white_18 = 0x7f020356;

		public static final int loading_white_19 = 0x7f020357;
		public static final int loading_white_20 = 0x7f020358;
		public static final int loading_white_21 = 0x7f020359;

		public static final int loading_white_22 = 0x7f02035a;
		public static final int loading_white_23 = 0x7f02035b;
		public static final int loading_white_24 = 0x7f02035c;

		public static final int loading_white_25 = 0x7f02035d;
		public static final int loading_white_26 = 0x7f02035e;
		public static final int loading_white_27 = 0x7f02035f;

		public static final int loading_white_28 = 0x7f020360;
		public static final int loading_white_29 = 0x7f020361;
		public static final int loading_white_30 = 0x7f020362;

		public static final int login_btn_bg_selector = 0x7f020364;
		public static final int login_btn_bg_selector_enable = 0x7f020365;

		public static final int login_btn_normal = 0x7f020366;
		public static final int login_btn_pressed = 0x7f020367;
		public static final int login_btn_state_enable_normal = 0x7f020368;

		public static final int login_btn_state_enable_pressed = 0x7f020369;
		public static final int login_btn_state_normal = 0x7f02036a;
		public static final int login_btn_state_pressed = 0x7f02036b;

		public static final int login_checkbox_disable_normal = 0x7f02036c;
		public static final int login_checkbox_disable_pressed = 0x7f02036d;
		public static final int login_checkbox_normal = 0x7f02036e;

		public static final int login_checkbox_pressed = 0x7f02036f;
		public static final int login_global_bg = 0x7f020371;
		public static final int login_input_text_clear = 0x7f020372;

		public static final int login_text_input_normal = 0x7f020374;
		public static final int login_text_input_pressed = 0x7f020375;
		public static final int lssw_about_logo = 0x7f020376;
		public static final int lssw_logo = 0x7f020377;
		public static final int lssw_notify_logo = 0x7f020378;
		public static final int lw_book_city = 0x7f020379;
		public static final int md_back_off = 0x7f02037b;
		public static final int md_back_on = 0x7f02037c;
		public static final int md_switch_thumb_disable = 0x7f02037d;
		public static final int md_switch_thumb_off_normal = 0x7f02037e;
		public static final int md_switch_thumb_off_pressed = 0x7f02037f;
		public static final int md_switch_thumb_on_normal = 0x7f020380;
		public static final int md_switch_thumb_on_pressed = 0x7f020381;
		public static final int md_thumb = 0x7f020382;
		public static final int mobile_business_office = 0x7f020383;
		public static final int mobile_network = 0x7f020384;
		public static final int more_set_listview_bg = 0x7f020385;
		public static final int msg_background_normal = 0x7f020387;
		public static final int msg_background_pressed = 0x7f020388;
		public static final int msg_icon = 0x7f020389;
		public static final int msg_title_background = 0x7f02038a;
		public static final int notification_bg_normal = 0x7f020391;

		public static final int notification_bg_normal_pressed = 0x7f020392;
		public static final int opinion_feedback = 0x7f020399;
		public static final int opinion_input = 0x7f02039a;
		public static final int other_account_mobile = 0x7f02039c;
		public static final int other_account_nl = 0x7f02039d;
		public static final int other_account_notify_mobile = 0x7f02039e;
		public static final int other_account_notify_nl = 0x7f02039f;
		public static final int other_account_notify_unicom = 0x7f0203a0;
		public static final int other_account_notify_youth_league = 0x7f0203a1;
		public static final int other_account_unicom = 0x7f0203a2;
		public static final int other_account_youth_league = 0x7f0203a3;
		public static final int outline_closed;

		public static final int outline_opened;
		public static final int pager_dot_normal = 0x7f0203a7;
		public static final int pager_dot_selected = 0x7f0203a8;
		public static final int pager_dots = 0x7f0203a9;
		public static final int pattern_carbon_fiber_dark = 0x7f0203ab;
		public static final int pay_add_normal = 0x7f0203ac;
		public static final int pay_add_pressed = 0x7f0203ad;
		public static final int pay_minus_normal = 0x7f0203ae;
		public static final int pay_minus_pressed = 0x7f0203af;
		public static final int payment_dialog_info = 0x7f0203b0;
		public static final int payment_divider = 0x7f0203b1;
		public static final int payment_item_bg = 0x7f0203b2;
		public static final int payment_pay_fail = 0x7f0203b3;
		public static final int payment_pay_icon_client = 0x7f0203b4;
		public static final int payment_pay_icon_web = 0x7f0203b5;
		public static final int payment_pay_success = 0x7f0203b6;
		public static final int phone_number_found = 0x7f0203b7;
		public static final int pictures_select_icon = 0x7f0203b8;
		public static final int point_red = 0x7f0203bb;
		public static final int posandsafe = 0x7f0203bd;
		public static final int pressed_application_background = 0x7f0203be;
		public static final int preview_background = 0x7f0203bf;
		public static final int preview_bg = 0x7f0203c0;
		public static final int preview_bg_current = 0x7f0203c1;
		public static final int preview_bg_focus = 0x7f0203c2;
		public static final int preview_bg_press = 0x7f0203c3;
		public static final int preview_icon = 0x7f0203c4;
		public static final int program_manage = 0x7f0203c5;
		public static final int progress = 0x7f0203c6;
		public static final int progress_book_city = 0x7f0203c7;
		public static final int progress_color_horizontal = 0x7f0203c8;
		public static final int progress_color_vertical = 0x7f0203c9;
		public static final int ptr_rotate_arrow = 0x7f0203ca;
		public static final int pulltorefresh_arrow = 0x7f0203cb;
		public static final int pullview_arrow = 0x7f0203cc;
		public static final int push_sms_back_page = 0x7f0203cd;
		public static final int push_sms_back_page_onclick = 0x7f0203ce;
		public static final int push_sms_back_page_unonclick = 0x7f0203cf;
		public static final int push_sms_next_page = 0x7f0203d0;
		public static final int push_sms_next_page_onclick = 0x7f0203d1;
		public static final int push_sms_next_page_unonclick = 0x7f0203d2;
		public static final int qq_search_input = 0x7f0203d3;
		public static final int question_answer_bg = 0x7f0203d4;
		public static final int question_bottom = 0x7f0203d5;
		public static final int question_bottom_divider = 0x7f0203d6;
		public static final int quickaction_arrow_down = 0x7f0203d9;
		public static final int quickaction_arrow_up = 0x7f0203da;
		public static final int quickaction_divider_horizontal = 0x7f0203db;
		public static final int quickaction_divider_vertical = 0x7f0203dc;
		public static final int quickaction_line = 0x7f0203dd;
		public static final int quickaction_progress_background = 0x7f0203de;
		public static final int quickaction_progress_drawable = 0x7f0203df;
		public static final int quickaction_slider_background = 0x7f0203e0;
		public static final int quickaction_slider_btn = 0x7f0203e1;
		public static final int quickaction_slider_grip_left = 0x7f0203e2;
		public static final int quickaction_slider_grip_right = 0x7f0203e3;
		public static final int radio_button_bg_bottom_market = 0x7f0203ee;
		public static final int ratingbar_background_market = 0x7f0203f1;
		public static final int read_detail_bottom_bar = 0x7f0203f3;
		public static final int read_detail_download = 0x7f0203f4;
		public static final int read_detail_menu_bg = 0x7f0203f5;
		public static final int red_btn_bg = 0x7f0203f6;
		public static final int red_btn_normal = 0x7f0203f7;
		public static final int red_btn_pressed = 0x7f0203f8;
		public static final int register_btn_bg_selector = 0x7f0203f9;
		public static final int register_btn_state_normal = 0x7f0203fa;

		public static final int register_btn_state_pressed = 0x7f0203fb;
		public static final int register_spread_header = 0x7f0203fc;
		public static final int registered_ad = 0x7f0203fd;
		public static final int registered_ad00 = 0x7f0203fe;
		public static final int registered_ad01 = 0x7f0203ff;

		public static final int registered_ad02 = 0x7f020400;
		public static final int right_arrow_icon = 0x7f020401;
		public static final int right_btn_clicked = 0x7f020402;
		public static final int right_btn_unclick = 0x7f020403;
		public static final int right_margin_btn = 0x7f020404;
		public static final int ringtone = 0x7f020405;
		public static final int save_setting_btn_bg = 0x7f020413;

		public static final int save_setting_btn_bg_market = 0x7f020414;
		public static final int screen_password_lock = 0x7f020435;
		public static final int search = 0x7f020439;
		public static final int search_button_bg_market = 0x7f02043b;
		public static final int search_button_voice = 0x7f02043c;
		public static final int search_button_widget = 0x7f02043d;

		public static final int search_button_widget_child = 0x7f02043e;
		public static final int search_contact = 0x7f02043f;
		public static final int search_gray_icon = 0x7f020441;

		public static final int search_icon = 0x7f020442;
		public static final int search_title_bar_bg = 0x7f020443;
		public static final int seekbar_normal = 0x7f020444;

		public static final int seekbar_overlay = 0x7f020445;
		public static final int seekbar_pressed = 0x7f020446;
		public static final int seekbar_style = 0x7f020447;
		public static final int select_grade_bg = 0x7f020448;
		public static final int selected = 0x7f020449;

		public static final int selector_bg_psts_tab = 0x7f02044a;
		public static final int selector_bg_toolbar = 0x7f02044b;
		public static final int selector_btn_checkbox = 0x7f02044c;

		public static final int selector_btn_toolbar = 0x7f02044d;
		public static final int selector_fab_btn = 0x7f02044e;

		public static final int selector_fab_circle_normal = 0x7f02044f;

		public static final int selector_kitkat_square_undobutton = 0x7f020453;
		public static final int selector_kitkat_undobutton = 0x7f020454;

		public static final int selector_undobutton = 0x7f020456;
		public static final int set_assist = 0x7f020457;

		public static final int set_check_update = 0x7f020458;
		public static final int set_feedback = 0x7f020459;
		public static final int set_persional = 0x7f02045a;
		public static final int set_system = 0x7f02045b;
		public static final int set_wifi = 0x7f02045c;
		public static final int setdate = 0x7f02045d;
		public static final int setting_divider_horizontal = 0x7f02045e;

		public static final int setting_divider_vertical = 0x7f02045f;
		public static final int setting_item_bg = 0x7f020460;
		public static final int settings_header_back = 0x7f020461;
		public static final int settings_header_right_manager = 0x7f020462;
		public static final int settings_header_right_selected = 0x7f020463;

		public static final int settings_header_right_unselected = 0x7f020464;
		public static final int settings_title_big_bar = 0x7f020465;
		public static final int settings_title_division_line = 0x7f020466;

		public static final int settings_title_small_bar = 0x7f020467;
		public static final int shadow = 0x7f020468;
		public static final int shadow_main = 0x7f020469;
		public static final int shape_fab_circle_mini = 0x7f02046a;
		public static final int shape_fab_shadow = 0x7f02046b;
		public static final int shape_kitkat_square_undobarfocused = 0x7f02046c;
		public static final int shape_kitkat_square_undobarselected = 0x7f02046d;
		public static final int shape_kitkat_undobarfocused = 0x7f02046e;
		public static final int shape_kitkat_undobarselected = 0x7f02046f;
		public static final int shape_tips_dot = 0x7f020470;
		public static final int shape_undobarfocused = 0x7f020471;
		public static final int shape_undobarselected = 0x7f020472;
		public static final int shortcut_selector = 0x7f020473;
		public static final int show_answer_bg = 0x7f020474;
		public static final int show_answer_btn = 0x7f020475;

		public static final int show_answer_btn_clicked = 0x7f020476;
		public static final int show_answer_btn_unclick = 0x7f020477;
		public static final int sliding_target_bottom = 0x7f02047b;
		public static final int sliding_target_bottom_0 = 0x7f02047c;
		public static final int sliding_target_bottom_1 = 0x7f02047d;

		public static final int sliding_target_bottom_2 = 0x7f02047e;
		public static final int sliding_target_bottom_3 = 0x7f02047f;
		public static final int sliding_target_bottom_4 = 0x7f020480;

		public static final int sliding_target_bottom_5 = 0x7f020481;
		public static final int sliding_target_left = 0x7f020482;
		public static final int sliding_target_left_0 = 0x7f020483;

		public static final int sliding_target_left_1 = 0x7f020484;
		public static final int sliding_target_left_2 = 0x7f020485;
		public static final int sliding_target_left_3 = 0x7f020486;

		public static final int sliding_target_left_4 = 0x7f020487;
		public static final int sliding_target_left_5 = 0x7f020488;
		public static final int sliding_target_right = 0x7f020489;

		public static final int sliding_target_right_0 = 0x7f02048a;
		public static final int sliding_target_right_1 = 0x7f02048b;
		public static final int sliding_target_right_2 = 0x7f02048c;

		public static final int sliding_target_right_3 = 0x7f02048d;
		public static final int sliding_target_right_4 = 0x7f02048e;
		public static final int sliding_target_right_5 = 0x7f02048f;

		public static final int sliding_target_top = 0x7f020490;
		public static final int sliding_target_top_0 = 0x7f020491;
		public static final int sliding_target_top_1 = 0x7f020492;

		public static final int sliding_target_top_2 = 0x7f020493;
		public static final int sliding_target_top_3 = 0x7f020494;
		public static final int sliding_target_top_4 = 0x7f020495;

		public static final int sliding_target_top_5 = 0x7f020496;
		public static final int slnstr_notify_com = 0x7f020497;
		public static final int smallbarstyle1 = 0x7f020498;
		public static final int sort_icon_bg_click = 0x7f020499;
		public static final int sound = 0x7f02049a;
		public static final int srn_course_com = 0x7f02049b;
		public static final int srn_more2 = 0x7f02049c;
		public static final int star_collected = 0x7f02049d;
		public static final int star_uncollect = 0x7f02049e;
		public static final int storage = 0x7f02049f;
		public static final int switches_indi = 0x7f0204a0;
		public static final int switches_indis = 0x7f0204a1;
		public static final int synchronization_book_city = 0x7f0204a7;
		public static final int synchronization_tech_img = 0x7f0204a8;
		public static final int synctoturials_bookmark = 0x7f0204a9;
		public static final int tab_desk_all_app_normal = 0x7f0204aa;
		public static final int tab_desk_all_app_on = 0x7f0204ab;
		public static final int tab_desk_all_app_pressed = 0x7f0204ac;
		public static final int tab_desk_app_bg_normal = 0x7f0204ad;
		public static final int tab_desk_app_bg_on = 0x7f0204ae;
		public static final int tab_desk_app_bg_pressed = 0x7f0204af;
		public static final int tab_desk_app_recent_normal = 0x7f0204b0;
		public static final int tab_desk_app_recent_pressed = 0x7f0204b1;
		public static final int tab_desk_app_runing_normal = 0x7f0204b2;
		public static final int tab_desk_app_runing_pressed = 0x7f0204b3;
		public static final int tab_desk_recent_app_on = 0x7f0204b4;
		public static final int tab_desk_running_app_on = 0x7f0204b5;
		public static final int tab_up_check_market = 0x7f0204b6;
		public static final int textfield_searchwidget = 0x7f0204b7;
		public static final int textfield_searchwidget_default = 0x7f0204b8;
		public static final int textfield_searchwidget_pressed = 0x7f0204b9;
		public static final int textfield_searchwidget_selected = 0x7f0204ba;
		public static final int theme_apply_bottom_bg = 0x7f0204bb;
		public static final int theme_apply_btn_download = 0x7f0204bc;
		public static final int theme_apply_btn_remove = 0x7f0204bd;
		public static final int theme_apply_download_pressed = 0x7f0204be;
		public static final int theme_apply_download_unpressed = 0x7f0204bf;
		public static final int theme_apply_next = 0x7f0204c0;
		public static final int theme_apply_previous = 0x7f0204c1;
		public static final int theme_apply_remove_pressed = 0x7f0204c2;

		public static final int theme_apply_remove_unpressed = 0x7f0204c3;
		public static final int theme_choose_current = 0x7f0204c4;
		public static final int theme_choose_selected = 0x7f0204c5;
		public static final int theme_choose_type_bg = 0x7f0204c6;
		public static final int theme_choose_type_bg_market = 0x7f0204c7;
		public static final int theme_choose_unselected = 0x7f0204c8;
		public static final int theme_preview_01 = 0x7f0204c9;
		public static final int theme_preview_02 = 0x7f0204ca;
		public static final int theme_preview_03 = 0x7f0204cb;
		public static final int theme_preview_04 = 0x7f0204cc;
		public static final int theme_screenshot_index_bg = 0x7f0204cd;
		public static final int tip_gray = 0x7f0204df;
		public static final int tip_logo_small48_child = 0x7f0204e0;

		public static final int tip_logo_small48_parent = 0x7f0204e1;
		public static final int tip_to_bookstore;
		public static final int title_add_msg_icon = 0x7f0204e3;
		public static final int title_back_icon = 0x7f0204e4;
		public static final int title_bar_back = 0x7f0204e5;
		public static final int title_bar_bg = 0x7f0204e6;

		public static final int title_bar_bg_black = 0x7f0204e7;
		public static final int title_bar_right_on = 0x7f0204ee;
		public static final int title_bar_search = 0x7f0204f0;
		public static final int title_refresh_icon = 0x7f0204f1;
		public static final int title_right_btn_bg = 0x7f0204f2;

		public static final int title_right_btn_bg_normal = 0x7f0204f3;
		public static final int title_right_btn_bg_pressed = 0x7f0204f4;
		public static final int title_show_more = 0x7f0204f5;
		public static final int top_radio_button_bg_market = 0x7f0204f6;
		public static final int transparent_bg = 0x7f0204f7;
		public static final int tv_input_normal = 0x7f0204f9;

		public static final int tv_input_pressed = 0x7f0204fa;
		public static final int tv_input_selector = 0x7f0204fb;

		public static final int tyl_soft = 0x7f0204fc;

		public static final int tylw_about_logo = 0x7f0204fd;
		public static final int unity_close = 0x7f020503;
		public static final int unnity_open = 0x7f020504;
		public static final int update = 0x7f020505;
		public static final int use_btn = 0x7f020506;
		public static final int use_btn_clicked = 0x7f020507;
		public static final int version_upgrade_animation_list = 0x7f020508;
		public static final int version_upgrade_dialog_bg = 0x7f020509;
		public static final int version_upgrade_download_anim0 = 0x7f02050a;
		public static final int version_upgrade_download_anim1 = 0x7f02050b;
		public static final int version_upgrade_download_anim2 = 0x7f02050c;
		public static final int version_upgrade_download_anim3 = 0x7f02050d;
		public static final int version_upgrade_statusbar_bg = 0x7f02050e;
		public static final int version_upgrade_statusbar_pb = 0x7f02050f;
		public static final int version_upgrade_statusbar_pb_clip = 0x7f020510;
		public static final int vertical_lines = 0x7f020511;
		public static final int vertical_text_side_bar_bg = 0x7f020512;
		public static final int wallpaper_adw = 0x7f020513;
		public static final int wallpaper_adw_small = 0x7f020514;
		public static final int week_bg_market = 0x7f020515;
		public static final int wheel_bg = 0x7f020516;
		public static final int wheel_item_divider = 0x7f020517;
		public static final int wheel_shape = 0x7f020518;
		public static final int wheel_val = 0x7f020519;
		public static final int white = 0x7f02051a;
		public static final int white_quick_switch_bg = 0x7f02051b;
		public static final int white_widget_tool_bg = 0x7f02051c;
		public static final int widget_choose_city_top_bg = 0x7f02051d;
		public static final int widget_clean_capacity = 0x7f02051e;
		public static final int widget_clean_total_capacity = 0x7f02051f;
		public static final int widget_clockweather_back = 0x7f020520;
		public static final int widget_clockweather_choose_city_bg = 0x7f020521;
		public static final int widget_clockweather_clear = 0x7f020522;
		public static final int widget_clockweather_refresh = 0x7f020523;
		public static final int widget_clockweather_seatch_edit_bg = 0x7f020524;
		public static final int widget_memory_cleaner = 0x7f020525;
		public static final int widget_push_sms = 0x7f020526;
		public static final int widget_pushsms_refresh = 0x7f020527;
		public static final int widget_quick_switch = 0x7f020528;
		public static final int widget_search = 0x7f020529;
		public static final int widget_sms_content_bg = 0x7f02052a;
		public static final int widget_sms_header_bg = 0x7f02052b;
		public static final int widget_sms_item_bg = 0x7f02052c;
		public static final int widget_weather_clock = 0x7f02052d;
		public static final int win_exam_bookmark_has;
		public static final int win_exam_bookmark_nothas;
		public static final int wlan_setting = 0x7f020532;
		public static final int yellowx1 = 0x7f020533;
		public static final int yxt_gz_experience = 0x7f020534;
		public static final int yxt_gz_order = 0x7f020535;
		public static final int yxt_gz_order_bg = 0x7f020536;

		static {
			bookmark_empty = 0x7f0200d1;
			bookmark_not_empty = 0x7f0200d2;
			choice_question_empty = 0x7f020143;
			choice_question_error = 0x7f020144;
			choice_question_right = 0x7f020145;
			front_cover_blue = 0x7f0201e5;
			front_cover_cyan_blue = 0x7f0201e6;
			front_cover_green = 0x7f0201e7;
			front_cover_purple = 0x7f0201e8;
			front_cover_red = 0x7f0201e9;
			ic_menus_teaching = 0x7f0202b0;
			ic_menus_win_exam = 0x7f0202b2;
			outline_closed = 0x7f0203a5;
			outline_opened = 0x7f0203a6;
			tip_to_bookstore = 0x7f0204e2;
			win_exam_bookmark_has = 0x7f020530;
			win_exam_bookmark_nothas = 0x7f020531;
		}
	}
}
