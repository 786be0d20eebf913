package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.pelmetia.txtw.launcher.control.WidgetWeatherContorl;
import com.pelmetia.txtw.launcher.entity.WeatherEntity;
import com.pelmetia.txtw.launcher.factory.WidgetWeatherFactory;

import java.util.Map;

/**
 * Desktop clock and weather widget. Tapping the city opens WidgetCityChooseDialog; the chosen city
 * is kept and its weather fetched from the server.
 */
public class WidgetWeather extends LinearLayout implements View.OnClickListener {

	private static final String PREFS = "widget_weather";
	private static final String KEY_CITY_NAME = "city_name";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TextView tvTime;
	private final TextView tvCity;
	private final TextView tvWeather;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			tvTime.setText(DateFormat.format("HH:mm", now));
			mHandler.postDelayed(this, 60000 - now % 60000);
		}
	};

	public WidgetWeather(Context context) {
		this(context, null);
	}

	public WidgetWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		tvTime = addText(32);
		tvCity = addText(16);
		tvWeather = addText(14);
		tvCity.setOnClickListener(this);
		tvTime.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
		String city = getCityName();
		tvCity.setText(city);
		if (!StringUtil.isEmpty(city)) {
			loadWeather(city);
		}
	}

	private TextView addText(int sp) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(sp);
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public String getCityName() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CITY_NAME, "");
	}

	/** Keeps the city, shows it and fetches its weather. */
	public void setCityName(String cityName) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_CITY_NAME, cityName);
		editor.commit();
		tvCity.setText(cityName);
		loadWeather(cityName);
	}

	/** The code of a city in str_city_info ("name,code;name,code"), or null. */
	String getCityCode(String cityName) {
		String cities = mContext.getString(com.lanveno.lwgj.child.R.string.str_city_info);
		for (String entry : cities.split(";")) {
			int comma = entry.indexOf(',');
			if (comma > 0 && (entry.substring(0, comma).equals(cityName) || entry.equals(cityName))) {
				return entry.substring(comma + 1);
			}
		}
		return null;
	}

	private void loadWeather(String cityName) {
		final String cityCode = getCityCode(cityName);
		if (cityCode == null) {
			tvWeather.setText("");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Map<String, Object> map = new WidgetWeatherContorl().getCurrentWeather(mContext, cityCode);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (RetStatus.isAccessServiceSucess(map) && map.get(WidgetWeatherFactory.WEATHER) != null) {
							WeatherEntity w = (WeatherEntity) map.get(WidgetWeatherFactory.WEATHER);
							tvWeather.setText(w.getWeatherType() + " " + w.getCurrentTemp() + "\u00b0 (" + w.getLowTemp() + "\u00b0~"
									+ w.getHeightTemp() + "\u00b0)");
						} else {
							tvWeather.setText("");
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.removeCallbacks(mTick);
		mTick.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		if (v == tvCity) {
			new WidgetCityChooseDialog(mContext, this).show();
		}
	}
}
