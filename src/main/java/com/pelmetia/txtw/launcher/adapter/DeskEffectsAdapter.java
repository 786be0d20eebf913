/*
 * Lists the names of desktop transition effects and shows a tick beside the one in use. The
 * constructor works out the selected name once. When the random-effect preference equals 1 it
 * takes the last entry; otherwise it takes the entry at the saved transition style's index.
 * getView then compares each row's text with that name.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;

public class DeskEffectsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Activity act;
    private String[] list;

    private String title;

    /**
     * Only set when random is not chosen; otherwise it keeps its default of 0 and is not read.
     */
    private int desktopTransition;
    
    private int mListItemTextColor;

    public DeskEffectsAdapter(Activity act, String[] list) {
        mInflater = LayoutInflater.from(act);
        this.act = act;
        this.list = list;
        // 判断随机是否被选择
        if (LauncherConstantSharedPreference.getIsRandomEffect(act) == 1) {
            // With a five-entry list and random on, title is list[4], so the last name is taken to
            // mean random.
            title = list[list.length - 1];
        } else {
            desktopTransition = AlmostNexusSettingsHelper
                    .getScreenTransitionStyle(act);
            // The saved style is used directly as an index, so it must fall inside the list; a
            // style of 2 selects list[2].
            title = list[desktopTransition];
        }

        mListItemTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(act, R.color.common_use_list_item_text_color);
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    com.lanveno.lwgj.child.R.layout.desk_effects_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.lly_effects_title = (LinearLayout) convertView
                    .findViewById(com.lanveno.lwgj.child.R.id.lly_effects_title);
            viewHolder.text = (TextView) convertView.findViewById(com.melsarel.message.R.id.title);
            viewHolder.ivSelected = (ImageView) convertView
                    .findViewById(com.lanveno.lwgj.child.R.id.ivSelected);
            
            // Applied only on inflation, since a recycled row already has the colour.
            viewHolder.text.setTextColor(mListItemTextColor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(list[position]);// 设置对应内容
        // The tick is chosen by text equality, so every entry whose text equals title gets it; the
        // else branch clears ticks left on recycled rows.
        if (title.equals(list[position])) {
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelected.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    private class ViewHolder {
        LinearLayout lly_effects_title;
        TextView text;
        ImageView ivSelected;
    }
}
