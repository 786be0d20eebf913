/*
 * Lists the themes installed on the device in a grid and opens ThemeChooseDetailActivity for a
 * tapped theme. getThemeLocal runs in three AsyncTaskEmulate steps: start the loading animation,
 * fetch the list from ThemeControl in the background step, then hide the loading view and refill
 * both themeList and the adapter. themeList mirrors the adapter's contents, so a click position
 * maps to the right entity. Two static flags, set by the detail screen, tell onResume whether to
 * reload the list or only redraw it.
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

public class ThemeLocalFragment extends Fragment{
	
	private ImageView ivLoadingTheme;
	
	private GridView gvThemeChoose;
	
	private LinearLayout llyThemeLoading;
	
	private ThemeControl mTheneControl;
	
	private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();
	
	private ThemeChooseAdapter themeChooseAdapter;
	
	private Animation loadingAnimation; 
	
	private static List<ThemeEntity> localThemeEntities;
	
	/**
	 * 是否需要刷新本地已安装数据
	 */
	public static boolean needReloadData = false;
	
	/**
	 * 是否需要刷新本地数据
	 */
	public static boolean needRefreshLocal = false;
	
	public static List<ThemeEntity> getLocalThemeEntities() {
		return localThemeEntities;
	}

	public static void setLocalThemeEntities(List<ThemeEntity> localThemeEntities) {
		ThemeLocalFragment.localThemeEntities = localThemeEntities;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each flag is reset before it is acted on, so a later resume does not repeat the work;
		// both flags can be handled in one resume.
		if(needReloadData){
			needReloadData = false;
			// Emptied first, so the grid shows nothing until the reload's post step refills it.
			themeChooseAdapter.clearData();
			getThemeLocal();
		}
		
		if(needRefreshLocal){
			needRefreshLocal = false;
			themeChooseAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View localThemeFragment = inflater.inflate(R.layout.theme_choose_main, container,false);
		
		// Views are set up only when attached to an activity. getThemeLocal needs the views, the
		// adapter and mTheneControl in place first, so this order matters.
		if(null != getActivity()){
			ivLoadingTheme = (ImageView) localThemeFragment.findViewById(R.id.iv_theme_choose_loading);
			gvThemeChoose = (GridView) localThemeFragment.findViewById(R.id.gv_theme_choose);
			llyThemeLoading = (LinearLayout) localThemeFragment.findViewById(R.id.lly_theme_choose_loading);
			loadingAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.loading_rotate);
			themeChooseAdapter = new ThemeChooseAdapter(getActivity(),0);
			gvThemeChoose.setAdapter(themeChooseAdapter);
			mTheneControl = new ThemeControl();
			getThemeLocal();
			gvThemeChoose.setOnItemClickListener(new WidgetOnItemClickListener());
		}
		
		return localThemeFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
     * 获取本地已经安装主题
     */
    private void getThemeLocal(){
		AsyncTaskEmulate.startAsyncTask( new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				ivLoadingTheme.startAnimation(loadingAnimation);
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<ThemeEntity>>() {
			
			@Override
			public List<ThemeEntity> call(AsyncTaskEmulate.IProgressListener listener) {
				List<ThemeEntity> list ;
				try{
					// Any exception gives an empty list, so the post step still hides the loading
					// view and shows an empty grid.
					list = mTheneControl.getThemeListForLocal(getActivity());
				}catch(Exception ex){
					ex.printStackTrace();
					list = new ArrayList<ThemeEntity>();
				}
				return list;
			}
		}, new AsyncTaskEmulate.PostCall<List<ThemeEntity>>() {
			
			@Override
			public void handle(List<ThemeEntity> themeEntities) {
				llyThemeLoading.setVisibility(View.GONE);
				ivLoadingTheme.clearAnimation();
				// themeList is refilled in the same order as the adapter gets the entities, which
				// keeps grid positions and list indexes aligned.
				themeList.clear();
				for(int i=0;i<themeEntities.size();i++){
					themeList.add(themeEntities.get(i));
				}
				themeChooseAdapter.clearData();
				themeChooseAdapter.addThemeEntities(themeEntities);
				themeChooseAdapter.notifyDataSetChanged();
			}
		},null);
    }
    
    private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The position indexes themeList, which matches the adapter order set in the post
			// step.
			ThemeEntity theme = themeList.get(position);
			Intent intent = new Intent(getActivity(), ThemeChooseDetailActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			// Sent as a Serializable extra under the key that ThemeChooseDetailActivity reads in
			// onCreate.
			intent.putExtra(ThemeChooseDetailActivity.IntentThemeEntity, theme);
			getActivity().startActivity(intent);
		}
    	
    }
}
