/*
 * Holds the string keys used to pass values between screens, plus three page sizes. Constant
 * extends this interface, so classes that implement Constant can use these names without
 * qualifying them. A value is only found when the writer and the reader use the same string, so
 * changing a value here stops values stored under the old string from being found.
 */
package com.raltadex.accentz2.data.result;

/**
 * 类型描述：传递参数key值
 */
public interface BundleKey {

	public static final String KEY_ITEMS = "chekced_items_";
	
	public static final String KEY_ITEM = "chekced_item_";
	
	public static final String KEY_ALL = "chekced_all_";
	
	public static final String KEY_CHECK = "check_";
	
	public static final String KEY_BOOK_ID = "book_id_";
	
	public static final String TEACHER_ID = "teacher_id";
	
	/**
	 * The value is spelled "assgin"; any code reading this key must use the constant, not a
	 * retyped string.
	 */
	public static final String ASSIGN = "assgin";
	
	public static final String CHECK = "check";
	
	public static final String CHECK_HW = "checkhw_";
	
	public static final String DYNAMICS = "dynamics";
	
	public static final String CITY_NAME = "city_name";// 城市
	public static final String KEY_CITY_ID = "city_id_";// 城市id
	public static final String KEY_ID = "id_";
	public static final String KEY_UID = "uid";
	public static final String KEY_NAME = "name_";
	public static final String STAGE = "stage";
	public static final String SCHOOL_URL = "school_url";
	public static final String WEEK_OF_D = "week_of_d";
	public static final String WEEK_OF_YEAR = "week_of_year";
	public static final String KEY_PREVIOUS_ID = "previous_id_";
	/**
	 * The PARENT_ keys all end with an underscore, like most KEY_ entries, while keys such as
	 * TEACHER_ID and CHECK do not.
	 */
	public static final String PARENT_PROVICE = "province_";
	/**
	 * The offline list pages hold 20 items and online pages 10; collection screens offline use 15.
	 */
	public static final int OFFLINE_PAGE_SIZE = 20;
	public static final int ONLINE_PAGE_SIZE = 10;
	public static final int OFFLINE_COLLECTIONS_PAGE_SIZE = 15;
	public static final String PARENT_SCHOOL = "school_";
	public static final String PARENT_CLASS = "class_";
	public static final String PARENT_BOOK = "book_";
	public static final String PARENT_LESSON = "lesson_";
	public static final String PARENT_CITY = "city_";
	
	public static final String KEY_VIEW = "view";
	

	public static final String KEY_STAGE_REPORT_COLLECTION = "stage_report_collection";
	public static final String KEY_DYNAMICS_COLLECTION = "dynamics_collection";
	public static final String KEY_HOMEWORK_COLLECTION = "homework_collection";
	public static final String VERSION_CODE = "version_code";
	
	public static final String KEY_VOICE_URL = "voice_url";
	public static final String KEY_VOICE_RESULT = "voice_result";
	public static final String KEY_VOICE_INDEX = "voice_index";
	public static final String KEY_HOMEWORK_REPORT = "homework_report";
}
