/*
 * Runs a three-page screen (home, study, settings) in a pager that the user cannot swipe, switched
 * only through a bottom radio group. Each page fragment is captured either when the pager adapter
 * creates it or when onAttachFragment sees it, and each gets the shared action callback. Once
 * every page reports that it has loaded, menus are refreshed and the screen either fetches base
 * info (manual launch) or jumps to settings and fills in the avatar and name. Time ticks are heard
 * between onStart and onStop, and avatar and nickname broadcasts between onCreate and onDestroy. A
 * static hook lets other code trigger a menu refresh, and the toolbar title and action button
 * follow the current page.
 */
package com.lanveno.lwgj.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelmetia.txtw.launcher.control.LsswNoLauncherManageControl;
import com.pelmetia.txtw.launcher.control.NoLauncherMainControl;
import com.pelmetia.txtw.launcher.fragment.UserMainFragment;
import com.pelmetia.txtw.launcher.fragment.UserSettingFragment;
import com.pelmetia.txtw.launcher.fragment.UserStudyFragment;
import com.pelmetia.txtw.launcher.view.DownloadManagerActivity;
import com.pelmetia.txtw.launcher.view.NoLauncherBaseActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.BaseCompatFragment;
import com.melsarel.library.LibApplication;
import com.melsarel.library.receiver.SystemTimeTickReceiver;
import com.melsarel.library.view.layout.BaseViewPager;

public class LsswNoLauncherManageActivity extends NoLauncherBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * These indices are also the pager positions and index into PAGE_IDS, so they must stay
     * 0..PAGE_AMOUNT-1 in this order.
     */
    private static final int PAGE_INDEX = 0;
    private static final int PAGE_STUDY = 1;
    private static final int PAGE_SETTING = 2;

    private static final int PAGE_AMOUNT = 3;

    /**
     * The order must match the page constants, because onCheckedChanged maps a radio id to a pager
     * position through this array.
     */
    private static final int[] PAGE_IDS = { R.id.rb_index, R.id.rb_study, R.id.rb_setting };

    /**
     * Read in setValue and onNewIntent with a default of true, so an intent without this extra
     * counts as a manual launch.
     */
    public static final String KEY_FORM_MANUALLY = "fromManually";

    private BaseViewPager mViewPager;
    private RadioGroup mBottomMenu;
    private RadioButton mBottomMenuStudy;

    // 当前为第几页
    private int mCurPage;
    // 是否手动启动
    private boolean mFromManually;
    // 加载成功的初始页面个数
    private int mInitedCount;

    /**
     * Each page is null until the adapter creates it or it is attached, so every use below checks
     * for null first.
     */
    private UserMainFragment mPageMain;
    private UserSettingFragment mPageSetting;
    private UserStudyFragment mPageStudy;

    // 基础信息控制类
    private NoLauncherMainControl mInfoCtrl;
    // 信息管理控制类
    private LsswNoLauncherManageControl mMgrCtrl;

    // 添加监听，监控时间的变化
    private SystemTimeTickReceiver.OnSystemTimeTickListener onSystemTimeTickListener = new SystemTimeTickReceiver.OnSystemTimeTickListener() {
        // Updates the day count on the home page each time tick; the listener is registered only
        // while the activity is started.
        @Override
        public void onTimeTick(Context context, Intent intent) {
            if (mPageMain != null) {
                mPageMain.updateDays();
            }
        }
    };

    /**
     * 页面回调接口
     */
    private BaseCompatFragment.OnActionCallback onAction = new BaseCompatFragment.OnActionCallback() {

        @Override
        public void onAction(int action, boolean isSuccess) {
            // 2：页面加载完成
            if (action == 2) {
                // The counter is shared by all pages; with three pages the branch first runs on
                // the third report, and because the test is >= any later report runs it again.
                mInitedCount++;
                if (mInitedCount >= PAGE_AMOUNT) {
                    refreshAllMenu();
                    if (mFromManually) {
                        loadData();
                    } else {
                        // Checking the settings button triggers onCheckedChanged, which moves the
                        // pager to page 2 and updates the toolbar; the network fetch is skipped
                        // and the stored avatar is used.
                        mBottomMenu.check(R.id.rb_setting);
                        initInfo();
                    }
                }
            }
        }

    };

    /**
     * Static hook that other code can call to refresh menus; the instance copy lets onDestroy
     * clear the hook only if this instance still owns it.
     */
    public static ReflashAdapter reflashAdapter;
    private ReflashAdapter mReflashAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_no_launcher);

        // setView must run first because setValue and setListener use the views it finds.
        setView();
        setValue();
        setListener();
        addBroadcast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call below read the new extras rather
        // than the launch intent.
        setIntent(intent);
        mFromManually = getIntent().getBooleanExtra(KEY_FORM_MANUALLY, true);

        if (!mFromManually) {
            mBottomMenu.check(R.id.rb_setting);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 推荐数量获取
        mMgrCtrl.onLoadRecommApplicationCount(this);

        /**
         * 设置功能状态刷新
         */
        refreshAllMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so the home page is not updated while the screen
        // is not visible.
        SystemTimeTickReceiver.addListener(onSystemTimeTickListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SystemTimeTickReceiver.removeListener(onSystemTimeTickListener);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made by addBroadcast in onCreate.
        unregisterReceiver(infoUpdateReceiver);
        // A newer instance may already have replaced the hook; only this instance's own is cleared.
        if (reflashAdapter == mReflashAdapter) {
            reflashAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Also covers page fragments restored by the fragment manager without getItem.
        if (fragment instanceof UserMainFragment) {
            mPageMain = (UserMainFragment) fragment;
        } else if (fragment instanceof UserStudyFragment) {
            mPageStudy = (UserStudyFragment) fragment;
        } else if (fragment instanceof UserSettingFragment) {
            mPageSetting = (UserSettingFragment) fragment;
        } else {
            // Other fragment types get no action callback and are not counted toward page loading.
            return;
        }
        ((BaseCompatFragment) fragment).setOnActionListener(onAction);
    }

    private void setView() {
        initToolbar(true);
        setTransparentStatusBar();
        hideLeftBtn();

        mViewPager = (BaseViewPager) findViewById(R.id.content);
        mBottomMenu = (RadioGroup) findViewById(R.id.bottom_menu);
        mBottomMenuStudy = (RadioButton) findViewById(R.id.rb_study);
    }

    private void setValue() {
        mFromManually = getIntent().getBooleanExtra(KEY_FORM_MANUALLY, true);

        mInfoCtrl = new NoLauncherMainControl();
        mMgrCtrl = new LsswNoLauncherManageControl();

        // Scrolling is disabled so pages change only through the bottom menu; an offscreen limit
        // of three keeps all three pages alive, so each can report its load.
        mViewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager()));
        mViewPager.disableScroll(true);
        mViewPager.setOffscreenPageLimit(PAGE_AMOUNT);

        // The static hook and the instance field hold the same object, which is what the identity
        // check in onDestroy relies on.
        reflashAdapter = mReflashAdapter = new ReflashAdapter(){
            @Override
            public void reflashAdapter() {
                refreshAllMenu();
            }
        };
    }

    private void setListener() {
        mBottomMenu.setOnCheckedChangeListener(this);
    }

    /**
     * 刷新界面
     */
    public void refreshAllMenu() {
        // 刷新儿学
        refreshStudyMenu();
        // 刷新基础
       if(mPageMain != null){
           // Null when the page fragment has not been created or attached yet.
           mPageMain.refreshMenu(null);
       }
    }

    /**
     * Refreshes only the home menu entry with the given title; the call is dropped if the page
     * does not exist yet.
     */
    public void refreshBaseMenuByTitle(String menuTitle) {
        // 刷新基础
        if(mPageMain != null){
            mPageMain.refreshMenu(menuTitle);
        }
    }

    public void refreshStudyMenuByTitle(String menuTitle) {
        // 刷新儿学
        if(mPageStudy != null){
            mPageStudy.refreshMenu(menuTitle);
        }
    }

    private void loadData() {
        // Fetches base info asynchronously; onEnd runs whether or not it succeeded, so the toolbar
        // and avatar update either way.
        mInfoCtrl.catchBaseInfo(this, new NoLauncherMainControl.NoLauncherCallback() {

            @Override
            public void onEnd(boolean isSuccess) {
                // The home title shows the device nickname, so it is reset after a fetch that may
                // have changed it.
                updateToolbar();
                // 加载用户数据
                initInfo();
            }
        });
    }

    /**
     * 初始化头像数据
     */
    private void initInfo() {
        // The same stored avatar is pushed to both the home and settings pages.
        String img = ChildConstantSharedPreference.getHeadImage(this);

        if (mPageMain != null) {
            mPageMain.updateHead(img);
        }
        if (mPageSetting != null) {
            mPageSetting.updateDeviceName(ChildCommonUtil.getDeviceNickName(this));
            mPageSetting.updateHead(img);
        }
    }

    private void updateToolbar() {
        // Only the study page shows the action button, with a download icon; any other value of
        // mCurPage leaves the toolbar untouched.
        switch (mCurPage) {
            case PAGE_INDEX:
                hideActBtn();
                setTopTitle(ChildCommonUtil.getDeviceNickName(this));
                break;

            case PAGE_STUDY:
                setActBtn(R.drawable.ic_action_download, null, this);
                showActBtn();
                setTopTitle(R.string.txt_title_study);
                break;

            case PAGE_SETTING:
                hideActBtn();
                setTopTitle(getString(R.string.str_lw_system_setting, getString(R.string.str_green_type)));
                hideActBtn();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The action button reloads base info on the home page and opens the download manager on
        // the study page.
        if (id == getActBtnResId()) {
            if (mCurPage == PAGE_INDEX) {
                loadData();
            } else if (mCurPage == PAGE_STUDY) {
                StartActivityUtil.startActivity(this, DownloadManagerActivity.class);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id matches none of the checks, so mCurPage keeps its value while the toolbar
        // is still redrawn; passing false switches pages without animation.
        if (checkedId == PAGE_IDS[PAGE_INDEX]) {
            mViewPager.setCurrentItem(PAGE_INDEX, false);
            mCurPage = PAGE_INDEX;
        }

        if (checkedId == PAGE_IDS[PAGE_STUDY]) {
            mViewPager.setCurrentItem(PAGE_STUDY, false);
            mCurPage = PAGE_STUDY;
        }

        if (checkedId == PAGE_IDS[PAGE_SETTING]) {
            mViewPager.setCurrentItem(PAGE_SETTING, false);
            mCurPage = PAGE_SETTING;
        }

        updateToolbar();
    }

    /**
     * 刷新儿学菜单
     */
    private void refreshStudyMenu() {

        // 是否有儿学菜单
        if (mMgrCtrl.hasEduMenu(this)) {
            // 添加儿学菜单
            mBottomMenuStudy.setVisibility(View.VISIBLE);
            // The study page is refreshed only when its tab is shown; hiding the tab does not
            // clear the page.
            if (mPageStudy != null) {
                mPageStudy.refreshMenu(null);
            }
        } else {
            // 删除儿学菜单
            mBottomMenuStudy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBack() {

        // Back on any other page returns to home; back on home exits the application and opens the
        // device's native desktop.
        if (mCurPage != PAGE_INDEX) {
            mBottomMenu.check(R.id.rb_index);
        } else {
            LibApplication.getInstance().exit();
            ChildCommonUtil.startNativeDesk(this);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no saved fragment for
     * a position, which is why onAttachFragment also captures the pages.
     */
    private class BasePagerAdapter extends FragmentPagerAdapter {

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            BaseCompatFragment ft = null;

            switch (index) {
                case PAGE_INDEX:
                    ft = mPageMain = new UserMainFragment();
                    break;

                case PAGE_STUDY:
                    ft = mPageStudy = new UserStudyFragment();
                    break;

                case PAGE_SETTING:
                    ft = mPageSetting = new UserSettingFragment();
                    break;
            }

            // An index outside 0..2 yields null and gets no callback.
            if (ft != null) {
                ft.setOnActionListener(onAction);
            }
            return ft;
        }

        @Override
        public int getCount() {
            return PAGE_AMOUNT;
        }

    }

    /**
     * Callback type for the static refresh hook; the hook set in setValue calls refreshAllMenu.
     */
    public interface ReflashAdapter {
         void reflashAdapter();
    }

    private BroadcastReceiver infoUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // One receiver serves both registered actions and tells them apart by the action
            // string.
            String action = intent.getAction();

            // Avatar changes carry both a remote url and a local path, and both go to each page
            // that exists.
            if(action.equals("com.lanveno.txtw.child.head_image.modify")) {
                // 获取广播内容
                String url = intent.getStringExtra("url");
                String localUrl = intent.getStringExtra("local_url");

                // 刷新头像
                if (mPageMain != null) {
                    mPageMain.updateHead(url, localUrl);
                }
                if (mPageSetting != null) {
                    mPageSetting.updateHead(url, localUrl);
                }
            } else if (action.equals("com.lanveno.txtw.child.nick.modify")) {
                // Nickname changes affect only the settings page; the home title is refreshed
                // later in updateToolbar.
                if (mPageSetting != null) {
                    String nick = intent.getStringExtra("nick");
                    mPageSetting.updateDeviceName(nick);
                }
            }
        }
    };

    /**
     * 添加广播
     */
    private void addBroadcast() {
        // Registered in onCreate and unregistered in onDestroy, so the pages update even while the
        // screen is stopped.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanveno.txtw.child.head_image.modify");
        filter.addAction("com.lanveno.txtw.child.nick.modify");
        registerReceiver(infoUpdateReceiver, filter);
    }

}
