/*
 * Settings page showing the device nickname, the login account, the avatar, a list of settings
 * rows and an optional exit button. onCreateView binds views, fills account info, the exit button,
 * the avatar and the list, wires the clicks, then init notifies the host. Tapping exit opens a
 * password dialog when the device is bound and a plain exit dialog otherwise. Tapping the account
 * row opens the account screen. Public methods let the host push a new nickname or avatar later.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.ChildSettingAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.image.PicassoHelper;
import com.melsarel.child.activity.ChildAccountActivity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.BaseCompatFragment;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.imageView.polygon.PolygonImageView;
import com.melsarel.library.view.recycler.divider.LinearDivDecoration;
import com.melsarel.library.view.recyclerview.MeasuredLinearLayoutManager;
import com.melsarel.library.view.recyclerview.MeasuredRecyclerView;

/**
 * 目录设置页
 */
public class UserSettingFragment extends BaseCompatFragment {

	private TextView tvAccount, tvNick; // 账号,昵称
	private PolygonImageView imgHead; // 头像
	private RelativeLayout rlyAccount;// 个人资料
	private MeasuredRecyclerView recyclerView; // 设置列表
	/**
	 * Supplies the rows for the settings list through getMainSettingData.
	 */
	private LauncherSettingControl control;
	private Button btnExitSoft;
	
	private ChildSettingAdapter mChildSettingAdapter;
	
	private boolean isCustomExit = false; // 自定义退出
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_setting,
				container, false);
		setView(rootView);
		setValue();
		setListener();
		init();
		return rootView;
	}

	@Override
	protected void setView(View rootView) {
		
		imgHead = (PolygonImageView) rootView.findViewById(com.melsarel.library.R.id.img_head);
		tvNick = (TextView) rootView.findViewById(R.id.tv_nick);
		tvAccount = (TextView) rootView.findViewById(com.melsarel.message.R.id.tv_account);
		recyclerView = (MeasuredRecyclerView) rootView.findViewById(com.melsarel.child.R.id.recycler_view);
		btnExitSoft = (Button) rootView.findViewById(R.id.btn_exit_soft);
		rlyAccount = (RelativeLayout) rootView.findViewById(com.melsarel.library.R.id.rly_account);
		super.setView(rootView);
	}

	private void setValue() {
		// Account text and exit-button visibility are set before the list, and the avatar is
		// loaded from the stored head image.
		showAccountInfo();
		showExitBtn(mContext);
		String img = ChildConstantSharedPreference.getHeadImage(mContext);
		updateHead(img);
		
		MeasuredLinearLayoutManager linearLayoutManager = new MeasuredLinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		
		LinearDivDecoration linearDivDecoration = new LinearDivDecoration(getActivity());
		// Leaves out the divider under the last row.
		linearDivDecoration.setDrawLastLine(false);
		recyclerView.addItemDecoration(linearDivDecoration);
		
		// 数据
		control = new LauncherSettingControl();
		mChildSettingAdapter = new ChildSettingAdapter(getActivity());
		mChildSettingAdapter.setData(control.getMainSettingData(getActivity()));
		recyclerView.setAdapter(mChildSettingAdapter);
	}
	
	private void setListener(){
		// Each view gets its own listener instance, and onClick tells them apart by identity.
		btnExitSoft.setOnClickListener(new WidgetOnClickListener());
		rlyAccount.setOnClickListener(new WidgetOnClickListener());
	}
	
	/**
	 * 更新头像
	 */
	public void updateHead(String url){
		// An empty url keeps the current avatar. A non-http path is turned into a full address
		// first.
		if (!TextUtils.isEmpty(url)) {
			String realUrl = getRealUrl(mContext, url);
			PicassoHelper.with(mContext).load(realUrl, imgHead,
					R.drawable.ic_head_default);
		}
	}
	
	/**
	 *  加入本地头像路径方法
	 * @param url
	 * @param localUrl
	 */
	public void updateHead(String url, String localUrl) {
		
		// A local file path takes precedence over the url, and its bitmap is decoded on the
		// calling thread.
		if (!TextUtils.isEmpty(localUrl)) {
			Bitmap bitmap = BitmapUtils.decodeBitmap(localUrl);
			imgHead.setImageBitmap(bitmap);

		} else if (!TextUtils.isEmpty(url)) {
			String realUrl = getRealUrl(mContext, url);
			PicassoHelper.with(mContext).load(realUrl, imgHead,
					R.drawable.ic_head_default);
		}
	}

	
	private String getRealUrl(Context context, String url) {
		if (!url.startsWith("http")) {
			String domain = "http://"
					+ context.getString(com.melsarel.tylw.version.R.string.str_ic_address) + ":"
					+ context.getString(com.melsarel.tylw.version.R.string.str_ic_port);
			url = domain + url;
		}
		return url;
	}

	/**
	 * 显示昵称和账号
	 */
	private void showAccountInfo() {
		tvNick.setText(ChildCommonUtil.getDeviceNickName(getActivity()));
		String account = ChildCommonUtil.getLoginUserName(getActivity());
		// Shown as the account label followed directly by the user name.
		account = getString(com.melsarel.child.R.string.str_account) + account;
		tvAccount.setText(account);
	}
	
	/**
	 * 当设备昵称修改后，在此对控件进行修改
	 * @param nick
	 */
	public void updateDeviceName(String nick){
		tvNick.setText(nick);
	}

	private void init() {
		if (mOnActionCallback != null) {
			mOnActionCallback.onAction(2, true);
		}
	}
	
	/***
	 * 是否显示退出软件按钮
	 * @param context
	 */
	private void showExitBtn(Context context){
		// Visible only when the stored exit state equals 1 and CustomMachineUtil.isLwMachine
		// returns false. Otherwise the button is removed from the layout.
		if(OemConstantSharedPreference.getHaveExitSate(context) == 1 && !(CustomMachineUtil.isLwMachine(context))){			
			btnExitSoft.setVisibility(View.VISIBLE);
		}else{
			btnExitSoft.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 退出软件按钮和个人资料的点击处理
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			 // Views are compared by reference with the fields bound in setView.
			 if(v == btnExitSoft) {
				 // A bound device goes through the password dialog, and an unbound one goes
				 // straight to the exit dialog.
				 if(LibConstantSharedPreference.isBind(getActivity())){
				    new PasswordDialog().createPasswordDialog(getActivity());
				 }else{
					 new PasswordDialog().showExitDialog(getActivity());
				 }
				
			}
			 else if(v == rlyAccount){
				 // startNext is the base-class helper used to open the account screen.
				 startNext(ChildAccountActivity.class);
			 }
			
		}
	}
	
}
