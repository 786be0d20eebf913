package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the book city's filter pop-ups: one name a row, in the row layout of its filter.
 */
public abstract class BookCityPopupAdapter<T> extends BaseAdapter {

	public List<T> entities = new ArrayList<T>();
	private Context mContext;
	private int mLayout;

	protected BookCityPopupAdapter(Context context, int layout) {
		mContext = context;
		mLayout = layout;
	}

	/** The name the row shows. */
	protected abstract String getName(T entity);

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
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_item_popup_name);
		name.setText(getName(entities.get(position)));
		return convertView;
	}
}
