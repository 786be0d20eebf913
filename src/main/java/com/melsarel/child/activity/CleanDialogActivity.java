/*
 * Shows a system-alert dialog with a memory gauge, a clean button and toggle buttons for Wi-Fi,
 * mobile data, brightness, Bluetooth and auto-rotation. The constructor inflates the layout, reads
 * each current state into its button, registers a broadcast receiver and settings observers, and
 * starts polling the foreground activity every 500 ms. Clicks change system state through the
 * helper controls. The icons are then refreshed at once, after a delayed handler message, or when
 * a broadcast or observer reports the change. Any dismissal unregisters everything and clears
 * pending messages, and cleaning runs a stepped drop-then-rise gauge animation while the
 * `cleaning` flag blocks outside memory refreshes.
 */
package com.melsarel.child.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.CleanDialogControl;
import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.view.DonutProgress;

public class CleanDialogActivity extends Dialog {

	/**
	 * Message codes handled by `handler`; clearHandlerMessage removes each of them on dismiss, so
	 * a new delayed message type must be added there too.
	 */
	private final int WHAT_SHOW_BLUEBOOTH = 1;
	private final int WHAT_SHOW_DATA_FLOW = 2;
	private final int WHAT_DROP_PROGRESS = 3;
	private final int WHAT_RISE_PROGRESS = 4;
	private final int WHAT_CHECK_ACTIVITY = 5;
	/**
	 * Broadcast action for data-state changes, registered next to CONNECTIVITY_ACTION so that
	 * either one schedules a mobile-data icon refresh.
	 */
	private final String ACTION_DATA_CHANGE = "android.intent.action.ANY_DATA_STATE";
	
	/**
	 * Values written to the auto-rotation setting by switchRotation.
	 */
	public static final int ROTATION_CLOSE = 0;
	private final int ROTATION_OPEN = 1;
	
	/**
	 * Brightness steps on the 0–255 settings scale; switchBrightness cycles auto → 30 → 102 → 255
	 * → auto.
	 */
	private final int MINIMUM_BACKLIGHT = 30;
    private final int MIDMUM_BACKLIGHT = 102;
	private final int MAXIMUM_BACKLIGHT = 255;
	
	/**
	 * Observers are kept in fields so that unregisterBroadcast can remove them; they stay null
	 * until registerBroadcast runs.
	 */
	private ContentObserver brightnessValue;
	private BrightnessObserver brightnessMode;
	private ContentObserver rotationValue;
	private ImageButton ibtnSetting;
	private ImageButton ibtnClose;
	private DonutProgress mDonutProgress;
	private TextView tvUsed;
	private TextView tvAvailable;
	private Button btnClean;
	private ImageButton ibtnWifi;
	private ImageButton ibtnDataFlow;
	private ImageButton ibtnBrightness;
	private ImageButton ibtnBluetooth;
	private ImageButton ibtnAutoRotate;
	
	private Context mContext;
	
	/**
	 * Results of the last clean: the rise animation stops at currentUsedMemory, and the final
	 * toast reports cleanMemory.
	 */
	private long cleanMemory;
	private long currentUsedMemory;
	
	/**
	 * The first non-empty foreground activity seen after opening; a later mismatch with it closes
	 * the dialog.
	 */
	private String preTopActivity;
	
	/**
	 * True from a clean click until the rise animation ends; it blocks a second clean and stops
	 * getCurrentMemory and refreshMemory from overwriting the animated gauge.
	 */
	private boolean cleaning;
	
	/**
	 * One listener for every button, dispatching on view id; the settings button opens launcher
	 * settings and then closes the dialog.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.img_setting){
				ChildCommonUtil.startLauncherSettingsActivity(mContext);
				dismiss();
			} else if(v.getId() == R.id.img_close){
				dismiss();
			} else if(v.getId() == R.id.btn_clean){
				startCleanMemory();
			} else if(v.getId() == R.id.ibtn_wifi){
				switchWifi();
			} else if(v.getId() == R.id.ibtn_data_flow){
				switchDataFlow();
			} else if(v.getId() == R.id.ibtn_brightness){
				switchBrightness();
			} else if(v.getId() == R.id.ibtn_bluetooth){
				switchBluetooth();
			} else if(v.getId() == R.id.ibtn_auto_rotate){
				switchRotation();
			}
		}
	};
	
	/**
	 * Runs on every dismissal path (close button, touch outside, top-activity change), so
	 * receivers and observers registered on mContext are released and the polling message chain
	 * stops.
	 */
	private OnDismissListener onDismissListener = new OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			unregisterBroadcast();
			clearHandlerMessage();
		}
	};
	
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * dialog; all animation steps and delayed icon refreshes run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == WHAT_SHOW_BLUEBOOTH){
				switchBluetoothUI();
			}else if(msg.what == WHAT_SHOW_DATA_FLOW){
				switchDataFlowUI();
			}else if(msg.what == WHAT_DROP_PROGRESS){
				animationDropProgress(msg.arg1);
			}else if(msg.what == WHAT_RISE_PROGRESS){
				if(msg.arg2 == 0){
					animationRiseProgress(msg.arg1);
				}else if(msg.arg2 == 1){
					animationRiseProgress(msg.arg1);
				}
			}else if(msg.what == WHAT_CHECK_ACTIVITY){
				checkTopActivity();
			}
		}
	};
	
	/**
	 * Bluetooth and data changes refresh their icons 1 s later, while Wi-Fi refreshes at once. The
	 * memory broadcast must carry a CleanMemoryEntity under "used_memory". Deserialization errors
	 * are printed, and any other payload is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
				handler.sendEmptyMessageDelayed(WHAT_SHOW_BLUEBOOTH, 1000);
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				switchWifiUI();
			} else if(ACTION_DATA_CHANGE.equals(intent.getAction())
					||ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				handler.sendEmptyMessageDelayed(WHAT_SHOW_DATA_FLOW, 1000);
			} 
			else if("com.pelmetia.txtw.clean.complete".equals(intent.getAction())){
				Object mem = null;
				try {
					mem = intent.getSerializableExtra("used_memory");
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (mem instanceof CleanMemoryEntity) {
					refreshMemory(context, (CleanMemoryEntity) mem);
				}
			}
		}
	};
	
	/**
	 * TYPE_SYSTEM_ALERT lets the dialog show over other apps without an owning activity; the
	 * platform requires the system-alert-window permission for it.
	 */
	public static void startActivity(Context context) {
		CleanDialogActivity dialog = new CleanDialogActivity(context);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	public CleanDialogActivity(Context context) {
		super(context, R.style.transparentDialogTheme);
		mContext = context;
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.clean_dialog, null);
		// Width is 90% of the screen, with integer division done first: a 1080 px screen gives
		// 1080/10*9 = 972.
		int dialogWindth = ScreenUtil.getScreenWidth(getContext())/10*9;
		setContentView(view,new LinearLayout.LayoutParams(dialogWindth, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Views must be bound before setValue writes icons and text into them; listeners are
		// attached last.
		setView(view);
		setValue();
		setListener();
	}
	
	private void setView(View view) {
		ibtnSetting = (ImageButton) view.findViewById(R.id.img_setting);
		ibtnClose = (ImageButton) view.findViewById(R.id.img_close);
		mDonutProgress = (DonutProgress) view.findViewById(R.id.progress);
		tvUsed = (TextView) view.findViewById(R.id.tv_used);
		tvAvailable = (TextView) view.findViewById(R.id.tv_available);
		btnClean = (Button) view.findViewById(R.id.btn_clean);
		ibtnWifi = (ImageButton) view.findViewById(R.id.ibtn_wifi);
		ibtnDataFlow = (ImageButton) view.findViewById(R.id.ibtn_data_flow);
		ibtnBrightness = (ImageButton) view.findViewById(R.id.ibtn_brightness);
		ibtnBluetooth = (ImageButton) view.findViewById(R.id.ibtn_bluetooth);
		ibtnAutoRotate = (ImageButton) view.findViewById(R.id.ibtn_auto_rotate);
	}

	private void setValue() {

		//内存
		getCurrentMemory(mContext);
		//wifi
		switchWifiUI();
		//数据流量
		switchDataFlowUI();
		//蓝牙
		switchBluetoothUI();
		//屏幕亮度
		getBrightness();
		registerBroadcast();
		//设备旋转
		switchRotationUI();
		
		// Starts the 500 ms foreground-activity polling that lasts until dismissal.
		checkTopActivityDelayed();
	}

	private void setListener() {
		ibtnSetting.setOnClickListener(listener);
		ibtnClose.setOnClickListener(listener);
		btnClean.setOnClickListener(listener);
		ibtnWifi.setOnClickListener(listener);
		ibtnDataFlow.setOnClickListener(listener);
		ibtnBrightness.setOnClickListener(listener);
		ibtnBluetooth.setOnClickListener(listener);
		ibtnAutoRotate.setOnClickListener(listener);
		setOnDismissListener(onDismissListener);
	}
	
	/**
	 * The flag, together with the monitor shared with animationRiseProgress, makes repeated taps
	 * no-ops until the animation finishes. The drop starts from the current used memory, and the
	 * clean itself runs synchronously right after the first frame.
	 */
	private synchronized void startCleanMemory(){
		if(!cleaning){
			cleaning = true;
			//内存下降动画
			animationDropProgress((int)CleanMemoryControl.getUsedMemory(mContext));
			//清理
			CleanMemoryEntity entity = CleanMemoryControl.cleanMemory(mContext);
			// Stored for the rise phase, which reads both values once the drop reaches its floor.
			cleanMemory = entity.getCleanMemory();
			currentUsedMemory = entity.getUsedMemory();
		}
	}
	
	/**
	 * Draws one gauge-only frame and steps down by 10 every 15 ms. For example, from 35 it shows
	 * 35 and then 25; at 15 the next goal is 5, which is not above 10, so the rise begins from 5.
	 */
	private void animationDropProgress(int memory) {
		refreshUsedMemory(mContext, memory,false);
		int goalBy1by1 = memory-10;
		Message message = handler.obtainMessage(WHAT_DROP_PROGRESS, goalBy1by1, 0);
		if(goalBy1by1 > 10){
			handler.sendMessageDelayed(message, 15);
		} else {
			//下降梯度为0，直接开始上升动画
			animationRiseProgress(goalBy1by1);
		}
	}
	
	/**
	 * Steps up by 10 every 15 ms while below currentUsedMemory. For example, with a target of 40
	 * and a start of 5 it shows 15, 25 and 35; then 45 ≥ 40, so it shows exactly 40 with text,
	 * clears `cleaning` and shows the result toast.
	 */
	private synchronized void animationRiseProgress(int memory) {
		int goalBy1by1 = memory+10;
		if(goalBy1by1 < currentUsedMemory){
			refreshUsedMemory(mContext, goalBy1by1,false);
			Message message = handler.obtainMessage(WHAT_RISE_PROGRESS, goalBy1by1, 0);
			handler.sendMessageDelayed(message, 15);
		} else {
			//完成清理
			cleaning = false;
			refreshUsedMemory(mContext, currentUsedMemory, true);
			//提示
			if(cleanMemory > 0){
				// The message is formatted with the application name and the amount freed; a zero
				// or negative amount shows the failure text instead.
				ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.widget_clean_toast_clean_successful, mContext.getString(R.string.application_name), cleanMemory));
			}
			else {
				ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.widget_clean_toast_clean_fail));
			}
		}
	}
	
	/**
	 * Called at startup, after a toggle, and on each Wi-Fi state broadcast.
	 */
	private void switchWifiUI() {
		boolean isWifiOpen = NetWorkUtil.getWifiEnabled(mContext);
		if(isWifiOpen){
			ibtnWifi.setImageResource(R.drawable.wifi_open);
		}
		else {
			ibtnWifi.setImageResource(R.drawable.wifi_close);
		}
	}
	
	/**
	 * Refreshes right after the set call; the Wi-Fi state broadcast refreshes the icon again when
	 * the change lands.
	 */
	private void switchWifi(){
		boolean isWifiOpen = NetWorkUtil.getWifiEnabled(mContext);
		NetWorkUtil.setWifiNetState(mContext, !isWifiOpen);
		switchWifiUI();
	}
	
	private void switchDataFlowUI() {
		boolean isDataFlowOpen = NetWorkUtil.getMobileDataEnabled(mContext);
		if(isDataFlowOpen){
			ibtnDataFlow.setImageResource(R.drawable.data_flow_open);
		}
		else {
			ibtnDataFlow.setImageResource(R.drawable.data_flow_close);
		}
	}	
	
	/**
	 * The icon is not updated here but by a WHAT_SHOW_DATA_FLOW message 1 s later, the same
	 * refresh that data-state broadcasts schedule.
	 */
	private void switchDataFlow(){
		boolean isDataFlowOpen = NetWorkUtil.getMobileDataEnabled(mContext);
		NetWorkUtil.setMobileNetworkState(mContext, !isDataFlowOpen);
		handler.sendEmptyMessageDelayed(WHAT_SHOW_DATA_FLOW, 1000);
	}
	
	/**
	 * With no Bluetooth hardware the icon is left as the layout sets it.
	 */
	private void switchBluetoothUI() {
		if (CleanDialogControl.isBluetoothExists(mContext)) {
			boolean isBluetoothOpen = CleanDialogControl.isBluetoothOn();
			if(isBluetoothOpen){
				ibtnBluetooth.setImageResource(R.drawable.bluetooth_open);
			}
			else {
				ibtnBluetooth.setImageResource(R.drawable.bluetooth_close);
			}
		}
	}
	
	/**
	 * Toggles the adapter and schedules an icon refresh 1 s later; without Bluetooth it only shows
	 * a hint toast.
	 */
	private void switchBluetooth(){
		if(CleanDialogControl.isBluetoothExists(mContext)){
			boolean isBluetoothOpen = CleanDialogControl.isBluetoothOn();
			CleanDialogControl.setBluetoothState(mContext, !isBluetoothOpen);
			handler.sendEmptyMessageDelayed(WHAT_SHOW_BLUEBOOTH, 1000);
		} else {
			ToastUtil.ToastLengthShort(mContext, this.mContext.getString(R.string.str_bluetooth_not_exists_hint));
		}
	}
	
	/**
	 * Reads used memory, broadcasts it through CleanMemoryControl, and shows it; it does nothing
	 * while a clean animation is running.
	 */
	private void getCurrentMemory(Context context) {
		if(!cleaning){
			long usedMemory = CleanMemoryControl.getUsedMemory(context);
			CleanMemoryControl.sendMemoryBroadcase(mContext, usedMemory);
			refreshUsedMemory(context, usedMemory,true);
		}
	}
	
	/**
	 * Applies a broadcast memory value with the same guard, so a clean in progress keeps control
	 * of the gauge.
	 */
	private void refreshMemory(Context context, CleanMemoryEntity mem) {
		if(!cleaning){
			refreshUsedMemory(context, mem.getUsedMemory(),true);
		}
	}
	
	/**
	 * refreshText is false for animation frames, so only the gauge moves. Available memory is
	 * total minus used.
	 */
	private void refreshUsedMemory(Context context, long usedMemory, boolean refreshText) {
		if(refreshText){
			tvUsed.setText(mContext.getString(R.string.str_used_memory, String.valueOf(usedMemory)));
			tvAvailable.setText(mContext.getString(R.string.str_available_memory, CleanMemoryControl.getTotalMemory(mContext)-usedMemory));
		}
		// Integer percent of total: used 1536 of 3072 gives 1536*100/3072 = 50. getTotalMemory
		// must not return 0, or the long division throws ArithmeticException.
		int progressPre = (int)(usedMemory*100/(CleanMemoryControl.getTotalMemory(mContext)));
		mDonutProgress.setProgress(progressPre);
	}
	
	private void checkTopActivityDelayed(){
		handler.sendEmptyMessageDelayed(WHAT_CHECK_ACTIVITY, 500);
	}
	
	/**
	 * An empty result retries, the first non-empty result becomes the baseline, and any different
	 * later activity dismisses the dialog. Otherwise polling keeps rescheduling itself.
	 */
	private void checkTopActivity(){
		String strTopActivity = ChildCommonUtil.getTopActivity(mContext);
		if(StringUtil.isEmpty(strTopActivity)){
			checkTopActivityDelayed();
		}
		else if(StringUtil.isEmpty(preTopActivity)){
			preTopActivity = strTopActivity;
			checkTopActivityDelayed();
		}
		else if(!preTopActivity.equals(strTopActivity)){
			dismiss();
		}
		else {
			checkTopActivityDelayed();
		}
	}
	
	/**
	 * Removing all five codes keeps delayed callbacks from touching the views or re-arming polling
	 * after dismissal.
	 */
	private void clearHandlerMessage() {
		if(handler.hasMessages(WHAT_SHOW_BLUEBOOTH)){
			handler.removeMessages(WHAT_SHOW_BLUEBOOTH);
		}
		if(handler.hasMessages(WHAT_SHOW_DATA_FLOW)){
			handler.removeMessages(WHAT_SHOW_DATA_FLOW);
		}
		if(handler.hasMessages(WHAT_DROP_PROGRESS)){
			handler.removeMessages(WHAT_DROP_PROGRESS);
		}
		if(handler.hasMessages(WHAT_RISE_PROGRESS)){
			handler.removeMessages(WHAT_RISE_PROGRESS);
		}
		if(handler.hasMessages(WHAT_CHECK_ACTIVITY)){
			handler.removeMessages(WHAT_CHECK_ACTIVITY);
		}
	}
	
	/**
	 * The receiver and observers are registered on mContext rather than on the dialog, once per
	 * instance from the constructor, and are released by the dismiss listener.
	 */
	private void registerBroadcast() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙开关
		intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// wifi开关
		intent.addAction(ACTION_DATA_CHANGE);// 数据流量
		intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intent.addAction("com.pelmetia.txtw.clean.complete");
		registerBrightnessContentObserver();
		registerRotationObserver();
		mContext.registerReceiver(receiver, intent);
	}
	
    /**
     * A change to either the brightness value or the brightness mode re-reads both through
     * getBrightness.
     */
    private void registerBrightnessContentObserver(){
        brightnessValue = new BrightnessObserver();
        brightnessMode = new BrightnessObserver();
        Uri uriValue = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Uri uriMode = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        mContext.getContentResolver().registerContentObserver(uriValue,false, brightnessValue);
        mContext.getContentResolver().registerContentObserver(uriMode,false, brightnessMode);
    }
    
    /**
     * Tracks the auto-rotation setting so the icon follows changes made outside the dialog.
     */
    private void registerRotationObserver(){
    	rotationValue = new RotationObserver();
    	Uri uriRotationValue = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
    	mContext.getContentResolver().registerContentObserver(uriRotationValue,false, rotationValue);
    }
    
    private void unregisterBroadcast(){
    	unRegisterBrightnessContentObserver();
    	unregisterRotationObserver();
    	mContext.unregisterReceiver(receiver);
    }
    
    /**
     * Each observer is checked for null, so this is harmless if registration never ran.
     */
    public void unRegisterBrightnessContentObserver(){
    	if(brightnessValue!=null){
    		mContext.getContentResolver().unregisterContentObserver(brightnessValue);
    	}
    	if(brightnessMode!=null){
    		mContext.getContentResolver().unregisterContentObserver(brightnessMode);
    	}
    }
    
    private void unregisterRotationObserver(){
    	if(rotationValue!=null){
    		mContext.getContentResolver().unregisterContentObserver(rotationValue);
    	}
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread running
     * registerBrightnessContentObserver, where onChange is delivered.
     */
    private class BrightnessObserver extends ContentObserver {

		public BrightnessObserver() {
			super(new Handler());
		}

		public void onChange(boolean selfChange) {
			getBrightness();
		}

	}
	
	/**
	 * 亮度获取
	 */
	private void getBrightness(){
		// Any exception while reading either setting is printed, and the icon keeps its previous
		// image.
		try {
			// 当前亮度
			int nowBrightnessValue = CleanDialogControl.getScreenBrightnessValue(mContext);
			// 当前亮度模式
			boolean isAutoAdjust = CleanDialogControl.isAutoBrightnessMode(mContext);
			
			switchBrightnessUI(nowBrightnessValue,isAutoAdjust);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 刷新亮度UI
	 * @param nowBrightnesss
	 * @param isAutoAdjust
	 */
	private void switchBrightnessUI(int nowBrightnesss, boolean isAutoAdjust) {
    	// Auto mode wins over the value; otherwise 0–30 is low, 31–254 is middle, and exactly 255
    	// is high. For example, 102 shows middle, and values above 255 match no branch.
    	if(isAutoAdjust){
    		//自动调节
			ibtnBrightness.setImageResource(R.drawable.brightness_auto);
		} else if(nowBrightnesss <= MINIMUM_BACKLIGHT){
			//低
			ibtnBrightness.setImageResource(R.drawable.brightness_low);
		} else if(nowBrightnesss > MINIMUM_BACKLIGHT  && nowBrightnesss < MAXIMUM_BACKLIGHT) {
			//中
			ibtnBrightness.setImageResource(R.drawable.brightness_middle);
		} else if(nowBrightnesss <= MAXIMUM_BACKLIGHT){
			//高
			ibtnBrightness.setImageResource(R.drawable.brightness_high);
		}
    }
	
	/**
     * 显示模式切换（自动、低，中，高）
     */
    private void switchBrightness(){
    	// 当前亮度
        int nowBrightnessValue = CleanDialogControl.getScreenBrightnessValue(mContext);
        // 当前亮度模式
        boolean isAutoAdjust = CleanDialogControl.isAutoBrightnessMode(mContext);
        
        // This local int shadows the brightnessValue observer field. The icon shows the state
        // being switched to: manual 50 becomes 255 (high), manual 200 becomes auto, and a value
        // matching no branch falls back to manual 30.
        int brightnessValue = MINIMUM_BACKLIGHT;
        boolean isAuto = false;
        if(isAutoAdjust){
    		//自动调节
			ibtnBrightness.setImageResource(R.drawable.brightness_low);
			brightnessValue = MINIMUM_BACKLIGHT;
			isAuto = false;
		} else if(nowBrightnessValue <= MINIMUM_BACKLIGHT){
			//低
			ibtnBrightness.setImageResource(R.drawable.brightness_middle);
			brightnessValue = MIDMUM_BACKLIGHT;
			isAuto = false;
		} else if(nowBrightnessValue <= MIDMUM_BACKLIGHT) {
			//中
			ibtnBrightness.setImageResource(R.drawable.brightness_high);
		   brightnessValue = MAXIMUM_BACKLIGHT;
			isAuto = false;
		} else if(nowBrightnessValue <= MAXIMUM_BACKLIGHT){
			//高
			ibtnBrightness.setImageResource(R.drawable.brightness_auto);
			isAuto = true;
		}
        // The mode is written first, and a manual value is written only when leaving or staying
        // out of auto mode.
        CleanDialogControl.setAutoBrightnessMode(mContext, isAuto);


        if(!isAuto){
        	 CleanDialogControl.setScreenBrightnessValue(this, brightnessValue);
        }
    }
    /**
     * 刷新屏幕旋转UI
     */
    private void switchRotationUI(){
    	// Refreshed on open, after a toggle, and from RotationObserver.
    	boolean isRotationOpen = CleanDialogControl.getAccelerometerRotation(mContext);
    	if(isRotationOpen){
			ibtnAutoRotate.setImageResource(R.drawable.auto_rotate_open);
		}
		else {
			ibtnAutoRotate.setImageResource(R.drawable.auto_rotate_close);
		}
    }
    
    /**
     * Writes the opposite setting and refreshes at once; RotationObserver also fires for this
     * write.
     */
    private void switchRotation(){
    	boolean isRotationOpen = CleanDialogControl.getAccelerometerRotation(mContext);
    	if(isRotationOpen){
			CleanDialogControl.setAccelerometerRotation(mContext, ROTATION_CLOSE);
		}else{
			CleanDialogControl.setAccelerometerRotation(mContext, ROTATION_OPEN);
		}
    	switchRotationUI();
    }
    
    /**
     * Uses the dialog's handler, so onChange runs on the same looper as the other icon updates.
     */
    private class RotationObserver extends ContentObserver {

		public RotationObserver() {
			super(handler);
		}

		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			switchRotationUI();
		}
	}
}
