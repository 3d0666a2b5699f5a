/*
 * Application subclass holding process-wide state: a static instance set during onCreate, screen
 * metrics, two lazily opened SQLite databases and several SharedPreferences files. "_app_info_"
 * holds app settings, "user" holds login data with the password Base64-encoded, "tea_id" holds
 * teacher ids and "data_backup" holds backup values under composite keys. A static "accentz" file
 * holds the city name. Every preference accessor first calls an ensure method that opens its file
 * on first use. Writes go through commit, so they are synchronous.
 */
package com.raltadex.kouyu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.raltadex.accentz2.data.database.DatabaseHelperLogin;
import com.raltadex.accentz2.data.result.Constant;
import com.raltadex.accentz2.util.Base64;
import com.raltadex.accentz2.util.DatabaseHelper;
import com.google.gson.Gson;

public class TTApplication extends Application implements Constant {
	/**
	 * Created at declaration; initGson only rebuilds it if it has become null.
	 */
	private Gson mGson = new Gson();

	private int width;
	private int height;
	private float density;

	private SharedPreferences appPreferences;
	private SharedPreferences mDataBackupreferences;

	private SharedPreferences userPreferences;
	private SharedPreferences teacher_preferences;

	private static WifiManager wifiManager;
	/**
	 * Set once by initApplication; getInstance returns null until this Application's onCreate has
	 * run.
	 */
	static TTApplication mApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		initApplication();
		initResolution();
		// Called for its side effect of opening and caching database_; the returned handle is
		// discarded.
		getDatabase();
	}

	protected DatabaseHelper dbHelper_;
	protected SQLiteDatabase database_;

	/**
	 * Creates the helper lazily for the "accentz_zh_data" file at DatabaseHelper.DATABASE_VERSION
	 * and reuses it afterwards.
	 */
	protected DatabaseHelper getDatabaseHelper() {
		if (dbHelper_ == null) {
			dbHelper_ = new DatabaseHelper(getApplicationContext(),
					"accentz_zh_data", null, DatabaseHelper.DATABASE_VERSION);
		}
		return dbHelper_;
	}

	public SQLiteDatabase getDatabase() {
		// Reopens when no handle is cached or the cached one was closed, for example after
		// closeDatabaseHelper; the log line marks the closed case.
		if (database_ == null || !database_.isOpen()) {
			if (database_ != null && !database_.isOpen()) {
				Log.e("AccentZApplication", "not open");
			}

			database_ = getDatabaseHelper().getWritableDatabase();
		}

		return database_;
	}

	/**
	 * Closes the helper but keeps the reference, so a later getDatabase finds database_ closed and
	 * reopens it through the same helper.
	 */
	public void closeDatabaseHelper() {
		if (dbHelper_ != null) {
			dbHelper_.close();
		}
	}

	public Gson getGson() {
		initGson();
		return mGson;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initApplication() {
		if (mApplication == null) {
			mApplication = this;
		}
	}

	public static TTApplication getInstance() {
		return mApplication;
	}

	private void initGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
	}

	private void initResolution() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}

	private SQLiteDatabase mSQLiteDatabase;

	/**
	 * Separate from database_: a fresh DatabaseHelperLogin is built whenever the cached handle is
	 * missing or closed.
	 */
	private void initSQLiteDatabase() {
		if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase = new DatabaseHelperLogin(getApplicationContext())
					.getWritableDatabase();
		}
	}

	public SQLiteDatabase getSQLiteDatabase() {
		initSQLiteDatabase();
		return mSQLiteDatabase;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Scales by density and truncates, e.g. density 1.5 gives 10 -> 15 and 3 -> 4.5 -> 4.
	 */
	public int getDp(int dp) {

		return (int) (dp * density);
	}

	private void ensureInitAppPreferences() {
		if (appPreferences == null) {
			appPreferences = getSharedPreferences("_app_info_", Context.MODE_PRIVATE);
		}
	}

	private void ensureTeacherPreferences() {
		if (teacher_preferences == null) {
			teacher_preferences = getSharedPreferences("tea_id",
					Context.MODE_PRIVATE);
		}
	}

	private void ensureInitUserPreferences() {
		if (userPreferences == null) {
			userPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		}
	}

	private void ensureInitDataBackUpPreferences() {
		if (mDataBackupreferences == null) {
			mDataBackupreferences = getSharedPreferences("data_backup",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Stores the package versionCode as a string under "version_code". If the lookup fails, 0 is
	 * stored; getVersioncode reads the value back.
	 */
	public void getAppVersionCode() {
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		setAppInfo("version_code", versionCode);
	}

	/**
	 * Devices without WiFi get a fixed literal stored. Otherwise the state is captured before
	 * reading the MAC. An empty MAC with WiFi disabled switches WiFi on and stores nothing, so a
	 * later call is needed. A present MAC is stored, and WiFi is turned back off if it was
	 * disabled at the start but is enabled now.
	 */
	public void checkMacAddress() {
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_WIFI)) {
			setAppInfo("mac_address", "40:89:06:07:6e");
		} else {
			if (wifiManager == null) {
				wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			}
			int networkType = wifiManager.getWifiState();
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			String macAddress = wifiInfo.getMacAddress();
			if (macAddress == null || macAddress.trim().length() <= 0) {
				if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
					wifiManager.setWifiEnabled(true);

				} else {
					wifiManager.getWifiState();
				}
			} else {
				setAppInfo("mac_address", macAddress);
				if (networkType == WifiManager.WIFI_STATE_DISABLED
						&& wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					wifiManager.setWifiEnabled(false);
				}
			}
		}
	}

	/**
	 * Clears every key in "user", including auto_login and the encoded password, not just the
	 * login flag.
	 */
	public void logout() {
		ensureInitUserPreferences();
		userPreferences.edit().clear().commit();
	}

	/**
	 * Removes only "has_login" and then broadcasts the "close_app" action to whatever receivers
	 * listen for it.
	 */
	public void closeApp() {
		ensureInitUserPreferences();
		userPreferences.edit().remove("has_login").commit();

		Intent intent = new Intent("close_app");
		sendBroadcast(intent);
	}

	/**
	 * Read as a boolean with default true; setAppInfo writes only strings, so it cannot set this
	 * key.
	 */
	public boolean isFirstRun() {
		ensureInitAppPreferences();
		return appPreferences.getBoolean("_app_first_run_", true);
	}

	/**
	 * Every value is stored as text via String.valueOf, e.g. 5 -> "5" and null -> "null". Numeric
	 * getters parse it back.
	 */
	public void setAppInfo(String key, Object value) {
		ensureInitAppPreferences();
		appPreferences.edit().putString(key, String.valueOf(value)).commit();
	}

	/**
	 * "app_version" defaults to "122", matching getAppVersion; any other missing key gives "".
	 */
	public String getAPPInfo(String key) {
		ensureInitAppPreferences();
		if (key.equals("app_version")) {
			return appPreferences.getString(key, "122");
		}
		return appPreferences.getString(key, "");
	}

	/**
	 * tid is the preference key itself; an empty key defaults to "122", any other missing key to
	 * "".
	 */
	public String getTeacherId(String tid) {
		ensureTeacherPreferences();
		if (tid.equals("")) {
			return teacher_preferences.getString(tid, "122");
		}
		return teacher_preferences.getString(tid, "");
	}

	public void setTeacherId(String tid, Object value) {
		ensureTeacherPreferences();
		teacher_preferences.edit().putString(tid, String.valueOf(value))
				.commit();
	}

	public void clearAppIno() {
		ensureInitAppPreferences();
		appPreferences.edit().clear().commit();
	}

	/**
	 * Integer.valueOf throws NumberFormatException if a non-numeric string was stored under the
	 * key; unset gives 0.
	 */
	public int getVersioncode() {
		ensureInitAppPreferences();
		return Integer.valueOf(appPreferences.getString("version_code", "0"));
	}

	/**
	 * Returns -1 when nothing has been stored; the same holds for getWeekOfD.
	 */
	public int getWeekOfYear() {
		ensureInitAppPreferences();
		return Integer.valueOf(appPreferences.getString("week_of_year", "-1"));
	}

	public int getWeekOfD() {
		ensureInitAppPreferences();
		return Integer.valueOf(appPreferences.getString("week_of_d", "-1"));
	}

	public void setTeacherId(String tid) {
		setTeacherId("teacher_id", tid);
	}

	public String getTeacherId() {
		return getTeacherId("teacher_id");
	}

	public boolean isAutoLogin() {
		ensureInitUserPreferences();
		return userPreferences.getBoolean("auto_login", false);
	}

	public void setAutoLogin(boolean is) {
		ensureInitUserPreferences();
		userPreferences.edit().putBoolean("auto_login", is).commit();
	}

	public void setHasLogin(boolean islogin) {
		ensureInitUserPreferences();
		userPreferences.edit().putBoolean("has_login", islogin).commit();
	}

	public boolean hasLogin() {
		ensureInitUserPreferences();
		return userPreferences.getBoolean("has_login", false);
	}

	/**
	 * Only "user_pwd" is Base64-decoded, mirroring setUserInfo. Both directions use the platform
	 * default charset, so they round-trip.
	 */
	public String getUserInfo(String key) {
		ensureInitUserPreferences();
		return "user_pwd".equals(key) ? new String(Base64.decode(userPreferences
				.getString(key, "")))
				: userPreferences.getString(key, "");
	}

	/**
	 * Each key is removed with its own commit.
	 */
	public void removeUserInfo(String... keys) {
		ensureInitUserPreferences();
		for (String key : keys) {
			userPreferences.edit().remove(key).commit();
		}
	}

	public void removeUserInfo(String key) {
		ensureInitUserPreferences();
		userPreferences.edit().remove(key).commit();
	}

	public void setUserInfo(String key, String value) {
		ensureInitUserPreferences();
		if (key.equals("user_pwd")) {
			userPreferences.edit()
					.putString(key, Base64.encode(value.getBytes())).commit();
		} else {
			userPreferences.edit().putString(key, value).commit();
		}
	}

	/**
	 * Pairs keys[i] with values[i] and commits once at the end. values must be at least as long as
	 * keys or the loop throws; extra values are ignored.
	 */
	public void setUserInfo(String[] keys, String... values) {
		ensureInitUserPreferences();
		SharedPreferences.Editor edit = userPreferences.edit();
		int index = 0;
		for (String key : keys) {
			String value = values[index];
			if (key.equals("user_pwd")) {
				edit.putString(key, Base64.encode(value.getBytes()));
			} else {
				edit.putString(key, value);
			}
			++index;
		}

		edit.commit();
	}

	public void setSchoolUrl(String url) {
		setAppInfo("school_url", url);
	}

	public String getSchoolUrl() {
		return getAPPInfo("school_url");
	}

	/**
	 * The stored key is parent + key + activity, with null activity treated as "", e.g. ("class_",
	 * "id", "Main") -> "class_idMain". Get and remove build the same key, so they need the same
	 * three parts.
	 */
	public void putBackupData(String parent, String key, String activity,
			Object value) {
		ensureInitDataBackUpPreferences();
		String s = activity == null ? "" : activity;
		String putKey = parent.concat(key).concat(s);
		String putValue = String.valueOf(value);
		mDataBackupreferences.edit().putString(putKey, putValue).commit();
	}

	/**
	 * Province, city and school entries use an empty activity, so their key is just prefix plus
	 * key.
	 */
	public void putProvinceBackupData(String key, Object value) {
		putBackupData("province_", key, "", value);
	}

	public void putCityBackupData(String key, Object value) {
		putBackupData("city_", key, "", value);
	}

	public void putSchoolBackupData(String key, Object value) {
		putBackupData("school_", key, "", value);
	}

	public void putClassBackupData(String key, String activity, Object value) {
		putBackupData("class_", key, activity, value);
	}

	public void putBookBackupData(String key, String activity, Object value) {
		putBackupData("book_", key, activity, value);
	}

	public void putLessonBackupData(String key, String activity, Object value) {
		putBackupData("lesson_", key, activity, value);
	}

	public void putCheckBackupData(String key, String activity, int value) {
		putBackupData("checkhw_", key, activity, value);
	}

	/**
	 * Returns "" when no entry exists for the composed key.
	 */
	public String getBackupedData(String parent, String key, String activity) {
		ensureInitDataBackUpPreferences();
		String s = activity == null ? "" : activity;
		String getKey = parent.concat(key).concat(s);
		String value = mDataBackupreferences.getString(getKey, "");

		return value;
	}

	public String getProvinceBackupedData(String key) {
		return getBackupedData("province_", key, "");
	}

	public String getCityBackupedData(String key) {
		return getBackupedData("city_", key, "");
	}

	public String getSchoolBackupedData(String key) {
		return getBackupedData("school_", key, "");
	}

	public String getClassBackupedData(String key, String activity) {
		return getBackupedData("class_", key, activity);
	}

	public String getBookBackupedData(String key, String activity) {
		return getBackupedData("book_", key, activity);
	}

	public String getLessonBackupedData(String key, String activity) {
		return getBackupedData("lesson_", key, activity);
	}

	public String getCheckBackupedData(String key, String activity) {
		return getBackupedData("checkhw_", key, activity);
	}

	public void removeBackupedData(String parent, String key, String activity) {
		ensureInitDataBackUpPreferences();
		String s = activity == null ? "" : activity;
		String removeKey = parent.concat(key).concat(s);
		mDataBackupreferences.edit().remove(removeKey).commit();
	}

	public void removeProvinceBackupedData(String... keys) {
		for (String key : keys) {
			removeBackupedData("province_", key, "");
		}
	}

	public void removeSchoolBackupedData(String... keys) {
		for (String key : keys) {
			removeBackupedData("school_", key, "");
		}
	}

	public void removeCityBackupedData(String... keys) {
		for (String key : keys) {
			removeBackupedData("city_", key, "");
		}
	}

	/**
	 * activity comes first here because the keys are a varargs list.
	 */
	public void removeClassBackupedData(String activity, String... keys) {
		for (String key : keys) {
			removeBackupedData("class_", key, activity);
		}
	}

	public void removeBookBackupedData(String activity, String... keys) {
		for (String key : keys) {
			removeBackupedData("book_", key, activity);
		}
	}

	public void removeLessonBackupedData(String activity, String... keys) {
		for (String key : keys) {
			removeBackupedData("lesson_", key, activity);
		}
	}

	/**
	 * Wipes every backup entry of every prefix at once.
	 */
	public void clearBackupedData() {
		ensureInitDataBackUpPreferences();
		mDataBackupreferences.edit().clear().commit();
	}

	/**
	 * Opens "_app_info_" directly instead of through appPreferences; it is the same named file, so
	 * getAPPInfo("app_version") sees this value.
	 */
	public void setAppVersion(String versonCode) {
		SharedPreferences preferences = getSharedPreferences("_app_info_", Context.MODE_PRIVATE);
		preferences.edit().putString("app_version", versonCode)
				.commit();
	}

	public String getAppVersion() {
		SharedPreferences preferences = getSharedPreferences("_app_info_", Context.MODE_PRIVATE);
		return preferences.getString("app_version", "122");
	}

	/**
	 * Static and opened from whichever context first calls ensureInit; file "accentz" is separate
	 * from the instance preference files.
	 */
	static private SharedPreferences mSharedPreferences;

	static private final String CITY_NAME = "city_name";

	static public void setCityName(Context context, String DName) {
		ensureInit(context);
		mSharedPreferences.edit().putString(CITY_NAME, DName).commit();
	}

	static public String getCityName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(CITY_NAME, "");
	}

	static private void ensureInit(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context
					.getSharedPreferences("accentz", Context.MODE_PRIVATE);
		}
	}
}
