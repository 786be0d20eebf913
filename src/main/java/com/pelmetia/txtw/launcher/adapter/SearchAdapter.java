/*
 * Lists installed applications by icon and title and narrows them as the user types. On its first
 * run the filter copies the current list into mOriginalValues, and every later query is matched
 * against that copy. publishResults then replaces mList, updates the inherited size and passes the
 * result to refresh, so getView always reads the filtered list.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.lwgj.child.R;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地应用搜索Adapter
 */
public class SearchAdapter extends RefreshAdapter<ApplicationInfo> implements Filterable {
    /**
     * Full list copied on the first filtering pass. Queries always search this copy, never the
     * already narrowed mList.
     */
    private ArrayList<ApplicationInfo> mOriginalValues;
    /**
     * Guards the copy, which Android's Filter builds and reads on a worker thread.
     */
    private final Object mLock = new Object();
    private LayoutInflater mInflater;
    private List<ApplicationInfo> mList;
    private Filter mFilter;

    public SearchAdapter(List<ApplicationInfo> list, Context context) {
        super(context, list);
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        SearchHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_item, null);
            holder = new SearchHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.name = (TextView) convertView.findViewById(com.melsarel.child.R.id.tv_app_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        // Sets the row's id to its position in the current filtered list.
        convertView.setId(position);
        holder.icon.setImageDrawable(mList.get(position).icon);
        holder.name.setText(mList.get(position).title);
        return convertView;
    }


    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused for all queries.
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }

    private class SearchHolder {
        private ImageView icon;
        private TextView name;
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mList == null) {
                results.values = null;
                results.count = 0;
            } else {
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<ApplicationInfo>(mList);
                    }
                }

                // A null or empty query returns a fresh copy of the full list.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>(mOriginalValues);
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    // Matching is a case-insensitive substring test, not a prefix test. For
                    // example, the query "CAL" becomes "cal" and matches both "Calculator" and
                    // "Local Calendar". Items with a null title never match.
                    String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                    ArrayList<ApplicationInfo> values = mOriginalValues;
                    int count = values.size();
                    ArrayList<ApplicationInfo> newValues = new ArrayList<ApplicationInfo>(count);
                    for (int i = 0; i < count; i++) {
                        ApplicationInfo item = values.get(i);
                        String itemTitle = "";
                        if (item.title != null) {
                            itemTitle = item.title.toString().toLowerCase(Locale.CHINA);
                            if (itemTitle.contains(prefixString)) {
                                newValues.add(item);
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence arg0, FilterResults results) {
            // Runs on the UI thread; a null result (when mList was null) yields a size of 0.
            mList = (List<ApplicationInfo>) results.values;
            size = mList == null ? 0 : mList.size();
            refresh(mList);
        }
    }
}
