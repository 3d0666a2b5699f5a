/*
 * Opens the "teacher.db" SQLite database at schema version 3. On first creation it builds the
 * school and city tables from their SQLiteTable definitions. On upgrade it drops any of three
 * last_update tables it finds. Only when the old version is 2 does it then recreate the school,
 * BCL and city tables and call onProvinceChange on the same database.
 */
package com.raltadex.accentz2.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raltadex.accentz2.data.result.LastUpdateDao;
import com.raltadex.accentz2.data.result.MiscUtil;

public class DatabaseHelperLogin extends SQLiteOpenHelper {

	private final static String DB_NAME = "teacher.db";

	private static final String TAG = MiscUtil.getTag(DatabaseHelperLogin.class);

	private final static int DB_VERSION = 3;

	public DatabaseHelperLogin(Context context) {

		super(context, DB_NAME, null, DB_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		for (SQLiteTable table : new SQLiteTable[] {

		LastUpdateDao.TABLE_SCHOOL,
				LastUpdateDao.TABLE_CITY }) {

			String sql = table.getSQLToCreateTable();

			Log.d(TAG, sql);

			db.execSQL(sql);

		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor c = db
				.rawQuery(
						"select name from sqlite_master where type='table'",
						null);
		// Lists every table in sqlite_master and drops only the ones whose names match, ignoring
		// case; an error part way stops the scan but the cursor is still closed.
		if (c.getCount() > 0) {
			try {
				c.moveToFirst();
				for (; !c.isAfterLast(); c.moveToNext()) {
					String tableName = c.getString(c.getColumnIndex("name"));
					if (tableName.equalsIgnoreCase("last_update")
							|| tableName.equalsIgnoreCase("last_update_school")
							|| tableName.equalsIgnoreCase("last_update_city")) {
						db.execSQL("drop table if exists " + tableName);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		c.close();

		// Example: going from 2 to 3 drops and then recreates the tables; going from 1 to 3 only
		// runs the drops above.
		if ((newVersion > oldVersion) && oldVersion == 2) {
			System.out.println("newVersion>>" + newVersion);
			System.out.println("oldVersion>>" + oldVersion);
			for (SQLiteTable table : new SQLiteTable[] {
					LastUpdateDao.TABLE_SCHOOL, LastUpdateDao.TABLE_BCL,
					LastUpdateDao.TABLE_CITY }) {

				String sql = table.getSQLToCreateTable();

				db.execSQL(sql);
			}
			LastUpdateDao.getInstance().onProvinceChange(db);
		}

	}
}
