package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookSubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjects of the book city's subject filter.
 * Row roots carry the id rl_item_subject, by which the book city tells the lists apart.
 */
public class BookCityPopupSubjectAdapter extends BaseAdapter {

	public List<BookSubjectEntity> entities = new ArrayList<BookSubjectEntity>();
	private Context mContext;

	public BookCityPopupSubjectAdapter(Context context) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book_city_popup_subject, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_item_popup_name);
		BookSubjectEntity entity = entities.get(position);
		name.setText(entity.getSubjectName());
		return convertView;
	}
}
