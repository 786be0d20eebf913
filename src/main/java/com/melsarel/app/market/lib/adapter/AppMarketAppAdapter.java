package com.melsarel.app.market.lib.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketImageHelper;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.download.DownloadTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The market's app list: each row offers to install the app (download, then the installer), shows
 * it while it downloads, and offers to open it once installed. A row is refreshed when a package
 * is installed or removed. Each adapter has its own flag, with which it recognises its own
 * broadcasts.
 */
public class AppMarketAppAdapter extends BaseAdapter {

	/** The market's own "installed" broadcast (silent installs), as LwMachineReceive sends it. */
	public static final String ACTION_INSTALL_COMPLETED = "com.melsarel.install.compelted";

	private static final AtomicInteger FLAGS = new AtomicInteger(1);

	private final int flag = FLAGS.getAndIncrement();

	private Activity mActivity;

	private List<AppMarketApplicationEntity> mEntitys = new ArrayList<AppMarketApplicationEntity>();

	private BroadcastReceiver mPackageReceiver;

	private final AppMarketControl mControl = new AppMarketControl();

	/** For subclasses that keep their own rows and receivers. */
	public AppMarketAppAdapter() {
	}

	public AppMarketAppAdapter(Activity activity, List<AppMarketApplicationEntity> entitys) {
		mActivity = activity;
		mEntitys = entitys;
		registerPackageReceiver();
	}

	public int getFlag() {
		return flag;
	}

	@Override
	public int getCount() {
		return mEntitys.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.app_market_application_item, null);
		}
		final AppMarketApplicationEntity app = mEntitys.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(app.getTitle());
		((TextView) convertView.findViewById(R.id.tv_install_count)).setText(
				AppMarketUtil.transCount(app.getInstalledCount(), mActivity.getString(R.string.installed_num)));
		((TextView) convertView.findViewById(R.id.tv_size)).setText(app.getSize());
		((RatingBar) convertView.findViewById(R.id.rb_star)).setRating(app.getRatings());
		convertView.findViewById(R.id.iv_recommend).setVisibility(app.getRecomSys() == 1 ? View.VISIBLE : View.GONE);
		AppMarketImageHelper.with(mActivity).load(AppMarketUtil.analyLink(mActivity, app.getIconUrl()),
				(ImageView) convertView.findViewById(R.id.iv_icon), R.drawable.app_market_ic_widget_app_market_folder, null);
		Button button = (Button) convertView.findViewById(R.id.btn_install);
		updateInstallButton(button, app);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ApplicationManageUtil.checkIsIntalledByPkgName(mActivity, app.getPackageName())) {
					StartActivityUtil.startActivity(mActivity, app.getPackageName());
				} else if (!isDownloading(app)) {
					mControl.downloadApp(mActivity, app);
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	private boolean isDownloading(AppMarketApplicationEntity app) {
		return DownloadTaskManager.getInstance(mActivity).getDownloadTask(AppMarketUtil.analyLink(mActivity, app.getApkUrl())) != null;
	}

	/** Open when installed, downloading while its APK downloads, else install. */
	private void updateInstallButton(Button button, AppMarketApplicationEntity app) {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(mActivity, app.getPackageName())) {
			button.setText(R.string.str_open);
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
		} else if (isDownloading(app)) {
			button.setText(R.string.str_downloading);
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
		} else {
			button.setText(R.string.str_install);
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
		}
	}

	private void registerPackageReceiver() {
		mPackageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyDataSetChanged();
			}
		};
		IntentFilter packages = new IntentFilter();
		packages.addAction(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addDataScheme("package");
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(mPackageReceiver, packages, Context.RECEIVER_NOT_EXPORTED);
			mActivity.registerReceiver(mPackageReceiver, new IntentFilter(ACTION_INSTALL_COMPLETED), Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(mPackageReceiver, packages);
			mActivity.registerReceiver(mPackageReceiver, new IntentFilter(ACTION_INSTALL_COMPLETED));
		}
	}

	/** Must be called when the list's screen goes away. */
	public void unregisterBroadCastReceiver() {
		if (mPackageReceiver != null) {
			mActivity.unregisterReceiver(mPackageReceiver);
			mPackageReceiver = null;
		}
	}
}
