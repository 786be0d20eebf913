package com.lanveno.study.adapter;

import android.content.Context;

import com.lanveno.study.entity.GradeEntity;
import com.melsarel.library.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grade names on a wheel of the grade picker.
 */
public class GradeWheelAdapter extends AbstractWheelTextAdapter {

	private List<GradeEntity> mGrades = new ArrayList<GradeEntity>();

	public GradeWheelAdapter(Context context) {
		super(context);
	}

	public void setDate(List<GradeEntity> grades) {
		mGrades = grades == null ? new ArrayList<GradeEntity>() : grades;
	}

	@Override
	public int getItemsCount() {
		return mGrades.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mGrades.get(index).getGradeName();
	}
}
