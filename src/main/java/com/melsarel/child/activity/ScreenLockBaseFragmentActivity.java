/*
 * Keeps the status bar and system dialogs suppressed while a lock-screen activity is on top. On
 * every window focus change it starts a thread that calls ChildCommonUtil.disableStatusBar ten
 * times, 200 ms apart (about two seconds). When focus is lost it also sends the global-actions
 * broadcast. startDisableStatusBarThread repeats the same call in an AsyncTaskEmulate background
 * loop for as long as the shared static flag isDisableStatusBar stays true, and disableStatusBar
 * sets that flag before starting the loop.
 */
package com.melsarel.child.activity;

import android.content.Context;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.entity.Models;
import com.melsarel.library.homekey.HomeWatcher;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * 锁屏频繁出现弹出框的时候，禁止home键
 * */
public class ScreenLockBaseFragmentActivity extends BaseCompatActivity {
    /**
     * Static, so one value is shared by every instance; onDestroy cancels it, with interruption,
     * whenever it is non-null.
     */
    private static ScheduledFuture<?> disableHomeKeyScheduled;
    private static final long delayCloseDialogTime = 2500;
    /**
     * Volatile because the background loop reads it from another thread; the loop exits only after
     * some caller sets it false.
     */
    public static volatile boolean isDisableStatusBar = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The anonymous thread captures hasFocus, so every pass uses the focus state of this event
        // even if focus changes again during the two seconds.
        new Thread() {
            public void run() {
                for (int i = 0; i < 10; i++) {
                    // On the two listed models, each pass also sends the broadcast with no delay
                    // while focus is lost, on top of the single send below.
                    if (Models.isModel("vivo X5Pro V", "vivo X5V") && !hasFocus) {
                        HomeWatcher.sendGlobalactionsBroadcast(ScreenLockBaseFragmentActivity.this, 0);
                    }
                    ChildCommonUtil.disableStatusBar(ScreenLockBaseFragmentActivity.this);
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        if (!hasFocus) {
            // The delay is 2500 ms when Models.delayCloseSysDialog() is true, otherwise 0.
            HomeWatcher.sendGlobalactionsBroadcast(this, Models.delayCloseSysDialog() ? delayCloseDialogTime: 0);
        }
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disableHomeKeyScheduled != null) {
            disableHomeKeyScheduled.cancel(true);
        }
    }
    
    public void disableStatusBar(){
    	// Set before starting the loop, so a loop started after the flag was cleared does not exit
    	// on its first check.
    	isDisableStatusBar = true;
    	startDisableStatusBarThread(this);
    }
    
    /**
     * 开启一个线程用于禁止底部出现system bars
     */
    public static void startDisableStatusBarThread(final Context context) {
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener pg) {
                // The flag is re-read on each 200 ms pass; while it stays true this call never
                // returns, so the empty PostCall is not reached.
                while (isDisableStatusBar) {
                    ChildCommonUtil.disableStatusBar(context);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

            @Override
            public void handle(Map<String, Object> result) {
            }
        }, null);
    }
}
