package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;

import java.util.ArrayList;

/**
 * The operations offered on a bookmark (view, delete, delete all).
 */
public class BookOperateAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ListItem> mItems;

	public BookOperateAdapter(Context context, ArrayList<ListItem> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_operate_listitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_operate_name)).setText(mItems.get(position).title);
		return convertView;
	}

	/** One operation: its title and its index in the list. */
	public static class ListItem {
		private String title;
		private int index;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
