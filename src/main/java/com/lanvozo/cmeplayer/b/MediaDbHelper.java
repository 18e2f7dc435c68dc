/*
 * Creates and versions the media.db schema used by MediaDao: a music table with one text column
 * per song property plus an integer favorite flag, and a lyric table holding a file name and a
 * path.
 */
package com.lanvozo.cmeplayer.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDbHelper extends SQLiteOpenHelper {

	public MediaDbHelper(Context context) {
		super(context, "media.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS music (id INTEGER PRIMARY KEY AUTOINCREMENT, file NVARCHAR(100), name NVARCHAR(100), path NVARCHAR(300), folder NVARCHAR(300), favorite INTEGER, time NVARCHAR(100), size NVARCHAR(100), artist NVARCHAR(100), format NVARCHAR(100), album NVARCHAR(100), years NVARCHAR(100), channels NVARCHAR(100), genre NVARCHAR(100), kbps NVARCHAR(100), hz NVARCHAR(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS lyric (id INTEGER PRIMARY KEY AUTOINCREMENT, file NVARCHAR(100), path NVARCHAR(300))");
	}

	/**
	 * Any version change drops both tables and recreates them empty, so all stored songs,
	 * favorites and lyric entries are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS music");
		db.execSQL("DROP TABLE IF EXISTS lyric");
		onCreate(db);
	}
}
