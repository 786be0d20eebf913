/*
 * Lists apps with an uninstall button, which is hidden for system apps and updated system apps.
 * Tapping the button opens a DialogConfirm for that app. The left button starts an uninstall by
 * package name and stores that name in packageName. removeAppListByIndex later drops the list
 * entry with that package, and the dialog is kept in mDialogConfirm so its own buttons can dismiss
 * it.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibCommonUtil;

import java.util.List;

public class DisableAppListAdapter extends BaseAdapter{ 
	
	private List<ApplicationInfo> disableAppList;
	private DisableAppListActivity context;
	private DialogConfirm mDialogConfirm;
	/**
	 * Written in each listener's constructor, so it holds the position of the most recently bound
	 * row.
	 */
	private int mPosition = -1;
	/**
	 * Set only when an uninstall is confirmed for a non-empty package; removeAppListByIndex
	 * matches against it.
	 */
	private String packageName;
	private ViewHolder holder;
	
	public DisableAppListAdapter(List<ApplicationInfo> disableAppList, DisableAppListActivity context){
		this.disableAppList = disableAppList;
		this.context = context;
	}
	@Override
	public int getCount() {
		return disableAppList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return disableAppList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.disableapp_list_item, null);
			
			holder = new ViewHolder();
			holder.tvIcon = (TextView)convertView.findViewById(R.id.disableapp_icon);
			holder.btnUninstall = (Button)convertView.findViewById(R.id.disableapp_uninstall);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ApplicationInfo applicationInfo = disableAppList.get(arg0);
		if(applicationInfo.icon != null){			
			holder.tvIcon.setCompoundDrawablesWithIntrinsicBounds(applicationInfo.icon, null, null, null);
		}else{
			// Falls back to the launcher icon through the resource-id overload, where 0 means no
			// drawable on the other sides.
			holder.tvIcon.setCompoundDrawablesWithIntrinsicBounds(com.melsarel.child.R.drawable.ic_launcher,0,0,0);
		}
		
		holder.tvIcon.setText(applicationInfo.title);
		
		// INVISIBLE keeps the button's space, so rows stay aligned; a failed lookup is printed and
		// does not stop the row from binding.
		try {
			if (ApplicationManageUtil.isSystemAppOrUpdate(ApplicationManageUtil.getApplicationInfo(context, applicationInfo.iconPackage))) {
				holder.btnUninstall.setVisibility(View.INVISIBLE);
			} else {
				holder.btnUninstall.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A new listener captures this row's entry, so the dialog names the app shown in the row.
		holder.btnUninstall.setOnClickListener(new WidgetOnClickListener(applicationInfo, arg0));
		
		return convertView;
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{

		private ApplicationInfo applicationInfo;

		private WidgetOnClickListener(ApplicationInfo applicationInfo2,int arg0) {
			applicationInfo = applicationInfo2;
			mPosition = arg0;
		}

		@Override
		public void onClick(View arg0) {
			String dialogTitle = context.getString(R.string.str_disableapp_alert_title);
			String alertMsg = String.format(context.getString(R.string.str_disableapp_alert_delete_title), applicationInfo.title);
			DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(dialogTitle, alertMsg, new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The left button confirms and the right one cancels; both dismiss the dialog.
					if (v.getId() == com.melsarel.message.R.id.btn_dialog_confirm_left) {
						if (mDialogConfirm != null) {
							// With an empty package nothing is uninstalled and packageName keeps
							// its old value, but the dialog still closes.
							if(!StringUtil.isEmpty(applicationInfo.iconPackage))
							{
								packageName = applicationInfo.iconPackage;
								LibCommonUtil.unInstallByPackageName(context, applicationInfo.iconPackage);
							}
							mDialogConfirm.dismiss();
						}
					} else if (v.getId() == com.melsarel.child.R.id.btn_dialog_confirm_right) {
						mDialogConfirm.dismiss();
					}
				}
			});
			mDialogConfirm = new DialogConfirm(context, dialogConfirmConfig);
			mDialogConfirm.show();
		}
	}
	
	/**
	 * Despite its name this matches by package, not by index. It removes the first entry whose
	 * iconPackage equals packageName and stops; with no match the list is left as is, and the
	 * adapter is not notified here.
	 */
	public void removeAppListByIndex(){
		for (int i = 0; i < disableAppList.size(); i++) {
			if(disableAppList.get(i).iconPackage.equals(packageName))
			{
				disableAppList.remove(i);
				break;
			}
		}
	}
	
	 private class ViewHolder {
	     public TextView tvIcon;
	     public Button btnUninstall;
	 }
}
