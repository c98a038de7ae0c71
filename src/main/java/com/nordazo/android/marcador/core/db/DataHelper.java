package com.nordazo.android.marcador.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordazo.android.marcador.core.db.sql.Tables;

/**
 * The local database of favourites. Its tables are created from the statements of Tables.
 * insert and deleteItem take values already written as SQL literals by the caller.
 */
public class DataHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "marcador.db";
	private static final int DATABASE_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : new Tables().getTables()) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns an open cursor over the rows that match the selection, in the given order; null for
	 * both gives every row.
	 */
	public Cursor selectAll(String table, String selection, String orderBy) {
		return getReadableDatabase().query(table, null, selection, null, null, null, orderBy);
	}

	public void insert(String table, String columns, String values) {
		getWritableDatabase().execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")");
	}

	public void deleteItem(String table, String column, String value) {
		getWritableDatabase().execSQL("DELETE FROM " + table + " WHERE " + column + " = " + value);
	}

}
