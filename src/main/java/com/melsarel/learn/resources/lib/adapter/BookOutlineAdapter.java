package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a bookstore book: top entries and their child entries; the selected one is
 * marked.
 */
public class BookOutlineAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<OutlineEntity> mOutlineEntities = new ArrayList<OutlineEntity>();
	private OutlineEntity mSelected;

	public BookOutlineAdapter(Context context) {
		mContext = context;
	}

	public void setOutlineEntities(ArrayList<OutlineEntity> outlineEntities) {
		mOutlineEntities = outlineEntities;
		notifyDataSetChanged();
	}

	public ArrayList<OutlineEntity> getOutlineEntities() {
		return mOutlineEntities;
	}

	public OutlineEntity getSelectedOutlineEntity() {
		return mSelected;
	}

	public void setSelectedUnit(OutlineEntity outlineEntity) {
		mSelected = outlineEntity;
	}

	private List<OutlineEntity> children(int groupPosition) {
		List<OutlineEntity> list = mOutlineEntities.get(groupPosition).getChildOutlines();
		return list == null ? new ArrayList<OutlineEntity>() : list;
	}

	@Override
	public int getGroupCount() {
		return mOutlineEntities.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mOutlineEntities.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_outline_groupitem, parent, false);
		}
		OutlineEntity entity = mOutlineEntities.get(groupPosition);
		TextView name = (TextView) convertView.findViewById(R.id.tv_outline_name);
		name.setText(entity.getName());
		name.setSelected(entity == mSelected);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_outline_childitem, parent, false);
		}
		OutlineEntity entity = children(groupPosition).get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.tv_outline_name);
		name.setText(entity.getName());
		name.setSelected(entity == mSelected);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
