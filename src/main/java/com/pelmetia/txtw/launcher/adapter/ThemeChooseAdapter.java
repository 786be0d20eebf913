/*
 * Shows a grid of themes, each with its name, a thumbnail and a mark on the currently applied one.
 * Callers fill the grid with clearData and addThemeEntities. getView then picks the thumbnail by
 * entity type: type 2 loads a small screenshot from the service, type 1 asks ThemeControl for a
 * local thumbnail, and any other type gets the loading placeholder. The thumbnail size lives in
 * static fields shared by every instance.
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
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.ThemeControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题选择adapter
 */
public class ThemeChooseAdapter extends BaseAdapter {
    private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>(); //主题list

    private ThemeControl mThemeControl; //主题管理类
    private Context ctx; //上下文
    /**
     * Static, so once any instance computes a size, every later adapter reuses it; zero means the
     * size is not yet known.
     */
    private static int imageWidth;
    private static int imageHeight;
    private LayoutInflater inflater;

    /**
     * Passed through to ThemeControl when fetching local thumbnails.
     */
    private int type = 0;

    public ThemeChooseAdapter(Context context, int myType) {
        this.ctx = context;
        this.type = myType;
        this.inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mThemeControl = new ThemeControl();
    }

    /**
     * Neither this method nor addThemeEntities calls notifyDataSetChanged, so callers must do so
     * after changing the list.
     */
    public void clearData() {
        themeList.clear();
    }

    /**
     * 添加items
     * @param list
     */
    public void addThemeEntities(List<ThemeEntity> list) {
        themeList.addAll(list);
    }

    @Override
    public int getCount() {
        return themeList.size();
    }

    @Override
    public Object getItem(int position) {
        return themeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.theme_choose_item, null);
            holder.tvThemeName = (TextView) convertView.findViewById(R.id.tv_theme_name);
            holder.ivChooseTheme = (ImageView) convertView.findViewById(R.id.iv_choose_theme);
            holder.ivThumbnails = (ImageView) convertView.findViewById(R.id.iv_thumbnails);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThemeEntity entity = themeList.get(position);
        holder.tvThemeName.setText(entity.getTitle());  //主题名称

        Drawable drawable = null;
        // Package name of the applied theme, with the given string used when none is stored. It is
        // compared below to mark the selected item.
        String packageName = ThemeSharedPreference.getThemePackageName(ctx, "txtw.Default theme");//主题包名

        // The size is applied only once it is known, so rows drawn before the first type 1 theme
        // keep the layout's own size.
        if (imageWidth > 0 && imageHeight > 0) { //主题预览图的大小
            holder.ivThumbnails.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
        }
        if (entity.getType() == 2) { //服务端主题
            // The tag records which URL this ImageView is waiting for. The loader may return a
            // drawable at once, or return null and deliver the image later through the listener.
            String url = LibSystemInfo.getIcServiceAddress(ctx, entity.getScreenshotSmall()) + entity.getScreenshotSmall();
            holder.ivThumbnails.setTag(url);
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(ctx);
            drawable = asyncImageLoader.loadDrawable(holder.ivThumbnails, url, new OnThumbnailImageLoadListener(holder), null);
        } else if (entity.getType() == 1) {
            drawable = mThemeControl.getThumbnailsByPackageName(ctx, entity, type);
            if (imageWidth == 0 || imageHeight == 0) {
                // Integer division runs left to right. A 720x1280 screen gives 720/7 = 102, times
                // 3 = 306 wide, and 1280/5 = 256, times 2 = 512 high.
                imageWidth = ScreenUtil.getScreenWidth(ctx) / 7 * 3;
                imageHeight = ScreenUtil.getScreenHeight(ctx) / 5 * 2;
            }
        } 
        // Null means there is no local thumbnail or a download is still pending. The placeholder
        // is set as the image, while a real thumbnail is set as the background with the image
        // cleared, so the two never overlap.
        if (drawable == null) {
            holder.ivThumbnails.setImageDrawable(ctx.getResources().getDrawable(com.melsarel.child.R.drawable.loading));
        } else {
            holder.ivThumbnails.setImageDrawable(null);
            holder.ivThumbnails.setBackgroundDrawable(drawable);
        }
        // The mark shows only on the entity whose package matches the applied theme, and is hidden
        // otherwise because rows are reused.
        if (packageName.equals(entity.getPackageName())) {
            holder.ivChooseTheme.setVisibility(View.VISIBLE);
        } else {
            holder.ivChooseTheme.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView ivThumbnails;  //主题预览图
        public TextView tvThemeName;  //主题名称
        public ImageView ivChooseTheme;  //主题选中
    }

    /**
     * 主题预览图加载监听
     */
    class OnThumbnailImageLoadListener implements AsyncImageLoader.OnImageLoadListener {
        /**
         * Holder captured when the request is made; the loaded drawable goes into this holder's
         * thumbnail view.
         */
        private ViewHolder mViewHolder;
        private OnThumbnailImageLoadListener(ViewHolder holder) {
            mViewHolder = holder;
        }
        @Override
        public void onImageLoad(ImageView imageView, String imageUrl, Drawable drawable) {
            mViewHolder.ivThumbnails.setImageDrawable(null);
            mViewHolder.ivThumbnails.setBackgroundDrawable(drawable); 
        }

        /**
         * Failures leave the loading placeholder in place.
         */
        @Override
        public void onError(ImageView imageView, String imageUrl) {
        }
    }
}
