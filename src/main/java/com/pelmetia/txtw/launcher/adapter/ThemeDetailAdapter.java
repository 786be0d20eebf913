/*
 * Pages through the preview images of one theme, one per entry in its content detail path list.
 * Each image is sized to two thirds of the screen. It comes from one of three sources: bundled
 * resources for the built-in default theme, the theme package's own resources for an installed
 * theme, or the remote service when the theme has a download path.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

/**
 * 主题详情Adapter
 */
public class ThemeDetailAdapter extends BaseAdapter {
    private ThemeEntity themeEntity;
    private Context mContext;
    /**
     * Overwritten on every getView call, so it holds only the most recently bound view.
     */
    private ImageView imageView;
    private int imageWidth;
    private int imageHeight;

    public ThemeDetailAdapter(Context context, ThemeEntity theme) {
        themeEntity = theme;
        mContext = context;
    }
    /**
     * The item count follows the detail path list even when previews come from local resources, so
     * that list must be non-null here.
     */
    public int getCount() {
        return themeEntity.getContentDetailPathList().size();
    }

    public Object getItem(int position) {
        return themeEntity.getContentDetailPathList().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_choose_detail_item, null);
        }
        imageView = (ImageView) convertView.findViewById(R.id.iv_theme_detail_icon);
        // Two thirds of each screen dimension, using integer division: a width of 1080 gives
        // 1080/3 = 360, times 2 = 720.
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth(mContext) / 3 * 2,
                ScreenUtil.getScreenHeight(mContext) / 3 * 2);
        imageView.setLayoutParams(LayoutParams);
        Drawable drawable = null;
        // An empty download path means the previews are local.
        if (StringUtil.isEmpty(themeEntity.getDownloadPath())) {
            if("txtw.Default theme".equals(themeEntity.getPackageName())){
                // Resource names are built from the 1-based position. Position 0 becomes
                // "theme_preview_01", or "theme_preview_01_child" when the age group is anything
                // other than 1.
                if (LibConstantSharedPreference.getAgeGroup(mContext) == 1) {
                    drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("theme_preview_0" +  (position+1), "drawable", mContext.getPackageName()));
                } else {
                    drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("theme_preview_0" +  (position+1) + "_child", "drawable", mContext.getPackageName()));
                }
            }else{
                // For other packages, the fully qualified name
                // "<package>:drawable/theme_preview_0N" is resolved inside that theme package
                // through the theme resource getter.
                String identifier = themeEntity.getPackageName() + ":drawable/theme_preview_0" + (position + 1);
                drawable = (Drawable)ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, identifier, themeEntity.getPackageName());
            } 
        } else {
            // The bounds check skips the load for positions beyond the path list, leaving the
            // drawable null.
            if (themeEntity.getContentDetailPathList() != null && themeEntity.getContentDetailPathList().size() > position) {
                AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mContext);
                drawable = asyncImageLoader.loadDrawable(
                        imageView, 
                        LibSystemInfo.getIcServiceAddress(mContext, (String) themeEntity.getContentDetailPathList().get(position)) + (String) themeEntity.getContentDetailPathList().get(position), 
                        new OnThumbnailImageLoadListener(), null); 
            }
        }
        // For a remote load this may be null until the listener later sets the image on the same
        // view.
        imageView.setImageDrawable(drawable);
        return convertView;
    }

    /**
     * 主题预览图加载监听
     */
    class OnThumbnailImageLoadListener implements AsyncImageLoader.OnImageLoadListener {
        @Override
        public void onImageLoad(ImageView imageView, String imageUrl, Drawable drawable) {
            imageView.setImageDrawable(drawable);
        }
        @Override
        public void onError(ImageView imageView, String imageUrl) {
        }
    }
}
