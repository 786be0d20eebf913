package com.melsarel.learn.resources.lib;

public final class R {

    public static final class string {
        public static final int action_settings = 2131361804;
        public static final int application_name = 2131361803;
        public static final int hello_world = 2131361805;
        public static final int ampm_circle_radius_multiplier = 2131361886;
        public static final int circle_radius_multiplier = 2131361883;
        public static final int circle_radius_multiplier_24HourMode = 2131361884;
        public static final int app_name = 2131361893;
        public static final int cube_ptr_pull_down = 2131361792;
        public static final int cube_ptr_pull_down_to_refresh = 2131361793;
        public static final int address_error = 2131362524;
        public static final int all = 2131362409;
        public static final int all_grade = 2131362521;
        public static final int all_subject = 2131362522;
        public static final int all_version = 2131362523;
        public static final int answer = 2131362536;
        public static final int answer_discription = 2131362538;
        public static final int app_market = 2131362291;
        public static final int applications = 2131362410;
        public static final int book_city = 2131362518;
        public static final int book_not_exists = 2131362529;
        public static final int bookmark = 2131362513;
        public static final int bookmark_delete_message = 2131362489;
        public static final int bookmark_need_download = 2131362525;
        public static final int btn_done = 2131362245;
        public static final int btn_last = 2131362244;
        public static final int btn_negative = 2131362222;
        public static final int btn_neutral = 2131362223;
        public static final int btn_next = 2131362243;
        public static final int btn_positive = 2131362221;
        public static final int cancel = 2131362491;
        public static final int clear_cached_data_successfully = 2131362413;
        public static final int clear_successfully_installed_package = 2131362412;
        public static final int confirm = 2131362490;
        public static final int confirm_delete_experiment = 2131362565;
        public static final int confirm_download = 2131362562;
        public static final int content_not_exists = 2131362528;
        public static final int contents = 2131362512;
        public static final int crop_cancel = 2131362290;
        public static final int crop_done = 2131362289;
        public static final int crop_pick_error = 2131362288;
        public static final int crop_saving = 2131362286;
        public static final int crop_wait = 2131362287;
        public static final int cube_ptr_hours_ago = 2131361801;
        public static final int cube_ptr_last_update = 2131361798;
        public static final int cube_ptr_minutes_ago = 2131361800;
        public static final int cube_ptr_refresh_complete = 2131361796;
        public static final int cube_ptr_refresh_fail = 2131361797;
        public static final int cube_ptr_refreshing = 2131361795;
        public static final int cube_ptr_release_to_refresh = 2131361794;
        public static final int cube_ptr_seconds_ago = 2131361799;
        public static final int database_fail = 2131362563;
        public static final int delete = 2131362485;
        public static final int delete_confirm = 2131362551;
        public static final int delete_ing = 2131362495;
        public static final int detects_a_new_version = 2131362407;
        public static final int dialog_ok = 2131362477;
        public static final int dialog_select_grade = 2131362476;
        public static final int dont_ask_again = 2131362567;
        public static final int download = 2131362544;
        public static final int download_fail = 2131362499;
        public static final int downloaded = 2131362494;
        public static final int downloads = 2131362411;
        public static final int educational_delete_message = 2131362488;
        public static final int error_book_has_been_deleted = 2131362553;
        public static final int error_book_unzip = 2131362554;
        public static final int error_connect_timeout = 2131362504;
        public static final int error_file = 2131362506;
        public static final int error_file_size = 2131362498;
        public static final int error_host = 2131362503;
        public static final int error_keyword = 2131362547;
        public static final int error_no_sdcard = 2131362505;
        public static final int error_stop_download = 2131362502;
        public static final int error_url = 2131362501;
        public static final int experiment_delete_message = 2131362487;
        public static final int file_protocol_head = 2131362556;
        public static final int final_page = 2131362537;
        public static final int first_in = 2131362472;
        public static final int font_sans_serif = 2131362249;
        public static final int friendly_prompt = 2131362560;
        public static final int get_msg_error = 2131362542;
        public static final int getting_grade = 2131362475;
        public static final int hide_answer = 2131362527;
        public static final int history_title = 2131362453;
        public static final int indentation = 2131362545;
        public static final int installed_num = 2131362405;
        public static final int is_collected = 2131362532;
        public static final int is_downloading = 2131362493;
        public static final int junior_biology = 2131362480;
        public static final int junior_chemistry = 2131362479;
        public static final int junior_physics = 2131362478;
        public static final int junior_stage = 2131362540;
        public static final int label_app_check_update = 2131362400;
        public static final int label_app_own = 2131362401;
        public static final int label_app_version = 2131362399;
        public static final int label_btn_cancel = 2131362375;
        public static final int label_btn_check = 2131362373;
        public static final int label_btn_pause = 2131362376;
        public static final int label_btn_setup_big = 2131362374;
        public static final int label_hot_logo = 2131362372;
        public static final int label_hotline = 2131362402;
        public static final int label_hotline_num = 2131362403;
        public static final int label_progressbar_rate = 2131362393;
        public static final int label_setting_switch_off = 2131362390;
        public static final int label_setting_switch_on = 2131362389;
        public static final int label_tab_category = 2131362380;
        public static final int label_tab_com = 2131362378;
        public static final int label_tab_guess = 2131362382;
        public static final int label_tab_parent = 2131362383;
    }

    public static final class style {
        public static final int AppTheme = 2131296270;
        public static final int activity_slide = 2131296271;
        public static final int transparentDialogTheme = 2131296272;
        public static final int DefaultRootLayout = 2131296257;
        public static final int DefaultText = 2131296256;
        public static final int QuickActionAboveAnimation = 2131296273;
        public static final int QuickActionBelowAnimation = 2131296274;
        public static final int font_white_big_style = 2131296269;
        public static final int FloatingActionButton = 2131296285;
        public static final int FloatingActionButton_Dark = 2131296289;
        public static final int FloatingActionButton_Dark_Mini = 2131296290;

        public static final int FloatingActionButton_Light = 2131296287;
        public static final int FloatingActionButton_Light_Mini = 2131296288;
        public static final int shadow_textview = 2131296280;
        public static final int FloatingActionButton_Mini = 2131296286;
        public static final int switchButton_material = 2131296284;
        public static final int specific_timeset_dialog = 2131296306;

        public static final int MyDialog = 2131296330;
        public static final int windowTitleSize = 2131296311;
        public static final int website_manager_tab = 2131296307;
        public static final int AppBaseTheme = 2131296268;
        public static final int Crop = 2131296295;
        public static final int Crop_ActionButtonText = 2131296297;
        public static final int Crop_ActionButtonText_Cancel = 2131296299;
        public static final int Crop_ActionButtonText_Done = 2131296298;
        public static final int Crop_DoneCancelBar = 2131296296;
        public static final int CustomWindowTitleBackground = 2131296310;
        public static final int LocationHistoryPlace = 2131296325;
        public static final int NoTitleBar = 2131296333;
        public static final int NotificationText = 2131296323;
        public static final int NotificationTitle = 2131296324;
        public static final int SuperActivityToast_Button_Button = 2131296261;
        public static final int SuperActivityToast_Button_Divider = 2131296260;
        public static final int SuperActivityToast_Button_RootLayout = 2131296258;
        public static final int SuperActivityToast_Button_TextView = 2131296259;
        public static final int SuperActivityToast_ProgressHorizontal_ProgressBar = 2131296266;
        public static final int SuperActivityToast_ProgressHorizontal_RootLayout = 2131296264;
        public static final int SuperActivityToast_ProgressHorizontal_TextView = 2131296265;
        public static final int SuperActivityToast_Progress_ProgressBar = 2131296262;
        public static final int SuperActivityToast_Progress_TextView = 2131296263;
        public static final int SuperCardToast_Button_RootLayout = 2131296267;
        public static final int ampm_label = 2131296293;
        public static final int appMarketMenuItem = 2131296305;
        public static final int appMarketMenuTitle = 2131296304;
        public static final int appMarketSettingItem = 2131296303;
        public static final int appMarketSettingTitle = 2131296302;
        public static final int app_market_radio_button_style = 2131296320;
        public static final int app_market_radio_group_style_top_bg = 2131296319;
        public static final int bottom_operate_btn = 2131296275;
        public static final int bottom_operate_btn_green = 2131296276;
        public static final int bottom_operate_btn_red = 2131296277;
        public static final int bottom_operate_lly = 2131296278;
        public static final int common_btn = 2131296282;
        public static final int dialog_transparent = 2131296283;
        public static final int download_progressbar_bottom_style = 2131296321;
        public static final int download_progressbar_style = 2131296326;
        public static final int download_radio_choose_type = 2131296328;
        public static final int font_333_style = 2131296301;
        public static final int font_black_style = 2131296300;
        public static final int font_light_black_style = 2131296312;
        public static final int font_light_gray_style = 2131296313;
        public static final int font_light_green_style = 2131296314;
        public static final int font_white_style = 2131296309;
        public static final int listitem_lly = 2131296281;
        public static final int listview_style_market = 2131296316;
        public static final int main_tab_week = 2131296308;
        public static final int operate_btn_red = 2131296279;
        public static final int progressBarHorizontal_color = 2131296329;
        public static final int radio_group_style = 2131296317;
        public static final int radio_group_style_market_tab = 2131296318;
        public static final int ratingbar_style = 2131296322;
        public static final int read_menu_font = 2131296331;
        public static final int test = 2131296332;
        public static final int time_label = 2131296292;
        public static final int time_title = 2131296291;
        public static final int toolbar_btn = 2131296294;
        public static final int translucent_activity_style = 2131296327;
        public static final int website_blacklist_item = 2131296315;
    }

    public static final class xml {
        public static final int grade = 2131034116;
        public static final int level = 2131034118;
        public static final int subject = 2131034121;
    }

    public static final class styleable {

        public static final int[] ExpandableLayout = {2130772070, 2130772071, 2130772072};
        public static final int ExpandableLayout_contentLayout = 1;
        public static final int ExpandableLayout_duration = 2;
        public static final int ExpandableLayout_headerLayout = 0;

        public static final int[] FloatingActionButton = {2130772030, 2130772031, 2130772032, 2130772033};
        public static final int FloatingActionButton_floatingActionButtonColor = 0;
        public static final int FloatingActionButton_floatingActionButtonImplicitElevation = 2;
        public static final int FloatingActionButton_floatingActionButtonShadow = 3;
        public static final int FloatingActionButton_floatingActionButtonSize = 1;

        public static final int[] PolygonImageView = {2130772034, 2130772035, 2130772036, 2130772037, 2130772038,
                2130772039, 2130772040, 2130772041};
        public static final int PolygonImageView_poly_border = 3;
        public static final int PolygonImageView_poly_border_color = 4;
        public static final int PolygonImageView_poly_border_width = 5;
        public static final int PolygonImageView_poly_corner_radius = 2;
        public static final int PolygonImageView_poly_rotation_angle = 1;
        public static final int PolygonImageView_poly_shadow = 6;
        public static final int PolygonImageView_poly_shadow_color = 7;
        public static final int PolygonImageView_poly_vertices = 0;

        public static final int[] PercentLayout_Layout = {2130772087, 2130772088, 2130772089, 2130772090, 2130772091,
                2130772092, 2130772093, 2130772094, 2130772095, 2130772096};
        public static final int PercentLayout_Layout_layout_aspectRatio = 9;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_widthPercent = 0;

        public static final int[] PtrFrameLayout = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 5;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 6;
        public static final int PtrFrameLayout_ptr_duration_to_stay_complete = 7;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 9;
        public static final int PtrFrameLayout_ptr_pull_to_refresh = 8;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_ratio_of_limit_height_to_pull = 4;
        public static final int PtrFrameLayout_ptr_resistance = 2;

        public static final int[] SlidingMenu = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
                2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;

        public static final int[] CropImageView = {2130772099, 2130772100, 2130772101};
        public static final int CropImageView_highlightColor = 0;
        public static final int CropImageView_showHandles = 2;
        public static final int CropImageView_showThirds = 1;

        public static final int[] xToolbar = {2130772097};
        public static final int xToolbar_toolbar_bg_color = 0;

        public static final int[] recycler_divider = {2130772028};
        public static final int recycler_divider_dividerDrawable = 0;

        public static final int[] roundedimageview = {2130772025, 2130772026, 2130772027};
        public static final int roundedimageview_border_thickness = 0;
        public static final int roundedimageview_border_outside_color = 1;
        public static final int roundedimageview_border_inside_color = 2;

        public static final int SwitchButton_onDrawable = 0;
        public static final int SwitchButton_offDrawable = 1;
        public static final int SwitchButton_thumbDrawable = 2;
        public static final int SwitchButton_thumb_margin = 3;
        public static final int SwitchButton_thumb_marginTop = 4;
        public static final int SwitchButton_thumb_marginBottom = 5;
        public static final int SwitchButton_thumb_marginLeft = 6;
        public static final int SwitchButton_thumb_marginRight = 7;
        public static final int SwitchButton_thumb_width = 8;
        public static final int SwitchButton_thumb_height = 9;
        public static final int SwitchButton_onColor = 10;
        public static final int SwitchButton_offColor = 11;
        public static final int SwitchButton_thumbColor = 12;
        public static final int SwitchButton_thumbPressedColor = 13;
        public static final int SwitchButton_animationVelocity = 14;
        public static final int SwitchButton_radius = 15;
        public static final int SwitchButton_measureFactor = 16;
        public static final int SwitchButton_insetLeft = 17;
        public static final int SwitchButton_insetRight = 18;
        public static final int SwitchButton_insetTop = 19;
        public static final int SwitchButton_insetBottom = 20;

        public static final int[] SwitchButton = {2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
                2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
                2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024};

        public static final int[] DonutProgress = {2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
                2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
        public static final int DonutProgress_donut_background_color = 10;
        public static final int DonutProgress_donut_finished_color = 3;
        public static final int DonutProgress_donut_finished_stroke_width = 4;
        public static final int DonutProgress_donut_max = 1;
        public static final int DonutProgress_donut_prefix_text = 8;
        public static final int DonutProgress_donut_progress = 0;
        public static final int DonutProgress_donut_suffix_text = 9;
        public static final int DonutProgress_donut_text_color = 7;
        public static final int DonutProgress_donut_text_size = 6;
        public static final int DonutProgress_donut_unfinished_color = 2;
        public static final int DonutProgress_donut_unfinished_stroke_width = 5;

        public static final int[] MultiStateView = {2130772083, 2130772084, 2130772085, 2130772086};
        public static final int MultiStateView_msv_emptyView = 1;
        public static final int MultiStateView_msv_errorView = 2;
        public static final int MultiStateView_msv_loadingView = 0;
        public static final int MultiStateView_msv_viewState = 3;

        public static final int[] PagerSlidingTabStrip = {2130772043, 2130772044, 2130772045, 2130772046, 2130772047,
                2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055,
                2130772056, 2130772057, 2130772058, 2130772059, 2130772060};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;
        public static final int PagerSlidingTabStrip_pstsDividerWidth = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 1;
        public static final int PagerSlidingTabStrip_pstsPaddingMiddle = 9;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 8;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 11;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 10;
        public static final int PagerSlidingTabStrip_pstsTabTextAllCaps = 15;
        public static final int PagerSlidingTabStrip_pstsTabTextAlpha = 16;
        public static final int PagerSlidingTabStrip_pstsTabTextColor = 13;
        public static final int PagerSlidingTabStrip_pstsTabTextFontFamily = 17;
        public static final int PagerSlidingTabStrip_pstsTabTextSize = 12;
        public static final int PagerSlidingTabStrip_pstsTabTextStyle = 14;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 2;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 3;

        public static final int[] ProgressWheel = {2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080, 2130772081, 2130772082};
        public static final int ProgressWheel_matProg_barColor = 1;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        public static final int ProgressWheel_matProg_barWidth = 8;
        public static final int ProgressWheel_matProg_circleRadius = 6;
        public static final int ProgressWheel_matProg_fillRadius = 7;
        public static final int ProgressWheel_matProg_linearProgress = 9;
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        public static final int ProgressWheel_matProg_rimColor = 2;
        public static final int ProgressWheel_matProg_rimWidth = 3;
        public static final int ProgressWheel_matProg_spinSpeed = 4;

        public static final int[] PtrClassicHeader = {2130771978};
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

        public static final int[] SimpleTagImageView = {2130772061, 2130772062, 2130772063, 2130772064, 2130772065,
                2130772066, 2130772067, 2130772068, 2130772069};
        public static final int SimpleTagImageView_simple_corner_distance = 0;
        public static final int SimpleTagImageView_simple_tag_background_color = 2;
        public static final int SimpleTagImageView_simple_tag_enable = 7;
        public static final int SimpleTagImageView_simple_tag_orientation = 6;
        public static final int SimpleTagImageView_simple_tag_round_radius = 8;
        public static final int SimpleTagImageView_simple_tag_text = 3;
        public static final int SimpleTagImageView_simple_tag_textColor = 5;
        public static final int SimpleTagImageView_simple_tag_textSize = 4;
        public static final int SimpleTagImageView_simple_tag_width = 1;
    }

}
