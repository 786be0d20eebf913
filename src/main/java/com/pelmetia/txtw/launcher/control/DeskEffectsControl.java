/*
 * Shows a dialog listing the names from desk_effects_array. A click on an item stores its position
 * as the screen transition style, sets the random-effect preference and dismisses the dialog. The
 * adapter and the listener receive the same array, so positions map to its entries.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetia.txtw.launcher.adapter.DeskEffectsAdapter;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.component.ListViewDialogUtil;
import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.lanveno.lwgj.child.R;

/**
 * 设置特效Control controller
 * 
 */
public class DeskEffectsControl {

	/**
	 * Holds the most recent dialog. The listener dismisses whatever this field holds at click
	 * time, so calling showEffectsDialog again before a click replaces the dialog it will close.
	 */
	ListViewDialogUtil dialogUtil = null;
	public void showEffectsDialog(Activity mActvity) {
		String title = mActvity.getResources().getString(R.string.select_desk_effects);
		String[] deskEffects = mActvity.getResources().getStringArray(R.array.desk_effects_array);;
		DeskEffectsAdapter adapter = new DeskEffectsAdapter(mActvity, deskEffects);
		
		dialogUtil = new ListViewDialogUtil(title, adapter, mActvity, null);
		dialogUtil.show();
		
		// The listener is set after show(), on the list view the dialog helper exposes.
		ListView effectsListView = dialogUtil.getListView();
		effectsListView.setOnItemClickListener(new ListViewOnItemClickListener(mActvity, deskEffects));
	}
	
	/**
	 * An inner class, so it reaches the outer dialogUtil to dismiss the dialog.
	 */
	private class ListViewOnItemClickListener implements AdapterView.OnItemClickListener
	{
		

		private String[] deskEffects;
		private Activity activity;
		public ListViewOnItemClickListener(Activity mActvity, String[] mDeskEffects) {
			deskEffects = mDeskEffects;
			activity = mActvity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 最后一项为随机特效
			if (position != deskEffects.length - 1) {
				LauncherConstantSharedPreference.setIsRandomEffect(activity, -1);
			}else{
				LauncherConstantSharedPreference.setIsRandomEffect(activity, 1);
			}
			// The position is stored as the style in every case, the random last item included.
			AlmostNexusSettingsHelper.setScreenTransitionStyle(activity, position);		//设置滑动特效
			dialogUtil.dismissListViewDialog();
		}
		
	}
	
}
