/*
 * Keeps the lock screen's list of shown apps in step with the server, and turns that list into
 * what the lock screen shows and lets the child open. getScreenLockShowApp fetches the list, saves
 * its raw string in shared preferences and rewrites the DAO rows. syncScreenLockShowApp then
 * updates the app whitelist and rebuilds the static package set that isScreenLockAllowOpen checks.
 * loadScreenLockShowApp reads the stored rows and splits them into the preset bottom shortcuts and
 * all other entries, and the two static drawable helpers pick an icon for each entry. The
 * class-name sets are filled lazily on first use and shared by every instance.
 */
package com.melsarel.child.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanveno.study.activity.SynchronizationTeachFirstIn;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.R;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.activity.ScreenLockContactActivity;
import com.melsarel.child.activity.ScreenLockScheduleActivity;
import com.melsarel.child.activity.ScreenUnlockActivity;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.factory.ScreenLockShowAppFactory;
import com.melsarel.child.receiver.ScreenLockShowAppReceiver;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ResolveInfoUtil;
import com.melsarel.learn.resources.lib.LearnMainActivity;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.message.activity.MessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenLockShowAppControl {
	/**
	 * These two launcher activity names are compared as plain strings against entity class names,
	 * both in the preset shortcut set and when choosing icons.
	 */
	private static final String DOWNLOAD_MANAGER_ACTIVITY = "com.pelmetia.txtw.launcher.view.DownloadManagerActivity";
	private static final String LAUNCHER_SETTINGS_ACTIVITY = "com.pelmetia.txtw_lib.activity.LauncherSettingsActivity";
	public static final int SCREEN_LOCK_SHOW_APP_NOT_SYS = 0;
    public static final int SCREEN_LOCK_SHOW_APP_SYS = 1;
    /**
     * Map keys for the two lists that loadScreenLockShowApp returns.
     */
    public static final String SCREEN_BOTTOM_DEFAULT = "bottomDefault";
    public static final String SCREEN_OTHER_APP = "otherApp";
	/**图片异步操作类*/
	private static AsyncImageLoader mAsyncImageLoader;
	//屏幕底部默认显示的activity类名称
	public static final Set<String> classesBottom = new HashSet<String>();
	/**
	 * Full set of preset shortcut class names, filled by setClassSelf; packages of entries with
	 * these class names are kept out of the allowed set.
	 */
	public static final Set<String> classes = new HashSet<String>();
	/**
	 * Rebuilt on each getScreenLockShowAppList call and read by isScreenLockAllowOpen.
	 */
	private static final Set<String> screenLockAllowPackageName = new HashSet<String>();
	
	/**
	 * 从服务端获取锁屏应用列表信息
	 * @param context
	 * @return 获取到返回对象，其他情况返回null
	 */
	public Map<String,Object> getScreenLockShowApp(Context context){
		ScreenLockShowAppFactory screenLockShowAppFactory = new ScreenLockShowAppFactory();
		Map<String,Object> map = screenLockShowAppFactory.getScreenLockShowApp(context, OemConstantSharedPreference.getOemType(context));
		// On a failed call it returns null without touching the database or preferences.
		if(!RetStatus.isAccessServiceSucess(map)){
			return null;
		}
		ArrayList<ScreenLockShowAppEntity> screenLockShowApps = (ArrayList<ScreenLockShowAppEntity>) map.get("list");
		if(screenLockShowApps == null){ return null; }
		ScreenLockShowAppDao screenLockShowAppDao = new ScreenLockShowAppDao(context);
		String list = (String) map.get("list_string");
		// An empty raw string returns the map but leaves both the stored rows and the saved string
		// as they were.
		if(StringUtil.isEmpty(list)){ return map; }
		// Read before clear(), so it counts the rows from the previous sync.
		int count = screenLockShowAppDao.getAllCount();//当前数据库锁屏显示应用个数
		String oldList = ChildConstantSharedPreference.getScreenLockShowApp(context);
		// The new string is saved before the database rewrite, so the preference holds the new
		// list even if the rewrite throws.
		ChildConstantSharedPreference.setScreenLockShowApp(context, list);
		try {
			screenLockShowAppDao.clear();
			screenLockShowAppDao.addAll(screenLockShowApps);
			// Null here means nothing changed. For example, if the saved string equals the new one
			// and there were 5 rows before and 5 entities now, it returns null, although the rows
			// were still rewritten.
			if(list.equals(oldList)
					&& count == screenLockShowApps.size()){//返回的应用集合与当前一致
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Reloads the lock screen only when its activity instance exists and is not finishing.
	 */
	private void screenLockShowAppChange(){
		FileUtil.FileLogUtil.writeLogtoSdcard(ScreenLockShowAppReceiver.class.getSimpleName(), 
				"收到重新排列锁屏显示应用的广播", true);
		if(ScreenLockActivity.getInstance() != null && !ScreenLockActivity.getInstance().isFinishing()){//锁屏界面是否显示
			ScreenLockActivity.getInstance().reloadShowApp();//重新加载数据
		}
	}
	
	/**
	 * 同步获取锁屏应用列表信息并安装的应用，返回值为获取到的应用所有信息，同步锁屏显示应用到程序白名单 
	 * @param context
	 * @return
	 */
	public Map<String,Object> syncScreenLockShowApp(Context context){
		try {
			// Can be null because the call failed or nothing changed; the whitelist sync and the
			// allowed-set rebuild run in either case.
			Map<String,Object> map = getScreenLockShowApp(context);
			ScreenLockControl.addScreenLockShowApp(context);//同步锁屏显示应用到程序白名单 
			// Called only to refresh screenLockAllowPackageName; the returned list is discarded.
			getScreenLockShowAppList(context);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static void setClassSelf(){
	    //老师联系人
        classes.add(ScreenLockContactActivity.class.getName());
        //家长紧急联系人
        classes.add(ScreenLockScheduleActivity.class.getName());
        //返校结果
        classes.add(ScreenUnlockActivity.class.getName());
        //教辅资源
        classes.add(LearnMainActivity.class.getName());
        //推送信息
        classes.add(MessageActivity.class.getName());
        //应用商店
        classes.add(AppMarketMainActivity.class.getName());
        //下载窗口
        classes.add(DOWNLOAD_MANAGER_ACTIVITY);
        //亲情设置
        classes.add(LAUNCHER_SETTINGS_ACTIVITY);

	}
	
	/**
	 * 获取位于底部shortcut集合
	 * @return
	 */
	public static Set<String> getBottomClassSelf(){
		// Filled only once; later calls return the same mutable set.
		if(classesBottom.isEmpty()){
		    //老师联系人
			classesBottom.add(ScreenLockContactActivity.class.getName());
			//家长紧急联系人
			classesBottom.add(ScreenLockScheduleActivity.class.getName());
			//返校结果
			classesBottom.add(ScreenUnlockActivity.class.getName());
		}
		return classesBottom;
	}
	
	/**
	 * 获取锁屏shortcut集合
	 * @return
	 */
	public static Set<String> getClassSelf(){
		if(classes.isEmpty()){
			setClassSelf();
		}
		return classes;
	}
	
	public boolean isScreenLockAllowOpen(Context context, String packageName){
		// Returns false for every package until getScreenLockShowAppList has run at least once,
		// because the set starts empty.
		return !StringUtil.isEmpty(packageName) 
				&& screenLockAllowPackageName.contains(packageName);
	}
	/**获取锁屏显示应用列表信息*/
	public List<ScreenLockShowAppEntity> getScreenLockShowAppList(Context context){
		ScreenLockShowAppDao screenLockShowAppDao = new ScreenLockShowAppDao(context);
		List<ScreenLockShowAppEntity> list = screenLockShowAppDao.getAll();
		printAppInfo(list,"getScreenLockShowAppList 1");
		Set<String> classSet = getClassSelf();
		// Cleared before refilling, so packages no longer stored stop being allowed.
		screenLockAllowPackageName.clear();
		String packageName = context.getPackageName();
		for(ScreenLockShowAppEntity i : list){
			String className = i.getClassName();
			if(packageName.equals(i.getPackageName())){
				continue;//本应用自身不加入允许打开列表
			}
			// An empty class name is never in classSet, so the next check would add it too. In
			// effect, a package is allowed unless its class is a preset shortcut: an entry for
			// LearnMainActivity is skipped, while one with no class name is added.
			if(StringUtil.isEmpty(className)){//没有className的应用允许打开
				screenLockAllowPackageName.add(i.getPackageName());
			}
			if(!classSet.contains(className)){//非预制的快捷方式
				screenLockAllowPackageName.add(i.getPackageName());
			}
		}
		return list;
	} 
	
	public Map<String, Object> loadScreenLockShowApp(Context context){
		// This call also rebuilds the allowed package set as a side effect.
		List<ScreenLockShowAppEntity> screenLockShowApps = getScreenLockShowAppList(context);
		printAppInfo(screenLockShowApps,"loadScreenLockShowApp 1");
		Set<String> classSet = getBottomClassSelf();//底部预制的快捷方式
		List<ScreenLockShowAppEntity> listDefault = new ArrayList<ScreenLockShowAppEntity>();//用于存储屏幕底部的默认应用
		for(ScreenLockShowAppEntity i : screenLockShowApps){
			if(classSet.contains(i.getClassName())){//预制的快捷方式
				listDefault.add(i);
			}
			//应用类型且className为空时，补充启动类名
			if(TextUtils.isEmpty(i.getClassName()) && i.getProductType() == 1){
				ResolveInfoUtil.setLauncherClassName(context, i);
			}
		}
		
		// Removes the bottom entries from the list read from the DAO, so SCREEN_OTHER_APP holds
		// the remaining entries in their stored order.
		screenLockShowApps.removeAll(listDefault);
		printAppInfo(listDefault,"loadScreenLockShowApp 2");
		//分为屏幕底部默认应用和其他应用两部分
        Map<String,Object> showApp = new HashMap<String, Object>();
        showApp.put(SCREEN_BOTTOM_DEFAULT, listDefault);
        showApp.put(SCREEN_OTHER_APP, screenLockShowApps);
        printAppInfo(screenLockShowApps,"loadScreenLockShowApp 3");

		return showApp;
	}

	private void printAppInfo(List<ScreenLockShowAppEntity> listDefault, String s) {
		// Builds a single log line: the tag followed by each soft name, with no separator between
		// them.
		StringBuilder c = new StringBuilder(s);
		for(ScreenLockShowAppEntity app : listDefault){
			c.append(app.getSoftName());
		}
		FileUtil.FileLogUtil.writeLogtoSdcard(ScreenLockShowAppControl.class.getSimpleName(),
				c.toString(), true);
	}

	
	/**
	 * 获取Item默认显示图片
	 * @param context 上下文
	 * @param object 显示对象
	 */
	public static Drawable getScreenLockAPPDefaultDrawable(Context context,ScreenLockShowAppEntity object) {
		// A null entity gets the generic default image.
		if(object == null){
			return context.getResources().getDrawable(R.drawable.screen_lock_show_app_default);
		}
		//跟老师联系快捷方式
		if(ScreenLockContactActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.hotseat_contacts);
			
		//家长紧急联系人快捷方式	
		}else if(ScreenLockScheduleActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.screen_lock_school_schedule);
			
		//教师返校结果快捷方式	
		}else if(ScreenUnlockActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.screen_lock_school_more);
			
		//同步教辅快捷方式	
		}else if(LearnMainActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.ic_widget_synchronous_teaching_folder);
			
		//同步教辅快捷方式	
		}else if(SynchronizationTeachFirstIn.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.img_teaching);
			
		//考试快捷方式	
		}else if(WinExamActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.img_win);
		//推送信息快捷方式	
		}else if(MessageActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.widget_push_sms);
			
		//应用商店快捷方式
		}else if(AppMarketMainActivity.class.getName().equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.ic_widget_app_market_folder);

        //下载窗口快捷方式
        }else if(DOWNLOAD_MANAGER_ACTIVITY.equals(object.getClassName())){
            return context.getResources().getDrawable(R.drawable.ic_download_manager);

		//亲情设置快捷方式
		}else if(LAUNCHER_SETTINGS_ACTIVITY.equals(object.getClassName())){
			return context.getResources().getDrawable(R.drawable.ic_family_set);
		//显示模块默认图片
		}else{
			return context.getResources().getDrawable(R.drawable.screen_lock_show_app_default);
		}
	};

	
	/**
	 * Item显示图片
	 * @param context 上下文
	 * @param imageView 图标的imageview
	 * @param object 显示对象
	 */
	public static void setImageViewDrawable(Context context, ImageView imageView, ScreenLockShowAppEntity object){
		if(mAsyncImageLoader == null){
			mAsyncImageLoader = new AsyncImageLoader(context);
		}
        imageView.setVisibility(View.VISIBLE);
		// For app entries, the entity's own drawable is tried first, then the icon of the
		// installed package.
		if(object.getProductType() == 1){//应用
			String packageName = object.getPackageName();//应用包名
			if(!StringUtil.isEmpty(packageName)){
				try {
					Drawable dr = object.getDrawable();//应用图标
					if(dr==null){
						dr = context.getPackageManager().getApplicationIcon(packageName);
					}
					if(dr != null){
						imageView.setImageDrawable(dr);
						// Returning here skips both the default image and the icon-path load.
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// The default image is set first; then the icon path and the shared loader are passed to
		// ImageViewDrawableControl.loadImage.
		imageView.setImageDrawable(getScreenLockAPPDefaultDrawable(imageView.getContext(),object));
		ImageViewDrawableControl.loadImage(mAsyncImageLoader, imageView, object.getIconPath());
	}
}
