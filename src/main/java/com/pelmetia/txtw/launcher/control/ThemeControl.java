/*
 * Builds the theme lists the launcher shows. One list holds the local themes from ThemeManager
 * plus a built-in default entry. The other holds online themes fetched through ThemeFactory and
 * written to ThemeDao. Both lists pass through filterChildThemeList, and each entry is tagged
 * THEME_TYPE_LOCAL or THEME_TYPE_NET. getThemeEntity attaches preview resource names built from
 * the package name, and getThumbnailsByPackageName turns the first preview into a Drawable. The
 * age group read from LibConstantSharedPreference decides which entries either list contains.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmetia.txtw.launcher.factory.ThemeFactory;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.dao.ThemeDao;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.Theme;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeControl {

    public static final int THEME_TYPE_LOCAL = 1;
    public static final int THEME_TYPE_NET = 2;
    /**
     * Besides its name, this is the number of preview names getThemeEntity builds per theme,
     * suffixes 01 to 04.
     */
    public static final int PAGE_SIZE = 4;


    private ThemeFactory mThemeFactory;

    public ThemeControl() {
        mThemeFactory = new ThemeFactory();
    }

    /**
     * 获取手机本地安装的主题
     *
     * @param ctx 上下文
     * @return List<ThemeEntity>
     */
    public List<ThemeEntity> getThemeListForLocal(Context ctx) {
        // The installed themes are only added when the age group is 1; any other value yields just
        // the child default entry.
        List<Theme> themes = ThemeManager.getThemes(ctx);
        ArrayList<ThemeEntity> entities = new ArrayList<ThemeEntity>();
        if (LibConstantSharedPreference.getAgeGroup(ctx) == 1) {
            ThemeEntity defaultThemeEntity = new ThemeEntity();
            defaultThemeEntity.setTitle(ctx.getResources().getString(R.string.theme_default));
            // The package name "txtw.Default theme" marks the built-in default, and
            // getThumbnailsByPackageName checks for it to load the preview from this app's own
            // resources instead of a theme package.
            defaultThemeEntity.setPackageName("txtw.Default theme");
            defaultThemeEntity = getThemeEntity(ctx, defaultThemeEntity);
            defaultThemeEntity.setType(THEME_TYPE_LOCAL);
            entities.add(defaultThemeEntity);
            for (Theme entity : themes) {
                ThemeEntity themeEntity = getThemeEntity(ctx,new ThemeEntity(entity));
                themeEntity.setType(THEME_TYPE_LOCAL);
                entities.add(themeEntity);
            }
        } else {
            // 儿童版默认
            ThemeEntity defaultChildThemeEntity = new ThemeEntity();
            defaultChildThemeEntity.setTitle(ctx.getResources().getString(R.string.theme_default_child));
            defaultChildThemeEntity.setPackageName("txtw.Default theme");
            defaultChildThemeEntity = getThemeEntity(ctx, defaultChildThemeEntity);
            defaultChildThemeEntity.setType(THEME_TYPE_LOCAL);
            entities.add(defaultChildThemeEntity);
        }
        // The filter removes two fixed package names from this list before it is returned, so
        // those packages never appear among local themes.
        return filterChildThemeList(entities);
    }

    /**
     * 获取在线主题列表并保存到数据库
     *
     * @param context 上下文
     * @param page    页码
     * @return List<ThemeEntity>
     */
    public List<ThemeEntity> getThemeListForOnLine(Context context, int page) {
        List<ThemeEntity> themeEntities ;
        // Age group 0 returns an empty list without contacting the network; any other value
        // fetches from ThemeFactory.
        if (LibConstantSharedPreference.getAgeGroup(context) == 0) {
            themeEntities = new ArrayList<>();
        } else {
            themeEntities = new ArrayList<>();
            // The factory receives the stored age group and the list produced by
            // getAllDBThemeEntityIds.
            Map<String, Object> map = mThemeFactory.getNetThemeEntities(context, LibConstantSharedPreference.getAgeGroup(context), getAllDBThemeEntityIds(context));
            // The fetched list is used only when the map holds a "ret" that parses to 0 and a
            // non-null "list"; otherwise the result stays empty. A non-numeric "ret" makes
            // Integer.parseInt throw NumberFormatException.
            if (map != null && map.get("ret") != null && Integer.parseInt(map.get("ret").toString()) == 0 && map.get("list") != null) {
                List<ThemeEntity> themeEntitiesOnLine = filterChildThemeList((ArrayList<ThemeEntity>) map.get("list"));
                ThemeDao dao = new ThemeDao(context);
                // Only the filtered entries are persisted and returned; setType runs after the DAO
                // call, on the same objects.
                dao.addOrUpdateThemeEntities(themeEntitiesOnLine);
                themeEntities.addAll(themeEntitiesOnLine);
            }
            for (ThemeEntity entity : themeEntities) {
                entity.setType(THEME_TYPE_NET);
            }
        }
        return themeEntities;
    }

    private ArrayList<Integer> getAllDBThemeEntityIds(Context context) {
        ThemeDao dao = new ThemeDao(context);
        List<ThemeEntity> themeEntities = dao.getAllThemeEntities();
        ArrayList<Integer> ids = new ArrayList<>();
        if (themeEntities != null) {
            for (ThemeEntity themeEntity : themeEntities) {
                ids.add(Integer.valueOf(themeEntity.getWebId()));
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取在本地中没有安装的主题包
     *
     * @param context 上下文
     * @return
     */
    private List<ThemeEntity> getAllDBThemeEntitiesNotInstalled(Context context) {
        // Builds a quoted, comma-separated package list for the DAO's not-installed query; for
        // example, packages p1 and p2 become 'p1','p2'.
        List<ThemeEntity> entitiesLocal = getThemeListForLocal(context);
        StringBuilder builder = new StringBuilder();
        for (ThemeEntity entity : entitiesLocal) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("'").append(entity.getPackageName()).append("'");

        }
        ThemeDao dao = new ThemeDao(context);
        String strInstallPackageName = builder.toString();
        List<ThemeEntity> themeEntities;
        // An empty package string falls back to every stored theme instead of the not-in query.
        if (StringUtil.isEmpty(strInstallPackageName)) {
            themeEntities = dao.getAllThemeEntities();
        } else {
            themeEntities = dao.getAllThemeEntitiesNotInInstalled(strInstallPackageName);
        }
        return themeEntities;
    }

    /**
     * 过滤儿童版主题包
     *
     * @param themes 待过滤的主题包
     * @return
     */
    private List<ThemeEntity> filterChildThemeList(List<ThemeEntity> themes) {
        // Matches are collected first and removed afterwards, so the loop never changes the list
        // it walks. The list passed in is itself modified and returned.
        ArrayList<ThemeEntity> themeEntities = new ArrayList<ThemeEntity>();
        for (int i = 0; i < themes.size(); i++) {
            ThemeEntity themeEntity = themes.get(i);
            if ("com.pelmetia.txtw.theme.child".equals(themeEntity.getPackageName()) || "com.example.testchildtheme".equals(themeEntity.getPackageName())) {
                themeEntities.add(themeEntity);
            }
        }
        themes.removeAll(themeEntities);
        return themes;
    }

    /**
     * 根据主题包名称获取缩略图
     *
     * @param ctx        上下文
     * @param themeEntry 主题包
     * @param position   缩略图的位置
     * @return Drawable
     */
    public Drawable getThumbnailsByPackageName(Context ctx, ThemeEntity themeEntry, int position) {
        Drawable drawable = null;
        // Only position 0 can produce a Drawable; every other position returns null.
        if (position == 0) {
            if ("txtw.Default theme".equals(themeEntry.getPackageName())) {
                // The default entry gets its bundled preview only for age group 1; otherwise null
                // is returned.
                if(LibConstantSharedPreference.getAgeGroup(ctx) == 1){
                    drawable = ctx.getResources().getDrawable(com.melsarel.child.R.drawable.theme_preview_01);
                }
            } else {
                // Other themes load "<package>:drawable/theme_preview_01" from the theme package
                // through ThemeManager's resource getter.
                drawable = (Drawable) ThemeManager.getLauncherThemeResourceGetter().getDrawable(ctx, themeEntry.getPackageName() + ":drawable/theme_preview_01", themeEntry.getPackageName());
            }
        }
        return drawable;
    }

    /**
     * 获取主题包的详细数据
     *
     * @param ctx        上下文
     * @param themeEntry 主题包
     * @return ThemeEntity
     */
    private ThemeEntity getThemeEntity(Context ctx, ThemeEntity themeEntry) {
        ArrayList<String> screenshots = new ArrayList<String>();
        // For package com.x this yields com.x:drawable/theme_preview_01 through theme_preview_04.
        // The entity passed in is changed and returned, not copied.
        for (int i = 0; i < PAGE_SIZE; i++) {
            String drawableName = themeEntry.getPackageName() + ":drawable/theme_preview_0" + (i + 1);
            screenshots.add(drawableName);
        }
        themeEntry.setContentDetailPathList(screenshots);
        return themeEntry;
    }
}
