package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List that refresh() can replace; subclasses write getView.
 * getCount answers size, which subclasses keep in step with the list they show.
 */
public abstract class RefreshAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected int size;

	public RefreshAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.size = list == null ? 0 : list.size();
	}

	public void refresh(List<T> list) {
		this.list = list;
		this.size = list == null ? 0 : list.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
