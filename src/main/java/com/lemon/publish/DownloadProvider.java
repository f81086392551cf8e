/*
 * Exposes the DownloadDbHelper table through a ContentProvider under authority
 * tqtuixiangzidownload. Query, insert, update and delete each match the URI against one pattern,
 * code 10, and only then touch the table. Any other URI gets null from query and insert, or 0 from
 * update and delete.
 */
package com.lemon.publish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class DownloadProvider extends ContentProvider {

	private static UriMatcher uriMatcher;
	public static String AUTHORITY="tqtuixiangzidownload";
    public static String TABLE_NAME = "tqtuixiangzidownload";
    
	private SQLiteOpenHelper dbHelper;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The pattern matches only the exact table path; a URI with a row id appended after it
		// gets no match.
		uriMatcher.addURI(AUTHORITY, TABLE_NAME, 10);
	}

	@Override
	public int delete(Uri uri,String selection,String[] selectionArgs) {
		// The writable database is opened before the URI is matched, even when the URI then fails
		// to match.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 10:
			return db.delete(TABLE_NAME, selection, selectionArgs);
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri,ContentValues values) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 10:
			// The new row id is appended to the given URI; db.insert gives -1 on failure, and that
			// -1 is appended as well.
			return ContentUris.withAppendedId(uri, db.insert(TABLE_NAME, BaseColumns._ID, values));
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		// The helper opens the database file only on the first getReadableDatabase or
		// getWritableDatabase call.
		this.dbHelper = new DownloadDbHelper(this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri,String[] projection,String selection,String[] selectionArgs,String sortOrder){
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case 10:
			cursor = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri,ContentValues values,String selection,String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 10:
			return db.update(TABLE_NAME, values, selection, selectionArgs);
		}
		return 0;
	}
	
}
