package com.lanveno.study.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the study screens.
 */
public class StudySystemInfo {

	/** Download state of each listed book by bookId: 0 none, 1 zip downloaded, 2 downloading, 4/5 unzipped. */
	public static Map<Integer, Integer> mBookState = new HashMap<Integer, Integer>();

	/** Host the book zips and previews are served from, as the last book list named it. */
	public static String URL_BOOK_RES_HOST;

	/** State of the six experiment cells: 0 none, 2 downloading, 3 paused, 4 unzipping, 1 playable. */
	public static int[] mState = new int[6];

	/** Height of the delete bar above the experiment grid; a drop inside it deletes the cell. */
	public static int mDeleteBarHeight;

	/** Broadcast while a cell is dragged: extra "show" tells whether the delete bar shows. */
	public static String mBarAction = "com.lanveno.study.action.SHOW_DELETE_BAR";

	/** Broadcast when a cell was dropped on the delete bar: extra "position" is the cell. */
	public static String mSubjectAction = "com.lanveno.study.action.DELETE_SUBJECT";

	/** From this SDK level on, no Flash plug-in exists and the player warns before playing. */
	public static int flashSuppotLevel = 16;

	static final String PREFERENCE_NAME = "study_system_info";
	static final String KEY_EXPERIMENT_HOST = "experiment_host";

	/**
	 * The host the experiment zips are served from, as the last experiment list named it; "" when
	 * none was fetched yet.
	 */
	public static String getExperimentAddress(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(KEY_EXPERIMENT_HOST, "");
	}

	public static void setExperimentAddress(Context context, String host) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_EXPERIMENT_HOST, host == null ? "" : host).commit();
	}
}
