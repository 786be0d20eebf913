package com.lanveno.lwgj.child;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.AddWidgetAdapter;
import com.pelmetia.txtw.launcher.adapter.LauncherDeskButtomMenuAdapter;
import com.pelmetia.txtw.launcher.adapter.SearchAdapter;
import com.pelmetia.txtw.launcher.control.DeskEffectsControl;
import com.pelmetia.txtw.launcher.fragment.UserMainFragment;
import com.pelmetia.txtw.launcher.util.DeskScreenUtil;
import com.pelmetia.txtw.launcher.theme.ThemeChooseActivity;
import com.pelmetia.txtw.launcher.util.SystemInfo;
import com.pelmetia.txtw.launcher.view.BindParentPhoneChildDeskDialog;
import com.pelmetia.txtw.launcher.view.ChooseApplicationForUserFolderActivity;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.LauncherSetActivity;
import com.pelmetia.txtw.launcher.view.ProgramManagerActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.pelmetia.txtw.launcher.control.QuickActionControl;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.pelmetia.txtw.launcher.view.PopMediaChooseListView;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.DialogConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The desktop: the desk items of LauncherModel (widgets on top, then apps, folders and preset
 * menus) and the all-apps drawer.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private static final int REQUEST_CHOOSE_FOLDER_APPLICATIONS = 1;

    /** True while the drawer is open. */
    public static boolean allAppsOpen;
    public static ReflashDrawDataSet reflashDrawDataSet;
    public static ReflashDesk reflashDesk;
    public static ReflashDeskAllFolder reflashDeskAllFolder;

    public interface ReflashDrawDataSet {
        void reflashDrawDataSet();
    }

    public interface ReflashDesk {
        void reflashDesk();
    }

    public interface ReflashDeskAllFolder {
        void reflashDeskAllFolder();
    }

    public DragLayer mDragLayer;
    private LinearLayout mWidgetContainer;
    private GridView mDeskGrid;
    private Drawer mDrawer;
    private View mDrawerToolbar;
    private final List<ItemInfo> mDeskItems = new ArrayList<ItemInfo>();
    private final DeskAdapter mDeskAdapter = new DeskAdapter();
    private PopMediaChooseListView mPopMediaChoose;
    private UserFolderInfo mOpenFolderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AlmostNexusSettingsHelper.getBoolean(this, AlmostNexusSettingsHelper.HIDE_STATUSBAR)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mWidgetContainer = (LinearLayout) findViewById(R.id.desk_widgets);
        mDeskGrid = (GridView) findViewById(R.id.desk_grid);
        mDrawer = (Drawer) findViewById(R.id.all_apps_view);
        mDrawerToolbar = findViewById(R.id.drawer_toolbar);
        mDeskGrid.setAdapter(mDeskAdapter);
        mDeskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(mDeskItems.get(position));
            }
        });
        mDeskGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onLongClick(view);
            }
        });
        mDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(mDrawer.getShownApplications().get(position));
            }
        });
        findViewById(R.id.btn_all_apps).setOnClickListener(this);
        findViewById(R.id.btn_drawer_media).setOnClickListener(this);
        findViewById(R.id.btn_drawer_more).setOnClickListener(this);

        reflashDrawDataSet = new ReflashDrawDataSet() {
            @Override
            public void reflashDrawDataSet() {
                bindDrawer();
                bindDesk();
            }
        };
        reflashDesk = new ReflashDesk() {
            @Override
            public void reflashDesk() {
                bindDesk();
            }
        };
        reflashDeskAllFolder = new ReflashDeskAllFolder() {
            @Override
            public void reflashDeskAllFolder() {
                mDragLayer.closeFolder(false);
                bindDesk();
            }
        };

        new LauncherModel().getDisablePackageNamesByDB(this);
        DeskScreenUtil.getInstance().setRowsPortrait(this);
        AllApplicationControl.getInstance().startReadingApplications(this);
        bindDesk();
        bindDrawer();
        if (ChildConstantSharedPreference.isBind(this) && TextUtils.isEmpty(ChildConstantSharedPreference.getBindPhone(this))
                && !ChildConstantSharedPreference.getBindParentPhoneNotRemind(this)) {
            new BindParentPhoneChildDeskDialog(this).showBindParentPhoneDialog(this, getString(com.melsarel.child.R.string.str_kindly_reminder));
        }
    }

    @Override
    protected void onDestroy() {
        if (reflashDesk != null && mDragLayer != null) {
            reflashDrawDataSet = null;
            reflashDesk = null;
            reflashDeskAllFolder = null;
        }
        allAppsOpen = false;
        super.onDestroy();
    }

    private void bindDesk() {
        LauncherModel.syncDeskApplications(this);
        mDeskItems.clear();
        mWidgetContainer.removeAllViews();
        for (ItemInfo item : LauncherModel.loadDeskItems(this)) {
            if (item instanceof Widget) {
                View widgetView = LayoutInflater.from(this).inflate(((Widget) item).layoutResource, mWidgetContainer, false);
                widgetView.setTag(item);
                widgetView.setOnLongClickListener(this);
                if (((Widget) item).itemType == 1001) {
                    bindSearchWidget(widgetView);
                }
                mWidgetContainer.addView(widgetView);
            } else {
                mDeskItems.add(item);
            }
        }
        mDeskAdapter.notifyDataSetChanged();
    }

    private void bindDrawer() {
        mDrawer.setApplications(new LauncherModel().getApplicationInfoListByDB(this));
    }

    /** The desk items lying in the grid (apps, folders, preset menus), in order. */
    List<ItemInfo> getDeskItems() {
        return mDeskItems;
    }

    private void openItem(ItemInfo item) {
        if (item instanceof UserFolderInfo) {
            openFolder((UserFolderInfo) item);
            return;
        }
        ApplicationInfo app = (ApplicationInfo) item;
        if (app.intent == null && app.itemType == LauncherModel.ITEM_TYPE_PRESET) {
            UserMainFragment.openMenu(this, app.title);
            return;
        }
        if (app.intent == null || !ChildCommonUtil.isAllowOpenApp(this, app, app.title, true)) {
            return;
        }
        try {
            startActivity(app.intent);
            new SoftwareManageSysnch(this).updateApplicationDateTimeAndHitcount(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFolder(final UserFolderInfo folder) {
        View folderView = LayoutInflater.from(this).inflate(R.layout.user_folder, mDragLayer, false);
        ((TextView) folderView.findViewById(R.id.tv_folder_name)).setText(folder.getDisplayName());
        GridView grid = (GridView) folderView.findViewById(R.id.folder_grid);
        final List<ItemInfo> contents = new ArrayList<ItemInfo>(folder.getContents());
        grid.setAdapter(new ItemsAdapter(contents));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(contents.get(position));
            }
        });
        folderView.setOnClickListener(this);
        folderView.findViewById(R.id.btn_add).setOnClickListener(this);
        mOpenFolderInfo = folder;
        folder.setOpened(true);
        mDragLayer.openFolder(folderView);
    }

    public Typeface getThemeFont() {
        String pkg = ThemeSharedPreference.getThemePackageName(this, ThemeManager.DEFAULT_THEME);
        if (ThemeManager.DEFAULT_THEME.equals(pkg)) {
            return null;
        }
        try {
            return Typeface.createFromAsset(createPackageContext(pkg, 0).getAssets(), "themefont.ttf");
        } catch (Exception e) {
            return null;
        }
    }

    public void updateFolder(UserFolderInfo info) {
        mDeskAdapter.notifyDataSetChanged();
    }

    public void updateApp(ApplicationInfo info) {
        mDeskAdapter.notifyDataSetChanged();
    }

    public void showDrawerToolbar() {
        if (allAppsOpen) {
            mDrawerToolbar.setVisibility(View.VISIBLE);
        }
    }

    private void showAllApps(boolean open) {
        allAppsOpen = open;
        mDrawer.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            showDrawerToolbar();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_all_apps) {
            bindDrawer();
            showAllApps(true);
        } else if (id == R.id.btn_drawer_media) {
            if (mPopMediaChoose == null) {
                mPopMediaChoose = new PopMediaChooseListView(this);
            }
            mPopMediaChoose.setPopMediaChooseListView(this, mDrawer);
            mPopMediaChoose.showPopMediaChoose(v, mDrawer);
        } else if (id == R.id.btn_drawer_more) {
            if (mPopMediaChoose == null) {
                mPopMediaChoose = new PopMediaChooseListView(this);
            }
            mPopMediaChoose.setDrawerMoreListView(this, mDrawer);
            mPopMediaChoose.showPopDrawerMoreSet(v, mDrawer);
        } else if (id == R.id.btn_add) {
            startActivityForResult(new Intent(this, ChooseApplicationForUserFolderActivity.class)
                    .putExtra(ChooseApplicationForUserFolderActivity.INTENT_NAME_TITLE, mOpenFolderInfo.getDisplayName())
                    .putExtra(ChooseApplicationForUserFolderActivity.INTENT_EXIST_APPLICATION_LIST, mOpenFolderInfo.getContents())
                    .putExtra(ChooseApplicationForUserFolderActivity.INTENT_SINGLE_CHOOSE, false), REQUEST_CHOOSE_FOLDER_APPLICATIONS);
        } else if (v == mDragLayer.getOpenFolder()) {
            mDragLayer.closeFolder(false);
        }
    }

    /** The apps chosen for the open folder that it doesn't hold yet (by title, as the chooser marks them) join it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_FOLDER_APPLICATIONS || resultCode != RESULT_OK || mOpenFolderInfo == null) {
            return;
        }
        for (ApplicationInfo app : ChooseApplicationForUserFolderActivity.choosedApplicationInfos) {
            boolean inFolder = false;
            for (ApplicationInfo content : mOpenFolderInfo.getContents()) {
                inFolder |= content.title.equals(app.title);
            }
            if (!inFolder) {
                mOpenFolderInfo.add(app, this);
                LauncherModel.addDeskApplication(this, app, mOpenFolderInfo.folderID());
            }
        }
        openFolder(mOpenFolderInfo);
    }

    /**
     * A desk app or folder opens the rename dialog; a widget asks whether to take it off the
     * desktop.
     */
    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Widget) {
            confirmRemoveWidget((Widget) tag);
            return true;
        }
        if (tag instanceof UserFolderInfo || tag instanceof ApplicationInfo) {
            ItemInfo item = (ItemInfo) tag;
            if (item instanceof UserFolderInfo && !((UserFolderInfo) item).canRename()) {
                return true;
            }
            new QuickActionControl().showRenameDialog(this, item);
            return true;
        }
        return false;
    }

    private void confirmRemoveWidget(final Widget widget) {
        final DialogConfirm[] dialog = new DialogConfirm[1];
        dialog[0] = new DialogConfirm(this, new DialogConfirm.DialogConfirmConfig(
                getString(com.melsarel.child.R.string.str_delete), getString(R.string.str_delete_widget_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        LauncherModel.deleteDeskItem(Launcher.this, widget.id);
                        bindDesk();
                    }
                }));
        dialog[0].show();
    }

    /**
     * The add-widget menu (MENU key): the chosen widget joins the desktop.
     */
    void showAddWidgetDialog() {
        final ViewDialgUtil dialog = new ViewDialgUtil(getString(R.string.str_add_widget), this, null);
        ListView list = new ListView(this);
        list.setAdapter(new AddWidgetAdapter(this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddWidgetAdapter.ListItem item = (AddWidgetAdapter.ListItem) parent.getItemAtPosition(position);
                Widget widget;
                switch (item.actionTag) {
                    case AddWidgetAdapter.ITEM_WEATHER_CLOCK:
                        widget = Widget.makeWidgetWeather();
                        break;
                    case AddWidgetAdapter.ITEM_CLEANER:
                        widget = Widget.makeWidgetClean();
                        break;
                    case AddWidgetAdapter.ITEM_QUCICKSWITCH:
                        widget = Widget.makeWidgetTool();
                        break;
                    case AddWidgetAdapter.ITEM_SEARCH:
                        widget = Widget.makeSearch();
                        break;
                    default:
                        widget = Widget.makeWidgetRecommend();
                        break;
                }
                LauncherModel.addWidgetRow(Launcher.this, widget);
                dialog.dismiss();
                bindDesk();
            }
        });
        dialog.getLinearLayout().addView(list);
        dialog.show();
    }

    /**
     * The bottom pop-up menu (MENU key): add widget, wallpaper, manage, update, edit, desk
     * settings, transition effects, feedback, theme (SystemInfo.LauncherPopMenuIconArray order).
     */
    void showBottomMenu() {
        final String[] titles = getResources().getStringArray(R.array.launcher_pop_menu_titles);
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("icon", SystemInfo.LauncherPopMenuIconArray[i]);
            item.put("title", titles[i]);
            data.add(item);
        }
        final Dialog menu = new Dialog(this, R.style.transparentDialogTheme);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new LauncherDeskButtomMenuAdapter(this, data));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu.dismiss();
                switch (position) {
                    case 0:
                        showAddWidgetDialog();
                        break;
                    case 1:
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), titles[1]));
                        break;
                    case 2:
                        StartActivityUtil.startActivity(Launcher.this, ProgramManagerActivity.class);
                        break;
                    case 3:
                        AllApplicationControl.getInstance().startReadingApplications(Launcher.this);
                        bindDesk();
                        break;
                    case 4:
                    case 5:
                        StartActivityUtil.startActivity(Launcher.this, LauncherSetActivity.class);
                        break;
                    case 6:
                        new DeskEffectsControl().showEffectsDialog(Launcher.this);
                        break;
                    case 8:
                        StartActivityUtil.startActivity(Launcher.this, ThemeChooseActivity.class);
                        break;
                    default:
                        StartActivityUtil.startActivity(Launcher.this, FeedBackActivity.class);
                        break;
                }
            }
        });
        menu.setContentView(grid);
        menu.getWindow().setGravity(Gravity.BOTTOM);
        menu.show();
    }

    /** The search widget: the drawer's apps filtered by the typed text; a row opens its app. */
    private void bindSearchWidget(View widgetView) {
        final List<ApplicationInfo> apps = new LauncherModel().getApplicationInfoListByDB(this);
        final SearchAdapter adapter = new SearchAdapter(apps, this);
        ListView list = (ListView) widgetView.findViewById(R.id.lv_search_result);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem((ApplicationInfo) adapter.getItem(position));
            }
        });
        ((EditText) widgetView.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDragLayer.getOpenFolder() != null) {
                mDragLayer.closeFolder(false);
            } else if (allAppsOpen) {
                showAllApps(false);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showBottomMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DeskAdapter extends ItemsAdapter {
        DeskAdapter() {
            super(mDeskItems);
        }
    }

    private class ItemsAdapter extends BaseAdapter {
        private final List<ItemInfo> items;

        ItemsAdapter(List<ItemInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Launcher.this).inflate(R.layout.application, parent, false);
            }
            ItemInfo item = items.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            if (item instanceof UserFolderInfo) {
                title.setText(((UserFolderInfo) item).getDisplayName());
                icon.setImageDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(Launcher.this, R.drawable.ic_launcher_folder_back));
            } else {
                ApplicationInfo app = (ApplicationInfo) item;
                title.setText(app.title);
                icon.setImageDrawable(app.icon);
            }
            title.setVisibility(AlmostNexusSettingsHelper.getUIHideLabels(Launcher.this) ? View.GONE : View.VISIBLE);
            convertView.setTag(item);
            return convertView;
        }
    }
}
