package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookVersionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The versions of the book city's version filter.
 * Row roots carry the id rl_item_version, by which the book city tells the lists apart.
 */
public class BookCityPopupVersionAdapter extends BaseAdapter {

	public List<BookVersionEntity> entities = new ArrayList<BookVersionEntity>();
	private Context mContext;

	public BookCityPopupVersionAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book_city_popup_version, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_item_popup_name);
		BookVersionEntity entity = entities.get(position);
		name.setText(entity.getVersionName());
		return convertView;
	}
}
