/*
 * Hosts a two-tab pager, with downloads in progress on tab 0 and finished downloads on tab 1, and
 * opens on the tab named by an intent extra. onCreate binds views, reads that tab index, blocks
 * clicks on the delete overlay, attaches the adapter and only then switches page, so the adapter
 * must exist before switchPage runs. The adapter keeps references to both fragments so onKeyDown
 * can hand key presses to the visible tab first. A static field holds the live instance, and the
 * public delete methods show the overlay, update its count and hide it again.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.fragment.DownloadedFragment;
import com.pelmetia.txtw.launcher.fragment.DownloadingFragment;
import com.lanveno.lwgj.child.R;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.view.layout.BaseViewPager;
import com.melsarel.library.view.layout.PagerSlidingTabStrip;

public class DownloadManagerActivity extends BaseCompatActivity {
	
	/**
	 * Tab positions; they must match the order of TITLES and the cases in getItem.
	 */
	protected static final int DOWNLOADED_INDEX = 1;
	protected static final int DOWNLOADIND_INDEX = 0;
	private BaseViewPager mPager;
	private PagerSlidingTabStrip mPagerTab;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance.
	 */
	public static DownloadManagerActivity activity;
	
	private DownloadingFragment downloadingFragment;
	private DownloadedFragment downloadedFragment;

	private int pageIndex;
	
	public TextView tvDeleteCountHint;
	public RelativeLayout rlyDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager);
		
		activity = this;
		
		setView();
		
		setValue();
		
		setListener();
		
		setAdapter();
		
		// Runs after setAdapter because setting the current item needs an attached adapter;
		// pageIndex was filled in setValue.
		switchPage(pageIndex);
	}

	@Override
	protected void onDestroy() {
		// If a newer instance has already replaced the reference, it is left in place rather than
		// cleared.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	
	/**
	 * 切换到指定页面
	 * @param index
	 */
	private void switchPage(int index) {
		mPager.setCurrentItem(index);
	}

	private void setView() {
		initToolbar();

		mPager = (BaseViewPager) findViewById(com.melsarel.child.R.id.pager);
		mPagerTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tvDeleteCountHint = (TextView) findViewById(R.id.tv_delete_count_hint);
		rlyDelete = (RelativeLayout) findViewById(R.id.rly_delete_dialog);

	}

	private void setValue() {
		setTopTitle(R.string.str_download_manager);

		// A missing extra falls back to the downloading tab (0); a value of 1 opens the downloaded
		// tab.
		pageIndex = getIntent().getIntExtra("com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_TYPE", DOWNLOADIND_INDEX);
		
	}

	private void setListener() {
		// 删除下载任务对话框遮挡层, 不允许其它操作
		rlyDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}


	private void setAdapter() {
		mPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
		mPagerTab.setViewPager(mPager);
	}



	/**
	 * Adapter for the two tabs; titles come from TITLES by position and getCount fixes the tab
	 * count at 2.
	 */
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private final int[] TITLES = { com.melsarel.child.R.string.str_downloading,
				com.melsarel.child.R.string.str_downloaded };

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(TITLES[position]);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = null;
			switch (position) {
			case 0:
				// FragmentPagerAdapter calls getItem only when no fragment is stored for that
				// position, so instantiateItem sets these fields again after the activity is
				// recreated.
				ft = (downloadingFragment = new DownloadingFragment());
				break;
			case 1:
				ft = (downloadedFragment = new DownloadedFragment());
				break;
			}
			return ft;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base call either returns the fragment the FragmentManager already holds or
			// creates one through getItem; both paths refresh the field used by onKeyDown.
			Object item = super.instantiateItem(container, position);
			if (position == DOWNLOADIND_INDEX) {
				downloadingFragment = (DownloadingFragment) item;
			} else if (position == DOWNLOADED_INDEX) {
				downloadedFragment = (DownloadedFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
	
	/**
	 * The fragment on the visible tab handles the key first; only when it returns false does the
	 * default activity handling run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (mPager.getCurrentItem() == DOWNLOADED_INDEX && downloadedFragment != null) {
			result = downloadedFragment.onKeyDown(keyCode, event);
		} else if (mPager.getCurrentItem() == DOWNLOADIND_INDEX && downloadingFragment != null) {
			result = downloadingFragment.onKeyDown(keyCode, event);
		}
		if(!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	/**
	 * 开始删除下载任务
	 */
	public void startDeleteDownloadTask() {
		// Null checks cover calls made before setView has bound the overlay.
		if(rlyDelete != null) {
			rlyDelete.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新删除下载任务数量
	 * 
	 * @param count
	 */
	public void updateDeleteDownloadTaskCount(int count) {
		if(tvDeleteCountHint != null) {
			// The count is passed as text, so 3 becomes "3" in the formatted hint.
			tvDeleteCountHint.setText(activity.getString(R.string.str_delete_downlod_task_hint, count + ""));
		}
	}

	/**
	 * 删除下载任务过程完成 
	 */
	public void deleteDownloadTaskComplete() {
		if(rlyDelete != null) {
			rlyDelete.setVisibility(View.GONE);
		}
	}

}
