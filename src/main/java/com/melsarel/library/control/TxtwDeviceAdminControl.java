package com.melsarel.library.control;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melsarel.library.R;
import com.melsarel.library.receiver.TxtwDeviceAdminReceiver;

/**
 * Device administration of the app (TxtwDeviceAdminReceiver): whether it is active, asking the
 * user to activate it, and giving it up before an uninstall.
 */
public class TxtwDeviceAdminControl {

	/** Request code of an activation asked for from a screen that stays open. */
	public static final int REQUEST_ADMIN_ACTIVE = 1;
	/** Request code of an activation asked for when leaving a screen (it reopens it). */
	public static final int REQUEST_DEVICE_ADMIN_ACTIVE = 100;

	private static ComponentName getAdminComponent(Context context) {
		return new ComponentName(context, TxtwDeviceAdminReceiver.class);
	}

	public boolean isAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm != null && dpm.isAdminActive(getAdminComponent(context));
	}

	/** Opens the system screen that activates the app's device administration. */
	public void startAdminActive(Activity activity) {
		activity.startActivityForResult(getAddAdminIntent(activity), REQUEST_ADMIN_ACTIVE);
	}

	/** Like {@link #startAdminActive}, with the request code that reopens the calling screen. */
	public void startDeviceAdminActive(Activity activity) {
		activity.startActivityForResult(getAddAdminIntent(activity), REQUEST_DEVICE_ADMIN_ACTIVE);
	}

	private Intent getAddAdminIntent(Context context) {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent(context));
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.str_activate_device_tip));
		return intent;
	}

	/** Gives up the app's device administration, so that it can be uninstalled. */
	public static void removeAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = getAdminComponent(context);
		if (dpm != null && dpm.isAdminActive(admin)) {
			dpm.removeActiveAdmin(admin);
		}
	}
}
