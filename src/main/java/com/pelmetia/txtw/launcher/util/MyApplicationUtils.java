/*
 * Static helpers over PackageManager for the launcher's ApplicationInfo entities. They resolve and
 * cache icons, classify system versus user apps, list running processes and build entries and
 * launch intents for a package. The static icons map, keyed by ComponentName, is shared:
 * getApplicationIcon reads and fills it, putApplicationIcon adds to it, and clearDrawableCache
 * empties it. getApplicationInfoByPackageName builds one entry per launcher activity, or falls
 * back to getApplicationInfoByPackageName2 when none resolve.
 */
package com.pelmetia.txtw.launcher.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.lanveno.lwgj.child.LauncherModel;
import com.lanveno.lwgj.child.Utilities;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplicationUtils {		
    /**
     * Lives as long as the class is loaded; entries are only removed by clearDrawableCache.
     */
    private static Map<ComponentName,Drawable> icons = new HashMap<ComponentName,Drawable>();
    /**
     * Captured from the first context passed to getApplicationIcon and reused afterwards.
     */
    private static PackageManager pm ;
    
    public static void clearDrawableCache(){
    	icons.clear() ;
    }
    
    
    /**
     * Lookup order is a preset icon from CommonUtil, then the cache, then the activity's own icon.
     * Any hit sets filtered to true. A preset icon is assigned as is but cached as a thumbnail.
     * With a null intent, only the preset path can set an icon, and nothing is cached.
     */
    public static void getApplicationIcon(Context context, ApplicationInfo application){
		Drawable tempIcon = CommonUtil.isPrefabricatedAppIcon(context, application.title, application.intent);
		
    	if(tempIcon != null){
    		application.icon = tempIcon;
    		application.filtered = true;
    		
    		if(application.intent != null)
    			icons.put(application.intent.getComponent() ,  Utilities.createIconThumbnail(application.icon, context)) ;
    	}else{
    		// Any other exception is printed and swallowed, leaving application.icon as it was.
    		try {
    			if(application.intent != null){
	    			Drawable d = icons.get(application.intent.getComponent()); 
	    			if(d != null){
	    				application.icon = d;
	    				application.filtered = true;
	    			}else{
	    				try {
							if(pm == null)
								pm = context.getPackageManager() ;
							// Throws NameNotFoundException if the component is not installed. The
							// icon stays unchanged and nothing is cached, so the next call tries
							// again.
							ActivityInfo ai = pm.getActivityInfo(application.intent.getComponent(), 0);
							Drawable drawable = Utilities.getActivityIcon(pm, context, ai);
							
							if(drawable != null){
					    		icons.put(application.intent.getComponent() , drawable) ;
					    		application.icon = drawable;
					    		application.filtered = true;
					    	}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					} 
    			}
			} catch (Exception e) {
				e.printStackTrace();
			} 
    	}	 
    }
    
    public static void putApplicationIcon(ComponentName componentName, Drawable drawable) {
    	icons.put(componentName,drawable);
    }
    
    /**
     * A user app is either an updated system app or not a system app at all. Example: a
     * preinstalled app that was later updated has both flags and counts as a user app; one with
     * only FLAG_SYSTEM counts as a system app.
     */
    public static boolean isUserApp(android.content.pm.ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
            || (applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isSystemApp(android.content.pm.ApplicationInfo applicationInfo) {
        return !isUserApp(applicationInfo);
    }
    
    /**
     * Throws NameNotFoundException when the package is not installed.
     */
    public static boolean canBeUninstall(Context ctx,String packageName) throws PackageManager.NameNotFoundException {
		android.content.pm.ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(packageName, 0);
		return canBeUninstall(appInfo);
	}
    /**
     * Decides only by install path: a sourceDir under "/system" means false, and a null sourceDir
     * means true.
     */
    public static boolean canBeUninstall(android.content.pm.ApplicationInfo appinfo) {
		String sourcedir = appinfo.sourceDir;
		boolean flag = sourcedir != null && sourcedir.startsWith("/system");
		return !flag;
	}
    
    /**
	 * 获取正在运行程序列表
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getRunningProcess(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList= am.getRunningAppProcesses();
        int procCount= procList.size();
        
        ArrayList<String> tList=new ArrayList<String>();
        for(int i=0; i<procCount; i++) {
            ActivityManager.RunningAppProcessInfo appProc= procList.get(i);
            boolean isExistedApp= true;
            PackageInfo packInfo= null;
            // 在系统中获取该应用的信息
            try {
                // Keeps only processes whose name is itself an installed package name; a lookup
                // for a name like "pkg:remote" throws and drops that process.
                packInfo= context.getPackageManager().getPackageInfo(appProc.processName, 0);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
                isExistedApp= false;
            }
            if(isExistedApp&& packInfo!= null) {
                tList.add(appProc.processName);
            }
        }
        return tList;
	}
    
    @SuppressLint("NewApi") 
    public static ArrayList<ApplicationInfo> getApplicationInfoByPackageName(Context ctx,String packagename) {
    	ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>(); 
        PackageManager manager = ctx.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packagename);
        
        final List<?> apps = manager.queryIntentActivities(mainIntent, 0);
        
        // When the package has no launcher activity, a single entry is built from its package
        // info, with the intent from getLaunchIntentForPackage.
        if(apps != null && apps.size() > 0){
	        for (int n = 0; n < apps.size(); n++) { 
	        	ResolveInfo resolveInfo = (ResolveInfo) apps.get(n); 
	
	        	ApplicationInfo application = new ApplicationInfo();
	        	ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
	        	application.setActivity(componentName , Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        	LauncherModel.updateApplicationInfoTitleAndIcon(manager, resolveInfo, application, ctx ,true);
	        	list.add(application);
	        } 
        }else{
        	ApplicationInfo app = getApplicationInfoByPackageName2(ctx, packagename);
        	list.add(app);
        }
    	// Runs on both paths, including the fallback, which uses Pinyin4j for sortKey.
    	Pinyin4j.release();
    	return list;
    } 
    public static ApplicationInfo getApplicationInfoByPackageName2(Context ctx,String packagename){
    	ApplicationInfo application = new ApplicationInfo();
    	android.content.pm.ApplicationInfo mApplicationInfo = ApplicationManageUtil.getApplicationInfo(ctx, packagename);
    	
    	PackageManager manager = ctx.getPackageManager();
    	application.title = mApplicationInfo.loadLabel(manager).toString();
    	// sortKey is the pinyin form of the title.
    	application.sortKey = Pinyin4j.getChinesePinyin(ctx, application.title);
    	 
    	try {
    		PackageInfo pI = ctx.getPackageManager().getPackageInfo(packagename, 0);
    		application.version = pI.versionName;
    		
    		// Build.VERSION.SDK is a string and is parsed here. On API 8 and below, lastUpdateTime
    		// is not used and the APK file's modification time stands in; both are milliseconds
    		// since the epoch.
    		if(Integer.valueOf(Build.VERSION.SDK) > 8){
				application.datetime = pI.lastUpdateTime;
			}else {
				String sourceDir = pI.applicationInfo.publicSourceDir;
				application.datetime = new File(sourceDir).lastModified();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
    	
        application.icon = mApplicationInfo.loadIcon(manager);
 		application.iconPackage = packagename;
 		application.filtered = false;
 		application.intent = getIntentByPackageName(ctx, packagename);
 		application.isDel = 0;
 		// Set to the size of the list returned for a null selection.
 		application.serialNum = (new SoftwareManageSysnch(ctx)).getApplicationListBySelection(null).size(); 
    	return application;
    }
    public static Intent getFirstLauncherIntentByPackageName(Context ctx,String packagename) {
    	Intent componentName = null;
        PackageManager manager = ctx.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //条件约束，只查找指定发布者
        mainIntent.setPackage(packagename);
        // 通过查询，获得该发布者的所有Activity
        List<ResolveInfo> mlistInfos = manager.queryIntentActivities(mainIntent, 0);        
        // Uses only the first resolved launcher activity; returns null when the package has none.
        if (!mlistInfos.isEmpty()){
        	// 获取对应的ResolveInfo清单
            ResolveInfo resolveInfo = mlistInfos.get(0);
            ComponentName component_name = new ComponentName(packagename, resolveInfo.activityInfo.name);
            componentName = new Intent(Intent.ACTION_MAIN);
            componentName.addCategory(Intent.CATEGORY_LAUNCHER);
            componentName.setComponent(component_name);
            componentName.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
    	return componentName;
    }
    public static List<ResolveInfo> getResolveList(Context ctx){
    	List<ResolveInfo> list = new ArrayList<ResolveInfo>(); 
    	List<PackageInfo> packageInfoList = ctx.getPackageManager().getInstalledPackages(0);
    	for(PackageInfo packinfo : packageInfoList){
    		
    	}
    	return list;
    }
    
    public static Intent getIntentByPackageName(Context context, String packagename){
    	PackageManager mPackageManager = context.getPackageManager();
    	return mPackageManager.getLaunchIntentForPackage(packagename);
    }
    
    public static ResolveInfo getResolveInfoByIntent(Context ctx, Intent intent){
    	PackageManager manager = ctx.getPackageManager();
    	List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
    	// The intent must resolve to at least one activity, or get(0) throws
    	// IndexOutOfBoundsException.
    	return list.get(0);
    }
    
    
    public static Drawable getIconByIntent(Context context, Intent intent){
    	Drawable d = null;
    	try {
    		// Returns null when the activity is not found.
    		d = context.getPackageManager().getActivityIcon(intent);
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return d;
    }
    
     /**
      * 用类名设置Intent
      * @param className
     * @return 
      */
     public static Intent setIntentByClassName(Context ctx, Class className) {  
         Intent intent = new Intent();
         intent.setClass(ctx, className);
         // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         return intent;
     }
}
