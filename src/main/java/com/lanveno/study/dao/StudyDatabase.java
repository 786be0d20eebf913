package com.lanveno.study.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The study database: book download records, reading progress, bookmarks, zip records, grades and
 * experiment cells, one table each for the DAOs of this package.
 */
class StudyDatabase extends SQLiteOpenHelper {

	private static final String NAME = "study.db";
	private static final int VERSION = 1;
	private static StudyDatabase sInstance;

	/** One helper for the application (a new one when the application changed). */
	static synchronized StudyDatabase get(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mApp != app) {
			sInstance = new StudyDatabase(app);
		}
		return sInstance;
	}

	private final Context mApp;

	private StudyDatabase(Context context) {
		super(context, NAME, null, VERSION);
		mApp = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE book_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, book_name TEXT,"
				+ " res_host TEXT, zip_path TEXT, zip_size REAL, file_path TEXT, book_content TEXT,"
				+ " download_state INTEGER, grade_id INTEGER)");
		db.execSQL("CREATE TABLE book_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_name TEXT,"
				+ " content_module TEXT, content_type TEXT, parent_contents INTEGER, child_contents INTEGER, progress REAL)");
		db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_name TEXT, content TEXT,"
				+ " content_module TEXT, date TEXT, progress REAL, page_num INTEGER, time TEXT, title TEXT,"
				+ " parent_contents INTEGER, child_contents INTEGER, content_type TEXT)");
		db.execSQL("CREATE TABLE zip_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_name TEXT, zip_path TEXT,"
				+ " file_path TEXT, un_zip INTEGER)");
		db.execSQL("CREATE TABLE grade (_id INTEGER PRIMARY KEY AUTOINCREMENT, state TEXT, grade_id INTEGER, grade_name TEXT)");
		db.execSQL("CREATE TABLE experiment_info (id INTEGER PRIMARY KEY, zip_path TEXT, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
