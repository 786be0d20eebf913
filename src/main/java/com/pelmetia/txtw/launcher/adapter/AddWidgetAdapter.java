/*
 * Lists the widgets that can be added, each row a TextView showing a name with an icon on its
 * left, in the launcher's theme font. The constructor fills a fixed list of four entries, plus an
 * app-market entry when the market state preference equals 1. Each entry carries one of the ITEM_
 * constants as its actionTag.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.R;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;

/**
 * 可添加的各个小工具的呈现视图适配器
 *
 */
public class AddWidgetAdapter extends BaseAdapter {

    /**
     * These values are stored in ListItem.actionTag to tell the entries apart, independent of the
     * entry's position in the list.
     */
    public static final int ITEM_WEATHER_CLOCK = 0;            // 天气时钟工具
    public static final int ITEM_CLEANER = 1;                            // 清理大师工具
    public static final int ITEM_QUCICKSWITCH = 2;                        // 快捷开关工具
    public static final int ITEM_SEARCH = 3;                                // 搜索工具
    public static final int ITEM_APP_RECOMMEND = 4;            // 热门推荐工具

    private final LayoutInflater mInflater;

    private final ArrayList<ListItem> widgetItems = new ArrayList<ListItem>();
    /**
     * Read once in the constructor; when it is null, rows keep the layout's default typeface.
     */
    private Typeface themeFont = null;

    /* constructor */
    public AddWidgetAdapter(Launcher launcher) {

        themeFont = launcher.getThemeFont();
        mInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = launcher.getResources();
        widgetItems.add(new ListItem(resources, R.string.str_green_net_weather_widget, com.melsarel.child.R.drawable.widget_weather_clock, ITEM_WEATHER_CLOCK));
        widgetItems.add(new ListItem(resources, R.string.str_green_net_clean_widget, com.melsarel.child.R.drawable.widget_memory_cleaner, ITEM_CLEANER));
        widgetItems.add(new ListItem(resources, R.string.str_green_net_quick_tool_widget, com.melsarel.child.R.drawable.widget_quick_switch, ITEM_QUCICKSWITCH));
        widgetItems.add(new ListItem(resources, R.string.str_green_net_search_widget, com.melsarel.child.R.drawable.widget_search, ITEM_SEARCH));
        //add application recommend
        if (OemConstantSharedPreference.getApkMarketSate(launcher) == 1) {
            // Added only when the market state preference reads 1, so getCount() returns either 4
            // or 5.
            widgetItems.add(new ListItem(resources, com.melsarel.library.R.string.str_app_market_widget, com.melsarel.message.R.drawable.ic_widget_app_market_folder, ITEM_APP_RECOMMEND));
        }
    }

    @Override
    public int getCount() {
        return widgetItems.size();
    }

    @Override
    public Object getItem(int position) {
        return widgetItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list is only filled in the constructor and
        // never changes afterwards.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = (ListItem) getItem(position);
        // Inflates only when there is no recycled view; a recycled row is fully overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.add_widget_list_item, parent, false);
        }
        // The row layout's root must be a TextView, or this cast fails.
        final TextView textView = (TextView) convertView;
        // Tagging the row with its ListItem lets the item and its actionTag be read back from the
        // clicked view.
        textView.setTag(item);
        textView.setText(item.text);
        textView.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
        if (themeFont != null) {
            textView.setTypeface(themeFont);
        }
        return convertView;
    }

    /**
     * A list item for the menu.
     */
    public class ListItem {
        public final CharSequence text;
        public final Drawable image;
        public final int actionTag;

        /**
         * A drawableId of -1 means no icon; the null image then leaves the row without a left
         * drawable.
         */
        public ListItem(Resources res, int textResourceId, int drawableId, int actionTag) {
            text = res.getString(textResourceId);
            if (drawableId != -1) {
                image = res.getDrawable(drawableId);
            } else {
                image = null;
            }
            this.actionTag = actionTag;
        }
    }
}
