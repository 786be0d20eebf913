/*
 * Shows album images in a grid for picking a head picture. setValue binds a PicHeadSelectAdapter
 * to the grid and calls PicHeadSelectedControl.showPics with callBack, which fills the adapter
 * from the AlbumBean it receives or shows the empty view. Tapping the album label calls the
 * control's showPopup with the same adapter and the label.
 */
package com.melsarel.library.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;
import com.melsarel.library.adapter.PicHeadSelectAdapter;
import com.melsarel.library.control.PicHeadSelectedControl;
import com.melsarel.library.entity.AlbumBean;

/**
 * 从相册选取头像图片 
 */
public class PicHeadSelectedActivity extends BaseCompatActivity {
	
	// 相册集合 
	private TextView album;
	
	private GridView gridView;
	
	private View emptyView;
	
	private TextView tvError;
	
	// 相册业务控制  
	private PicHeadSelectedControl mPicHeadSelectedControl;
	
	private PicHeadSelectAdapter adapter;
	
	private PicHeadSelectedControl.ICallBack callBack = new PicHeadSelectedControl.ICallBack() {
		
		@Override
		public void callBack(AlbumBean albumBean) {
			// The empty view shows when the set list is null or empty, or its first entry is null
			// or has an empty path; entries after the first are not checked.
			if (albumBean.sets == null || (albumBean.sets != null && albumBean.sets.size() <= 0) 
					|| albumBean.sets.get(0) == null || StringUtil.isEmpty(albumBean.sets.get(0).path)) {
				
				emptyView.setVisibility(View.VISIBLE);
				
				tvError.setText(R.string.str_no_img);
			} else {
				emptyView.setVisibility(View.GONE);
				
				adapter.setData(albumBean);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.the_picture_selection);
		
		setView();
		
		setValue();
		
		setListener();
	}
	
	private void setView() {
		
		initToolbar();
		
		setTransparentStatusBar();
		
		album = (TextView) findViewById(R.id.album);
		      
		gridView = (GridView) findViewById(R.id.child_grid);
		
		emptyView = findViewById(R.id.empty_view);
		
		// The error text is looked up inside emptyView, so emptyView must be found first.
		tvError = (TextView) emptyView.findViewById(R.id.tv_info);
		
	}
	
	private void setValue() {
		setTopTitle(R.string.str_select_head);
		
		mPicHeadSelectedControl = new PicHeadSelectedControl();
		
		// The adapter is created and attached before showPics runs, because callBack writes into
		// it.
		adapter = new PicHeadSelectAdapter(this, gridView);
		
		gridView.setAdapter(adapter);
		
		mPicHeadSelectedControl.showPics(this, callBack);
	}
	
	private void setListener() {
		album.setOnClickListener(new WidgetOnClickListener());
	}
	
	/************************************************************
	* 功          能：布局控件点击事件类
	************************************************************/
	private class WidgetOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {

			// Only the album label is handled; showPopup receives the adapter and that label.
			if (v == album) {
				
				mPicHeadSelectedControl.showPopup(PicHeadSelectedActivity.this, adapter, album);
			} 
		}
	}
}
