/*
 * Gets current weather through WidgetWeatherFactory and resolves city names from the str_city_info
 * string resource. It also caches one WeatherEntity in a SharedPreferences file.
 * saveWeather2Local, getWeatherFromLoacl and removeWeatherFromLoacl share the same six keys, so a
 * field added to one must be added to all three. The static cache methods need no instance.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;

import com.pelmetia.txtw.launcher.entity.CityEntity;
import com.pelmetia.txtw.launcher.entity.WeatherEntity;
import com.pelmetia.txtw.launcher.factory.WidgetWeatherFactory;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Map;

public class WidgetWeatherContorl extends LibAbstractServiceDataSynch {

    public static final String SP_WEATHER_KEY_HEIGHT_TEMP = "heightTemp";// 最高温
    public static final String SP_WEATHER_KEY_LOW_TEMP = "lowTemp";// 最低温

    public static final String SP_WEATHER_KEY_WEATHER_TYPE = "weatherType";// 天气类型（晴、多云、阴、雨）
    public static final String SP_WEATHER_KEY_UPDATE_TIME = "updateTime";
    /**
     * These two keys are private, so only this class writes and reads the current temperature and
     * icon address.
     */
    private static final String SP_WEATHER_KEY_CURRENT_TEMP = "currentTemp";// 当前气温
    private static final String SP_WEATHER_KEY_ICON_URL = "weatherIconUrl";// 天气图标地址
    /**
     * The preferences file name comes from the entity's simple class name, so renaming
     * WeatherEntity changes the file and orphans cached data.
     */
    public static final String SP_WEATHER_FILENAME = WeatherEntity.class.getSimpleName();

    public WidgetWeatherContorl() {

    }

    /**
     * 获取当前天气
     *
     * @param mContext 上下文
     * @param cityCode 城市编码
     * @return Map<String, Object>
     */
    public Map<String, Object> getCurrentWeather(Context mContext, String cityCode) {
        // A new factory is created per call, and its map is returned unchanged.
        WidgetWeatherFactory factory = new WidgetWeatherFactory();
        return factory.getWeather(mContext,cityCode);
    }

    /**
     * 根据城市编码，获取城市名称
     *
     * @param context  上下文
     * @param cityCode 城市编码
     * @return String
     */
    public String getCityNameByCityCode(Context context, String cityCode) {
        String result = "";
        String cityNameList = context.getResources().getString(R.string.str_city_info);
        if (!StringUtil.isEmpty(cityNameList)) {
            // Finds the first occurrence of the code, cuts before the character preceding it, then
            // keeps the text after the last ';'. For "A,101;B,102" and code 102: start is 8,
            // substring(0, 7) is "A,101;B", and the last ';' at 5 leaves "B". A code that is not
            // found returns "".
            int start = cityNameList.indexOf(cityCode);
            if (start > -1) {
                result = cityNameList.substring(0, start - 1);
                int lastIndexOf = result.lastIndexOf(";");
                if (lastIndexOf > -1) {
                    result = result.substring(lastIndexOf + 1, result.length());
                }
            }
        }
        return result;
    }

    /**
     * 给出城市列表数据
     *
     * @param context 上下文
     * @return ArrayList<CityEntity>
     */
    public ArrayList<CityEntity> getCityList(Context context) {
        ArrayList<CityEntity> citys = new ArrayList<CityEntity>();
        String cityList = context.getResources().getString(R.string.str_city_info);
        if (!StringUtil.isEmpty(cityList)) {
            // Each ';' segment is "name,code"; the entity keeps the name only.
            String[] strs = cityList.split(";");
            for (String str : strs) {
                CityEntity cityEntity = new CityEntity();
                // split(",")[0] keeps the text before the first comma; a segment without a comma
                // becomes the whole name.
                cityEntity.setCityName(str.split(",")[0]);
                citys.add(cityEntity);
            }
        }
        return citys;
    }

    /**
     * 保存天气数据到本地
     *
     * @param ctx     上下文
     * @param weather 天气
     */
    public static void saveWeather2Local(Context ctx, WeatherEntity weather) {
        SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_HEIGHT_TEMP, weather.getHeightTemp());
        SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_LOW_TEMP, weather.getLowTemp());
        SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_WEATHER_TYPE, weather.getWeatherType());
        // The update time is the clock at save time, not a value taken from the entity.
        SharedPreferenceUtil.setLongValue(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_UPDATE_TIME, System.currentTimeMillis());
        SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_ICON_URL, weather.getWeatherIconUrl());
        SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_CURRENT_TEMP, weather.getCurrentTemp());
    }

    /**
     * 从本地获取天气数据
     *
     * @param ctx 上下文
     * @return WeatherEntity
     */
    public static WeatherEntity getWeatherFromLoacl(Context ctx) {
        WeatherEntity weather = new WeatherEntity();
        // Missing keys give null for each string and 0 for the update time, so nothing saved yet
        // means an entity of nulls with time 0.
        weather.setHeightTemp(SharedPreferenceUtil.getString(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_HEIGHT_TEMP, null));
        weather.setLowTemp(SharedPreferenceUtil.getString(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_LOW_TEMP, null));
        weather.setWeatherType(SharedPreferenceUtil.getString(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_WEATHER_TYPE, null));
        weather.setUpdateTime(SharedPreferenceUtil.getLong(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_UPDATE_TIME, 0L));
        weather.setWeatherIconUrl(SharedPreferenceUtil.getString(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_ICON_URL, null));
        weather.setCurrentTemp(SharedPreferenceUtil.getString(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_CURRENT_TEMP, null));
        return weather;
    }

    /**
     * 删除保存在本地的天气数据
     *
     * @param ctx 上下文
     */
    public static void removeWeatherFromLoacl(Context ctx) {
        // Keys are removed one by one, leaving anything else in the same file untouched.
        SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_HEIGHT_TEMP);
        SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_LOW_TEMP);
        SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_WEATHER_TYPE);
        SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_UPDATE_TIME);
        SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_ICON_URL);
        SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME, SP_WEATHER_KEY_CURRENT_TEMP);
    }

}
