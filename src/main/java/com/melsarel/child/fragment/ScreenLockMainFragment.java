package com.melsarel.child.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.control.ScreenLockControl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * First lock screen page: the clock, date and weekday above the first
 * (GRIDVIEW_NUM_ROWS x GRIDVIEW_NUM_COLUMNS) apps.
 */
public class ScreenLockMainFragment extends ScreenLockBaseFragment {

	private TextView tvTime, tvDate, tvWeek;

	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTime();
		}
	};

	@Override
	protected int getRows() {
		return ScreenLockControl.GRIDVIEW_NUM_ROWS;
	}

	@Override
	protected int getGridHeight(int viewpagerHeight) {
		// The upper half of the page holds the clock.
		return viewpagerHeight / 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.screen_lock_main_fragment, container, false);
		tvTime = (TextView) root.findViewById(R.id.tv_current_time);
		tvDate = (TextView) root.findViewById(R.id.tv_date);
		tvWeek = (TextView) root.findViewById(R.id.tv_week);
		if ((mAppList == null || mAppList.isEmpty()) && getActivity() instanceof ScreenLockActivity) {
			setData(((ScreenLockActivity) getActivity()).getMainAppList());
		}
		initGridView(root);
		showTime();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		getActivity().registerReceiver(timeReceiver, filter);
		showTime();
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(timeReceiver);
		super.onPause();
	}

	private void showTime() {
		if (tvTime == null || getActivity() == null) {
			return;
		}
		Date now = new Date();
		tvTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
		tvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now));
		tvWeek.setText(ScreenLockControl.getWeekday(getActivity()));
	}
}
