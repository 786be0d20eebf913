package com.melsarel.library.entity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An application as the desk and the software list know it: how to start it, its icon, and its
 * review state on the parents' side. Also the row of the table ApplicationInfo.
 */
public class ApplicationInfo extends ItemInfo {

	private static final long serialVersionUID = 1L;

	/** The package of the application. */
	public String iconPackage;

	/** The intent that starts the application. */
	public transient Intent intent;

	public transient Drawable icon;

	/** Review state on the parents' side (1 = allowed). */
	public int reviewStatus;

	/** Id of the application on the server. */
	public String serviceId;

	/** Local serial number of the application. */
	public int serialNum;

	/** When the application was added (ms). */
	public long datetime;

	/** Whether the icon was already processed (made a thumbnail). */
	public boolean filtered;

	/** How often the application was started. */
	public int hitCount;

	/** 1 = deleted (uninstalled) but kept for the server. */
	public int isDel;

	public String version;

	public String imageUrl;

	/** Key the application list is sorted by (e.g. the title's pinyin). */
	public String sortKey;

	/** The parent binding the review state belongs to. */
	public int bindId;

	public ApplicationInfo() {
	}

	/** Sets the intent that starts the given activity with the launch flags. */
	public final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("intent", intent == null ? null : intent.toUri(0));
		values.put("iconPackage", iconPackage);
		values.put("reviewStatus", reviewStatus);
		values.put("serviceId", serviceId);
		values.put("serialNum", serialNum);
	}

	@Override
	public String toString() {
		return title;
	}
}
