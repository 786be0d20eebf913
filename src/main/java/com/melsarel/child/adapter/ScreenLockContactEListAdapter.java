package com.melsarel.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.entity.ScreenContactExpandEntity;
import com.melsarel.library.entity.FamilyNumberEntity;

import java.util.ArrayList;

/**
 * Family page of the lock-screen dialer: one group for the home numbers (type 1) and one for the
 * school numbers (type 2), each child a FamilyNumberEntity.
 */
public class ScreenLockContactEListAdapter extends BaseExpandableListAdapter {

	private final Context mContext;
	private ArrayList<ScreenContactExpandEntity> mContactEntites = new ArrayList<ScreenContactExpandEntity>();

	public ScreenLockContactEListAdapter(Context context) {
		this.mContext = context;
	}

	public void setContactEntites(ArrayList<ScreenContactExpandEntity> contactEntites) {
		mContactEntites = contactEntites == null ? new ArrayList<ScreenContactExpandEntity>() : contactEntites;
	}

	@Override
	public int getGroupCount() {
		return mContactEntites.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<FamilyNumberEntity> children = getGroup(groupPosition).getExpandEntities();
		return children == null ? 0 : children.size();
	}

	@Override
	public ScreenContactExpandEntity getGroup(int groupPosition) {
		return mContactEntites.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getExpandEntities().get(childPosition);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.screen_lock_contact_elist_group, parent, false);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(getGroup(groupPosition).getType() == 2 ? R.string.str_family_number_school : R.string.str_family_number_home);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.screen_lock_contact_elist_child, parent, false);
		}
		FamilyNumberEntity entity = (FamilyNumberEntity) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getName());
		((TextView) convertView.findViewById(R.id.tv_number)).setText(entity.getNumber());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
