/*
 * Shows a dialog for choosing the city used by a WidgetWeather view. The constructor inflates and
 * sizes the content, applies themed drawables, attaches listeners, and fills a grid with the city
 * list from WidgetWeatherContorl. Typing in the name field refilters the grid adapter after every
 * edit. Picking a city with a non-empty name, or a successful AMap location result, passes the
 * name to weatherView.setCityName and then dismisses. For a location result, a trailing 市 is first
 * removed from the city name.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.pelmetia.txtw.launcher.adapter.WidgetWeatherAllCityAdapter;
import com.pelmetia.txtw.launcher.control.WidgetWeatherContorl;
import com.pelmetia.txtw.launcher.entity.CityEntity;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.amap.LocationAmapGetter;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.message.R;

import java.util.ArrayList;

public class WidgetCityChooseDialog extends Dialog {

	private ImageView ivChooseCityBack;
	private Context mContext;
	private View view;
	private EditText etCityName;
	private ImageView ivLocation;
	private GridView gvCityList;
	private WidgetWeatherAllCityAdapter mAdapter;
	private WidgetWeather weatherView;	
	private RelativeLayout rlyCitySearch;
	private LinearLayout llyCityList;
	
	/**
	 * Touching outside the dialog cancels it; weatherView is the only receiver of the chosen name.
	 */
	public WidgetCityChooseDialog(Context context,WidgetWeather weatherView) {
		super(context, R.style.transparentDialogTheme);
		this.weatherView  = weatherView;
		mContext=context;
		this.setCanceledOnTouchOutside(true);
		// setView must precede setValue and setLinstener because they dereference the views it
		// finds. mAdapter is only read when the text changes, and setAdapter assigns it before the
		// constructor returns.
		setView();
		setValue();
		setLinstener();
		setAdapter();
	}

	private void setAdapter(){
		WidgetWeatherContorl control = new WidgetWeatherContorl();
		ArrayList<CityEntity> cityList = control.getCityList(mContext);
		mAdapter = new WidgetWeatherAllCityAdapter(mContext, cityList);
		gvCityList.setAdapter(mAdapter);
	}
	
	private void setView(){
		view = View.inflate(mContext,com.lanveno.lwgj.child.R.layout.weather_choose_city, null);
		
		// Android requires window features to be requested before content is set, so this must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(true);
		int screenHeight = ScreenUtil.getScreenHeight(getContext());
		// Width is the screen width minus 30dp. Height divides before multiplying, so a 1920px
		// screen gives 192*6 = 1152 and a 1925px screen also gives 1152.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getSizeOfDip(mContext, 30),
				screenHeight/10*6);//也限定了高度是定死的
		setContentView(view, mParams);
		
		// Dialog.findViewById searches the content set above, so these lookups only work after
		// setContentView.
		ivChooseCityBack = (ImageView) findViewById(com.melsarel.child.R.id.iv_back);
		etCityName = (EditText) findViewById(com.lanveno.lwgj.child.R.id.et_city_name);
		gvCityList = (GridView) findViewById(com.lanveno.lwgj.child.R.id.gv_city_list);
		ivLocation = (ImageView) findViewById(com.lanveno.lwgj.child.R.id.iv_location);
		rlyCitySearch = (RelativeLayout) findViewById(com.lanveno.lwgj.child.R.id.rly_city_search);
		llyCityList = (LinearLayout) findViewById(com.lanveno.lwgj.child.R.id.lly_city_list);
	}
	
	private void setValue() {
		Drawable drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.desk_ic_appwidget_arrow_left);
		ivChooseCityBack.setImageDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.ic_appwidget_settings_gps_on);
		ivLocation.setImageDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.ic_text_input_on);
		etCityName.setBackgroundDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.search_button_widget);
		// The search icon sits in the left compound slot of the name field.
		etCityName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.widget_choose_city_top_bg);
		rlyCitySearch.setBackgroundDrawable(drawable);
		drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,com.melsarel.child.R.drawable.common_dialog_bottom_bg);
		llyCityList.setBackgroundDrawable(drawable);
	}
	
	private void setLinstener(){
		ivChooseCityBack.setOnClickListener(new WidgetOnClickListener());
		ivLocation.setOnClickListener(new WidgetOnClickListener());
		etCityName.setOnClickListener(new WidgetOnClickListener());
		gvCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CityEntity city = (CityEntity) parent.getAdapter().getItem(position);
				// A city with an empty name is ignored and the dialog stays open.
				if(!StringUtil.isEmpty(city.getCityName())){
					weatherView.setCityName(city.getCityName());
					WidgetCityChooseDialog.this.dismiss();
				}
			}

		});
		etCityName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including one that clears the field, handing the full
				// current text to the adapter's filter.
				mAdapter.filterKeywordsCitys(s.toString());
			}
		});
	}
	
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener instance type serves several views, so the action is chosen by view id.
			switch (v.getId()) {
				case com.melsarel.child.R.id.iv_back: 
					WidgetCityChooseDialog.this.dismiss();
				 	break;  
				case com.lanveno.lwgj.child.R.id.iv_location: //定位
					// The toast appears at once, while the location result arrives later through
					// the listener below, after this click handler has returned.
					ToastUtil.ToastLengthShort(mContext,mContext.getString(com.lanveno.lwgj.child.R.string.str_gps_is_getting));
					LocationAmapGetter.LocationComplete listener = new LocationAmapGetter.LocationComplete() {
						
						@Override
						public void onLocationSuccess(AMapLocation location) {
							// getCity can return null; in that case the weather view keeps its
							// city, but the dialog is still dismissed.
							String cityName = location.getCity();
							if(cityName != null){
								cityName = splitCityName(cityName);
								weatherView.setCityName(cityName);
								LocationAmapGetter.getInstance().destroyLocation();
							}
							WidgetCityChooseDialog.this.dismiss();
						}
					};
					// Passes the context, the value 5000 and the listener to the shared
					// LocationAmapGetter instance.
					LocationAmapGetter.getInstance().requestLocation(mContext, 5000, listener);
					System.out.println("请求定位");
				break;
			}
		}  
	}
	
	/**
	 * 对城市名称进行截取，去掉末尾的“市”
	 */
	private String splitCityName(String cityName){
		// Only one trailing 市 is removed: a 3-character name ending in 市 becomes its first 2
		// characters, while a name without that ending is returned unchanged.
		if(cityName.endsWith("市")){
			return cityName.substring(0,cityName.length()-1);
		}
		return cityName;
	}
}
