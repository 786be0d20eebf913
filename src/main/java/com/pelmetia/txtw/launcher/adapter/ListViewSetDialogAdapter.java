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
 * The choices of a list-choice dialog, the chosen one ticked. flag tells the caller's dialogs
 * apart.
 */
public class ListViewSetDialogAdapter extends BaseAdapter {

    private String[] mItems;
    private Context mContext;
    private int mSelect;
    private int mFlag;

    public ListViewSetDialogAdapter(String[] items, Context context, int select, int flag) {
        this.mItems = items;
        this.mContext = context;
        this.mSelect = select;
        this.mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_set_dialog_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_list_set_item)).setText(mItems[position]);
        ((RadioButton) convertView.findViewById(R.id.rb_list_set_item)).setChecked(position == mSelect);
        return convertView;
    }
}
