package com.melsarel.app.market.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketImageHelper;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.views.ImageShowcase;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.Map;

/**
 * One app of the market (extra APPLICATION_ID): its details from /appmarket4/details/get, its
 * screenshots, and install or open.
 */
public class AppMarketAppDetailsActivity extends Activity {

	private ImageView ivIcon;
	private TextView tvTitle;
	private TextView tvSize;
	private TextView tvInstallCount;
	private TextView tvDesc;
	private RatingBar rbStar;
	private Button btnInstall;
	private ImageView ivScreenshots;
	private AppMarketApplicationEntity app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_application_detail);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSize = (TextView) findViewById(R.id.tv_size);
		tvInstallCount = (TextView) findViewById(R.id.tv_install_count);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		rbStar = (RatingBar) findViewById(R.id.rb_star);
		btnInstall = (Button) findViewById(R.id.btn_install);
		ivScreenshots = (ImageView) findViewById(R.id.iv_screenshots);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnInstall.setEnabled(false);
		btnInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				install();
			}
		});
		ivScreenshots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app != null && !app.getImages().isEmpty()) {
					ImageShowcase showcase = new ImageShowcase(AppMarketAppDetailsActivity.this);
					showcase.setData(new ArrayList<String>(app.getImages()));
					showcase.showImage(0);
				}
			}
		});
		int id = getIntent().getIntExtra(AppMarketMainActivity.EXTRA_APPLICATION_ID, -1);
		new AppMarketControl().downloadAppDetails(this, id, new AppMarketControl.DataCallBack() {
			@Override
			public void callBack(Map<String, Object> map, int tag) {
				if (isFinishing()) {
					return;
				}
				if (RetStatus.isAccessServiceSucess(map)) {
					show((AppMarketApplicationEntity) map.get(AppMarketFactory.KEY_ENTITY));
				} else {
					ToastUtil.ToastLengthShort(AppMarketAppDetailsActivity.this, getString(R.string.str_load_fail_retry));
				}
			}
		});
	}

	private void show(AppMarketApplicationEntity entity) {
		app = entity;
		tvTitle.setText(app.getTitle());
		tvSize.setText(app.getSize());
		tvInstallCount.setText(AppMarketUtil.transCount(app.getInstalledCount(), getString(R.string.installed_num)));
		rbStar.setRating(app.getRatings());
		tvDesc.setText(StringUtil.isEmpty(app.getDesc()) ? "" : Html.fromHtml(app.getDesc()));
		AppMarketImageHelper.with(this).load(AppMarketUtil.analyLink(this, app.getIconUrl()), ivIcon,
				R.drawable.app_market_ic_widget_app_market_folder, null);
		if (!app.getImages().isEmpty()) {
			AppMarketImageHelper.with(this).load(AppMarketUtil.analyLink(this, app.getImages().get(0)), ivScreenshots,
					R.drawable.app_market_ic_widget_app_market_folder, null);
		}
		updateButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app != null) {
			updateButton();
		}
	}

	private void updateButton() {
		btnInstall.setEnabled(true);
		btnInstall.setText(ApplicationManageUtil.checkIsIntalledByPkgName(this, app.getPackageName())
				? R.string.str_open : R.string.str_install);
	}

	private void install() {
		if (app == null) {
			return;
		}
		if (ApplicationManageUtil.checkIsIntalledByPkgName(this, app.getPackageName())) {
			StartActivityUtil.startActivity(this, app.getPackageName());
			return;
		}
		new AppMarketControl().downloadApp(this, app);
		btnInstall.setEnabled(false);
		btnInstall.setText(R.string.str_downloading);
	}
}
