/*
 * Feeds a grid of quick-setting switches from a fixed list of eight string resources, dropping the
 * last entry (Bluetooth) when the device has none. Each cell shows a title and either the icon
 * held at the same index in WidgetTool.drawables or, for the battery cell, a progress bar and
 * number filled from the current battery percentage. Cell positions therefore line up with the
 * nameId indices and with WidgetTool.drawables.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.widgetview.WidgetTool;
import com.lanveno.lwgj.child.R;
import com.melsarel.launcher.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷开关Adapter
 */
public class QuickSwitchAdapter extends BaseAdapter {
    /**
     * Order matters here: getView treats index 4 as the battery cell, and the constructor removes
     * the final index as Bluetooth.
     */
    public int[] nameId = {R.string.str_wifi, R.string.str_mobile_network,
            R.string.str_loudsspeaker, R.string.str_brightness,
            R.string.str_battery, R.string.str_gps,
            R.string.str_synchronization, R.string.str_bluetooth};
    private List<String> list = new ArrayList<String>();
    private Context mContext;
    private int mTextColor;

    public QuickSwitchAdapter(Context context) {
        mContext = context;
        // The theme text colour is fetched once here and applied to every newly inflated title.
        mTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context, com.melsarel.child.R.color.quick_switch_dialog_text_color);
        for (int i = 0; i < nameId.length; i++) {
            list.add(context.getString(nameId[i]));
        }
        // Removing the last element drops Bluetooth only because str_bluetooth is last in nameId;
        // the list then holds seven items.
        if(!CommonUtil.isBluetoothExists(mContext)){
            list.remove(list.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The theme drawables for the bar and its background are set up once per inflated
            // view, and recycled views keep them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_widget_quick_setting_gridview_item, null);
            holder = new ViewHolder();
            holder.containerPb = (ViewGroup) convertView.findViewById(R.id.rly_container);
            holder.tvBatteryPercent = (TextView) convertView.findViewById(R.id.tv_value);
            holder.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
            holder.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
            holder.tvTitle.setTextColor(mTextColor);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            Drawable drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.progress_color_vertical);
            Drawable bgDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.ic_appwidget_settings_battery_off_normal);
            holder.progressBar.setIndeterminate(false);
            holder.progressBar.setProgressDrawable(drawable);
            holder.progressBar.setBackgroundDrawable(bgDrawable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves whatever icon the recycled view already shows.
        if (WidgetTool.drawables[position] != null) {
            holder.ivIcon.setImageDrawable(WidgetTool.drawables[position]);
        }
        holder.tvTitle.setText(list.get(position));
        //电池电量
        if(position == 4){
            holder.containerPb.setVisibility(View.VISIBLE);
            holder.ivIcon.setVisibility(View.GONE);
            int percent = CommonUtil.getBatteryPercent(mContext);
            holder.progressBar.setProgress(percent);
            holder.tvBatteryPercent.setText(String.valueOf(percent));
        }else{
            holder.containerPb.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one cell; it is kept in the cell view's tag.
     */
    private class ViewHolder {
        ImageView ivIcon;
        ViewGroup containerPb;
        TextView tvBatteryPercent;
        TextView tvTitle;
        public ProgressBar progressBar;
    }
}
