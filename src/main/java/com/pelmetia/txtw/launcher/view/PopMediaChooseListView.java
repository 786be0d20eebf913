/*
 * Builds and shows two anchored popup menus for the app drawer: a left media menu and a right
 * "more" menu. Their item clicks go to drawer filtering, a sort dialog or other activities. The
 * constructor works out the fixed sizes once. Each setup method then inflates the shared
 * pop_media_choose layout, measures its list to size the window and fixes the popup's x position.
 * On the first show, the y position and the arrow image's left margin come from the anchor view's
 * window location and are cached, so each setup method must run before its show method. Both menus
 * feed one click handler, which tells them apart by offsetting the "more" positions.
 */
package com.pelmetia.txtw.launcher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.DrawerSortAdapter;
import com.pelmetia.txtw.launcher.adapter.MediaChooseAdapter;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.lanveno.lwgj.child.Drawer;
import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.R;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ListViewUtil;

public class PopMediaChooseListView {
	/**
	 * Created by setDrawerMoreListView and null until then, which dismissPopDrawerMoreSet checks
	 * for.
	 */
	private PopupWindow drawerMoreChoosePop;
	private PopupWindow mediaChoosePop;
	
	/**
	 * Drawer that receives filter calls; each setup method overwrites it, so the last setup call
	 * decides it for both menus.
	 */
	private Drawer mAllAppsGrid;
	private Launcher launcher;
	/**
	 * The sort dialog and its adapter are created on the first sort request and reused after that.
	 */
	private ViewDialgUtil sortDialog;
	private DrawerSortAdapter sortAdapter;  
	
	//宽高
	private int widthOfMorePop;
	/**
	 * Popup heights are the measured list height plus the arrow height.
	 */
	private int heightOfMorePop;
	private int widthOfMediaPop;
	private int heightOfMediaPop;
	
	private int screenWidth;
	
	// 坐标
	private int xCoorOfMorePop;
	/**
	 * Zero means not yet computed. showPopDrawerMoreSet fills it on the first display and reuses
	 * it afterwards, so a later move of the anchor is not followed.
	 */
	private int yCoorOfMorePop;
	
	private int xCoorOfMediaPop;
	/**
	 * Same first-show caching as yCoorOfMorePop, done by showPopMediaChoose.
	 */
	private int yCoorOfMediaPop;
	
	//三角形
	private static final float WIDTH_DOWN_TRIANGLE = 6.7f;
	/**
	 * Arrow size in dip. doPrepareWork converts the height after taking one dip off, so 12.3 is
	 * passed.
	 */
	private static final float HEIGHT_DOWN_TRIANGLE = 13.3f;
		
	private int widthOfDownTriangle;
	private int heightOfDownTriangle;
	
	private ImageView drawerMoreChooseIv;
	private ImageView drawerMediaChooseIv;
	
	/**
	 * 在redirect区域和下方pop之间等的距离DISTANCE
	 */
	private static final int DISTANCE_AWAY_FROM_CHOOSE = 10;
	private int distanceAwayFromChoosePx;
	/**
	 * pop距离屏幕左右边界的大小
	 */
	private static final int MARGIN_AWARY_FROM_SCREEN = 5;
	/**
	 * Gap kept between each popup and its screen edge. It is the media popup's x and is subtracted
	 * from the right edge for the more popup.
	 */
	private int marginAwayFromScreenPx;
	
	/** 应用中心 **/
	private static final int appCenter = 4;
	/** 图像 **/
	private static final int image = 0;
	/** 音频 **/
	private static final int audio = 1;
	/** 视频 **/
	private static final int vedio = 2;
	/** 排序 **/
	private static final int sort = 3;
	/** 功能设置 **/
	private static final int functionSet = 5;
	
	/**
	 * Sizes are prepared here from the launcher so both setup methods can use them.
	 */
	public PopMediaChooseListView(Launcher launcher){
		this.launcher = launcher;
		this.doPrepareWork(launcher);
	}
	
	/**
	 * Each size is fetched through ScreenUtil only while it is still zero, so later calls keep the
	 * first results.
	 */
	private void doPrepareWork(Context context){
		if(distanceAwayFromChoosePx == 0){
			this.distanceAwayFromChoosePx = ScreenUtil.getSizeOfDip(context, DISTANCE_AWAY_FROM_CHOOSE);
		}
		
		if(widthOfDownTriangle == 0){
			this.widthOfDownTriangle = ScreenUtil.getSizeOfDip(context, WIDTH_DOWN_TRIANGLE);
		}
		
		if(heightOfDownTriangle == 0){
			this.heightOfDownTriangle = ScreenUtil.getSizeOfDip(context, HEIGHT_DOWN_TRIANGLE - 1);
		}
		
		if(screenWidth == 0){
			this.screenWidth = ScreenUtil.getScreenWidth(context);
		}
		
		if(marginAwayFromScreenPx == 0){
			this.marginAwayFromScreenPx = ScreenUtil.getSizeOfDip(context, MARGIN_AWARY_FROM_SCREEN);
		}
	}
	
	/**
	 * Must run before showPopMediaChoose, which uses the popup and arrow view created here. List
	 * positions 0 to 2 reach onItemClickPop unchanged and select the image, audio and video
	 * filters.
	 */
	public void setPopMediaChooseListView(Context context, Drawer mAllAppsGrid){
		String[] mediaData = context.getResources().getStringArray(R.array.drawer_buttom_left_menu_media); 		
		View mediaChoose = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_media_choose, null);
		drawerMediaChooseIv = (ImageView) mediaChoose.findViewById(R.id.iv_down_media);
		ListView mediaChooseListview = (ListView) mediaChoose.findViewById(R.id.lv_media_listview); 
		MediaChooseAdapter adapter = new MediaChooseAdapter(context, mediaData);
		mediaChooseListview.setAdapter(adapter);
		
		// The helper returns the list's measured width and height; adding the arrow height gives
		// the window room for the arrow image as well.
		int[] widthHeight = ListViewUtil.setPopupWindowListViewHeight(mediaChooseListview);
		this.widthOfMediaPop = widthHeight[0];
		this.heightOfMediaPop = widthHeight[1] + heightOfDownTriangle;
		
		calculateMediaPop();
		
		mediaChoosePop = new PopupWindow(mediaChoose, widthOfMediaPop, heightOfMediaPop);
		// Focusable plus outside-touchable, together with the background drawable set below, lets
		// a tap outside the popup close it.
		mediaChoosePop.setFocusable(true);
		mediaChoosePop.setOutsideTouchable(true);
		// 必须加
		mediaChoosePop.setBackgroundDrawable(new BitmapDrawable());
		mediaChoosePop.setAnimationStyle(R.style.animations_popUpMenu_left);
		
		this.mAllAppsGrid = mAllAppsGrid;
		mediaChooseListview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickPop(position);
			}
		});
	}
	
	private void calculateMediaPop(){
		xCoorOfMediaPop = marginAwayFromScreenPx;
	}
	
	/**
	 * Must run before showPopDrawerMoreSet. Uses the same layout as the media menu, and entry 1 of
	 * the array is replaced with the library's app market string.
	 */
	public void setDrawerMoreListView(Context context, Drawer mAllAppsGrid){
		String[] moreData = context.getResources().getStringArray(R.array.drawer_buttom_right_menu_more);
		moreData[1] = context.getString(com.melsarel.library.R.string.str_app_market_widget);
		View drawerMoreChoose = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_media_choose, null);
		ListView mediaChooseListview = (ListView) drawerMoreChoose.findViewById(R.id.lv_media_listview); 
		drawerMoreChooseIv = (ImageView) drawerMoreChoose.findViewById(R.id.iv_down_media);
	
		MediaChooseAdapter adapter = new MediaChooseAdapter(context, moreData);
		mediaChooseListview.setAdapter(adapter);
		int[] widthHeight = ListViewUtil.setPopupWindowListViewHeight(mediaChooseListview);
		this.widthOfMorePop = widthHeight[0];
		this.heightOfMorePop = widthHeight[1] + heightOfDownTriangle;
		
		// Runs after the width is measured, because the right-aligned x depends on it.
		calculateChoosePop();
		
		drawerMoreChoosePop = new PopupWindow(drawerMoreChoose, widthOfMorePop, heightOfMorePop);

		drawerMoreChoosePop.setFocusable(true);
		drawerMoreChoosePop.setOutsideTouchable(true);
		// 必须加
		drawerMoreChoosePop.setBackgroundDrawable(new BitmapDrawable());
		drawerMoreChoosePop.setAnimationStyle(R.style.animations_popUpMenu_right);
		
		this.mAllAppsGrid = mAllAppsGrid;
		// Position 0 maps to sort (3), 1 to appCenter (4) and 2 to functionSet (5).
		mediaChooseListview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the "more" items follow the media items, starting at sort
				onItemClickPop(position + sort);
			}
		});
	}
	
	private void calculateChoosePop(){
		// Right-aligns the popup. For example, a 1080 px screen, a 400 px popup and a 10 px margin
		// give x = 1080 - 400 - 10 = 670.
		xCoorOfMorePop = screenWidth - widthOfMorePop - marginAwayFromScreenPx;
	}
	
	/**
	 * The first call puts the popup's bottom edge at the anchor's top (anchor y minus popup
	 * height) and centres the arrow under the anchor. For example, anchor x 900 and width 100 give
	 * a centre of 950; with x 670 and a 20 px arrow, the left margin is 950 - 670 - 10 = 270.
	 */
	public void showPopDrawerMoreSet(View view, View parent){
		if(yCoorOfMorePop == 0){
			int[] viewCoordination = new int[2];
			view.getLocationInWindow(viewCoordination);
			int viewX = viewCoordination[0];
			int viewY = viewCoordination[1];
			yCoorOfMorePop = viewY - heightOfMorePop;
		
			int pointXOfOfMoreIcon = viewX + view.getWidth() / 2;
			int marginLeftOfMediaTri = pointXOfOfMoreIcon - xCoorOfMorePop
															- widthOfDownTriangle / 2;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drawerMoreChooseIv.getLayoutParams();
			params.leftMargin = marginLeftOfMediaTri;
			drawerMoreChooseIv.setLayoutParams(params);
		}
		// The coordinates come from getLocationInWindow and use NO_GRAVITY, so they place the
		// popup's top-left corner.
		drawerMoreChoosePop.showAtLocation(parent, Gravity.NO_GRAVITY, xCoorOfMorePop, yCoorOfMorePop);
	}
	
	/**
	 * Does nothing when the popup was never built or is not showing.
	 */
	public void dismissPopDrawerMoreSet(){
		if(drawerMoreChoosePop != null && drawerMoreChoosePop.isShowing()){
			drawerMoreChoosePop.dismiss();
		}
	}
	
	/**
	 * Same placement as the more menu, but the arrow margin subtracts marginAwayFromScreenPx
	 * because that is this popup's x. For example, anchor x 20 and width 80 give a centre of 60;
	 * with a 10 px margin and a 20 px arrow, the margin is 60 - 10 - 10 = 40.
	 */
	public void showPopMediaChoose(View view, View parent){
		if(yCoorOfMediaPop == 0){
			int[] viewCoordination = new int[2];
			view.getLocationInWindow(viewCoordination);
			int viewX = viewCoordination[0];
			int viewY = viewCoordination[1];
			yCoorOfMediaPop = viewY - heightOfMediaPop;
			
			int pointXOfMediaIcon = viewX + view.getWidth() / 2;
			int marginLeftOfMediaTri = pointXOfMediaIcon - marginAwayFromScreenPx
											- widthOfDownTriangle / 2;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drawerMediaChooseIv.getLayoutParams();
			params.leftMargin = marginLeftOfMediaTri;
			drawerMediaChooseIv.setLayoutParams(params);
		}
		mediaChoosePop.showAtLocation(parent, Gravity.NO_GRAVITY, xCoorOfMediaPop, yCoorOfMediaPop);
	}
	
	public void dismissPopMediaChoose(){
		if(mediaChoosePop != null && mediaChoosePop.isShowing()){
			mediaChoosePop.dismiss();
		}
	}
	
	/**
	 * 关闭图标排序框
	 */
	private void dismissDialogDrawerSort() {
		if (sortDialog != null && sortDialog.isShowing()) {
			sortDialog.dismiss();
		}
	}
	
	/**
	 * 获取当前图标排序方式
	 * 
	 * @return 当前图标排序方式
	 */
	private int getSelectedSortWay() {
		// Reads the position stored by the sort list's click handler, so the dialog reopens with
		// the last choice highlighted.
		return LauncherConstantSharedPreference.getDrawerSortWay(launcher);
	}
	
	/**
	 * 显示图标排序框
	 * @param mAllAppsGrid
	 */
	private void showDrawerSortPop(final Drawer mAllAppsGrid) {
		// Built only once, so the Drawer captured by the click handler is the one passed on the
		// first call.
		if (sortDialog == null) {
			sortDialog = new ViewDialgUtil(launcher.getString(R.string.str_drawer_sort_dialog_title), launcher, null);
			
			LinearLayout linearLayout = sortDialog.getLinearLayout();
			View convertView = LayoutInflater.from(launcher).inflate(R.layout.pop_drawer_sort, null);
			
			ListView listView = (ListView) convertView.findViewById(R.id.lv_drawer_sort_pop);

			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			sortAdapter = new DrawerSortAdapter(launcher);
			listView.setAdapter(sortAdapter);
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position is saved first and then mapped to a drawer filter code.
					// Positions above 3 are saved but cause no filtering.
					LauncherConstantSharedPreference.setDrawerSortWay(launcher, position);
					// map the chosen sort way to the drawer's filter code
					switch(position){
						case 0:
							mAllAppsGrid.filterItemAdapter(10);
							break;
						case 1:
							mAllAppsGrid.filterItemAdapter(8);
							break;
						case 2:
							mAllAppsGrid.filterItemAdapter(7);
							break;
						case 3:
							mAllAppsGrid.filterItemAdapter(9);
							break;
						default:
							break;
					}
					
					dismissDialogDrawerSort();
				}
			});
			
			TextView tvCancel = (TextView) convertView.findViewById(R.id.tv_drawer_sort_pop);
			
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialogDrawerSort();
				}
			});
			
			// The inflated content goes into the dialog's own layout container.
			linearLayout.addView(convertView);
		}
		
		// Runs on every show so the highlighted row matches the stored sort way.
		sortAdapter.selectSortWay(getSelectedSortWay());
		sortDialog.show();
	}
	
	/**
	 * Gets media positions unchanged (0 to 2) and "more" positions offset by sort (3 to 5). Media
	 * items only filter the drawer, while the other three close the more popup first. The media
	 * popup is dismissed at the end for every value, which does nothing when it is not showing.
	 */
	private void onItemClickPop(int clickItem){
		if(clickItem == image){
			//图像
			mAllAppsGrid.filterItemAdapter(4);
		} else if(clickItem == audio){
			//音频
			mAllAppsGrid.filterItemAdapter(6);
		} else if(clickItem == vedio){
			//视频
			mAllAppsGrid.filterItemAdapter(5);
		}else if(clickItem == sort){
			//排序
			dismissPopDrawerMoreSet();
			showDrawerSortPop(mAllAppsGrid);
		} else if(clickItem == appCenter) {
			//应用中心
			dismissPopDrawerMoreSet();
			// Activity launches go through StartActivityUtil with the launcher as context.
			StartActivityUtil.startActivity(launcher, AppMarketMainActivity.class);
		}  else if(clickItem == functionSet){
			//功能设置
			dismissPopDrawerMoreSet();
			dismissPopDrawerMoreSet();
			StartActivityUtil.startActivity(launcher, LauncherSetActivity.class);
		}
		
		dismissPopMediaChoose();
	}
}
