/*
 * Publishes the application through a static accessor, registers a connectivity-change receiver at
 * startup, and on termination shuts down the file logger before unregistering that receiver; it
 * also carries a boot-completed flag for other code to read and set.
 */
package com.melsarel.child;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.library.LibApplication;
import com.melsarel.library.version.upgrade.VersionUpgradeNetReceiver;

public class ChildApplication extends LibApplication {
	
	private VersionUpgradeNetReceiver versionUpgradeNetReceiver;
	
	public boolean isBootCompleted(){
        return bootCompleted;
    }
    public void setBootCompleted(boolean bootCompleted) {
        this.bootCompleted = bootCompleted;
    }
    private boolean bootCompleted;
    
	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate, so getChildApplication returns null before this point has run.
		childApplication = this;
		addNetworkChangeOfVersionUpgrade();
	}
	
	private static ChildApplication childApplication;
	public static ChildApplication getChildApplication(){
		return childApplication;
	}
	
	private void addNetworkChangeOfVersionUpgrade() {
		versionUpgradeNetReceiver = new VersionUpgradeNetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(versionUpgradeNetReceiver, intentFilter);
	}
    	
	@Override
	public void onTerminate() {
	    try{
	    	FileUtil.FileLogUtil.getInstant().shutdownAndAwaitTermination();
	    }catch (Exception e) {
	        e.printStackTrace();
        }finally {
            if(versionUpgradeNetReceiver != null){
                unregisterReceiver(versionUpgradeNetReceiver);
            }
            super.onTerminate();
        }
	}
		
}
