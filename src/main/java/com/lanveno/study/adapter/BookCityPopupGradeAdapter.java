package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookGradeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grades of the book city's grade filter: stage header rows (isGrade false) and the grades of each stage.
 * Row roots carry the id rl_item_grade, by which the book city tells the lists apart.
 */
public class BookCityPopupGradeAdapter extends BaseAdapter {

	public List<BookGradeEntity> entities = new ArrayList<BookGradeEntity>();
	private Context mContext;

	public BookCityPopupGradeAdapter(Context context) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book_city_popup_grade, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_item_popup_name);
		BookGradeEntity entity = entities.get(position);
		name.setText(entity.getGradeName());
		boolean header = entity.getIsGrade() != null && !entity.getIsGrade();
		name.setTypeface(null, header ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
		return convertView;
	}
}
