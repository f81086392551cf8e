/*
 * Creates the SQLite file tqtuixiangzidownload.db at version 1 with a single table. Each row holds
 * a path, a thread id and a downloaded length under an autoincrement _id.
 */
package com.lemon.publish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

	public DownloadDbHelper(Context context) {
		super(context, "tqtuixiangzidownload.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tqtuixiangzidownload" + 
				"(_id integer primary key autoincrement," +
				"path text," +
				"threadid integer," +
				"downloadlength integer)");
	}

	@Override
	public void onUpgrade(	SQLiteDatabase db, 
							int oldVersion,
							int newVersion) {
		
	}

}
