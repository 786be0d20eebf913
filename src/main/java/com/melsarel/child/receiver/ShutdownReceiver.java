package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsarel.base.utils.Log;

import java.util.ArrayList;

public class ShutdownReceiver extends BroadcastReceiver {
    private final static String TAG = ShutdownReceiver.class.getSimpleName();

    private static ShutdownReceiver mShutdownReceiver = new ShutdownReceiver();
    private static ArrayList<OnShutdownListener> listeners = new ArrayList<ShutdownReceiver.OnShutdownListener>(); 
    /**
     * 关机动作<br/>
     */
    private static final String SHUT_DOWN_ACTION = "android.intent.action.ACTION_SHUTDOWN";
    /**
     * 注册关机广播接收者<br/>
     */
    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHUT_DOWN_ACTION);
        context.registerReceiver(mShutdownReceiver, filter);
    }
    
    /**
     * 取消广播接收者<br/>
     */
    public static void unregisterReceiver(Context context) {
    	context.unregisterReceiver(mShutdownReceiver);
    }
    
    
    
    /*
     * (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "接收到关机广播");
        
        if (SHUT_DOWN_ACTION.equals(intent.getAction())) {
            for (OnShutdownListener l : listeners) {
                l.onShutdown(context,intent);
            }
        }
    }
    
    /**
     * 增加监听<br/>
     */
    public static void addShutdownListener(OnShutdownListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }
    /**
     * 移除监听<br/>
     */
    public static void removeShutdownListener(OnShutdownListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }
    
    /**
     * 监听listener
     */
    public  interface OnShutdownListener {
         void onShutdown(Context context, Intent intent);
    }
}
