/*
 * Static constants and tables for the launcher: its package name, widget span and cell index
 * values, the popup menu icon order, a group of package names, and string resource lists for
 * prefabricated entries in two modes. Apart from LauncherPackageName, the fields are mutable
 * statics that any code can change.
 */
package com.pelmetia.txtw.launcher.util;

import com.melsarel.child.R;

import java.util.LinkedHashMap;

public class SystemInfo {
	
	public static final String LauncherPackageName  =  "com.lanveno.lwgj.child";
	
	/**
	 * X spans run 1 to 4 and Y spans 1 to 5; DeskScreenUtil writes WidgetSpanY5 for tall screens.
	 */
	public static int WidgetSpanX1	= 1;
	public static int WidgetSpanX2	= 2;
	public static int WidgetSpanX3	= 3;
	public static int WidgetSpanX4	= 4;
	
	public static int WidgetSpanY1	= 1;
	public static int WidgetSpanY2	= 2;
	public static int WidgetSpanY3	= 3;
	public static int WidgetSpanY4	= 4;
	public static int WidgetSpanY5	= 5;
	
	public static int WidgetCELLX0 = 0;
	public static int WidgetCELLY0 = 0;
	
	/**
	 * Computed once when the class initializes: with a base of 0 both arrays are {0,1,2,3}.
	 * Changing WidgetCELLX0 later does not update them.
	 */
	public static int[] WidgetCELLXArray = {WidgetCELLX0,WidgetCELLX0 + 1,WidgetCELLX0 + 2,WidgetCELLX0 + 3};
	public static int[] WidgetCELLYArray = {WidgetCELLY0,WidgetCELLY0 + 1,WidgetCELLY0 + 2,WidgetCELLY0 + 3};
	
	/**
	 * Starts empty; as a LinkedHashMap it iterates in insertion order.
	 */
	public static LinkedHashMap<String, Integer> LauncherButtomMenu = new LinkedHashMap<String, Integer>();
	
	/**
	 * Nine icons, in the order labelled beside each entry.
	 */
	public static int[] LauncherPopMenuIconArray = {R.drawable.ic_menu_add, 		// 添加
													R.drawable.ic_menu_gallery, 	// 壁纸
													R.drawable.ic_menu_preferences, // 管理
													R.drawable.update, 				// 更新
													R.drawable.ic_menu_edit, 		// 编辑
													R.drawable.ic_menu_desk_set,	// 桌面设置
													R.drawable.ic_menu_desk_effects,//桌面特效
													R.drawable.opinion_feedback,	// 意见反馈
													R.drawable.ic_launcher_theme};	// 主题

	/**
	 * Thirteen package names, held in a public mutable array.
	 */
	public static String[] ToolFolderArr = new String[]{
		"com.android.calculator2",
		"com.kingsoft",
		"zte.com.cn.notepad",
		"com.hisense.memo",
		"zte.com.cn.cloudnotepad",
		"com.hxb.poetry",
		"com.htc.soundrecorder",
		"com.sec.android.app.popupcalculator",
		"com.sec.android.app.voicerecorder",
		"com.android.soundrecorder",
		"com.yulong.android.soundrecorder",
		"com.sec.android.app.calculator",
		"com.baidu.soundrecorder"
	};

	/**
	 * Seven string ids drawn from two R classes; str_classic_application appears here first and as
	 * the last entry of the child list.
	 */
	public static int[] TeenagerPrefabricatedResourcesIDArr = {com.lanveno.lwgj.child.R.string.str_classic_application,//经典应用汇
																com.melsarel.library.R.string.str_app_market_widget,//应用市场
																com.lanveno.lwgj.child.R.string.str_download_manager,//下载管理
																com.melsarel.library.R.string.str_family_set,//我的亲属
																com.lanveno.lwgj.child.R.string.str_learning_bible,//学习宝典
																com.lanveno.lwgj.child.R.string.str_wisdom_teach,//智慧教学乐园
																com.lanveno.lwgj.child.R.string.str_message_center};//消息中心
	
	public static int[] ChildPrefabricatedResourcesIDArr = {com.lanveno.lwgj.child.R.string.str_children_songs,//儿歌乐园
															com.lanveno.lwgj.child.R.string.str_potential_development,//潜能开发乐园
															com.lanveno.lwgj.child.R.string.str_show_paradise,//欣赏乐园
															com.lanveno.lwgj.child.R.string.str_puzzle_games,//益智游戏乐园
															com.lanveno.lwgj.child.R.string.str_story_earth,//故事大地
															com.lanveno.lwgj.child.R.string.str_home_interactive,//亲子互连乐园
															com.lanveno.lwgj.child.R.string.str_classic_application};//经典应用汇
	
	
}
