package com.melsarel.app.market.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapter;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The market's main screen: the recommended apps, each installable from its row; a row opens the
 * app's details.
 */
public class AppMarketMainActivity extends Activity {

	public static final String EXTRA_APPLICATION_ID = "APPLICATION_ID";

	private ListView listView;
	private TextView tvInfo;
	private AppMarketAppAdapter adapter;
	private final List<AppMarketApplicationEntity> apps = new ArrayList<AppMarketApplicationEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_main);
		listView = (ListView) findViewById(R.id.listview);
		tvInfo = (TextView) findViewById(R.id.tv_message);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		adapter = new AppMarketAppAdapter(this, apps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AppMarketMainActivity.this, AppMarketAppDetailsActivity.class);
				intent.putExtra(EXTRA_APPLICATION_ID, apps.get(position).getId());
				startActivity(intent);
			}
		});
		load();
	}

	private void load() {
		tvInfo.setText(R.string.str_loading);
		tvInfo.setVisibility(View.VISIBLE);
		new AppMarketControl().downloadAppForWidget(this, AppMarketSystemInfo.TYPE_ID_COMMEND[0], 1, 50, "",
				new AppMarketControl.DataCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void callBack(Map<String, Object> map, int tag) {
						if (isFinishing()) {
							return;
						}
						if (RetStatus.isAccessServiceSucess(map)) {
							apps.clear();
							apps.addAll((List<AppMarketApplicationEntity>) map.get(AppMarketFactory.KEY_LIST));
							adapter.notifyDataSetChanged();
							tvInfo.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
							tvInfo.setText(R.string.str_no_data);
						} else {
							tvInfo.setText(R.string.str_load_fail_retry);
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		adapter.unregisterBroadCastReceiver();
		super.onDestroy();
	}
}
