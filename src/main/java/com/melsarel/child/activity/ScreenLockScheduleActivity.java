package com.melsarel.child.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.entity.ExecuteTimeStrategyEntity;
import com.melsarel.library.util.LibCommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock-screen entry that shows the time period in force now: what it does (lock, net cut or
 * both) and when it ends, as TimePeriodControl works it out from the stored schedules.
 */
public class ScreenLockScheduleActivity extends ScreenLockBaseActivity {

	private static ScreenLockScheduleActivity instance;

	public static ScreenLockScheduleActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.screen_lock_schedule);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		instance = this;

		((TextView) findViewById(R.id.txt_title_bar_main_title)).setText(R.string.str_schedule);
		findViewById(R.id.img_title_bar_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showSchedule();
	}

	private void showSchedule() {
		TextView tvType = (TextView) findViewById(R.id.tv_schedule_protect_type);
		TextView tvEnd = (TextView) findViewById(R.id.tv_schedule_end);
		ExecuteTimeStrategyEntity entity = null;
		try {
			entity = new TimePeriodControl().getNeedExecuteStrategy(this, LibCommonUtil.getServiceTimeOfLocal(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean[] strategy = entity == null ? null : entity.getStrategy();
		boolean disconnect = strategy != null && strategy[0];
		boolean lock = strategy != null && strategy[1];
		if (lock && disconnect) {
			tvType.setText(R.string.str_schedule_lock_net);
		} else if (lock) {
			tvType.setText(R.string.str_schedule_lock);
		} else if (disconnect) {
			tvType.setText(R.string.str_schedule_net);
		} else {
			tvType.setText(R.string.str_schedule_none);
		}
		Date end = entity == null ? null : entity.getEndDatetime();
		if (end != null && (lock || disconnect)) {
			tvEnd.setVisibility(View.VISIBLE);
			tvEnd.setText(getString(R.string.str_schedule_end, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(end)));
		} else {
			tvEnd.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
