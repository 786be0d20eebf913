package com.melsarel.library.entity;

import android.content.ContentValues;

import com.melsarel.base.utils.database.AbstractBaseModel;

/**
 * An item of the desk: an application, a folder or a widget, with where it lies.
 */
public class ItemInfo extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	public static final int NO_ID = -1;

	/** Row id of the item. */
	public long id = NO_ID;

	/** What the item is (application, folder, widget, ...). */
	public int itemType;

	/** The desk or the folder that holds the item. */
	public long container = NO_ID;

	public int screen = -1;

	public int cellX = -1;

	public int cellY = -1;

	/** Cells the item takes across. */
	public int spanX = 1;

	/** Cells the item takes down. */
	public int spanY = 1;

	public String title;

	/** Writes the item's fields into values for the desk table. */
	public void onAddToDatabase(ContentValues values) {
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		values.put("title", title);
	}
}
