package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsarel.library.receiver.SystemTimeTickReceiver;

import java.util.ArrayList;

/**
 * 监测屏幕变化广播接收者<br/>
 */
public class ScreenChangeReceiver extends BroadcastReceiver{
    private final static String TAG = ScreenChangeReceiver.class.getSimpleName();

    private static ScreenChangeReceiver receiver = new ScreenChangeReceiver();
    
    private static ArrayList<OnScreenChangeListener> listeners = new ArrayList<ScreenChangeReceiver.OnScreenChangeListener>();
    /**
     * 注册<br/>
     */
    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        
        context.registerReceiver(receiver, filter);
    }
    
    /**
     * 解注册<br/>
     */
    public static void unregisterReceiver(Context context, String tag) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
    /**
     * 增加监听<br/>
     */
    public static void addListener(OnScreenChangeListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }
    /**
     * 移除监听<br/>
     */
    public static void removeListener(OnScreenChangeListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }
    
    /**
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	System.out.println("ScreenChangeReceiver 收到ACTION:"+action);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        	System.out.println("ScreenChangeReceiver 收到ACTION:"+action);
        } else {
        	System.out.println("ScreenChangeReceiver 收到其他ACTION:"+action);
        }
        
        
        SystemTimeTickReceiver.onTimeTick(context,intent,"ScreenChangeReceiver");
        

        ArrayList<OnScreenChangeListener> finishList = new ArrayList<ScreenChangeReceiver.OnScreenChangeListener>();
        for (OnScreenChangeListener l : listeners) {
            boolean finish = l.onChanged(context, intent);
            if (finish) {
                finishList.add(l);
            }
        }
        listeners.removeAll(finishList);
    }
    
    /**
     * 监听listener
     */
    public  interface OnScreenChangeListener {
        boolean onChanged(Context context, Intent intent);
    }
}
