package com.lanveno.lwgj.child;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The all-apps drawer: every installed app, sorted or narrowed by filterItemAdapter.
 */
public class Drawer extends LinearLayout {

    public static final int FILTER_IMAGE = 4;
    public static final int FILTER_VIDEO = 5;
    public static final int FILTER_AUDIO = 6;
    public static final int SORT_MOST_USED = 7;
    public static final int SORT_INSTALL_TIME = 8;
    public static final int SORT_RECENT = 9;
    public static final int SORT_NAME = 10;

    private final List<ApplicationInfo> mAllApps = new ArrayList<ApplicationInfo>();
    private final List<ApplicationInfo> mShown = new ArrayList<ApplicationInfo>();
    private GridView mGrid;
    private final AppsAdapter mAdapter = new AppsAdapter();
    private int mSort = SORT_NAME;

    public Drawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGrid = (GridView) findViewById(R.id.drawer_grid);
        mGrid.setAdapter(mAdapter);
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGrid.setOnItemClickListener(listener);
    }

    void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mGrid.setOnItemLongClickListener(listener);
    }

    void setApplications(List<ApplicationInfo> apps) {
        mAllApps.clear();
        mAllApps.addAll(apps);
        filterItemAdapter(mSort);
    }

    List<ApplicationInfo> getShownApplications() {
        return mShown;
    }

    /**
     * 4/5/6 show only the apps that open images/videos/audio; 7 most used, 8 newest install,
     * 9 recently used and 10 by name show all apps in that order.
     */
    public void filterItemAdapter(int code) {
        mShown.clear();
        if (code == FILTER_IMAGE || code == FILTER_VIDEO || code == FILTER_AUDIO) {
            String type = code == FILTER_IMAGE ? "image/*" : code == FILTER_VIDEO ? "video/*" : "audio/*";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file:///sdcard/x"), type);
            Set<String> packages = new HashSet<String>();
            for (ResolveInfo ri : getContext().getPackageManager().queryIntentActivities(intent, 0)) {
                packages.add(ri.activityInfo.packageName);
            }
            for (ApplicationInfo app : mAllApps) {
                if (packages.contains(app.iconPackage)) {
                    mShown.add(app);
                }
            }
        } else {
            mSort = code;
            mShown.addAll(mAllApps);
            Collections.sort(mShown, comparator(code));
        }
        mAdapter.notifyDataSetChanged();
    }

    private static Comparator<ApplicationInfo> comparator(final int code) {
        return new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo a, ApplicationInfo b) {
                switch (code) {
                    case SORT_MOST_USED:
                        return b.hitCount - a.hitCount;
                    case SORT_INSTALL_TIME:
                        return b.serialNum - a.serialNum;
                    case SORT_RECENT:
                        return b.datetime > a.datetime ? 1 : b.datetime < a.datetime ? -1 : 0;
                    default:
                        String ka = a.sortKey != null ? a.sortKey : String.valueOf(a.title);
                        String kb = b.sortKey != null ? b.sortKey : String.valueOf(b.title);
                        return ka.compareToIgnoreCase(kb);
                }
            }
        };
    }

    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.application, parent, false);
            }
            ApplicationInfo app = mShown.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(app.title);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(app.icon);
            convertView.setTag(app);
            return convertView;
        }
    }
}
