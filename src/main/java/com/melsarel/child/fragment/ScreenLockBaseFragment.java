package com.melsarel.child.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.activity.ScreenLockBaseFragmentActivity;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.util.ChildConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the lock screen pager: a grid of the apps that may be opened while locked.
 * The page index comes from the "index" argument that ScreenLockActivity sets.
 */
public abstract class ScreenLockBaseFragment extends Fragment {

	protected List<ScreenLockShowAppEntity> mAppList = new ArrayList<ScreenLockShowAppEntity>();

	protected GridView mGridView;

	protected AppAdapter mAdapter;

	/** Height of the whole pager in px; 0 until the activity reports it. */
	protected int mViewpagerHeight;

	/** Number of grid rows this page shows. */
	protected abstract int getRows();

	/** Part of the pager height that the grid may use. */
	protected int getGridHeight(int viewpagerHeight) {
		return viewpagerHeight;
	}

	public int getIndex() {
		return getArguments() == null ? 0 : getArguments().getInt("index", 0);
	}

	public void setData(List<ScreenLockShowAppEntity> list) {
		mAppList = list == null ? new ArrayList<ScreenLockShowAppEntity>() : list;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setViewpagerHeight(int height) {
		mViewpagerHeight = height;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Back on the lock screen: ends the status bar blocking loop that was started when an app
	 * was opened from this page.
	 */
	public void enableStatusBar() {
		ScreenLockBaseFragmentActivity.isDisableStatusBar = false;
	}

	protected void initGridView(View root) {
		mGridView = (GridView) root.findViewById(R.id.gridview);
		mGridView.setNumColumns(ScreenLockControl.GRIDVIEW_NUM_COLUMNS);
		mAdapter = new AppAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ScreenLockShowAppEntity entity = mAdapter.getItem(position);
				if (entity == null || getActivity() == null) {
					return;
				}
				// The opened app runs over the lock, so the status bar stays blocked until the
				// lock screen resumes and enableStatusBar ends the loop.
				if (getActivity() instanceof ScreenLockBaseFragmentActivity) {
					((ScreenLockBaseFragmentActivity) getActivity()).disableStatusBar();
				}
				ScreenLockControl.startOrDownload(getActivity(), entity);
			}
		});
	}

	private int getItemHeight() {
		int height = mViewpagerHeight;
		if (height <= 0 && getActivity() != null) {
			height = ChildConstantSharedPreference.getScreenLockViewPagerHeight(getActivity());
		}
		int rows = getRows();
		if (height <= 0 || rows <= 0) {
			return AbsListView.LayoutParams.WRAP_CONTENT;
		}
		return getGridHeight(height) / rows;
	}

	protected class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAppList == null ? 0 : mAppList.size();
		}

		@Override
		public ScreenLockShowAppEntity getItem(int position) {
			return mAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.screen_lock_show_app_item, parent, false);
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getItemHeight()));
			ScreenLockShowAppEntity entity = getItem(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView name = (TextView) convertView.findViewById(R.id.tv_app_name);
			ScreenLockShowAppControl.setImageViewDrawable(context, icon, entity);
			name.setText(entity.getSoftName());
			return convertView;
		}
	}
}
