package com.melsarel.library.entity;

import android.os.Build;

/**
 * Device models that need special handling. Each quirk is the list of models (Build.MODEL) it
 * applies to; a quirk with an empty list applies to no device.
 */
public class Models {

	/** Models whose system dialogs must be closed with a delay. */
	private static final String[] DELAY_CLOSE_SYS_DIALOG = { "vivo X5Pro V", "vivo X5V" };
	/** Models where a long home press shows no recent-tasks dialog. */
	private static final String[] NO_TASKS_DIALOG = {};
	/** Models where this app is not offered as the home screen. */
	private static final String[] HOME_NOT_SELECT_DESK = {};
	/** Models whose camera app returns no result to onActivityResult. */
	private static final String[] CAMERA_NOT_RESULT = {};
	/** Models without the program manager settings item. */
	private static final String[] PROGRAM_MANAGE_NOT_SHOW = {};
	/** Models that go through the device admin screen before uninstalling. */
	private static final String[] DEVICE_ADMIN_ACTIVITY = {};

	/** Whether the device is one of the given models. */
	public static boolean isModel(String... models) {
		if (models == null) {
			return false;
		}
		for (String model : models) {
			if (model != null && model.equalsIgnoreCase(Build.MODEL)) {
				return true;
			}
		}
		return false;
	}

	/** ZTE devices only start the app at boot when their autostart setting allows it. */
	public static boolean isActiveAdminNeedBoot() {
		return "ZTE".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean delayCloseSysDialog() {
		return isModel(DELAY_CLOSE_SYS_DIALOG);
	}

	public static boolean noTasksDialog() {
		return isModel(NO_TASKS_DIALOG);
	}

	public static boolean homeNotSelectDesk() {
		return isModel(HOME_NOT_SELECT_DESK);
	}

	public static boolean isCameraNotResult() {
		return isModel(CAMERA_NOT_RESULT);
	}

	public static boolean isProgramManageNotShow() {
		return isModel(PROGRAM_MANAGE_NOT_SHOW);
	}

	public static boolean isDevcieAdminActivity() {
		return isModel(DEVICE_ADMIN_ACTIVITY);
	}
}
