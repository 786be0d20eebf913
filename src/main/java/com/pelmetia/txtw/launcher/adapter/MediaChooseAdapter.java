package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.lwgj.child.R;

/**
 * The rows of the drawer's bottom pop-up menus: one text each.
 */
public class MediaChooseAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mItems;

    public MediaChooseAdapter(Context context, String[] items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_media_choose_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_media_choose_item)).setText(mItems[position]);
        return convertView;
    }
}
