/*
 * Renders settings rows that either open something (arrow) or act as an on/off switch, and carries
 * out the switch actions. Mobile data (flag 0) is a switch only below Android 5; wifi (flag 1) and
 * one-key cleanup (flag 24) always are. Switch clicks act on item.status, calling network
 * utilities or starting and stopping the cleanup service, and refresh the list where the status
 * changed.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.OsVersionUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.ArrayList;

public class LauncherSettingAdapter extends BaseAdapter {

	private ArrayList<LauncherSettingControl.SettingsItem> settingData;
	private LayoutInflater inflater;
	private Context context;

	public LauncherSettingAdapter(Context mContext, ArrayList<LauncherSettingControl.SettingsItem> settingData) {
		this.settingData = settingData;
		inflater = LayoutInflater.from(mContext);
		this.context = mContext;
	}

	@Override
	public int getCount() {
		return settingData.size();
	}

	@Override
	public Object getItem(int position) {
		return settingData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LauncherSettingControl.SettingsItem item = settingData.get(position);
		ViewHold hold;
		
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.launcher_setting_network_item, null);
				hold = new ViewHold();
				convertView.setTag(hold);
				hold.ivArrowRight = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
				hold.btnSwitch = (Button) convertView.findViewById(R.id.btn_switch);
				hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
				hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
			} else {
				hold = (ViewHold) convertView.getTag();
			}

			// Example: flag 0 on an Android 5 or newer device leaves mobileNetSwitch false, so the
			// row takes the arrow branch.
			boolean mobileNetSwitch = false;
			if (item.flag == 0) {
				if (!OsVersionUtil.isAndroid5Top()) {
					mobileNetSwitch = true;
				}
			}

			if (mobileNetSwitch || 1 == item.flag || 24 == item.flag) {// 开关
				setNetworkItemViewValue(item, hold);
			}else{
				hold.btnSwitch.setVisibility(View.GONE);
				hold.ivArrowRight.setVisibility(View.VISIBLE);
			}
			// Icon and title are set for every row type.
			hold.ivIcon.setBackgroundDrawable(item.icon);
			hold.tvTitle.setText(item.title);
		return convertView;
	}

	/**
	 * The button tag caches the state it was last styled for (1 on, 0 off), so text, padding and
	 * background are reapplied only when the status differs; a fresh button with no tag is always
	 * styled. The 30dp padding sits on the right when on and on the left when off.
	 */
	private void setNetworkItemViewValue(final LauncherSettingControl.SettingsItem item, ViewHold hold) {
		hold.ivArrowRight.setVisibility(View.GONE);
		hold.btnSwitch.setVisibility(View.VISIBLE);
		if (item.status) {
			if (hold.btnSwitch.getTag() == null || !hold.btnSwitch.getTag().equals(1)) {
				hold.btnSwitch.setText(R.string.str_opened);
				hold.btnSwitch.setPadding(0, 0, ScreenUtil.getSizeOfDip(context, 30), 0);
				hold.btnSwitch.setBackgroundResource(com.melsarel.child.R.drawable.cb_3g_data_on);
				hold.btnSwitch.setTag(1);
			}
		} else {
			if (hold.btnSwitch.getTag() == null || !hold.btnSwitch.getTag().equals(0)) {
				hold.btnSwitch.setText(R.string.str_closed);
				hold.btnSwitch.setPadding(ScreenUtil.getSizeOfDip(context, 30), 0, 0, 0);
				hold.btnSwitch.setBackgroundResource(com.melsarel.child.R.drawable.cb_3g_data_off);
				hold.btnSwitch.setTag(0);
			}
		}

		// A new listener is set on every bind so it acts on the item now shown in this row.
		hold.btnSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.flag == 0) { //移动数据
					// Without a SIM the status stays as it is and a toast is shown instead.
					if (PhoneInfoUtil.getSimState(context)) {
						item.status = !item.status;
						// 更改移动网络的状态,失败则还原
						if (!NetWorkUtil.setMobileNetworkState(context,item.status)) {
							// If setMobileNetworkState reports failure the status is flipped back,
							// so the switch keeps showing the state actually in effect.
							item.status = item.status ? false : true;
						}
						notifyDataSetChanged();
					} else {
						ToastUtil.ToastLengthLong(context,context.getString(com.melsarel.message.R.string.str_sim_not_exist));
					}
				}else if (item.flag == 1) { //无线网络
					// Only the wifi request is made here; item.status and the list are not updated
					// in this branch.
					if (item.status) {
						NetWorkUtil.setWifiNetState(context, false);
					} else {
						NetWorkUtil.setWifiNetState(context, true);
					}
				}
				else if (24 == item.flag) {// 一键清理
					// The cleanup preference is saved before the service is stopped or started,
					// and the list is then refreshed so the switch redraws.
					if (item.status) {
						item.status = false;
						ChildConstantSharedPreference.setOneKeyCleanUp(
								context, false);
						ChildCommonUtil.stopTxtwService(context,
								RocketService.class);
					} else {
						item.status = true;
						ChildConstantSharedPreference.setOneKeyCleanUp(
								context, true);
						RocketService.startRocketService(context);
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	class ViewHold {
		// network
		public Button btnSwitch;
		public ImageView ivArrowRight;
		// common
		public ImageView ivIcon;
		public TextView tvTitle;
	}
}
