package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.util.ArrayList;

/**
 * The exam subjects of a grid cell each.
 */
public class ExamSubjectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SubjectEntity> mSubjects = new ArrayList<SubjectEntity>();

	public ExamSubjectAdapter(Context context) {
		mContext = context;
	}

	public void setSubjectEntities(ArrayList<SubjectEntity> subjectEntities) {
		mSubjects = subjectEntities == null ? new ArrayList<SubjectEntity>() : subjectEntities;
	}

	@Override
	public int getCount() {
		return mSubjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mSubjects.get(position).getSubjectId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.win_exam_griditem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_subject_name)).setText(mSubjects.get(position).getSubjectName());
		return convertView;
	}
}
