/*
 * Performs quick actions on launcher items: opening the system app-details screen, deciding
 * whether an app may be uninstalled, and renaming an app or folder through an edit dialog.
 * Renaming happens in two steps that share state through fields. showRenameDialog records the
 * activity, the target item and its id, and later the dialog's left button calls renameApp, which
 * reads those fields. renameApp saves the new title through LauncherModel, updates the in-memory
 * item, and refreshes the Launcher, which is why the activity must be a Launcher.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.LauncherModel;
import com.lanveno.lwgj.child.UserFolderInfo;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.DialogEdit;
import com.melsarel.message.R;

/**
 * 
 * Description:快捷操作控制器<br/>
 * <p>
 * 例如：查看应用详情、应用重命名等
 */
public class QuickActionControl
{
    /**
     * The explicit settings component used to open app details on API level 8 and below.
     */
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";

    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";

    /**
     * Extra key that carries the package name on API level 8.
     */
    private static final String APP_PKG_NAME_22 = "pkg";

    /**
     * Extra key that carries the package name on API levels below 8.
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

    private static final String SCHEME = "package";

    private DialogEdit mDialogRenameApp;

	private Activity act;

	String title = "";

	long id = 0;

	UserFolderInfo userFolderInfo = null;

	ApplicationInfo applicationInfo = null;

    public void lookAppDetail(Activity act, ApplicationInfo info)
    {
		String Pkg = null;
    	// If the intent does not resolve, the NullPointerException on res is caught here. Pkg then
    	// stays null and no screen is opened.
    	try
    	{
    		PackageManager mgr = act.getPackageManager();
    		ResolveInfo res = mgr.resolveActivity(info.intent, 0);
    		Pkg = res.activityInfo.packageName;
    	} catch (Exception e) {}
    		if(Pkg != null)
		    {
			    Intent intent = new Intent();
			    
			    int apiLevel = android.os.Build.VERSION.SDK_INT;
			    
			    // For example, API 8 uses the explicit component with the "pkg" extra and API 7
			    // uses the longer extra key. Any level of 9 or above takes the standard settings
			    // action instead.
			    if (apiLevel <= 8)
			    {//旧版本系统通过设置应用的类名打开应用详情页面
			    	String extraName = (apiLevel == 8 ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
				    intent.setAction("android.intent.action.VIEW");
				    intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
				    intent.putExtra(extraName, Pkg);
			    }
			    else
			    {
			    	// The data URI has the form package:<name>, which the standard details action
			    	// expects.
			    	intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(SCHEME, Pkg, null));
			    }
			    
			    act.startActivity(intent);
		    }
    }
    
    /**
	 * 判断页面上被点击的项，是否是系统预制项，这些项是不能进行卸载的
	 * @param packageName 包名
	 * @return boolean
	 */
    private boolean isUnInstallPackageName(String packageName)
	{
		boolean result = false;
		// A linear scan of the preset list. Callers must pass a non-null name, which isUserApp
		// checks first.
		for (int i = 0; i < ChildSystemInfo.unInstallPackageName.length; i++)
		{
			if (packageName.equals(ChildSystemInfo.unInstallPackageName[i]))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
    /**
	 * 判断此apk是否可以卸载，系统预制项不可卸载
	 * @param act
	 * @param applicationInfo
	 * @return isUserApp
	 */
    public boolean isUserApp(Activity act,ApplicationInfo applicationInfo) {
    	// Stays false when the package cannot be resolved, is in the preset list, or is not found
    	// by the package manager.
    	boolean canUninstall = false;
    	String packageName = getPackageName(act,applicationInfo);
    	if(packageName != null && !isUnInstallPackageName(packageName))
    	{
    		try {
    			canUninstall = MyApplicationUtils.canBeUninstall(act, packageName);	
    		}catch(PackageManager.NameNotFoundException ex) {
    		}
    	}
    	
    	return canUninstall;
    }
    
    public boolean isUserApp(Activity act,String packageName) {
    	
    	boolean canUninstall = false;
    	
    	// This overload takes a package name directly and excludes only that one fixed package,
    	// not the preset list.
    	if(packageName != null && !packageName.equals("com.garralia.txtw"))
    	{
    		try {
    			canUninstall = MyApplicationUtils.canBeUninstall(act, packageName);	
    		}catch(PackageManager.NameNotFoundException ex) {
    		}
    	}
    	
    	return canUninstall;
    }
    
    /** 
     * 获取包名 。  
     */  
    private String getPackageName(Activity act,ApplicationInfo applicationInfo)
    {
    	String Pkg = null;
    	ApplicationInfo info = applicationInfo;
    	PackageManager mgr = act.getPackageManager();
		ResolveInfo res = mgr.resolveActivity(info.intent, 0);
		// Returns null when nothing handles the item's intent. isUserApp treats that as not
		// uninstallable.
		if(res != null)
		{
			Pkg = res.activityInfo.packageName;
		} 
		return Pkg;
    }
    
    public void showRenameDialog(Activity act,Object obj)
    {
    	this.act = act;
    	// obj must be an ItemInfo or the cast fails. Resetting both fields makes sure renameApp
    	// updates only the item chosen in this call.
    	ItemInfo item = (ItemInfo) obj;
    	String title = "";

    	userFolderInfo = null;
    	applicationInfo = null;
    	if(item instanceof UserFolderInfo)
    	{
    		userFolderInfo = (UserFolderInfo) item;
    		title = userFolderInfo.getDisplayName();
    		id = userFolderInfo.folderID();
    	}
    	if(item instanceof ApplicationInfo)
    	{
    		applicationInfo = (ApplicationInfo) item;
    		title = ((ApplicationInfo) item).title;
    		id = ((ApplicationInfo) item).id;
    	}
    	// The dialog opens with the item's current title as its text. Its buttons report to
    	// onClickListener.
    	DialogEdit.DialogEditConfig dialogEditConfig = new DialogEdit.DialogEditConfig(act.getString(com.melsarel.library.R.string.str_modify_nick), title, "", onClickListener);
    	mDialogRenameApp = new DialogEdit(act, dialogEditConfig);
    	mDialogRenameApp.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the left button of the edit dialog triggers a rename. Clicks from any other
            // view id are ignored.
            switch (v.getId())
            {
                case R.id.btn_dialog_edit_left:

                    renameApp(act);
                    //重命名文件夹、应用备注等操作；
                    break;
            }
        }
    };

    /****
    * 应用重命名
    * @param act
    */
    private void renameApp(Activity act)
    {
        // A non-null result rejects the new name with a toast. Because the dialog is not dismissed
        // on this path, the user can edit the name and try again.
        if (CommonUtil.isPrefabricatedAppIcon(act, mDialogRenameApp.getNewInputText(), null) != null)
        {
            ToastUtil.ToastLengthLong(act, act.getString(com.lanveno.lwgj.child.R.string.str_not_rename));
        }
        else
        {
            // The title is saved under the id recorded by showRenameDialog before the in-memory
            // item is changed.
            new LauncherModel().updateDeskAppTitle(act, (int)id, mDialogRenameApp.getNewInputText());
            Launcher launcher = (Launcher) act;
            if (userFolderInfo != null)
            {
                userFolderInfo.title = mDialogRenameApp.getNewInputText();
                launcher.updateFolder(userFolderInfo);
                // The folder view is closed after its title has been updated.
                launcher.mDragLayer.closeFolder(false);
            }
            if (applicationInfo != null)
            {
                applicationInfo.title = mDialogRenameApp.getNewInputText();
                launcher.updateApp(applicationInfo);
            }
            launcher.showDrawerToolbar();
            dismissDialog(mDialogRenameApp);
        }
    }

    /**
     * Safe to call with null or with a dialog that is already hidden.
     */
    private void dismissDialog(Dialog dialog)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
