package com.lanveno.study.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookGradeEntity;

/**
 * The grades of the book city's grade filter: stage header rows (isGrade false) and the grades of each stage.
 * Row roots carry the id rl_item_grade, by which the book city tells the lists apart.
 */
public class BookCityPopupGradeAdapter extends BookCityPopupAdapter<BookGradeEntity> {

	public BookCityPopupGradeAdapter(Context context) {
		super(context, R.layout.item_book_city_popup_grade);
	}

	@Override
	protected String getName(BookGradeEntity entity) {
		return entity.getGradeName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		boolean header = entities.get(position).getIsGrade() != null && !entities.get(position).getIsGrade();
		((TextView) row.findViewById(R.id.tv_item_popup_name)).setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
		return row;
	}
}
