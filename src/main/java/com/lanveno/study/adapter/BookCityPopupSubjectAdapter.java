package com.lanveno.study.adapter;

import android.content.Context;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookSubjectEntity;

/**
 * The subjects of the book city's subject filter.
 * Row roots carry the id rl_item_subject, by which the book city tells the lists apart.
 */
public class BookCityPopupSubjectAdapter extends BookCityPopupAdapter<BookSubjectEntity> {

	public BookCityPopupSubjectAdapter(Context context) {
		super(context, R.layout.item_book_city_popup_subject);
	}

	@Override
	protected String getName(BookSubjectEntity entity) {
		return entity.getSubjectName();
	}
}
