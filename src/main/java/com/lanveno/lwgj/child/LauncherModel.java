package com.lanveno.lwgj.child;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The desktop's data. Installed apps are kept by SoftwareManageSysnch; what lies on the desktop
 * (app shortcuts, folders, widgets and preset menus) is kept here in launcher.db, table favorites,
 * in desktop order.
 */
public class LauncherModel {

    static final String DB_NAME = "launcher.db";
    static final String TABLE = "favorites";

    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_USER_FOLDER = 2;
    /** A preset menu of a feature the OEM switches turn on (market, bible study, ...). */
    public static final int ITEM_TYPE_PRESET = 3;
    public static final int ITEM_TYPE_WIDGET_RECOMMEND = 1006;
    /** container of the items lying on the desktop itself; others lie in the folder of that id. */
    public static final long CONTAINER_DESKTOP = -100;

    private static final String[] COLUMNS = {"_id", "title", "intent", "iconPackage", "itemType", "container",
            "screen", "cellX", "cellY", "spanX", "spanY", "reviewStatus", "serviceId", "serialNum", "canRename",
            "presetType"};

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT,"
                    + " iconPackage TEXT, itemType INTEGER, container INTEGER DEFAULT -100, screen INTEGER DEFAULT 0,"
                    + " cellX INTEGER DEFAULT 0, cellY INTEGER DEFAULT 0, spanX INTEGER DEFAULT 1, spanY INTEGER DEFAULT 1,"
                    + " reviewStatus INTEGER DEFAULT 1, serviceId INTEGER DEFAULT 0, serialNum INTEGER DEFAULT 0,"
                    + " canRename INTEGER DEFAULT 0, presetType INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static DatabaseHelper sHelper;

    static synchronized SQLiteDatabase getDb(Context context) {
        if (sHelper == null) {
            sHelper = new DatabaseHelper(context);
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Reads the packages whose review status blocks them and makes them the app's blacklist.
     */
    public HashMap<String, Integer> getDisablePackageNamesByDB(Context context) {
        HashMap<String, Integer> map = new SoftwareManageSysnch(context).getDisablePackageNames();
        ChildSystemInfo.disablePackageNames.clear();
        ChildSystemInfo.disablePackageNames.putAll(map);
        return map;
    }

    /**
     * Scans the launchable apps on a worker thread: apps not yet known are stored and put on the
     * desktop (which first gets its preset rows on the first run). Reports to AllApplicationControl.
     */
    public void readSysApplications(final Context context) {
        final Context ctx = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                Boolean complete;
                try {
                    scanApplications(ctx);
                    complete = Boolean.TRUE;
                } catch (Exception e) {
                    e.printStackTrace();
                    complete = Boolean.FALSE;
                }
                final Boolean result = complete;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AllApplicationControl.getInstance().readingApplicationsComplete(ctx, result);
                        if (result && Launcher.reflashDrawDataSet != null) {
                            Launcher.reflashDrawDataSet.reflashDrawDataSet();
                        }
                    }
                });
            }
        }.start();
    }

    private void scanApplications(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);
        SoftwareManageSysnch sysnch = new SoftwareManageSysnch(context);
        Set<String> known = new HashSet<String>();
        for (ApplicationInfo app : sysnch.getApplicationListBySelection(null)) {
            known.add(app.iconPackage);
        }
        ArrayList<ApplicationInfo> added = new ArrayList<ApplicationInfo>();
        int serialNum = known.size();
        for (ResolveInfo resolveInfo : resolves) {
            String pkg = resolveInfo.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || known.contains(pkg)) {
                continue;
            }
            ApplicationInfo application = new ApplicationInfo();
            application.setActivity(new ComponentName(pkg, resolveInfo.activityInfo.name),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            updateApplicationInfoTitleAndIcon(pm, resolveInfo, application, context, false);
            application.serialNum = serialNum++;
            application.reviewStatus = 1;
            known.add(pkg);
            added.add(application);
        }
        if (!added.isEmpty()) {
            sysnch.addApplicationInfoList(added);
        }
        if (LauncherConstantSharedPreference.getFirstDeskScreen(context) && countDeskItems(context) == 0) {
            addPresetDeskItems(context);
        }
        syncDeskApplications(context);
        setSysApplicationLinkMap(context);
        Pinyin4j.release();
    }

    private static void addPresetDeskItems(Context context) {
        addWidgetRow(context, Widget.makeSearch());
        addWidgetRow(context, Widget.makeWidgetWeather());
        addWidgetRow(context, Widget.makeWidgetTool());
        addWidgetRow(context, Widget.makeWidgetClean());
        if (OemConstantSharedPreference.getApkMarketSate(context) == 1) {
            addWidgetRow(context, Widget.makeWidgetRecommend());
        }
    }

    static long addWidgetRow(Context context, Widget widget) {
        ContentValues values = new ContentValues();
        values.put("itemType", widget.itemType);
        values.put("spanX", widget.spanX);
        values.put("spanY", widget.spanY);
        values.put("cellX", nextCell(context));
        return getDb(context).insert(TABLE, null, values);
    }

    private static int nextCell(Context context) {
        Cursor c = getDb(context).rawQuery("SELECT MAX(cellX) FROM " + TABLE + " WHERE container = ?",
                new String[]{String.valueOf(CONTAINER_DESKTOP)});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) + 1 : 0;
        } finally {
            c.close();
        }
    }

    private static int countDeskItems(Context context) {
        Cursor c = getDb(context).rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Puts every installed app that is on neither the desktop nor in a folder on the desktop, and
     * takes the shortcuts of removed apps off it.
     */
    static void syncDeskApplications(Context context) {
        SQLiteDatabase db = getDb(context);
        SoftwareManageSysnch sysnch = new SoftwareManageSysnch(context);
        List<ApplicationInfo> installed = sysnch.getApplicationListBySelection("isDel = 0");
        Set<String> installedPackages = new HashSet<String>();
        for (ApplicationInfo app : installed) {
            installedPackages.add(app.iconPackage);
        }
        Set<String> onDesk = new HashSet<String>();
        Cursor c = db.query(TABLE, new String[]{"_id", "iconPackage"}, "itemType = ?",
                new String[]{String.valueOf(ITEM_TYPE_APPLICATION)}, null, null, null);
        try {
            while (c.moveToNext()) {
                String pkg = c.getString(1);
                if (pkg != null && !installedPackages.contains(pkg)) {
                    db.delete(TABLE, "_id = ?", new String[]{String.valueOf(c.getLong(0))});
                } else {
                    onDesk.add(pkg);
                }
            }
        } finally {
            c.close();
        }
        for (ApplicationInfo app : installed) {
            if (app.iconPackage == null || onDesk.contains(app.iconPackage)
                    || app.iconPackage.equals(context.getPackageName())) {
                continue;
            }
            onDesk.add(app.iconPackage);
            addDeskApplication(context, app, CONTAINER_DESKTOP);
        }
    }

    static long addDeskApplication(Context context, ApplicationInfo app, long container) {
        ContentValues values = new ContentValues();
        values.put("title", app.title);
        Intent intent = app.intent != null ? app.intent : MyApplicationUtils.getIntentByPackageName(context, app.iconPackage);
        values.put("intent", intent == null ? null : intent.toUri(0));
        values.put("iconPackage", app.iconPackage);
        values.put("itemType", ITEM_TYPE_APPLICATION);
        values.put("container", container);
        values.put("cellX", nextCell(context));
        values.put("reviewStatus", app.reviewStatus);
        values.put("serviceId", String.valueOf(app.serviceId));
        values.put("serialNum", app.serialNum);
        return getDb(context).insert(TABLE, null, values);
    }

    /**
     * The items lying directly on the desktop, in order: ApplicationInfo, UserFolderInfo (with its
     * contents), Widget and preset menus (ApplicationInfo of itemType 3).
     */
    static List<ItemInfo> loadDeskItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        HashMap<Long, UserFolderInfo> folders = new HashMap<Long, UserFolderInfo>();
        ArrayList<Object[]> folderContents = new ArrayList<Object[]>();
        Cursor c = getDb(context).query(TABLE, COLUMNS, null, null, null, null, "container, cellX, _id");
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(4);
                long container = c.getLong(5);
                ItemInfo item;
                if (itemType == ITEM_TYPE_USER_FOLDER) {
                    UserFolderInfo folder = new UserFolderInfo();
                    folder.title = c.getString(1);
                    folder.canRename = c.getInt(14);
                    folders.put(c.getLong(0), folder);
                    item = folder;
                } else if (itemType >= 1000) {
                    Widget widget = widgetOfType(itemType);
                    if (widget == null) {
                        continue;
                    }
                    item = widget;
                } else {
                    ApplicationInfo app = new ApplicationInfo();
                    app.title = c.getString(1);
                    try {
                        app.intent = c.getString(2) == null ? null : Intent.parseUri(c.getString(2), 0);
                    } catch (Exception e) {
                        app.intent = null;
                    }
                    app.iconPackage = c.getString(3);
                    app.reviewStatus = c.getInt(11);
                    app.serialNum = c.getInt(13);
                    if (itemType == ITEM_TYPE_APPLICATION) {
                        MyApplicationUtils.getApplicationIcon(context, app);
                    }
                    item = app;
                }
                item.id = c.getLong(0);
                item.itemType = itemType;
                item.spanX = c.getInt(9);
                item.spanY = c.getInt(10);
                if (container == CONTAINER_DESKTOP) {
                    items.add(item);
                } else if (item instanceof ApplicationInfo) {
                    folderContents.add(new Object[]{container, item});
                }
            }
        } finally {
            c.close();
        }
        for (Object[] content : folderContents) {
            UserFolderInfo folder = folders.get(content[0]);
            if (folder != null) {
                folder.add((ApplicationInfo) content[1], context);
            }
        }
        return items;
    }

    static Widget widgetOfType(int itemType) {
        switch (itemType) {
            case 1001:
                return Widget.makeSearch();
            case 1003:
                return Widget.makeWidgetWeather();
            case 1004:
                return Widget.makeWidgetTool();
            case 1005:
                return Widget.makeWidgetClean();
            case 1006:
                return Widget.makeWidgetRecommend();
        }
        return null;
    }

    static void deleteDeskItem(Context context, long id) {
        getDb(context).delete(TABLE, "_id = ? OR container = ?", new String[]{String.valueOf(id), String.valueOf(id)});
    }

    /**
     * Fills ChildSystemInfo.SysApplicationHashMap with the installed apps, with their icons.
     */
    public void setSysApplicationLinkMap(Context context) {
        List<ApplicationInfo> apps = getApplicationInfoListByDB(context);
        HashMap<Integer, ApplicationInfo> map = new HashMap<Integer, ApplicationInfo>();
        for (int i = 0; i < apps.size(); i++) {
            map.put(i, apps.get(i));
        }
        ChildSystemInfo.SysApplicationHashMap.clear();
        ChildSystemInfo.SysApplicationHashMap.putAll(map);
    }

    /**
     * The installed (not removed) apps, with their icons and the intents that start them (the
     * software table keeps no intent).
     */
    public List<ApplicationInfo> getApplicationInfoListByDB(Context context) {
        List<ApplicationInfo> apps = new SoftwareManageSysnch(context).getApplicationListBySelection("isDel = 0");
        for (ApplicationInfo app : apps) {
            app.intent = MyApplicationUtils.getIntentByPackageName(context, app.iconPackage);
            MyApplicationUtils.getApplicationIcon(context, app);
        }
        return apps;
    }

    public void updateDeskAppTitle(Context context, int id, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        getDb(context).update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Sets column to value in the desk rows that where selects, and a review status also in the
     * software table's rows, where the block list and the service ids are read. Returns the number
     * of rows changed.
     */
    public static int updateDatabaseFieldValue(Context context, String column, String value, String where) {
        if (!Arrays.asList(COLUMNS).contains(column)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        int updated = getDb(context).update(TABLE, values, where, null);
        if (SoftwareManageDao.reviewStatusField.equals(column)) {
            try {
                updated += new SoftwareManageDao(context).update(Collections.<String, Object>singletonMap(column, value), where);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updated;
    }

    public static void updateApplicationInfoTitleAndIcon(PackageManager pm, ResolveInfo resolveInfo,
            ApplicationInfo application, Context context, boolean loadIcon) {
        application.title = String.valueOf(resolveInfo.loadLabel(pm));
        application.sortKey = Pinyin4j.getChinesePinyin(context, application.title);
        application.iconPackage = resolveInfo.activityInfo.packageName;
        application.isDel = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(application.iconPackage, 0);
            application.version = packageInfo.versionName;
            application.datetime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (loadIcon) {
            MyApplicationUtils.getApplicationIcon(context, application);
        }
    }

    /**
     * Puts the preset menu of a feature (2 market, 1 bible study, 5 app recommend widget, 3 and 7
     * wisdom teaching, 4 message notice) on the desktop when state is 1, and takes it off
     * otherwise. [0] is 1 when the desktop changed.
     */
    public static int[] isAddOrDelPerApp(Context context, int state, int type) {
        SQLiteDatabase db = getDb(context);
        String where;
        String[] args;
        if (type == 5) {
            where = "itemType = ?";
            args = new String[]{String.valueOf(ITEM_TYPE_WIDGET_RECOMMEND)};
        } else {
            where = "itemType = ? AND presetType = ?";
            args = new String[]{String.valueOf(ITEM_TYPE_PRESET), String.valueOf(type)};
        }
        Cursor c = db.query(TABLE, new String[]{"_id"}, where, args, null, null, null);
        boolean present;
        try {
            present = c.getCount() > 0;
        } finally {
            c.close();
        }
        int[] result = new int[]{0, 0};
        if (state == 1 && !present) {
            if (type == 5) {
                addWidgetRow(context, Widget.makeWidgetRecommend());
            } else {
                ContentValues values = new ContentValues();
                values.put("title", context.getString(presetTitle(type)));
                values.put("itemType", ITEM_TYPE_PRESET);
                values.put("presetType", type);
                values.put("canRename", 1);
                values.put("cellX", nextCell(context));
                db.insert(TABLE, null, values);
            }
            result[0] = 1;
            result[1] = 1;
        } else if (state != 1 && present) {
            result[1] = db.delete(TABLE, where, args);
            result[0] = 1;
        }
        return result;
    }

    private static int presetTitle(int type) {
        switch (type) {
            case 1:
                return R.string.str_learning_bible;
            case 2:
                return com.melsarel.library.R.string.str_app_market_widget;
            case 3:
                return R.string.str_screenlock_wisdom_teach;
            case 7:
                return com.melsarel.child.R.string.str_screenlock_smart_class;
            default:
                return R.string.str_message_center;
        }
    }

    public static void deleteDeskItemByField(Context context, String column, String value) {
        if (!Arrays.asList(COLUMNS).contains(column)) {
            return;
        }
        getDb(context).delete(TABLE, column + " = ?", new String[]{value});
    }

    /**
     * A reinstalled app keeps its desk shortcut with its new serial number; one without a shortcut
     * gets one.
     */
    public static void updateDeskAppSerialNumByPackageName(Context context, ApplicationInfo application) {
        ContentValues values = new ContentValues();
        values.put("serialNum", application.serialNum);
        int count = getDb(context).update(TABLE, values, "iconPackage = ?", new String[]{application.iconPackage});
        if (count == 0) {
            addDeskApplication(context, application, CONTAINER_DESKTOP);
        }
    }

    /**
     * Numbers the desktop's items again from 0 in their current order.
     */
    static void compactDeskItems(Context context) {
        SQLiteDatabase db = getDb(context);
        Cursor c = db.query(TABLE, new String[]{"_id"}, "container = ?", new String[]{String.valueOf(CONTAINER_DESKTOP)},
                null, null, "cellX, _id");
        try {
            int cell = 0;
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("cellX", cell++);
                db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(c.getLong(0))});
            }
        } finally {
            c.close();
        }
    }
}
