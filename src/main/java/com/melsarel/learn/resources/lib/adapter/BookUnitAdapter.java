package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.UnitEntity;

import java.util.ArrayList;

/**
 * The units of the selected outline entry; the selected unit is marked.
 */
public class BookUnitAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<UnitEntity> mUnitEntities = new ArrayList<UnitEntity>();
	private UnitEntity mSelected;

	public BookUnitAdapter(Context context) {
		mContext = context;
	}

	public void setUnitEntities(ArrayList<UnitEntity> unitEntities) {
		mUnitEntities = unitEntities;
		notifyDataSetChanged();
	}

	public ArrayList<UnitEntity> getUnitEntities() {
		return mUnitEntities;
	}

	public UnitEntity getSelectedUnitEntity() {
		return mSelected;
	}

	public void setSelectedUnitEntity(UnitEntity unitEntity) {
		mSelected = unitEntity;
	}

	@Override
	public int getCount() {
		return mUnitEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mUnitEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_simple_listitem, parent, false);
		}
		UnitEntity entity = mUnitEntities.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_simple_name);
		name.setText(entity.getName());
		name.setSelected(entity == mSelected);
		return convertView;
	}
}
