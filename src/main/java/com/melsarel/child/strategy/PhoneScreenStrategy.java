/*
 * Applies the lock-screen part of a time-period strategy. Modes 1 and 3 lock: the first lock saves
 * the ringer mode and three stream volumes, marks the lock as strategy-driven, prepares
 * ScreenLockControl and opens a lock activity. Other modes clear that mark and run
 * executeUnLockStrategy, which re-enables the status bar, unlocks, restores the saved sound
 * settings once and restarts RocketService, logging each step. The interface's network methods do
 * nothing here. setScreenLockState replaces the single lock-state row held by a content provider.
 */
package com.melsarel.child.strategy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.activity.ScreenLockBaseActivity;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.util.CustomMachineUtil;

/** 
 * @Description: 锁屏策略
 */
public class PhoneScreenStrategy implements TimePeriodOperateInterface {

	private static PhoneScreenStrategy mPhoneScreenStrategy = new PhoneScreenStrategy();

	public static PhoneScreenStrategy getInstance() {
		return mPhoneScreenStrategy;
	}

	/**
	 * 执行某个锁屏策略（与时间段相关）
	 * 
	 * @param context
	 * @param mode
	 */
	@Override
	public void executeTimePeriodStrategy(Context context, int mode) {
		if (mode == 1 || mode == 3) {
			// 设置为以锁屏策略进入锁屏状态
			boolean screenStrategyLock = ChildConstantSharedPreference.getExecuteLock(context);
			// Values are saved only on entering a strategy lock, so repeated lock calls do not
			// overwrite the pre-lock values with ones read while locked.
			if(!screenStrategyLock){
				//保存系统响铃模式 
				saveRingtone(context);
			}
			ChildConstantSharedPreference.setExecuteLock(context, true);
			//解锁时不上传锁机状态为未锁机
			ChildConstantSharedPreference.setDeviceStateUploadUnlock(context, false);
			ScreenLockControl.preLockScreen(context);
			startScreenLockActivity(context);
		} else {
			// 设置为不以锁屏策略进入锁屏状态
			ChildConstantSharedPreference.setExecuteLock(context, false);
			executeUnLockStrategy(context);
		}
	}
	
	/**
	 * 执行解锁策略（没策略锁屏的时候也会调用解锁策略）
	 * 
	 * @param context
	 */
	public void executeUnLockStrategy(Context context) {
		// The builder collects step markers, and finally writes them even after an exception. For
		// example, a log holding markers 1 and 2 plus an exception means the failure came between
		// them and marker 3, in the model check or broadcast.
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("executeUnLockStrategy 1 \n");
			//取消禁用通知栏
			boolean temp = false;
			ScreenLockBaseActivity.isDisableStatusBar = temp;
			//解锁
			ScreenLockControl.unlock();
			sb.append("executeUnLockStrategy 2 \n");
			//如果是乐玩手机需要发送解锁广播以解锁系统
			if(CustomMachineUtil.isLwMachine(context)){
				StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.unlock");
			}
			sb.append("executeUnLockStrategy 3 \n");
			//恢复情景模式
			getInstance().recoverRingtone(context);
			sb.append("executeUnLockStrategy 4 \n");
			// 启动火箭服务
			RocketService.startRocketService(context);
			sb.append("executeUnLockStrategy 5 \n");
		} catch (Exception e) {
			sb.append(ExceptionUtil.getThrowableMessage(e));
		}finally{
			FileUtil.FileLogUtil.writeLogtoSdcard(PhoneScreenStrategy.class.getSimpleName(), sb.toString(), true);
		}
	}

		//保存系统音量及响铃模式
		public void saveRingtone(Context context){
			// recoverRingtone reads back these same four preference keys.
			int multimediaOld = ChildCommonUtil.getCurrentMultiMediaVolume(context);
			ChildConstantSharedPreference.setScreenLockMultiMediaVolume(context, multimediaOld);
							
			int ringerOld = ChildCommonUtil.getCurrentRingerVolume(context);
			ChildConstantSharedPreference.setScreenLockRingValue(context, ringerOld);
							
			int ringMode = ChildCommonUtil.getRingerMode(context);
			ChildConstantSharedPreference.setScreenLockRingMode(context, ringMode);
							
			int alarmOld = ChildCommonUtil.getCurrentAlarmVolume(context);
			ChildConstantSharedPreference.setScreenLockAlarmValue(context, alarmOld);
		}
				
		//恢复情景模式
		public void recoverRingtone(Context context){
			// Restores only when the lock mode is silent and no recovery has run yet; the flag is
			// set before restoring, so it happens once until the flag is cleared elsewhere. Ringer
			// mode is applied before the volumes so the volumes are set last.
			if ( !ScreenLockControl.isLockModeSilent(context)  || ChildConstantSharedPreference.getRecoverRingMode(context)){
				return;
			}
			ChildConstantSharedPreference.setRecoverRingMode(context, true);
			
			//设置系统响铃模式
			int ringMode = ChildConstantSharedPreference.getScreenLockRingMode(context);
			ChildCommonUtil.setRingerMode(context, ringMode);
			//设置系统音量
			int ringerOld = ChildConstantSharedPreference.getScreenLockRingValue(context);
			ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_RING, ringerOld, 0);
			//设置多媒体音量
			int multimediaOld = ChildConstantSharedPreference.getScreenLockMultiMediaVolume(context);
			ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_MUSIC, multimediaOld, 0);
			//设置闹钟音量
			int alarmOld = ChildConstantSharedPreference.getScreenLockAlarmValue(context);
			ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_ALARM, alarmOld, 0);
		}
		
	/**
	 * 根据策略跳转到不同的启动锁屏页面
	 * @param context
	 */
	public void startScreenLockActivity(Context context) {
		// Inside the classroom package its own lock activity is started by class name; otherwise
		// ScreenLockActivity gets NEW_TASK, which a non-Activity context requires.
		if("com.lanveno.txtw.classroom".equals(context.getPackageName())){
			StartActivityUtil.startActivity(context, "com.lanveno.txtw.classroom", 
					"com.lanveno.txtw.classroom.activity.ClassroomScreenLockActivity");
		}else {
			Intent intent = new Intent(context.getApplicationContext(), ScreenLockActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
		// With one-key cleanup enabled, RocketService is stopped while locked;
		// executeUnLockStrategy starts it again.
		if(ChildConstantSharedPreference.getOneKeyCleanUp(context)){
			ChildCommonUtil.stopTxtwService(context, RocketService.class);
		}
		
	}

	/**
	 * Network control is left to NetStateStrategy; both interface methods are no-ops.
	 */
	@Override
	public void connectNetwork(Context context) {
	}

	@Override
	public void disconnectNetwork(Context context) {
	}
	
	
	/**
	 * 设置锁屏状态
	 * @param state
	 */
	public static void setScreenLockState(Context context, int state){
		// Any exception, including one from delete, skips the insert and is only logged.
		ContentResolver resolver = null;
		try {
			resolver = context.getContentResolver();
			Uri uri = Uri.parse("content://com.melsarel.provider.lock.provider/lock");
			//删除上一次的记录
			resolver.delete(uri, null, null);
			ContentValues values = new ContentValues();
			//确定锁屏状态
			values.put("lock_state", state);
			resolver.insert(uri, values);
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(PhoneScreenStrategy.class.getSimpleName(), ExceptionUtil.getThrowableMessage(e), true);
		}
	}
}
