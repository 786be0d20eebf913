/*
 * Builds the menu entries, each a title and icon and sometimes a detail line, for a management
 * screen, keeping only the features that stored OEM, version and machine-type settings turn on.
 * getBaseShowEntity and getEduShowEntity each build a separate list from scratch. getShowEntity
 * instead filters a fixed ordered map of title-to-icon resource ids into one combined list. It
 * also swaps icons when the browser package is missing or a stored market count is positive.
 * onLoadRecommApplicationCount fetches that count in the background, saves it, and asks
 * LsswNoLauncherManageActivity to redraw the market entry, so the next getShowEntity call picks up
 * the changed icon.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;

import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LsswNoLauncherManageControl
{

    /**
     * 正在加载推荐应用总数的标识
     */
    private boolean isRecommApplicationCount = false;

    /**
     * Keys are title string resource ids and values are default icon drawable ids. A LinkedHashMap
     * keeps insertion order, so the order of the puts below is the order of the list getShowEntity
     * returns. The instance initializer fills it once per control object, and getShowEntity only
     * ever changes a copy.
     */
    LinkedHashMap<Integer, Integer> hashMap = new LinkedHashMap<Integer, Integer>();
    {
        hashMap.put(R.string.str_app_market_widget, com.melsarel.child.R.drawable.ic_menus_app_market);
        hashMap.put(com.lanveno.lwgj.child.R.string.browser, com.melsarel.child.R.drawable.ic_menus_browser);
        hashMap.put(com.melsarel.child.R.string.str_win_exam, com.melsarel.child.R.drawable.ic_menus_win_exam);
        hashMap.put(com.melsarel.child.R.string.str_sync_teach, com.melsarel.child.R.drawable.ic_menus_teaching);
        hashMap.put(com.melsarel.child.R.string.str_emulation_experiment, com.melsarel.child.R.drawable.ic_emulation_experiment);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_screenlock_wisdom_teach, com.melsarel.child.R.drawable.ic_wisdom_teach_logo);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_message_center, com.lanveno.lwgj.child.R.drawable.img_message);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_touch_reading, com.melsarel.child.R.drawable.ic_menus_touch_reading);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_audio_tutorials, com.lanveno.lwgj.child.R.drawable.audio_tutorials);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_simulation, com.lanveno.lwgj.child.R.drawable.simulation);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_classical_tours, com.lanveno.lwgj.child.R.drawable.classical_tours);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_limit_application, com.melsarel.child.R.drawable.ic_limit_application);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_lwys, com.melsarel.child.R.drawable.icon_lwys);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_classical_appreciation, com.melsarel.child.R.drawable.ic_menus_classic_reading);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_chinese_classics, com.melsarel.child.R.drawable.ic_menus_chinese_study);
        hashMap.put(com.lanveno.lwgj.child.R.string.str_teacher_forum, com.melsarel.child.R.drawable.ic_menus_teacher_forum);
    }

    public LsswNoLauncherManageControl()
    {
        super();
    }

    /**
     * Resolves resource ids into a display entity. Passing -1 for idDetail leaves the detail
     * unset, which the base list uses for every entry except the market and the browser.
     */
    private ShowControlEntity getShowControlEntity(Context ctx, int idTitle, int idDetail, int idIcon)
    {
        ShowControlEntity entity = new ShowControlEntity();
        entity.setTitle(ctx.getString(idTitle));
        if (idDetail != -1)
        {
            entity.setDetail(ctx.getString(idDetail));
        }
        entity.setIcon(ResourcesCompat.getDrawable(ctx.getResources(), idIcon, null));
        return entity;
    }

    /**
     * 获取基础功能配置实体集
     * @param ctx
     * @return ArrayList<ShowControlEntity>
     */
    public ArrayList<ShowControlEntity> getBaseShowEntity(Context ctx)
    {
        ArrayList<ShowControlEntity> datas = new ArrayList<ShowControlEntity>();
        // The market entry is added only when its state is exactly 1. The browser entry that
        // follows has no condition and is always present.
        if (OemConstantSharedPreference.getApkMarketSate(ctx) == 1)
        {
            datas.add(getShowControlEntity(ctx, R.string.str_app_market_widget, com.lanveno.lwgj.child.R.string.txt_main_menu_market_desc, com.melsarel.child.R.drawable.ic_menus_app_market));
        }
        datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.browser, com.lanveno.lwgj.child.R.string.txt_main_menu_browser_desc, com.melsarel.child.R.drawable.ic_menus_browser));
        // When the version setting is 1, wisdom teaching and the message center are left out
        // whatever their own flags say.
        if (LibConstantSharedPreference.getVersion(ctx) != 1)
        {
            if (OemConstantSharedPreference.getWisdomTeachingSate(ctx) == 1)
            {
                datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_screenlock_wisdom_teach, -1, com.melsarel.child.R.drawable.ic_wisdom_teach_logo));
            }
            if (OemConstantSharedPreference.getMsgNoticeSate(ctx) == 1)
            {
                datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_message_center, -1, com.lanveno.lwgj.child.R.drawable.img_message));
            }
        }
        // The limit-application entry depends on the device type rather than on a stored flag.
        if (CustomMachineUtil.isLwMachine(ctx))
        {
            datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_limit_application, -1, com.melsarel.child.R.drawable.ic_limit_application));
        }
        if (OemConstantSharedPreference.getLwYoushi(ctx) == 1)
        {
            datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_lwys, -1, com.melsarel.child.R.drawable.icon_lwys));
        }
        return datas;
    }

    /**
     * 是否显示教育菜单，默认为不显示
     * @param ctx
     * @return boolean
     */
    public boolean hasEduMenu(Context ctx)
    {
        // Checks the same three flags, with the same arguments, that getEduShowEntity checks. Each
        // flag set to 1 adds at least one entry there, so this returns true exactly when that list
        // would not be empty, provided the settings do not change between the two calls.
        return OemConstantSharedPreference.getBibleStudySate(ctx, 2) == 1
                || OemConstantSharedPreference.getTouchReading(ctx) == 1
                || OemConstantSharedPreference.getChineseReading(ctx) == 1;
    }

    /**
     * 获取教育功能配置实体集
     * @param ctx
     * @return ArrayList<ShowControlEntity>
     */
    public ArrayList<ShowControlEntity> getEduShowEntity(Context ctx)
    {
        ArrayList<ShowControlEntity> datas = new ArrayList<ShowControlEntity>();
        if(OemConstantSharedPreference.getBibleStudySate(ctx, 2) == 1)
        {
            // One flag controls two entries, exam and sync teaching, which are always added
            // together.
            datas.add(getShowControlEntity(ctx, com.melsarel.child.R.string.str_win_exam, -1, com.melsarel.child.R.drawable.ic_menus_win_exam));
            datas.add(getShowControlEntity(ctx, com.melsarel.child.R.string.str_sync_teach, -1, com.melsarel.child.R.drawable.ic_menus_teaching));
        }
        if (OemConstantSharedPreference.getTouchReading(ctx) == 1)
        {
            datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_touch_reading, -1, com.melsarel.child.R.drawable.ic_menus_touch_reading));
        }
        if (OemConstantSharedPreference.getChineseReading(ctx) == 1)
        {
            // The Chinese-reading flag adds three entries in this fixed order.
            datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_classical_appreciation, -1, com.melsarel.child.R.drawable.ic_menus_classic_reading));
            datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_chinese_classics, -1, com.melsarel.child.R.drawable.ic_menus_chinese_study));
            datas.add(getShowControlEntity(ctx, com.lanveno.lwgj.child.R.string.str_teacher_forum, -1, com.melsarel.child.R.drawable.ic_menus_teacher_forum));
        }
        return datas;
    }

    /**
     * 获得实体集
     * @param mContext
     * @return List<ShowControlEntity>
     */
    public List<ShowControlEntity> getShowEntity(Context mContext)
    {
        // Works on a copy, so every call starts from the full set of entries and default icons.
        LinkedHashMap<Integer, Integer> hashMap = new LinkedHashMap<Integer, Integer>(this.hashMap);
        // Entries are removed only when a state is exactly 0. Keys that are not in the map are
        // ignored by remove, so removing the same key twice is harmless.
        if (OemConstantSharedPreference.getApkMarketSate(mContext) == 0)
        {
            hashMap.remove(R.string.str_app_market_widget);
        }
        if (OemConstantSharedPreference.getBibleStudySate(mContext, 2) == 0)
        {
            hashMap.remove(com.melsarel.child.R.string.str_win_exam);
            hashMap.remove(com.melsarel.child.R.string.str_sync_teach);
        }

        // Removed with no condition, so the emulation experiment entry never reaches the returned
        // list.
        hashMap.remove(com.melsarel.child.R.string.str_emulation_experiment);
        if (OemConstantSharedPreference.getWisdomTeachingSate(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_screenlock_wisdom_teach);
        }

        if (OemConstantSharedPreference.getMsgNoticeSate(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_message_center);
        }

        // Version 1 overrides the two flags checked above, the same rule getBaseShowEntity
        // applies.
        if (LibConstantSharedPreference.getVersion(mContext) == 1)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_screenlock_wisdom_teach);
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_message_center);
        }

        if (OemConstantSharedPreference.getAudioTutorialsState(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_audio_tutorials);
        }

        if (OemConstantSharedPreference.getSimulationState(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_simulation);
        }

        if (OemConstantSharedPreference.getClassicalToursState(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_classical_tours);
        }

        if (OemConstantSharedPreference.getTouchReading(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_touch_reading);
        }

        if (OemConstantSharedPreference.getChineseReading(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_classical_appreciation);
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_chinese_classics);
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_teacher_forum);
        }

        if(!CustomMachineUtil.isLwMachine(mContext))
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_limit_application);
        }

        if (OemConstantSharedPreference.getLwYoushi(mContext) == 0)
        {
            hashMap.remove(com.lanveno.lwgj.child.R.string.str_lwys);
        }

        List<ShowControlEntity> list = new ArrayList<ShowControlEntity>();

        int i = 0;
        Iterator iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry mapEntry = (Map.Entry) iterator.next();

            // Keys are compared through their decimal string form, which gives the same result as
            // comparing the ints. This branch runs only for the browser key.
            if (mapEntry.getKey().toString().equals(String.valueOf(com.lanveno.lwgj.child.R.string.browser)))
            {
                if (!ApplicationManageUtil.checkIsIntalledByPkgName(mContext, "com.garralia.txtw"))
                {
                    // put on a key that already exists is not a structural change to a
                    // LinkedHashMap, so the iteration keeps going. The current entry is the same
                    // node, so getValue below already returns the uninstalled icon.
                    hashMap.put(com.lanveno.lwgj.child.R.string.browser, com.melsarel.child.R.drawable.img_green_brower_uninstall);
                }
            }
            if (mapEntry.getKey().toString().equals(String.valueOf(R.string.str_app_market_widget)))
            {
                // The count read here is the one saved by onLoadRecommApplicationCount. For
                // example, a stored count of 3 switches the market entry to the has-tip icon,
                // while 0 keeps the default icon.
                if (LauncherConstantSharedPreference.getMarketCount(mContext) > 0)
                {
                    hashMap.put(R.string.str_app_market_widget, com.lanveno.lwgj.child.R.drawable.img_appmarket_has_tip);
                }
            }

            // Unlike getShowControlEntity, entities built here never get a detail line.
            ShowControlEntity entity = new ShowControlEntity();
            entity.setTitle(mContext.getString((Integer) mapEntry.getKey()));
            entity.setIcon(ResourcesCompat.getDrawable(mContext.getResources(), (Integer) mapEntry.getValue(), null));

            list.add(entity);
            i++;
        }
        return list;
    }

    /**
     * 从服务器获取推荐应用总数 <br>
     * (用于小市场提示总数)
     * @param ctx
     */
    public void onLoadRecommApplicationCount(final Context ctx)
    {
        // Stops a second load while one is still running. The flag is cleared only at the end of
        // the post handler.
        if (isRecommApplicationCount)
        {
            return;
        }

        isRecommApplicationCount = true;

        AsyncTaskEmulate.startAsyncTask(
                new AsyncTaskEmulate.PrepareCall<Void>()
                {

                    @Override
                    public Void call()
                    {
                        return null;
                    }
                },
                new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>()
                {

                    @Override
                    public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener)
                    {
                        // Runs in the background step of AsyncTaskEmulate. The returned map is
                        // handed unchanged to the post handler below.
                        Map<String, Object> map = new AppMarketFactory().downloadAppMarketRecomApplicationEntitys(ctx,
                                AppMarketSystemInfo.TYPE_ID_COMMEND[1], 1, 0, "");
                        return map;
                    }
                },
                new AsyncTaskEmulate.PostCall<Map<String, Object>>()
                {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void handle(Map<String, Object> result)
                    {
                        // equals(0) matches only a boxed Integer zero. Any other ret value leaves
                        // the stored count as it was and just clears the loading flag.
                        if (result != null && result.containsKey("ret") && result.get("ret").equals(0))
                        {
                            if (result.get("count") != null)
                            {
                                // The count must be stored as an Integer for this cast to succeed.
                                // A positive count is saved and triggers a redraw. Zero, a
                                // negative value, or a missing count stores 0, so the next
                                // getShowEntity call shows the plain market icon again.
                                int count = (Integer) result.get("count");
                                if (count > 0)
                                {
                                    LauncherConstantSharedPreference.setMarketCount(ctx, count);
                                    // The context passed to onLoadRecommApplicationCount is
                                    // expected to be an Activity. The redraw only happens for
                                    // LsswNoLauncherManageActivity, which finds the entry to
                                    // refresh by its title text.
                                    Activity mActivity = (Activity) ctx;
                                    if (mActivity instanceof LsswNoLauncherManageActivity)
                                    {
                                        ((LsswNoLauncherManageActivity) mActivity).refreshBaseMenuByTitle(ctx.getString(R.string.str_app_market_widget));
                                    }
                                }
                                else
                                {
                                    LauncherConstantSharedPreference.setMarketCount(ctx, 0);
                                }
                            }
                            else
                            {
                                LauncherConstantSharedPreference.setMarketCount(ctx, 0);
                            }
                        }

                        isRecommApplicationCount = false;
                    }
                }, null);
    }

}
