package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsarel.base.utils.NetWorkUtil;

import java.util.ArrayList;

public class OnNetWorkChangeReceiver extends BroadcastReceiver{
    public final static String CONNECTIVITY_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";
    private static OnNetWorkChangeReceiver mReceiver = new OnNetWorkChangeReceiver();
    
    private static ArrayList<NetWorkChangeListener> mNetWorkListeners = new ArrayList<NetWorkChangeListener>();
    
    public static void addNetWorkListenner(NetWorkChangeListener netWorkChangeListener) {
        if (!mNetWorkListeners.contains(netWorkChangeListener)) {
            mNetWorkListeners.add(netWorkChangeListener);
        }
    }
    
    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION) && NetWorkUtil.isNetworkAvailable(context)) {
            // 通知监听者网络已连接
            if (mNetWorkListeners != null) {
                for (int i = 0; i < mNetWorkListeners.size(); i++) {
                    mNetWorkListeners.get(i).onNetWorkChange();
                }
            }
        }
    }
    
    public static void registerNetWorkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        context.registerReceiver(mReceiver, filter);
    }
    /**
     * 取消注册广播接收者
     */
    public static void unRegisterNetWorkReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }
    
    public  interface NetWorkChangeListener {
        void onNetWorkChange();
    }
}
