/*
 * Keeps the device network open or closed by tracking outstanding open requests as flag strings in
 * one shared set. connectNetwork adds a flag and, when no network is available, turns mobile data
 * and Wi-Fi on and records in preferences that it did so. disconnectNetwork removes a flag and
 * turns Wi-Fi off only once the set is empty and that record is set. Time-period modes 2 and 3
 * enable forced disconnection and register a listener that reapplies it on every connectivity
 * change.
 */
package com.melsarel.child.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.util.ChildConstantSharedPreference;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** 
 * @Description: 联网策略  
 */
public class NetStateStrategy {

	private static final String TAG = NetStateStrategy.class.getSimpleName();
	private Context mContext;
	/**
	 * Created eagerly with a private constructor, so every caller shares this one openSet and
	 * handler.
	 */
	private static NetStateStrategy mNetworkControl = new NetStateStrategy();

	private NetStateStrategy() {
		openSet = new HashSet<String>();
	}

	public static NetStateStrategy getInstance() {
		return mNetworkControl;
	}

	/**
	 * 网络集合 里面存放的是需要保持网络打开的标识
	 */
	private Set<String> openSet = null;

	/**
	 * 执行某个联网策略（与时间段相关）
	 * 
	 * @param context
	 * @param mode
	 */
	public void executeTimePeriodStrategy(Context context, int mode) {
		// The preference is set before disconnecting, so the listener registered next already sees
		// disconnection as allowed; any other mode clears it and unregisters.
		if (mode == 2 || mode == 3) {
			// 设置允许执行断网命令
			ChildConstantSharedPreference.setExecuteDisconnect(context, true);
			disconnectNetwork(context);
			// 注册网络状态监听
			ConnectivityChangeReceiver.addConnectivityChangeListener(onConnectivityChangeListener);
		} else {
			// 禁止执行断网命令
			ChildConstantSharedPreference.setExecuteDisconnect(context, false);
			// 取消网络状态监听
			ConnectivityChangeReceiver.removeConnectivityChangeListener(onConnectivityChangeListener);
		}
		// One-shot override: the forced-open preference is reset to false, then both radios are
		// turned on after the mode handling.
		if(ChildConstantSharedPreference.getForcedOpenNetEnable(context)){
			ChildConstantSharedPreference.setForcedOpenNetEnable(context, false);
			NetWorkUtil.setMobileNetworkState(context, true);
			NetWorkUtil.setWifiNetState(context, true);
		}
	}
	
	
	/**
	 * Errors are printed and swallowed; the callback always returns false.
	 */
	ConnectivityChangeReceiver.OnConnectivityChangeListener onConnectivityChangeListener = new ConnectivityChangeReceiver.OnConnectivityChangeListener() {
		
		@Override
		public boolean onConnectivityChanged(Context context, Intent intent) {
			try {
				if(ChildConstantSharedPreference.getUserIsLogin(context) && 
						ChildConstantSharedPreference.getExecuteDisconnect(context)){
					disconnectNetwork(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	
	/**
	 * 打开网络（申请打开网络）
	 * 
	 * @param flag
	 */
	public void connectNetwork(Context context, String flag) {
		this.mContext = context;
		synchronized (TAG) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "connectNetwork : " + flag, true);
			// 记录申请开启网络的标识
			openSet.add(flag);
			// 判断当前的网络是否可用
			boolean ishasNetWork = NetWorkUtil.isNetworkAvailable(context);
			// The radios are switched on only when no network is available, and the preference
			// record lets a later empty-set disconnect switch Wi-Fi back off; with Wi-Fi already
			// connected, only the flag is recorded.
			if (!ishasNetWork) {
				NetWorkUtil.setMobileNetworkState(context, true);
				NetWorkUtil.setWifiNetState(context, true);
				if(!ChildConstantSharedPreference.isOpenNetwork(context)){
					ChildConstantSharedPreference.setOpenNetwork(context, true);
				}
			}
		}
		// Only a timeout that is already pending gets pushed back a full TIME_OUT from now;
		// nothing is scheduled when none is pending.
		if(handler.hasMessages(WHAT_DISCONNECT)){
			handler.removeMessages(WHAT_DISCONNECT);
			handler.sendEmptyMessageDelayed(WHAT_DISCONNECT, TIME_OUT);
		}
	}
	
	/**
	 * 关闭网络（申请关闭网络）
	 * 
	 * @param flag
	 */
	public void disconnectNetwork(Context context, String flag) {
		this.mContext = context;
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "disconnectNetwork : " + flag, true);
		// Removing a flag that is not present changes nothing, but the disconnect check still
		// runs.
		openSet.remove(flag);
		disconnectNetwork(context);
	}
	
	/**
	 * 断网
	 * @param context
	 */
	private void disconnectNetwork(Context context) {
		//判断缓存中是否断开网络
		if (openSet.isEmpty()) {
			// Only Wi-Fi is switched off here; mobile data is left as is.
			if(ChildConstantSharedPreference.isOpenNetwork(context)){
				NetWorkUtil.setWifiNetState(context, false);
				ChildConstantSharedPreference.setOpenNetwork(context, false);
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, " 断开网络 ", true);
			}
		} else {
			// With flags still held, their names are logged as the reason the network stayed open.
			Iterator<String> it = openSet.iterator();
			StringBuilder sb = new StringBuilder();
			while (it.hasNext())  {
				String key = it.next();
				sb.append(key).append("  ");
			}
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, " 未断开网络的原因 disconnectNetwork : " + sb.toString(), true);
		}
	
	}

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that first
	 * loads this class.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == WHAT_DISCONNECT){
				boolean ishasNetwork = NetWorkUtil.isNetworkAvailable(mContext);
				if(!ishasNetwork){
					// On timeout with no network, every flag is dropped whoever holds it, so the
					// disconnect then proceeds.
					openSet.clear();
					disconnectNetwork(mContext);
				}
			}
		}
	};
	
	public boolean isUsing() {
		return !openSet.isEmpty();
	}

	public boolean isUsing(String flag) {
		return (openSet != null && openSet.contains(flag));
	}
	
	/**
	 * 60000 ms, one minute.
	 */
	private final int TIME_OUT = 60000;
	private final int WHAT_DISCONNECT = 0x01;

}
