/*
 * Lists settings items with a top line, an optional bottom line, a right arrow and a checkbox.
 * Tapping the checkbox flips the item's checked flag, redraws the list and hands the item's flag
 * and the checkbox to a new LauncherSetControl to act on.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * 系统设置的adapter
 */
public class LauncherSetAdapter extends BaseAdapter {
	private ArrayList<LauncherSetControl.LauncherSetItem> arrayList;
	private Activity context;
	private ViewHolder holder;
	public LauncherSetAdapter(ArrayList<LauncherSetControl.LauncherSetItem> arrayList,Activity context) {
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.launcher_set_item, null);
			holder = new ViewHolder();
			holder.tvTop = (TextView) convertView.findViewById(R.id.tv_top);
			holder.tvBottom = (TextView) convertView
					.findViewById(R.id.tv_bottom);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_right);
			holder.imgRight = (ImageView) convertView
					.findViewById(R.id.img_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LauncherSetControl.LauncherSetItem item = arrayList.get(position);
		holder.tvTop.setText(item.tvTop);
		// An empty bottom line is hidden so the row shows only the top text.
		if(StringUtil.isEmpty(item.tvBottom)){
			holder.tvBottom.setVisibility(View.GONE);
		}else{
			holder.tvBottom.setVisibility(View.VISIBLE);
		}
		holder.tvBottom.setText(item.tvBottom);
		// imgvisiable and cbvisiable go straight to setVisibility, so they hold View visibility
		// constants.
		holder.imgRight.setVisibility(item.imgvisiable);
		holder.cb.setVisibility(item.cbvisiable);
		holder.cb.setChecked(item.cbChecked);
		holder.cb.setTag(item.flag);
		// A new listener is attached on each bind, capturing the item at this position.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is flipped before the refresh so the redraw shows the new state; by
				// the time onClick runs, the checkbox has already toggled itself.
				item.setCbChecked(!item.cbChecked);
				CheckBox cb = (CheckBox)v;
				notifyDataSetChanged();
				new LauncherSetControl(context).onClickEvent(context, item.flag, cb);
			}
		});
		
		return convertView;
	}

	public class ViewHolder {
		public TextView tvTop;
		public TextView tvBottom;
		public CheckBox cb;
		public ImageView imgRight;
	}
}
