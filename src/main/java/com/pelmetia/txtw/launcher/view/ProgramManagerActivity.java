/*
 * Hosts a two-page pager with a tab strip for managing apps and installation packages. onCreate
 * inflates the layout, looks up the views, sets the title and attaches the adapter, and only then
 * wires the listeners, so the pager already has its pages when the tab strip is bound. Selecting
 * the second page shows a delete action button. That button calls into the installation package
 * fragment, whose reference the adapter keeps current.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.pelmetia.txtw.launcher.fragment.ApplicationManagerFragment;
import com.pelmetia.txtw.launcher.fragment.InstallationPackageManagerFragment;
import com.lanveno.lwgj.child.R;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.view.layout.PagerSlidingTabStrip;

/**
 * 程序管理Activity(Fragments结构)
 */
public class ProgramManagerActivity extends BaseCompatActivity {
	/**
	 * Page indices used by getItem and instantiateItem; getCount returns 2 to match them.
	 */
	private static final int APPLICATION_MANAGE = 0;
	private static final int INSTALLATION_PACKAGE_MANAGE = 1;

	/**
	 * Read by the delete button's click handler.
	 */
	public InstallationPackageManagerFragment installationPackageFragment;
	
	private PagerSlidingTabStrip mTab;
	private ViewPager mViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_manage);
		
		setView();
		setValue();
		setAdapter();
		setListener();
	}
	
	private void setView() {
		initToolbar();
		setTransparentStatusBar();
		mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(com.melsarel.child.R.id.viewPager);	
	}
	
	private void setValue() {
		setTopTitle(R.string.str_program_manage);
	}
	
	private void setListener() {
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mTab.setViewPager(mViewPager);
	}
	
	private void setAdapter() {
		TabFragmentPagerAdapter mViewPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());  
		mViewPager.setAdapter(mViewPagerAdapter);  
	}
	
	private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			// 切换ActionBar和状态显示
			switchViewPagerNav(position);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			
		}
	};

	/**
	 * Page 0 clears the action button; any other page shows a delete button that carries its own
	 * click listener.
	 */
	protected void switchViewPagerNav(int position) {
		if(position == 0) {
			setActBtn(null, "", null);
		} else {
			setActBtn(null, getString(com.melsarel.child.R.string.str_delete), new WidgetOnClickListener());
		}
	}

	/**
	 * Back finishes the activity and reports the key as handled; all other keys go to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        finish();
	        bool = true;
	    } else { 
			bool = super.onKeyDown(keyCode, event);
		}
		
		return bool;
	}
	
	/**
	 * Acts only when the clicked view's id equals the action button id from getActBtnResId.
	 */
	private class WidgetOnClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			if(view.getId() == getActBtnResId()){
				installationPackageFragment.deleteIntallationPackage();
			}
		}
	}
	
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {  
		
		/**
		 * Titles are read once when the adapter is built, in page-index order.
		 */
		private String[] TITLES = {getString(com.melsarel.child.R.string.str_app_manage), getString(com.melsarel.child.R.string.str_installation_package_manage)};  
		
		public TabFragmentPagerAdapter(FragmentManager fm) {  
            super(fm);  
        }  

		@Override  
        public Fragment getItem(int position) {  
			Fragment ft = null;
			switch(position) {
				case APPLICATION_MANAGE:
					ft = new ApplicationManagerFragment();
					break;
				case INSTALLATION_PACKAGE_MANAGE:
					// This field is set here and also in instantiateItem, which runs when the
					// pager adds or restores page 1.
					installationPackageFragment = new InstallationPackageManagerFragment();
					ft = installationPackageFragment;
					break;
					default:
			}
			
            return ft;  
        }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == INSTALLATION_PACKAGE_MANAGE) {
				installationPackageFragment = (InstallationPackageManagerFragment) item;
			}
			return item;
		}

		@Override  
        public int getCount() {  
            return 2;  
        }  
		
		 @Override  
        public CharSequence getPageTitle(int position) {  
            // Indexed directly, so positions must stay below getCount.
            return TITLES[position];  
        }  
    }  
}
