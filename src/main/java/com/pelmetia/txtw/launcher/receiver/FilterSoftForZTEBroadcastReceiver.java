/*
 * Answers the system's package verification broadcast by allowing or rejecting each pending
 * install through verifyPendingInstall with the id from the intent. The package name comes from
 * the platform extra on Android 5 and later, otherwise from a "packagename" extra. Names in
 * ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME are allowed at once; any other name is checked on
 * a background thread through SoftwareManageSysnch.applicationIsBlack, and the post call turns the
 * returned map into allow or reject. An empty package name is rejected immediately with a toast.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melsarel.base.utils.OsVersionUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.factory.LoginFactory;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.message.R;

import java.util.Map;

public class FilterSoftForZTEBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Held in a field because the background call reads it after onReceive has returned.
	 */
	String packageName = null;

	@Override
	public void onReceive(final Context context, Intent intent) {

		String action = intent.getAction();
		if ("android.intent.action.PACKAGE_NEEDS_VERIFICATION".equals(action)) {
			System.out.println("FilterSoftForZTEBroadcastReceiver----->android.intent.action.PACKAGE_NEEDS_VERIFICATION");
			final PackageManager mPackageManager = context.getPackageManager();
			// Falls back to -1 when the intent carries no verification id.
			final int verifiedId = intent.getIntExtra("android.content.pm.extra.VERIFICATION_ID", -1);
			if(OsVersionUtil.isAndroid5Top()) {
			    packageName = intent.getStringExtra("android.content.pm.extra.VERIFICATION_PACKAGE_NAME");
			} else {
			    packageName = intent.getStringExtra("packagename");
			}
			
			intent.getStringExtra("classname");
			intent.getStringExtra("title");
			try {
				if (!StringUtil.isEmpty(packageName)) {

	                String[] VERIFICATION_ALLOW_PACKAGENAME = ChildSystemInfo
                            .VERIFICATION_ALLOW_PACKAGENAME;
	                
	                for (int i = 0; i < VERIFICATION_ALLOW_PACKAGENAME.length; i++) {
	                    // The received name is trimmed and must equal a list entry exactly.
	                    if(packageName.trim().equals(VERIFICATION_ALLOW_PACKAGENAME[i])) {
	                    	//默认允许安装
	    					mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_ALLOW);
	    					// Returning here skips the server check for allowed packages.
	    					return;
	                    }
	                }
	                
	                //先判断是否是已绑定共享PAD
	                AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
	                    
	                	@Override
	                    public Void call() {
	                        return null;
	                    }
	                }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
	                    
	                    @Override
	                    public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
	                    	Map<String, Object> map = null;
	                    		// With a stored bind id other than -1 the package is queried
	                    		// directly; otherwise it first connects through LoginFactory,
	                    		// saving the returned token when ret is 0, then queries.
	                    		if(LibConstantSharedPreference.getBindId(context) != -1){
	                    			map = new SoftwareManageSysnch(context).applicationIsBlack(packageName);
	                    			return map;
	                    		}else{
	                    			Map<String, Object> connectMap = new LoginFactory().connect(context, context.getString(R.string.str_oem_type));
	                    			// ret must parse as an integer; only 0 saves the token, and
	                    			// the query runs either way.
	                    			if(Integer.parseInt(connectMap.get("ret").toString()) == 0){
	                    				String token = connectMap.get("token").toString();
	                    				ConstantSharedPreference.setTokenStringValue(context, token);
	                    			}
	                    			map = new SoftwareManageSysnch(context)
	                    			.applicationIsBlack(packageName);
	                    		}
	                        return map;
	                    }
	                }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
	                    
	                    @Override
	                    public void handle(Map<String, Object> map) {
	                    
							// ret 0 with audit_flag 1 allows the install; ret 0 with any other
							// flag rejects it with a toast; a non-zero ret rejects it and shows
							// the server's msg if present; a null or empty map rejects it. For
							// example audit_flag "1" allows, "0" rejects. With ret 0 and no
							// audit_flag no answer is sent here.
							if (map != null && map.size() > 0) {
								
								if (Integer.parseInt(map.get("ret").toString()) == 0) {
									if (map.get("audit_flag") != null) {
										int AUDIT_FLAG = Integer.parseInt(map.get("audit_flag").toString());
										switch (AUDIT_FLAG) {
										case 1:
											mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_ALLOW);
											break;
										default:
											mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
											ToastUtil.ToastLengthLong(context, context.getString(com.lanveno.lwgj.child.R.string.str_uninstall_fail, context.getString(R.string.str_green_type)));
											break;
										}
									}
								} else {
									mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
									if (map.get("msg") != null) {
										ToastUtil.ToastLengthLong(context, map.get("msg").toString());
									}
								}
							} else {
								mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
								if (map != null && map.get("msg") != null) {
									ToastUtil.ToastLengthLong(context, map.get("msg").toString());
								}
							}
	                    }
	                }, null);
				}else{
					mPackageManager.verifyPendingInstall(verifiedId, PackageManager.VERIFICATION_REJECT);
					ToastUtil.ToastLengthLong(context, context.getString(com.lanveno.lwgj.child.R.string.str_uninstall_fail, context.getString(R.string.str_green_type)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
