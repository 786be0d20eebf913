package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melsarel.base.utils.download.DownloadEntity;

import java.util.List;

/**
 * Base of the two download lists: holds the entries and the delete mode, and forwards a check-box
 * tap as a tap on its row, so that the fragment's item handler marks the entry.
 */
public abstract class DownloadManagerAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<DownloadEntity> list;
    protected boolean isDel;

    public DownloadManagerAdapter(Context context, List<DownloadEntity> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        registerButtonChangedBroadCastReceive();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean getIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
        notifyDataSetChanged();
    }

    public void remove(DownloadEntity entity) {
        list.remove(entity);
        notifyDataSetChanged();
    }

    /**
     * Identifies this adapter in the download-start broadcasts it sends, so that it can skip its
     * own.
     */
    public int getFlag() {
        return System.identityHashCode(this);
    }

    public abstract void registerButtonChangedBroadCastReceive();

    public abstract void unregisterBroadCastReceiver();

    public class WidgetOnClickListener implements View.OnClickListener {

        private ListView listView;
        private int position;
        private View convertView;

        public WidgetOnClickListener(ListView listView, int position, View convertView) {
            this.listView = listView;
            this.position = position;
            this.convertView = convertView;
        }

        @Override
        public void onClick(View v) {
            listView.performItemClick(convertView, position + listView.getHeaderViewsCount(), getItemId(position));
        }
    }
}
