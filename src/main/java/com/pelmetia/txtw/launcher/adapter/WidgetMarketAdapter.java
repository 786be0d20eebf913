/*
 * Lists app-market recommendations, keeping only entries whose package is not already installed.
 * The filter runs once, in the constructor, so later installs or removals show up only when a new
 * adapter is built. Each row shows an icon fetched through the adapter's AsyncImageLoader, a
 * trimmed title, an HTML-rendered description and a themed install badge. The same loader is also
 * handed to AsyncImageListView through its adapter interface.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.view.AsyncImageListView;

import java.util.ArrayList;

public class WidgetMarketAdapter extends BaseAdapter implements AsyncImageListView.AsyncImageAdapter{
    private ArrayList<AppMarketApplicationEntity> list;
    private LayoutInflater inflater;
    /**
     * Themed install badge, loaded once and shared by every row.
     */
    private Drawable installDrawable;
    /**
     * Shown whenever the loader has no icon ready for a row.
     */
    private Drawable defaultIcon;
    private AsyncImageLoader imageLoader;
    private Context mContext;

    public WidgetMarketAdapter(Context ctx, ArrayList<AppMarketApplicationEntity> list) {
        mContext = ctx;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterInstalledApplication(list);
        installDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(ctx, R.drawable.desk_ic_appwidget_app_market_install_icon);
        imageLoader = new AsyncImageLoader(ctx);
        defaultIcon = mContext.getResources().getDrawable(com.melsarel.message.R.drawable.ic_widget_app_market_folder);
    }

    /**
     * 过滤已安装的应用
     */
    private void filterInstalledApplication(ArrayList<AppMarketApplicationEntity> list){
        // Always builds a fresh list, so a null input gives an empty adapter rather than a null
        // field.
        this.list = new ArrayList<AppMarketApplicationEntity>();
        if(list != null){
            for(AppMarketApplicationEntity app : list){
                // Each entry costs one installed-package lookup; entries that share a package are
                // kept or dropped together.
                if(!ApplicationManageUtil.checkIsIntalledByPkgName(mContext, app.getPackageName())){
                    this.list.add(app);
                }
            }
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
        ViewHolder hold = null;
        if(convertView == null){
            convertView = inflater.inflate(com.lanveno.lwgj.child.R.layout.widget_market_recommend_item,null);
            hold = new ViewHolder();
            hold.ivIcon = (ImageView)convertView.findViewById(com.melsarel.message.R.id.iv_icon);
            hold.tvTitle = (TextView)convertView.findViewById(com.melsarel.message.R.id.tv_title);
            hold.tvDesc = (TextView)convertView.findViewById(com.melsarel.child.R.id.tv_desc);
            hold.ivInstall = (ImageView)convertView.findViewById(com.lanveno.lwgj.child.R.id.iv_install_icon);
            hold.llyContainer = (LinearLayout) convertView.findViewById(com.lanveno.lwgj.child.R.id.lly_container);
            // The badge and the themed row background are set only when a row is first inflated;
            // reused rows keep them.
            hold.ivInstall.setBackgroundDrawable(installDrawable);
            hold.llyContainer.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.widget_sms_item_bg));
            convertView.setTag(hold);
        }else {
            hold = (ViewHolder)convertView.getTag();
        }
        AppMarketApplicationEntity app = list.get(position);
        // The stored icon link goes through AppMarketUtil.analyLink to get the URL to load, and
        // that URL becomes the icon view's tag.
        String iconUrl = AppMarketUtil.analyLink(mContext, app.getIconUrl());
        hold.ivIcon.setTag(iconUrl);
        // The loader returns a drawable when one is already available, otherwise null, in which
        // case the default folder icon fills in.
        Drawable drawable = imageLoader.loadDrawable(hold.ivIcon, iconUrl);
        if(drawable == null){
            hold.ivIcon.setBackgroundDrawable(defaultIcon);
        }else{
            hold.ivIcon.setBackgroundDrawable(drawable);
        }
        // trim requires every entry to have a non-null title.
        hold.tvTitle.setText(app.getTitle().trim());
        // Descriptions may contain HTML markup, which Html.fromHtml renders. An empty description
        // clears any text left over from a reused row.
        if(StringUtil.isEmpty(app.getDesc())){
            hold.tvDesc.setText("");
        }else{
            hold.tvDesc.setText(Html.fromHtml(app.getDesc()));
        }
        return convertView;
    }

    private class ViewHolder{
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView ivInstall;
        public LinearLayout llyContainer;
    }

    @Override
    public AsyncImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public SyncImageLoader getAsyncImageLoader() {
        return null;
    }
}
