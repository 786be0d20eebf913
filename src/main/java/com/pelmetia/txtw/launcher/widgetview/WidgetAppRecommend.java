/*
 * Shows a launcher widget listing recommended market apps that are fetched asynchronously. After
 * inflation it binds its child views, applies themed drawables, wires its listeners, and then
 * starts a download through AppMarketControl. The shared dataCallBack hides the loading panel and
 * shows the retry text. Only a reply whose "ret" entry equals 0 installs a WidgetMarketAdapter and
 * hides retry again. Tapping an item opens the app details screen, the arrow opens the market main
 * screen, and the retry text runs the download again. Long presses on the list or the arrow pass
 * the whole widget to Launcher.onLongClick.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.WidgetMarketAdapter;
import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.R;
import com.melsarel.app.market.lib.activity.AppMarketAppDetailsActivity;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.base.utils.Log;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.Map;

public class WidgetAppRecommend extends RelativeLayout {
	
	protected static final String TAG = "WidgetAppRecommend";
	private ImageView ivArrowRight;
	private ImageView ivIcon;
	private View ivIconInvisible;
	private RelativeLayout rlyContainer;
	private LinearLayout llyHeader;
	private TextView tvRefresh;	//重新刷新
	private RelativeLayout rlyPullRefresh;	//下拉刷新
	private PageListView mListView;
	/**
	 * Kept from the constructor and cast to Launcher in both long-press handlers, so the widget
	 * must be inflated with a Launcher context or those casts throw ClassCastException.
	 */
	private Context mContext;
	private TextView tvTitle;
	
	public WidgetAppRecommend(Context context) {
		super(context);
		this.mContext = context;
	}
	public WidgetAppRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setView();
		setValue();
		setListener();
		setAdapter();
	}
	
	private void setView() {
		ivArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
		mListView = (PageListView) findViewById(com.melsarel.child.R.id.listview);
		ivIcon = (ImageView) findViewById(com.melsarel.message.R.id.iv_icon);
		rlyContainer = (RelativeLayout) findViewById(R.id.rly_container);
		llyHeader = (LinearLayout) findViewById(R.id.lly_widget_app_recomm_header);
		ivIconInvisible = findViewById(R.id.iv_icon_invisible);
		tvRefresh = (TextView)findViewById(R.id.btn_refresh);
		rlyPullRefresh = (RelativeLayout)findViewById(R.id.rly_recomm_app_no_infos);
		tvTitle = (TextView) findViewById(com.melsarel.message.R.id.tv_title);
	}
	
	private void setValue() {
		tvTitle.setText(mContext.getString(com.melsarel.library.R.string.str_app_market_widget));
		// Drawables are resolved through the theme getter, and the same app-market icon is applied
		// to both the visible and the invisible icon views.
		Drawable drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.desk_ic_appwidget_app_market_icon);
		ivIcon.setBackgroundDrawable(drawable);
		ivIconInvisible.setBackgroundDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.desk_ic_appwidget_arrow_right_gray);
		ivArrowRight.setImageDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.widget_sms_content_bg);
		rlyContainer.setBackgroundDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.widget_sms_header_bg);
		llyHeader.setBackgroundDrawable(drawable);
		Drawable drawableRight = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.widget_pushsms_refresh);
		// The refresh icon goes in the left compound slot of the retry text.
		tvRefresh.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null,null);
	}
	
	public void setListener() {
		ivArrowRight.setOnClickListener(new WidgetOnClickListener());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,AppMarketAppDetailsActivity.class);
				// The adapter item at the tapped position is cast to AppMarketApplicationEntity,
				// and its id is passed under the "APPLICATION_ID" extra.
				intent.putExtra("APPLICATION_ID",((AppMarketApplicationEntity)parent.getAdapter().getItem(position)).getId());
				mContext.startActivity(intent);
			}
		});
		
		//在ListView上开启长按监听
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,	int position, long id) {
				Launcher launcher = (Launcher)mContext;
				launcher.onLongClick(WidgetAppRecommend.this);
				// Returning false reports the long press to the list as not consumed.
				return false;
			}
		});
		ivArrowRight.setOnLongClickListener(new WidgetOnLongClick());
		tvRefresh.setOnClickListener(new WidgetOnClickListener());
	}
	
	private void setAdapter(){
		Log.d(TAG, "初始化加载");
		// Switches to the loading state and hides retry until the callback settles the outcome;
		// retry clicks re-enter here as well.
		tvRefresh.setVisibility(View.GONE);
		rlyPullRefresh.setVisibility(View.VISIBLE);
		AppMarketControl adc = new AppMarketControl();
    	// The fixed arguments 1 and 15 are passed with the type id at index 2 of TYPE_ID_COMMEND,
    	// and the result is delivered to dataCallBack.
    	adc.downloadAppForWidget(mContext, AppMarketSystemInfo.TYPE_ID_COMMEND[2], 1,15,"", dataCallBack);
	}
	
	/**
	 * 数据获取回调
	 */
	private AppMarketControl.DataCallBack dataCallBack = new AppMarketControl.DataCallBack() {
		@SuppressWarnings("unchecked")
		@Override
		public void callBack(Map<String, Object> map, int tag) {
			// Retry is made visible first and hidden only on success, so a null map, an empty map
			// or a non-zero "ret" leaves the retry text showing.
			rlyPullRefresh.setVisibility(View.GONE);
			tvRefresh.setVisibility(View.VISIBLE);
			if(map != null && map.size() > 0){
				if(map.get("ret").equals(0)){
					ArrayList<AppMarketApplicationEntity> list = (ArrayList<AppMarketApplicationEntity>)map.get("list");
					WidgetMarketAdapter mAdapter = new WidgetMarketAdapter(mContext,list);
					mListView.setAdapter(mAdapter);
					tvRefresh.setVisibility(View.GONE);
				}
			}
			// Runs whatever the outcome, so the list's load-more footer is always ended and
			// hidden.
			mListView.onLoadMoreComplete();
			mListView.hideFotterMoreView();
		}
	};
	
	private class WidgetOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// One listener class serves both the arrow and the retry text, so the target is chosen
			// by view id.
			switch (v.getId()) {
		    	case R.id.iv_arrow_right:
		    		Intent intent = new Intent(mContext,AppMarketMainActivity.class);
		    		mContext.startActivity(intent);
		    		break;
		    	case R.id.btn_refresh://再次加载
		    		setAdapter();
		    		break;
	    	}
		}
	}
	
	private class WidgetOnLongClick implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			// Same forwarding as the list's long-press handler; returning false leaves the long
			// click unconsumed.
			Launcher launcher = (Launcher)mContext;
			launcher.onLongClick(WidgetAppRecommend.this);
			return false;
		}
	}

}
