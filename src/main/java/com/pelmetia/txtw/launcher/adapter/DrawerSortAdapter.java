package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanveno.lwgj.child.R;

/**
 * The drawer's sort ways (R.array.drawer_sort_way), with the chosen one ticked.
 */
public class DrawerSortAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mSortWays;
    private int mSelected;

    public DrawerSortAdapter(Context context) {
        this.mContext = context;
        this.mSortWays = context.getResources().getStringArray(R.array.drawer_sort_way);
    }

    public void selectSortWay(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSortWays.length;
    }

    @Override
    public Object getItem(int position) {
        return mSortWays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_drawer_sort_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_drawer_sort_item)).setText(mSortWays[position]);
        ((RadioButton) convertView.findViewById(R.id.rb_drawer_sort_item)).setChecked(position == mSelected);
        return convertView;
    }
}
