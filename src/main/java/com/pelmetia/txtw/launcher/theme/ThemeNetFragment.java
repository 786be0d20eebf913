/*
 * Shows a paged grid of online themes and opens a detail screen for the one tapped. onCreateView
 * binds the views, creates the adapter and starts the first fetch. getThemeNet starts a spinner,
 * loads one page in the background for the current page number, and then appends the results to
 * both themeList and the adapter. onResume reads two public static flags, which code outside the
 * fragment can set: one clears the adapter and refetches, the other only redraws. An item click
 * uses the grid position as an index into themeList.
 */
package com.pelmetia.txtw.launcher.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmetia.txtw.launcher.adapter.ThemeChooseAdapter;
import com.pelmetia.txtw.launcher.control.ThemeControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

public class ThemeNetFragment extends Fragment {
	
    private ThemeChooseAdapter themeChooseAdapter;
    private GridView gvThemeChoose;
    
    /**本地初始化项*/
    private ImageView ivLoadingTheme ;
    private LinearLayout llyThemeLoading;
    private LinearLayout llyThemeMore;
    private ImageView imgMore;
    
    private Animation loadingAnimation;
    
    /**
     * Item clicks index this list by grid position, so entries are appended in the same order they
     * are handed to the adapter.
     */
    private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();
    /**请求服务端主题列表页码*/
    private int page = 1;
    /**
     * Static so other code can request a reload or redraw without a reference to the fragment;
     * onResume resets each flag before acting on it.
     */
    public static boolean needReloadData = false;
    public static boolean needRefreshLocal = false;
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(needReloadData) {
    		needReloadData = false;
    		// themeChooseAdapter only exists after onCreateView ran with an attached activity, so
    		// this path depends on that having happened.
    		themeChooseAdapter.clearData();
    		// Refetches using the current page value.
    		getThemeNet() ;
    	}
    	
    	if(needRefreshLocal) {
    		needRefreshLocal = false;
    		themeChooseAdapter.notifyDataSetChanged();
    	}
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_choose_main, container, false);
        // With no attached activity the layout is returned unbound: no adapter, no listeners and
        // no fetch.
        if(this.getActivity() != null){
        	ivLoadingTheme = (ImageView)view.findViewById(R.id.iv_theme_choose_loading) ;
        	gvThemeChoose = (GridView)view.findViewById(R.id.gv_theme_choose);	
        	llyThemeLoading = (LinearLayout) view.findViewById(R.id.lly_theme_choose_loading);
        	llyThemeMore = (LinearLayout)view.findViewById(R.id.lly_theme_choose_more);
        	imgMore = (ImageView)view.findViewById(R.id.img_more);
        	loadingAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.loading_rotate);
        	
        	themeChooseAdapter = new ThemeChooseAdapter(ThemeNetFragment.this.getActivity(),0);
        	gvThemeChoose.setAdapter(themeChooseAdapter);
        	//异步请求网络主题资源
        	getThemeNet();
        	
        	gvThemeChoose.setOnItemClickListener(new WidgetOnItemClickListener());
        	llyThemeMore.setOnClickListener(new WidgetOnClickListener());
        } 
		return view;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * 异步请求网络主题资源
     */
    private void getThemeNet(){
    	// Three stages: a prepare call that starts an animation, a background call that fetches,
    	// and a post call that updates the views with the result.
    	AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {//Prepare 开启动画
    		@Override
			public Void call() {
				// Before the first successful load the full loading panel is visible and its icon
				// spins; after that the panel is gone, so the small "more" icon spins instead.
				if(llyThemeLoading.getVisibility() == View.VISIBLE) {
					ivLoadingTheme.startAnimation(loadingAnimation);
				}else{
					imgMore.startAnimation(loadingAnimation);
				}
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<ThemeEntity>>() {
				@Override
				public List<ThemeEntity> call(AsyncTaskEmulate.IProgressListener listener) {
					// Any exception from the fetch leaves list null, which the post stage treats
					// as no data.
					List<ThemeEntity> list = null;
					try {
						list = new ThemeControl().getThemeListForOnLine(ThemeNetFragment.this.getActivity(), page);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return list;
				}
		}, new AsyncTaskEmulate.PostCall<List<ThemeEntity>>() {

			@Override
			public void handle(List<ThemeEntity> list) {
				// Runs after every fetch, including failed ones. The loading panel is hidden and
				// both animations are cleared, because either one may have been started.
				llyThemeLoading.setVisibility(View.GONE);
				imgMore.clearAnimation();
				ivLoadingTheme.clearAnimation();
				if(list != null){
					for(int i = 0; i < list.size() ; i++){
						themeList.add(list.get(i));
					};
					themeChooseAdapter.addThemeEntities(list);
					themeChooseAdapter.notifyDataSetChanged();
					// Fewer than 4 items is taken as the last page: "more" is hidden and page
					// stays put. With 4 or more, "more" is shown and page advances. Example: page
					// 1 returns 4 themes, so page becomes 2; page 2 returns 3, so "more" hides and
					// page stays 2.
					if(list.size() < 4){
						llyThemeMore.setVisibility(View.GONE);
					}else{
						llyThemeMore.setVisibility(View.VISIBLE);
						page++;
					}
				}
			}
		}, null);
    }
    
    
    //业务层：网络主题list查看更多
    private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_theme_choose_more:
				break;
			}
		}
    	
    }
    
    //业务层：主题列表ItemOnclick
    private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// Position maps straight to themeList, which was filled in the same order the adapter
			// received the items.
			ThemeEntity theme = themeList.get(position);				
			Intent intent = new Intent(ThemeNetFragment.this.getActivity(),ThemeChooseDetailActivity.class);
    		intent.setAction(android.content.Intent.ACTION_VIEW);
			// The detail activity reads the entity back under this key.
			intent.putExtra("IntentThemeEntity", theme);
			ThemeNetFragment.this.getActivity().startActivity(intent);				
		}
    }
}
