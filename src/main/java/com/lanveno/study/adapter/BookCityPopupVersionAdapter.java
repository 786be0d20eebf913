package com.lanveno.study.adapter;

import android.content.Context;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookVersionEntity;

/**
 * The versions of the book city's version filter.
 * Row roots carry the id rl_item_version, by which the book city tells the lists apart.
 */
public class BookCityPopupVersionAdapter extends BookCityPopupAdapter<BookVersionEntity> {

	public BookCityPopupVersionAdapter(Context context) {
		super(context, R.layout.item_book_city_popup_version);
	}

	@Override
	protected String getName(BookVersionEntity entity) {
		return entity.getVersionName();
	}
}
