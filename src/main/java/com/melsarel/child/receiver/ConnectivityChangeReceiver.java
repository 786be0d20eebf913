package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.control.LowVersionUpgradeControl;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;

/**
 * 连接广播<br/>
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectivityChangeReceiver.class.getSimpleName();
    private static ArrayList<OnConnectivityChangeListener> connectivityChangeInterfaces = new ArrayList<OnConnectivityChangeListener>();
    
    private Context mContext;
    private Intent mIntent;
    private final int CHECK_CONNECT_DELAY = 10001;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (TAG) {
                ArrayList<OnConnectivityChangeListener> finishList = new ArrayList<OnConnectivityChangeListener>();
                
                for (OnConnectivityChangeListener l : connectivityChangeInterfaces) {
                    boolean finish = l.onConnectivityChanged(mContext, mIntent);
                    if (finish) {
                        finishList.add(l);
                    }
                }
                
                connectivityChangeInterfaces.removeAll(finishList);
                
                boolean isUserLogin = ChildConstantSharedPreference.getUserIsLogin(mContext);
                if (isUserLogin) {
                    PushService.startService(mContext);
                    TxtwService.startService(mContext);
                }
            }

            boolean isUserLogin = ChildConstantSharedPreference.getUserIsLogin(mContext);
            if (isUserLogin) {
            }
        }
    };
    
    /**
     * 添加网络变化监听<br/>
     */
    public static void addConnectivityChangeListener(OnConnectivityChangeListener connectivityChangeListener) {
        synchronized (TAG) {
            if (!connectivityChangeInterfaces.contains(connectivityChangeListener)) {
                connectivityChangeInterfaces.add(connectivityChangeListener);
            }
        }
    }
    
    /**
     * 移除网络变化监听<br/>
     */
    public static void removeConnectivityChangeListener(OnConnectivityChangeListener connectivityChangeListener) {
        synchronized (TAG) {
            if (connectivityChangeInterfaces.contains(connectivityChangeListener)) {
                connectivityChangeInterfaces.remove(connectivityChangeListener);
            }
        }
    }
    
    /**
     * 清空监听器<br/>
     */
    public static void clearListener() {
        connectivityChangeInterfaces.clear();
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
        
        
        
        //连接有效
        if (NetWorkUtil.isNetworkAvailable(context)) {
            new LowVersionUpgradeControl().upgradeCheckBind(context);

            boolean isLogin = ChildConstantSharedPreference.getUserIsLogin(context);
            boolean isNeedActivate = LibConstantSharedPreference.getUserNeedActivate(context);
            
            if (isLogin && !isNeedActivate) {
                Intent uploadSoftwareIntent = new Intent("com.pelmetia.txtw.action.UPLOAD_SOFTWARE");
                context.sendBroadcast(uploadSoftwareIntent);
                
                if (ChildConstantSharedPreference.getSyncDatePending(context)) {
                    ServiceDataSynchHelper.executeServiceDateSynch(context, false);
                }
            }
        }
        
        if (!mHandler.hasMessages(CHECK_CONNECT_DELAY)) {
            mHandler.sendEmptyMessageDelayed(CHECK_CONNECT_DELAY, 500);
        }
    }
    
    
    /**
     * 网络变化监听接口<br/>
     */
    public interface OnConnectivityChangeListener {
        /**
         * return true if finish listener
         * 如果处理完次监听触发的动作，返回true，子监听就会移除
         */
        boolean onConnectivityChanged(Context context, Intent intent);
    }
}
