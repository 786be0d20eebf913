/*
 * Keeps a draggable floating badge over other apps that shows free memory as a percentage, read
 * after a memory cleanup, and starts RocketActivity when the badge is long-pressed and dropped on
 * a launcher strip at the bottom of the screen. onStartCommand adds the badge and starts a 500 ms
 * timer. While a home-screen app is on top, the timer re-adds the badge on the main thread if it
 * is gone. Touch handling works through the shared isLongPress flag: a press arms a delayed
 * runnable that turns the badge into a flame and adds the launcher, moves drag the badge and
 * recheck the launcher zone, and a release either launches or rebuilds the badge. The badge's
 * resting spot is stored in preferences per orientation and snaps to the left or right edge after
 * a drag.
 */
package com.melsarel.child.view.onekeycleanup;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.MemoryUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.R;
import com.melsarel.child.activity.CleanDialogActivity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RocketService extends Service {
    protected  static final String TAG = RocketService.class.getSimpleName();

    /**
     * Value the stored-position getters return when no position has been saved for an orientation;
     * updateIconLayoutParams then seeds a default.
     */
    public static final int INVALID_XY = -1;
    /**
     * Delay in milliseconds before longPressedRunnable fires; lifting the finger earlier cancels
     * it, so the touch is handled as a tap.
     */
    private static int LONG_PRESS_TIME = 500; // 长按时间

    /**
     * Set only by longPressedRunnable and cleared on every ACTION_UP; ACTION_MOVE drags the badge
     * only while it is true.
     */
    private static boolean isLongPress = false; // 是否处于长按状态
    /**
     * When true, the next updateIconLayoutParams call skips saving the drag-end point and resets
     * this flag, so it acts once.
     */
    private boolean isRocketLancher = false; // 是否从发射器发射

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams iconParams; // 火箭图层参数
    private WindowManager.LayoutParams launcherParams; // 火箭发射器图层参数

    /**
     * Set to null by removeIcon after the view is detached; RefreshTask treats null as the cue to
     * rebuild the badge.
     */
    private static TextView icon; // 火箭
    private static View rocket_launcher; // 火箭发射器
    private Vibrator mVibrator;// 震动器

    private static AnimationDrawable mLauncherAnimationDrawable; // 火箭发射器动画
    private static AnimationDrawable mFireAnimationDrawable; // 火焰动画

    private static int mLauncherWidth, mLauncherHeight; // 发射器宽度

    private Handler mHandler = new Handler(); // UI 绘图者

    /**
     * Read from display metrics in onCreate and refreshed on every ACTION_DOWN, so the launcher
     * placement follows rotation.
     */
    private int mWindowWidth, mWindowHeight; // 窗体宽度

    private Timer timer; // 刷新控制器

    private RefreshTask task; // 刷新任务

    /**
     * Badge position captured on press and during a drag; createIcon(true) passes it to setIconXY
     * when a drag ends off the launcher.
     */
    private float x, y;

    /**
     * Cleared in onDestroy so a refresh runnable already posted to mHandler does not re-add the
     * badge after the service stops.
     */
    private boolean isRunning;

    private final Handler longPressedHandler = new Handler();
    private int[] moveXy = new int[2];

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mWindowWidth = dm.widthPixels;
        mWindowHeight = dm.heightPixels;

        mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command rebuilds the badge and so refreshes its percentage; the timer is
        // created only once per service instance.
        createIcon(false);
        isRunning = true;
        if (timer == null) {
            timer = new Timer();
            task = new RefreshTask();
            // Runs immediately and then every 500 ms on the timer's own background thread.
            timer.scheduleAtFixedRate(task, 0, 500);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        removeIcon();
        removeLauncher();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        isRunning = false;
        super.onDestroy();
    }

    public int getProgress(Context context) {


        // Free memory is read only after the cleanup call, so every call, including each badge
        // rebuild, also cleans memory. Example: 1,500 MB free of 4,000 MB gives 37.5, truncated to
        // 37.
        long allMemory = MemoryUtil.getInstantce(context).getTotalMemory(context);

        MemoryUtil.getInstantce(context).cleanMemoryExceptPackage(ChildSystemInfo.cleanMemoryExceptPackage);

        long lastMemory = MemoryUtil.getInstantce(context).getFreeMemory(context);

        int progress = (int) ((((double)lastMemory / (double)allMemory) * 100));

        return progress;

    }

    /**
     *
     * @param setXY 是否设置xy
     */
    public void createIcon(boolean setXY) {
        // 先移除存在的视图
        removeIcon();
        // 设置参数
        iconParams = new WindowManager.LayoutParams();
        // A new view and new params are built on each call; updateIconLayoutParams(setXY) decides
        // whether the last drag point is saved before the stored position is applied.
        icon = new TextView(getApplicationContext()); // 火箭
        // 设置显示位置
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(Color.WHITE);
        // Computing this label runs getProgress, which triggers a memory cleanup.
        icon.setText(getProgress(getApplicationContext())+ "%");
        icon.setBackgroundResource(R.drawable.rocket_floating_desktop_tips_rocket_bg);
        // 设置参数
        updateIconLayoutParams(setXY);
        // 创建视图
        mWindowManager.addView(icon, iconParams);
        // TOUCH事件
        icon.setOnTouchListener(new View.OnTouchListener() {
            // 保存当前x,y坐标.
            float startX = 0;
            // The touch offset inside the badge at press time; it is subtracted from raw screen
            // coordinates so the badge does not jump under the finger.
            float startY = 0;
            float newX = 0;
            float newY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 手指按下时候的动作
                        // 获取屏幕大小
                        mWindowWidth = ScreenUtil.getScreenWidth(RocketService.this);
                        mWindowHeight = ScreenUtil.getScreenHeight(RocketService.this);

                        // If the finger lifts within LONG_PRESS_TIME ms, ACTION_UP removes this
                        // callback and the touch counts as a tap.
                        longPressedHandler.postDelayed(longPressedRunnable, LONG_PRESS_TIME);

                        // 拿到相应的 x,y. 是相对于左上角
                        startX = event.getX();
                        startY = event.getY();
                        // 按下时记录当前位置，未拖动松开时保持原位
                        x = iconParams.x;
                        y = iconParams.y;
                        break;
                    case MotionEvent.ACTION_MOVE: // 手指滑动时候的动作
                        // Moves made before the long press fires are ignored, so jitter during a
                        // tap leaves the badge in place.
                        if (isLongPress) {
                            // 拿到相对应的 x,y
                            newX = event.getRawX();
                            // iconParams.height is WRAP_CONTENT here, whose constant value is -2,
                            // so that term adds two pixels; subtracting the view height lifts the
                            // rocket above the finger.
                            newY = event.getRawY() - icon.getHeight() - iconParams.height;

                            // 刷新火箭view
                            mWindowManager.updateViewLayout(icon, iconParams);
                            x = iconParams.x;
                            y = iconParams.y + icon.getHeight();

                            // 定义新的x,y
                            iconParams.x = (int) (newX - startX);
                            iconParams.y = (int) (newY - startY);

                            // 是否准备就绪发射
                            isReadyToLaunch(event.getRawX(), event.getRawY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:  // 手指松开时候的动作
                        longPressedHandler.removeCallbacks(longPressedRunnable);
                        // isReadyToLaunch runs only when isLongPress is true, so launcherParams
                        // already exists. A drag released outside the zone falls to the else
                        // branch.
                        if (isLongPress && isReadyToLaunch((int) event.getRawX(), (int) event.getRawY())) {
                            Intent intent = new Intent(RocketService.this, RocketActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // The badge stays gone until the refresh timer sees a home-screen app
                            // on top again.
                            removeIcon();
                            removeLauncher();

                            isRocketLancher = true;
                        } else {
                            // A plain tap opens the cleanup dialog; setting isRocketLancher keeps
                            // the stored position when the badge is rebuilt.
                            if (!isLongPress) {
                                isRocketLancher = true;
                                CleanDialogActivity.startActivity(RocketService.this);
                            }
                            // Rebuilding restores the round background and percentage that the
                            // flame replaced. After a failed drag, setXY true snaps the drag point
                            // to an edge and saves it.
                            createIcon(true);
                        }

                        isLongPress = false;
                        break;
                    default:
                        break;
                }
                // Every event is consumed, including ACTION_DOWN, so the later move and up events
                // keep arriving here.
                return true;
            }
        });
    }

    public static TextView getIcon(){
        return icon;
    }

    private void removeIcon() {
        // The view is removed and nulled only when attached; launcher removal runs in either case.
        if (icon != null && icon.getParent() != null) {
            mWindowManager.removeView(icon);
            icon = null;
        }
        removeLauncher();
    }

    /**
     * 刷新任务
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // 当前界面是桌面，且没有悬浮窗显示，则创建悬浮窗。
            if (isHome()) {
                // createIcon touches views and the window manager, so it is posted from the timer
                // thread to mHandler on the service's main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checking on the main thread prevents a duplicate badge, and isRunning
                        // blocks a post queued before onDestroy.
                        if (icon == null && isRunning) {
                            createIcon(false);
                        }
                    }
                });
            }
        }
    }

    /************** 长按逻辑 start ***************/
    private Runnable longPressedRunnable = new Runnable() {
        @Override
        public void run() {
            icon.setBackgroundResource(R.drawable.rocket_fire);
            icon.setText("");
            // The cast relies on rocket_fire being an animation-list drawable.
            mFireAnimationDrawable = (AnimationDrawable) icon.getBackground();
            mFireAnimationDrawable.start();

            // 把火箭往上移动
            iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The height was just set to WRAP_CONTENT (-2), so the middle term adds two pixels.
            // Example: a 60 px badge at y=500 moves to 500 + 2 - 120 = 382.
            iconParams.y = iconParams.y - iconParams.height - icon.getHeight() * 2;
            mWindowManager.updateViewLayout(icon, iconParams);

            createLauncher();

            // Set last, so dragging starts only once the flame and launcher exist.
            isLongPress = true;
        }
    };
    /************** 长按逻辑 end ***************/

    /************** 发射逻辑 start ***************/
    private void createLauncher() {
        // Removing first keeps repeated long presses from stacking launchers.
        removeLauncher();

        launcherParams = new WindowManager.LayoutParams();
        rocket_launcher = new ImageView(getApplicationContext());

        changelauncherState(false);

        launcherParams.height = (int) ScreenUtil.convertDpToPixel(80, getApplicationContext());
        launcherParams.width = (int) ScreenUtil.convertDpToPixel(200, getApplicationContext());
        mLauncherHeight = launcherParams.height;
        mLauncherWidth = launcherParams.width;

        // Example: a 1080 px wide screen at density 3 gives a 600 px launcher, so x = 540 - 300 =
        // 240 and y = screen height - 240.
        launcherParams.x = mWindowWidth / 2 - mLauncherWidth / 2;
        launcherParams.y = mWindowHeight - mLauncherHeight;
        launcherParams.gravity = Gravity.LEFT | Gravity.TOP;
        launcherParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        launcherParams.format = PixelFormat.TRANSLUCENT;
        launcherParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mWindowManager.addView(rocket_launcher, launcherParams);

    }

    /**
     * Only detaches the view; rocket_launcher still refers to it until createLauncher replaces it.
     */
    private void removeLauncher() {
        if (rocket_launcher != null && rocket_launcher.getParent() != null) {
            mWindowManager.removeView(rocket_launcher);
        }
    }

    /**
     * true shows the ready image and stops the idle animation; false reapplies the animated
     * background and starts it if it is stopped.
     */
    private void changelauncherState(boolean isReadFly) {
        if (rocket_launcher != null) {
            if(isReadFly){
                rocket_launcher.setBackgroundResource(R.drawable.rocket_desktop_bg_tips_3);

                if(mLauncherAnimationDrawable != null){
                    mLauncherAnimationDrawable.stop();
                }
            }else{
                rocket_launcher.setBackgroundResource(R.drawable.rocket_status_tip);

                // Fetched again after each reapply, so the stored animation is always the one now
                // shown.
                mLauncherAnimationDrawable = (AnimationDrawable) rocket_launcher.getBackground();

                if(!mLauncherAnimationDrawable.isRunning()){
                    mLauncherAnimationDrawable.start();
                }
            }
        }
    }

    private boolean isReadyToLaunch(float rawX, float rawY) {
        boolean flag = false;

        // The zone lies strictly inside the launcher's horizontal span and below its top edge,
        // with no lower bound. With the example above, rawX must lie between 240 and 840.
        if (rawX > launcherParams.x && rawX < launcherParams.x + launcherParams.width && rawY > launcherParams.y) {
            changelauncherState(true);
            // Vibrates for 100 ms on each call that lands inside the zone, which means once per
            // move event there.
            mVibrator.vibrate(100);
            flag = true;
        } else {
            changelauncherState(false);
        }

        return flag;
    }

    /**
     * 判断当前界面是否是桌面
     */
    private boolean isHome() {
        boolean flag = false;
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
            // A null or empty task list, or a missing top activity, leaves the result false, so
            // the badge is not recreated.
            if (rti != null && rti.size() > 0 && rti.get(0) != null && rti.get(0).topActivity != null) {
                List<String> homes = getHomes();
                if (homes != null && homes.size() > 0) {
                    flag = homes.contains(rti.get(0).topActivity.getPackageName());
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method then reports that no home screen is on
            // top.
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获得属于桌面的应用的应用包名称
     */
    private List<String> getHomes() {
        // Collects the package of every activity that handles MAIN with the HOME category; isHome
        // rebuilds this list on each timer tick.
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        // 属性
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }
    /************** 发射逻辑 end ***************/

    /**
     * 启动火箭清理服务
     */
    public static void startRocketService(Context context) {
        // Starts the service only when all four preference checks pass; otherwise the call does
        // nothing.
        if(!CustomMachineUtil.isCustomMachine(context)
                && OemConstantSharedPreference.getHaveDeskSate(context) == 0
                && ChildConstantSharedPreference.isBind(context) && ChildConstantSharedPreference.getOneKeyCleanUp(context)){
            ChildCommonUtil.startTxtwService(context, RocketService.class);
        }
    }


    /**
     * 刷新一键清理浮窗视图
     */
    private void refreshIconView (){
        // Nothing to update when no badge is attached.
        if (icon == null || icon.getParent() == null) {
            return;
        }
        // setXY false reapplies the stored position for the current orientation without saving a
        // new one.
        updateIconLayoutParams(false);
        mWindowManager.updateViewLayout(icon, iconParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the badge moves to the position stored for the new orientation.
        refreshIconView();
    }

    /**
     * 更新位置、样式等参数
     */
    private void updateIconLayoutParams(boolean setXY){
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;

        int positionX = ChildConstantSharedPreference.getOneKeyCleanUpPositionX(this,getOrientation());
        int positionY = ChildConstantSharedPreference.getOneKeyCleanUpPositionY(this,getOrientation());

        // 第一次启动需要设置一个位置坐标
        if(positionX == INVALID_XY || positionY == INVALID_XY){
            // First use of an orientation defaults to the right edge at half height. Example: 1080
            // x 1920 gives (1080, 960).
            positionX = ScreenUtil.getScreenWidth(this);
            positionY = ScreenUtil.getScreenHeight(this) / 2;

            ChildConstantSharedPreference.setOneKeyCleanUpPositionX(this,getOrientation(),positionX);
            ChildConstantSharedPreference.setOneKeyCleanUpPositionY(this,getOrientation(),positionY);
        }
        // The drag point is saved only when setXY is true and no launch or tap set
        // isRocketLancher; that flag is consumed here.
        if(!isRocketLancher){
            if(setXY) {
                // 保存上次拖动结束时的位置
                setIconXY((int) x, (int) y);
            }
        } else {
            isRocketLancher  = false;
        }
        // 浮窗的初始位置
        positionX = ChildConstantSharedPreference.getOneKeyCleanUpPositionX(this,getOrientation());
        positionY = ChildConstantSharedPreference.getOneKeyCleanUpPositionY(this,getOrientation());

        iconParams.x = positionX;
        iconParams.y = positionY;

        iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        iconParams.format = PixelFormat.TRANSLUCENT;
        iconParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
    }

    private int getOrientation(){
        // Part of the preference key, so portrait and landscape keep separate positions.
        return getResources().getConfiguration().orientation;
    }

    private void setIconXY (int x,int y){
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int middleWidth = screenWidth / 2;
        // Snaps to the nearer edge and stores y unchanged. With a 1080 px screen, x=500 becomes 0
        // and x=540 becomes 1080.
        if(middleWidth > x) {
            x = 0;
        } else {
            x = screenWidth;
        }
        ChildConstantSharedPreference.setOneKeyCleanUpPositionX(this,getOrientation(),x);
        ChildConstantSharedPreference.setOneKeyCleanUpPositionY(this,getOrientation(),y);
    }
}
