package com.melsarel.learn.resources.lib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookstore database: downloaded items (book) and their bookmarks (bookmark).
 */
class LearnDatabase extends SQLiteOpenHelper {

	private static LearnDatabase sInstance;

	/** One helper for the application (a new one when the application changed). */
	static synchronized LearnDatabase get(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mApp != app) {
			sInstance = new LearnDatabase(app);
		}
		return sInstance;
	}

	private final Context mApp;

	private LearnDatabase(Context context) {
		super(context, "learn_resources.db", null, 1);
		mApp = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, name TEXT, size INTEGER,"
				+ " download_path TEXT, host TEXT, local_zip_path TEXT, local_path TEXT, type INTEGER,"
				+ " last_read_outline TEXT, last_read_unit TEXT)");
		db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, outline TEXT, unit TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
