/*
 * Gathers integer codes for modes, date fields, screens and voice upload results with string keys
 * and storage paths, and extends BundleKey so that Dao and HttpMessage see every key unqualified.
 */
package com.raltadex.accentz2.data.result;

import android.os.Environment;

import java.io.File;

/**
 * 类型描述：数据存储 字段
 */
public interface Constant extends BundleKey {
	
	public static final int MODE_ASSIGN_HOMEWORK = 0;
	public static final int MODE_SCHOOL = 1;
	public static final int MODE_CLASS = 2;
	public static final int MODE_BOOK = 3;
	public static final int MODE_LESSON = 4;
	public static final int MODE_ORDERBY = 5;
	public static final int MODE_PROVINCE = 6;
	public static final int MODE_CLASS_GET_HWR = 7;
	/**
	 * MODE_GET_HOMEWORKS equals MODE_SCHOOL, so one switch cannot use both as case labels, and the
	 * two modes cannot be told apart by value.
	 */
	public static final int MODE_GET_HOMEWORKS = 1;
	public static final int MODE_CITY = 8;
	

	

	/**
	 * The EDIT_ values and the ACTIVITY_ values each start at 1, so the two groups overlap in
	 * value.
	 */
	public static final int EDIT_START_DATE = 1;
	public static final int EDIT_END_DATE = 2;
	public static final int EDIT_END_DATE_ASSIG_HWR = 3;

	public static final int ACTIVITY_ASSIGN_HOMEWORK = 1;
	public static final int ACTIVITY_CHECK_HOMEWORK = 2;
	public static final int ACTIVITY_STAGE_REPORT = 3;
	public static final int ACTIVITY_CLASS_DYNAMICS = 4;
	public static final int ACTIVITY_PERSON_VOICE = 5;

	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_pwd";
	public static final String USER = "user";
	public static final String USER_HAS_LOGIN = "has_login";
	public static final String USER_AUTOLOGIN = "auto_login";
	public static final String TEA_ID = "tea_id";

	public static final String APP_NAME = "<<tt>>";
	
	

	/**
	 * Worked out once, when the interface is first initialized, from the external storage
	 * directory plus "tt"; the three folders below are derived from it.
	 */
	public static final String APP_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "tt";
	
	public static final String FILE_EXTENDS = APP_PATH + "/imageCache";
	public static final String VOICE_EXTENDS = APP_PATH + "/voice";
	public static final String UPDATE_EXTENDS = APP_PATH + "/update";
	
	public static final String APP_FIRST_RUN = "_app_first_run_";
	public static final String APP_INFO = "_app_info_";

	public static final String DATA_BACKUP = "data_backup";
	public static final String MAC_ADDRESS = "mac_address";
	
	/**
	 * The same folder as UPDATE_EXTENDS, built with File.separator, which on Android is "/".
	 */
	public static final String DATA_APK_DOWNLOAD = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "tt/update";   
	
	public static final String NOTIFY_CLOSE_APP = "close_app";
	
	public static final String NOTIFY_VOICE_DONE = "notify_voice_done";
	public static final String NOTIFY_VOICE_FAIL = "notify_voice_fail";
	public static final String NOTIFY_VOICE_CANCEL = "notify_voice_cancel";

	public static final String ACCENTZ = "accentz";
	

	/**
	 * 录音上传成功
	 */
	public static final int VOICE_DONE = 1;
	/**
	 * 录音上传取消
	 */
	public static final int VOICE_CANCEL = 2;
	/**
	 * 录音上传失败
	 */
	public static final int VOICE_FAIL = 3;
	/**
	 * The three VOICE_ codes are distinct, 1 to 3, and do not include 0.
	 */
	public static final String APP_VERSION = "app_version";
	// 服务器地址
	public static final String WEB_URL = "http://my.service.example//webinterface/webcall.action";
}
