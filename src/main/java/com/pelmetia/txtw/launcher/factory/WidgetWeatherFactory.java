package com.pelmetia.txtw.launcher.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.pelmetia.txtw.launcher.entity.WeatherEntity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The weather of the desktop weather widget, from the server.
 */
public class WidgetWeatherFactory extends LibAbstractServiceDataSynch {

	public static final String WEATHER = "weather";

	/**
	 * @return {ret, msg, weather: WeatherEntity}
	 */
	public Map<String, Object> getWeather(Context context, String cityCode) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("city_code", cityCode);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/api/weather/get", paramMap, 1);
		if (retObj.getState() != 0) {
			return new RetStatus().exceptionMessage(retObj);
		}
		Map<String, Object> map = new RetStatus().simpleMessage(retObj);
		if (RetStatus.isAccessServiceSucess(map)) {
			try {
				JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
				WeatherEntity weather = new WeatherEntity();
				weather.setWeatherType(json.optString("weather_type"));
				weather.setHeightTemp(json.optString("height_temp"));
				weather.setLowTemp(json.optString("low_temp"));
				weather.setCurrentTemp(json.optString("current_temp"));
				weather.setWeatherIconUrl(json.optString("weather_icon_url"));
				String time = json.optString("update_time");
				long updateTime = System.currentTimeMillis();
				if (time.length() > 0) {
					try {
						updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
					} catch (java.text.ParseException ignored) {
					}
				}
				weather.setUpdateTime(updateTime);
				map.put(WEATHER, weather);
			} catch (Exception e) {
				map.put(RetStatus.RET, RetStatus.PARSE_ERROR);
				map.put(RetStatus.MSG, "bad reply: " + e.getMessage());
			}
		}
		return map;
	}
}
