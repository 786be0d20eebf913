package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.entity.CityEntity;
import com.lanveno.lwgj.child.R;

import java.util.ArrayList;

/**
 * The weather widget's city grid, narrowed to the cities whose name holds the typed keywords.
 */
public class WidgetWeatherAllCityAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CityEntity> mAllCitys;
    private ArrayList<CityEntity> mCitys = new ArrayList<CityEntity>();

    public WidgetWeatherAllCityAdapter(Context context, ArrayList<CityEntity> citys) {
        this.mContext = context;
        this.mAllCitys = citys;
        mCitys.addAll(citys);
    }

    public void filterKeywordsCitys(String keywords) {
        mCitys.clear();
        String key = keywords == null ? "" : keywords.trim();
        for (CityEntity city : mAllCitys) {
            if (key.length() == 0 || (city.getCityName() != null && city.getCityName().contains(key))) {
                mCitys.add(city);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weather_city_item, parent, false);
        }
        ((TextView) convertView).setText(mCitys.get(position).getCityName());
        return convertView;
    }
}
