/*
 * Caches server response strings with their times in SQLite, one row per text key, across tables
 * of the same key/content/time layout. The school, city and book/class/lesson tables get keys
 * built from a prefix and an id read from TTApplication, such as "schools_" plus the province id
 * or "lessons_" plus the book id and the school id. A replace deletes any row with the same key
 * and then inserts, inside one transaction, so writes through this class keep at most one row per
 * key. The province, school and city change hooks remove the cache entries that belong to the old
 * selections. Errors are caught and printed rather than thrown: a failed read gives null and a
 * failed write is rolled back. Callers supply and own the SQLiteDatabase.
 */
package com.raltadex.accentz2.data.result;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltadex.accentz2.data.database.DBUtils;
import com.raltadex.accentz2.data.database.SQLiteColumn;
import com.raltadex.accentz2.data.database.SQLiteTable;
import com.raltadex.kouyu.TTApplication;

public final class LastUpdateDao implements Dao<LastUpdate> {

    private static final String COLUMN_CONTENT = "content";

    private static final String COLUMN_TIME = "time";

    private static final String COLUMN_KEY = "key";

    private static final String TABLE_NAME = "last_update";

    private static final String TABLE_NAME_SCHOOL = "last_update_school";

    private static final String TABLE_NAME_CITY = "last_update_city";

    private static final String TABLE_NAME_BCL = "last_update_B_C_L";

    /**
     * Passed to TTApplication's backed-up-data lookups; the deletePrevious methods use this one,
     * and the other key methods use KEY_ID.
     */
    public static final String KEY_PREVIOUS_ID = "previous_id_";

    public static final String KEY_ID = "id_";

    /**
     * Key passed to TTApplication.getUserInfo to build the classes key.
     */
    public static final String USER_ID = "user_id";

    /**
     * All four tables share this three-column layout, which is why loadFromCursor and
     * getContentValues work for any of them.
     */
    public final static SQLiteTable TABLE = new SQLiteTable(TABLE_NAME, new SQLiteColumn[]{
            new SQLiteColumn(COLUMN_KEY, "TEXT"),
            new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
            new SQLiteColumn(COLUMN_TIME, "INTEGER"),
    });

    public final static SQLiteTable TABLE_SCHOOL = new SQLiteTable(TABLE_NAME_SCHOOL, new SQLiteColumn[]{
            new SQLiteColumn(COLUMN_KEY, "TEXT"),
            new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
            new SQLiteColumn(COLUMN_TIME, "INTEGER"),
    });

    public final static SQLiteTable TABLE_CITY = new SQLiteTable(TABLE_NAME_CITY, new SQLiteColumn[]{
            new SQLiteColumn(COLUMN_KEY, "TEXT"),
            new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
            new SQLiteColumn(COLUMN_TIME, "INTEGER"),
    });

    public final static SQLiteTable TABLE_BCL = new SQLiteTable(TABLE_NAME_BCL, new SQLiteColumn[]{
            new SQLiteColumn(COLUMN_KEY, "TEXT"),
            new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
            new SQLiteColumn(COLUMN_TIME, "INTEGER"),
    });

    /**
     * Created on the first getInstance call.
     */
    private static LastUpdateDao instance;

    protected Context mContext;

    private LastUpdateDao() {
    }

    public static LastUpdateDao getInstance() {
        if (instance == null) {
            instance = new LastUpdateDao();
        }
        return instance;
    }

    /**
     * DB 中此记录是否存在
     *
     * @param key
     *            更新内容的key
     * @return 记录是否存在
     */
    private boolean isRecordExist(SQLiteDatabase db, String tablename, String key) {
        // Returns false both when no row matches and when the query throws, so replaceRecord then
        // goes straight to the insert.
        Cursor c = null;
        boolean isExist = false;
        try {
            c = db.query(tablename, null, COLUMN_KEY + "=?", new String[] { key }, null, null, null);
            isExist = c.getCount() > 0;

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            DBUtils.closeCursor(c);
        }
        return isExist;

    }

    private void replaceRecord(SQLiteDatabase db, String tablename, String key, String content, long time) {
        // Wraps the parts into a LastUpdate and hands it to the overload that does the write.
        LastUpdate lastUpdate = new LastUpdate(key, content, time);
        replaceRecord(db, tablename, lastUpdate);
    }

    private void replaceRecord(SQLiteDatabase db, String tablename, LastUpdate lastUpdate) {
        try {
            // The delete and the insert share one transaction; if either throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back both, leaving the
            // old row.
            db.beginTransaction();
            if (isRecordExist(db, tablename, lastUpdate.getKey())) {
                db.delete(tablename, COLUMN_KEY + "=?", new String[] { lastUpdate.getKey() });
            }

            db.insert(tablename, null, getContentValues(lastUpdate));
            db.setTransactionSuccessful();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }

    private LastUpdate getLastUpdateByKey(SQLiteDatabase db, String tablename, String key) {
        Cursor c = null;
        LastUpdate lastUpdate = null;
        try {
            // Returns null when no row matches or on error; if several rows share the key, only
            // the first is loaded.
            db.beginTransaction();
            c = db.query(tablename, null, COLUMN_KEY + "=?", new String[] { key }, null, null, null);
            // fetch the object:
            if (c.getCount() > 0) {
                // The cursor starts before the first row, so it must be moved before reading
                // columns.
                c.moveToFirst();
                lastUpdate = loadFromCursor(c);
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            DBUtils.closeCursor(c);
            db.endTransaction();
        }
        return lastUpdate;
    }

    /**
     * A key with no row deletes nothing and is not an error.
     */
    public void deleteLastUpdateByKey(SQLiteDatabase db, String tablename, String key) {
        try {
            db.beginTransaction();
            db.delete(tablename, COLUMN_KEY + "=?", new String[] { key });
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Clears the school entry for the previous province and the city entry for the previous city,
     * then every book/class/lesson row and TTApplication's backup data. deleteAllData runs last,
     * after the two deletes that read backed-up ids.
     */
    public void onProvinceChange(SQLiteDatabase db) {
        deletePreviousSchools(db);
        deletePreviousCities(db);
        deleteAllData(db);
    }

    /**
     * Deletes the school entries for both the previous and the current province id; onCityChanged
     * does the same steps.
     */
    public void onSchoolChanged(SQLiteDatabase db) {
        deletePreviousSchools(db);
        deleteSchools(db);
    }

    public void onCityChanged(SQLiteDatabase db) {
        deletePreviousSchools(db);
        deleteSchools(db);
    }

    public void deleteAllBCL(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // A null where clause removes every row in the table.
            db.delete(TABLE_NAME_BCL, null, null);
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }

    private void deleteAllData(SQLiteDatabase db) {
        deleteAllBCL(db);
        // Runs after the table is emptied, so both the cached rows and the backed-up data are
        // cleared together.
        TTApplication.getInstance().clearBackupedData();
    }

    public void replaceSchools(SQLiteDatabase db, String content, long time) {
        // With province id "11" the key is "schools_11"; if the lookup returns null, string
        // concatenation gives "schools_null".
        String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData(KEY_ID);
        replaceRecord(db, TABLE_NAME_SCHOOL, key, content, time);
    }

    public void replaceCities(SQLiteDatabase db, String content, long time) {
        // City entries are keyed by the current city id, e.g. "cities_5".
        String key = "cities_" + TTApplication.getInstance().getCityBackupedData(KEY_ID);
        replaceRecord(db, TABLE_NAME_CITY, key, content, time);
    }

    public void deleteSchools(SQLiteDatabase db) {
        String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData(KEY_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_SCHOOL, key);
    }

    public void deleteCities(SQLiteDatabase db) {
        String key = "cities_" + TTApplication.getInstance().getCityBackupedData(KEY_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_CITY, key);
    }

    public void deletePreviousSchools(SQLiteDatabase db) {
        // Same prefix as replaceSchools, but built from the previous province id, so it removes
        // the entry cached before the switch.
        String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData(KEY_PREVIOUS_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_SCHOOL, key);
    }

    public void deletePreviousCities(SQLiteDatabase db) {
        String key = "cities_" + TTApplication.getInstance().getCityBackupedData(KEY_PREVIOUS_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_CITY, key);
    }

    public LastUpdate getLastUpdateSchools(SQLiteDatabase db) {
        String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData(KEY_ID);
        return getLastUpdateByKey(db, TABLE_NAME_SCHOOL, key);
    }

    public LastUpdate getLastUpdateCities(SQLiteDatabase db) {
        String key = "cities_" + TTApplication.getInstance().getCityBackupedData(KEY_ID);
        return getLastUpdateByKey(db, TABLE_NAME_CITY, key);
    }

    public void replaceClasses(SQLiteDatabase db, String content, long time) {
        // Classes are keyed per user, e.g. user id "42" gives "classes_42", and share the
        // book/class/lesson table.
        String key = "classes_" + TTApplication.getInstance().getUserInfo(USER_ID);
        replaceRecord(db, TABLE_NAME_BCL, key, content, time);
    }

    public void deleteClasses(SQLiteDatabase db) {
        String key = "classes_" + TTApplication.getInstance().getUserInfo(USER_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_BCL, key);
    }

    public LastUpdate getLastUpdateClasses(SQLiteDatabase db) {
        String key = "classes_" + TTApplication.getInstance().getUserInfo(USER_ID);
        return getLastUpdateByKey(db, TABLE_NAME_BCL, key);
    }

    public void replaceBooks(SQLiteDatabase db, String content, long time) {
        // Books are keyed by the current school id, so entries from different schools do not
        // overwrite each other.
        String key = "books_" + TTApplication.getInstance().getSchoolBackupedData(KEY_ID);
        replaceRecord(db, TABLE_NAME_BCL, key, content, time);
    }

    public void deleteBooks(SQLiteDatabase db) {
        String key = "books_" + TTApplication.getInstance().getSchoolBackupedData(KEY_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_BCL, key);
    }

    public LastUpdate getLastUpdateBooks(SQLiteDatabase db) {
        String key = "books_" + TTApplication.getInstance().getSchoolBackupedData(KEY_ID);
        return getLastUpdateByKey(db, TABLE_NAME_BCL, key);
    }

    public void replaceLessons(SQLiteDatabase db, String bookId, String content, long time) {
        // With book "7" and school "3" the key is "lessons_7_3", so every book and school pair
        // gets its own row.
        String key = "lessons_" + bookId + "_" + TTApplication.getInstance().getSchoolBackupedData(KEY_ID);
        replaceRecord(db, TABLE_NAME_BCL, key, content, time);
    }

    public void deleteLessons(SQLiteDatabase db, String bookId) {
        String key = "lessons_" + bookId + "_" + TTApplication.getInstance().getSchoolBackupedData(KEY_ID);
        deleteLastUpdateByKey(db, TABLE_NAME_BCL, key);
    }

    public LastUpdate getLastUpdateLessons(SQLiteDatabase db, String bookId) {
        String key = "lessons_" + bookId + "_" + TTApplication.getInstance().getSchoolBackupedData(KEY_ID);
        return getLastUpdateByKey(db, TABLE_NAME_BCL, key);
    }

    @Override
    public LastUpdate loadFromCursor(Cursor c) {
        LastUpdate update = new LastUpdate();

        update.setKey(c.getString(c.getColumnIndex(COLUMN_KEY)));
        update.setContent(c.getString(c.getColumnIndex(COLUMN_CONTENT)));
        update.setTime(c.getLong(c.getColumnIndex(COLUMN_TIME)));

        return update;
    }

    @Override
    public ContentValues getContentValues(LastUpdate t) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, t.getKey());
        values.put(COLUMN_CONTENT, t.getContent());
        values.put(COLUMN_TIME, t.getTime());
        return values;
    }

}
