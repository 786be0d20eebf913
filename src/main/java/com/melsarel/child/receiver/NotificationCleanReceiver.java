package com.melsarel.child.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;

/**
 *通知栏的清理内存广播<br/>
 */
public class NotificationCleanReceiver extends BroadcastReceiver {
    public static final String ACTION_CLEAN_NOTIFICATION = "com.pelmetia.txtw.clean.notification";
    public static final int NOTIFICATION_ID = 10002;

    private static final String TAG = NotificationCleanReceiver.class.getSimpleName();

    private static Notification notification;
    private static boolean running;

    private static Service mService;
    
    private final int WHAT_DROP_PROGRESS = 3;
    private final int WHAT_RISE_PROGRESS = 4;
    
    private static long cleanMemory;    //清理的内存
    private long currentUsedMemory;     //目前使用的内存
    
    private static int mStartId;
    
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DROP_PROGRESS) {
                animationDropProgress(msg.arg1);
            } else if(msg.what == WHAT_RISE_PROGRESS){
                if(msg.arg2 == 0)
                    animationRiseProgress(msg.arg1);
            }
        }
    };
    
    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!running) {
            if(TxtwService.getServiceInstance() != null) {
                mService = TxtwService.getServiceInstance();
            }
            startCleanMemory(mService);
        }
    }
    
    /**
     * 清理<br/>
     */
    private synchronized void startCleanMemory(Context context) {
            
        if(!running) {
            running = true;
            
            animationDropProgress((int)CleanMemoryControl.getUsedMemory(context));
            
            CleanMemoryEntity entity = CleanMemoryControl.cleanMemory(context);
            cleanMemory = entity.getCleanMemory();
            currentUsedMemory = entity.getUsedMemory();
        }
    }
    /**
    * 动画执行删除进度条<br/>
    */
    private void animationDropProgress(int progress) {
        
        updateNotification(mService, progress, mStartId);
        
        //减慢清理速度
        progress = progress - 10;
        
        Message msg = mHandler.obtainMessage(WHAT_DROP_PROGRESS, progress, 0);
        if(progress > 10) {
            mHandler.sendMessageDelayed(msg, 15);
        } else {
            animationRiseProgress(progress);
        }
    }
    
    /**
     * 动画执行升高进度条<br/>
     */
    private synchronized void animationRiseProgress(int progress) {
        
         //减慢清理速度
        progress = progress + 10;
        
        if(progress < currentUsedMemory) {
            updateNotification(mService, progress, mStartId);
            Message msg = mHandler.obtainMessage(WHAT_RISE_PROGRESS, progress, 0);
            mHandler.sendMessageDelayed(msg, 15);
        } else {
            updateNotification(mService, currentUsedMemory, mStartId);
            
            running = false;
            
            if(cleanMemory > 0) {
                ToastUtil.ToastLengthShort(mService, mService.getString(R.string.widget_clean_toast_clean_successful, mService.getString(R.string.application_name), cleanMemory));
            } else {
                ToastUtil.ToastLengthShort(mService, mService.getString(R.string.widget_clean_toast_clean_fail));
            }
        }
    }
    
    /**
     * 通知栏显示当前内存情况<br/>
     */
    public static void notificationCurrent(Service mService, int startId) {
        if(!running) {
            
            mStartId = startId;
            
            NotificationCleanReceiver.mService = mService;
            
            long usedMemory = CleanMemoryControl.getUsedMemory(mService);
            updateNotification(mService, usedMemory, startId);
        }
    }
    
    /**
     * 执行广播接收的信息刷新通知<br/>
     */
    public static void refreshNotificationByBroadcase(Service mService, int startId, CleanMemoryEntity entity) {
        if(!running) {
            mStartId = startId;
            NotificationCleanReceiver.mService = mService;
            updateNotification(mService, entity.getUsedMemory(), startId);
        }
    }
    
    /**
     * 更新通知栏<br/>
     */
    @SuppressWarnings("deprecation")
    public static void updateNotification(Service mService, long usedMemory, int startId) {
        RemoteViews  remoteView = new RemoteViews (mService.getPackageName(), R.layout.clean_notification);
        Intent intentClean = new Intent(ACTION_CLEAN_NOTIFICATION);
        PendingIntent pintent = PendingIntent.getBroadcast(mService, 0, intentClean, 0);
        
        int progress = (int)((usedMemory * 100) / CleanMemoryControl.getTotalMemory(mService));
        
        remoteView.setProgressBar(R.id.progress, 100, progress, false);
        remoteView.setOnClickPendingIntent(R.id.btn_clean,pintent);
        
        String strUserMemory = usedMemory + "M";
        remoteView.setTextViewText(R.id.tv_memory, strUserMemory + "/" + CleanMemoryControl.getTotalMemory(mService) + "M");
        if(notification == null) {
            notification = new Notification();
            notification.icon = R.drawable.tip_logo_small48_child;
            notification.tickerText = mService.getString(R.string.str_notification_clean);
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT
            | Notification.FLAG_NO_CLEAR;
            notification.contentView = remoteView;
            notification.contentIntent = getNotificationIntent(mService);
            
            mService.startForeground(startId, notification);
        } else {
            notification.contentView = remoteView;
            mService.startForeground(startId, notification);
        }
    }
    
    /**
     * 返回一个通知的意图信息<br/>
     */
    @SuppressWarnings("deprecation")
    private static PendingIntent getNotificationIntent(Context context) {
        String packageName = "com.lanveno.lwgj.child";
        ComponentName componentName = new ComponentName(packageName, ChildCommonUtil.getLauncherClassName(context));
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pintent = PendingIntent.getActivity(context, 100, intent, 0);
        return pintent;
    }

}
