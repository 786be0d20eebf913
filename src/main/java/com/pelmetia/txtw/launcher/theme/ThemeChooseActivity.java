/*
 * Shows the theme choices as a two-page ViewPager, with the local list on page 0 and the network
 * list on page 1, and keeps it in step with two radio buttons. Checking a button moves the pager,
 * and selecting a page checks the matching button. The two listeners feed each other, but the loop
 * stops because a CompoundButton only reports real changes of its checked state. setView must run
 * before setListener and setAdapter, since both use the views it looks up.
 */
package com.pelmetia.txtw.launcher.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanveno.lwgj.child.R;
import com.melsarel.library.BaseFragmentActivity;

public class ThemeChooseActivity extends BaseFragmentActivity{
	
	/**
	 * Page position of the local list; it matches case 0 in getItem and the page-0 check in
	 * onPageSelected.
	 */
	public static final int localIndex = 0;
	
	public static final int netIndex = 1;
	
	private TabFragmentPagerAdapter mAdapter;
	
	private ViewPager viewPager;
	
	private RadioButton rbLocalTheme;
	
	private RadioButton rbNetTheme;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs the custom title feature requested before setContentView and the title
		// layout set after it, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.theme_choose_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
		setView();
		setListener();
		setAdapter();
	}
	
	private void setView(){
		TextView txtTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		txtTitle.setText(R.string.theme_choose);
		// INVISIBLE rather than GONE hides the back arrow but keeps its space in the title bar.
		findViewById(com.melsarel.message.R.id.img_title_bar_main_back).setVisibility(View.INVISIBLE);
		rbLocalTheme = (RadioButton) findViewById(R.id.rb_local_theme);
		rbNetTheme = (RadioButton) findViewById(R.id.rb_net_theme);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}
	
	private void setListener(){
		rbLocalTheme.setOnCheckedChangeListener(new WidgetOnCheckedChangeListener());
		rbNetTheme.setOnCheckedChangeListener(new WidgetOnCheckedChangeListener());
	}
	
	private void setAdapter(){
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new OnThemePageChangeListener());
	}
	
	private class WidgetOnCheckedChangeListener implements RadioButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			// The listener also fires for a button being unchecked, and only the newly checked
			// button moves the pager.
			if(isChecked){
				if(R.id.rb_local_theme == buttonView.getId()){
					viewPager.setCurrentItem(localIndex);
				}else{
					viewPager.setCurrentItem(netIndex);
				}
			}
		}
	}
	
	private class OnThemePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Any page other than 0 checks the network button; with getCount returning 2, that
			// means page 1.
			if(arg0 == 0){
				rbLocalTheme.setChecked(true);
			}else{
				rbNetTheme.setChecked(true);
			}
		}
		
	}
	
	/**
	 * Builds each page's fragment on demand, local at 0 and network at 1. FragmentPagerAdapter
	 * keeps the fragments it creates in the fragment manager, so getItem is called again only for
	 * a position whose fragment is not found there.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = null;
			switch (position) {
			case 0:
				ft = new ThemeLocalFragment();
				break;

			case 1:
				ft = new ThemeNetFragment();
				break;

			default:
				break;
			}

			return ft;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
