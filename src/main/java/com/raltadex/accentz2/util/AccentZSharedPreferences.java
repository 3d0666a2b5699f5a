/*
 * Stores and reads the app's persisted settings, account and school details, current book, lesson
 * and sentence positions, and purchase data in one private SharedPreferences file named "accentz".
 * Every public method reaches ensureInit before touching the file. ensureInit opens the file from
 * the passed Context on first use and caches it in a static field that all methods share, so no
 * setup call is needed and any method may come first. Setters each open an editor and commit,
 * writing one key at a time, and getters fall back to a per-key default when the key is absent.
 * Purchase info is kept as a JSON array string and book records as '@'-joined strings under
 * caller-chosen keys, and isOutOfDate clears three of those record keys when the calendar day
 * changes.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so callers invoke every method on the class itself, and all of them
 * read and write the same cached preferences object.
 */
public class AccentZSharedPreferences {
	/**
	 * Null until the first ensureInit call, then kept from then on; no method sets it back to
	 * null, so resetSharedPreferences empties the file but keeps this reference.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * The string values, not the constant names, are the keys on disk: changing a value leaves
	 * data saved earlier under the old key unreachable, and two constants with the same value
	 * would share one slot.
	 */
	private static final String SHOW_TRANSLATE = "show_trans";
	private static final String PAY_STATE = "pay_state";
	private static final String WAVE_ID = "wave_id";
	private static final String FIRST_RUN = "first_run";
	private static final String SHOW_HELP = "show_help";
	private static final String CHOOSEN_BOOK_ID = "book_id";
	private static final String CHOOSEN_LOG_ID = "log_id";
	/**
	 * Keys are case-sensitive, so this mixed-case value is a separate key from the lowercase ones
	 * around it.
	 */
	private static final String CHOOSEN_BOOK_ID_L = "BOOK_id_l";
	private static final String CHOOSEN_LESSON_ID_L = "lesson_id_l";
	private static final String CHOOSEN_LESSON_ID = "lesson_id";
	private static final String CHOOSEN_SENTENCE_ID = "sentence_id";
	private static final String DISPLAY_MODEL = "display_model";
	private static final String BOOK_INDEX = "book_index";
	private static final String CURRENT_INDEX = "current_index";
	private static final String USER_NAME ="user_name";
	private static final String USER_PWD ="user_pwd";
	private static final String PHONENUMBER ="phonenumber";
	private static final String PHONENUMBER_NOTICE ="phonenumber_notice";
	private static final String MAC_ADDRESS = "mac_address";
	private static final String IS_CHECK = "is_check";
	private static final String IS_GETPAYLIST = "is_getpaylist";
	private static final String WEB_RESPONSE ="web_response";
	private static final String SCHOOL_RESPONSE ="school_response";
	private static final String PROVINCE_NAME ="province_name";
	private static final String CITY_NAME ="city_name";
	private static final String SCHOOL_TYPE ="school_type";
	private static final String TYPENAME_STORED ="book_typename";
	private static final String TYPE_STORED ="book_type";
	
	
	
	private static final String WEEK_OF_YEAR="week_of_year";
	
	private static final String WORD_END="word_end";
	

	private static final String HW_ID = "hw_id";	
	private static final String SCHOOL_NAME ="school_name";
	private static final String SCHOOL_ID ="school_id";
	private static final String SCHOOL_URL ="school_url";
	private static final String FIRST_THEME ="first_json";
	private static final String VERSION_CODE ="version_code";
	private static final String INTE_GRITY ="inte_grity"; 
	private static final String LESSON_NAME ="lesson_name";
	private static final String TIME_RESLUT ="time_reslut";
	private static final String FTIME_RESLUT ="ftime_reslut";
	private static final String BOOK_RESLUT ="book_reslut";
	private static final String BOOK_NAME ="book_name";
	private static final String PASS_SCORE ="success_score";
	private static final String RECORD_NOTICE ="record_notice";
	private static final String IS_LOGIN ="is_login";
	private static final String FREE_HAND ="free_hand";
	private static final String LS_ZN ="lianxu_zhineng";
	private static final String FAST_MODE ="fastmode";
	private static final String BEI_SONG ="beisongmode";
	private static final String HAVE_VALUE = "have_value";
	private static final String C_DATE = "c_date";
	private static final String SOUND_EFFECT = "sound_effect";
	private static final String IS_REGISTERED = "is_registered";
	private static final  String DOMAIN_ID="domain_id";
	private static final String DOMAIN_URL="domain_url";
	private static final String CLASS_ID="class_id";
	private static final String STU_NAME = "stu_name";
	private static final String DOMAIN_D = "domain_d";
	private static final String CREATE_SHORTCUT = "create_shortcut";
	private static final String NEED_SHOW_UPDATE_MESSAGE = "update_message";
	/**
	 * Public so other code can name this key; inside this class only setResponse2 and getResponse2
	 * use it, and it is a separate slot from WEB_RESPONSE.
	 */
	public static final String MYWEB_RESPONSE ="myweb_response";
	private static final String PC_HOMEWORK ="pc_homework";
	private static final String HW_SHOW ="hw_show";
	private static final String TRIAL_STATE = "trial_State";
	private static final String ACTIVATE_CODE = "activate_code";
	private static final String ACTIVATE_PHONE = "activate_phone";
	private static final String IAP_PAY_TYPE = "iap_paytype";
	/**
	 * These three public keys are used as the key argument of the book-record methods, and
	 * isOutOfDate removes all three when the day changes; records saved under any other key are
	 * not touched by that daily clear.
	 */
	public static final String MY_BOOK ="my_book";
	public static final String ONLINE_STORE="online_store";
	public static final String TODAY_RECOMMEND="recommend";
	private static final String DAY_OF_YEAR="day_of_year";
	/**
	 * Holds the text of a JSON array of purchase entries; written only by putPurchaseInfo and
	 * removed by clearPurchaseInfo or resetSharedPreferences.
	 */
	private static final String PURCHASE_INFO="purchase_info";
	
	private static final String SHARE_SCORE="share_score";
	
	private static final String STU_ID  ="stu_id";
	
	private static final String DOMAIN_NAME  ="domain_name";
	
	/**
	 * Opens the file only while the cache is null, so the first caller's Context is the one used
	 * and later Contexts are ignored. The file name is fixed, so every caller ends up on the same
	 * store, and MODE_PRIVATE limits the file to this app.
	 */
	private static void ensureInit(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences("accentz", Context.MODE_PRIVATE);
		}
	}
	
	public static void setActivateCode(Context context,int code) {
		ensureInit(context);
		// commit writes to storage before returning and reports success as a boolean, which this
		// setter and every other setter in the class discard.
		mSharedPreferences.edit().putInt(ACTIVATE_CODE, code).commit();
	}
	
	public static int getActivateCode(Context context) {
		ensureInit(context);
		// -1 is the not-yet-set marker, so a caller cannot tell a stored -1 from a missing value.
		return mSharedPreferences.getInt(ACTIVATE_CODE, -1);
	}
	
	public static void setActivatePhone(Context context,String phonenumber) {
		ensureInit(context);
		mSharedPreferences.edit().putString(ACTIVATE_PHONE, phonenumber).commit();
	}
	
	public static String getActivatePhone(Context context) {
		ensureInit(context);
		// Returns the empty string, not null, when nothing was stored. Under
		// SharedPreferences.Editor rules, passing null to putString removes the key, so after
		// setActivatePhone(null) this default comes back.
		return mSharedPreferences.getString(ACTIVATE_PHONE, "");
	}
	
	/**
	 * Writes the type and its display name with two separate commits, one key after the other;
	 * getBookType and getBookTypeName read them independently.
	 */
	public static void setBookType(Context context,String type,String typename) {
		ensureInit(context);
		mSharedPreferences.edit().putString(TYPE_STORED, type).commit();
		mSharedPreferences.edit().putString(TYPENAME_STORED, typename).commit();
	}
	
	public static String getBookType(Context context) {
		ensureInit(context);
		// Defaults to "0" when no type has been stored; getBookTypeName has its own literal
		// default for the same untouched state.
		return mSharedPreferences.getString(TYPE_STORED, "0");
	}
	
	public static String getBookTypeName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(TYPENAME_STORED, "全部");
	}
	
	
	public static void setIapPayType(Context context,int type) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(IAP_PAY_TYPE, type).commit();
	}
	
	public static int getIapPayType(Context context) {
		ensureInit(context);
		// -1 again marks a pay type that was never stored.
		return mSharedPreferences.getInt(IAP_PAY_TYPE, -1);
	}
	
	public static void setIsRegistered(Context context,boolean isRegistered) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(IS_REGISTERED, isRegistered).commit();
	}
	
	public static boolean getIsRegistered(Context context) {
		ensureInit(context);
		// Defaults to false, so a new store or one cleared by resetSharedPreferences reads as not
		// registered.
		return mSharedPreferences.getBoolean(IS_REGISTERED , false);
	}
	
	/**
	 * Stored under the HAVE_VALUE key; getPaylistThirdIdStatus reads it back with a false default.
	 */
	public static void setPaylistThirdIdStatus(Context context,boolean havevalue) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(HAVE_VALUE, havevalue).commit();
	}
	
	public static boolean getPaylistThirdIdStatus(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(HAVE_VALUE , false);
	}
	
	
	public static void setFirstRun(Context context,boolean first) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(FIRST_RUN, first).commit();
	}
	
	public static boolean isFirstRun(Context context) {
		ensureInit(context);
		// Defaults to true, so reads on a new or reset store report a first run until
		// setFirstRun(false) is called.
		return mSharedPreferences.getBoolean(FIRST_RUN, true);
	}
	
	public static void setCheckMac(Context context,boolean checkmac) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(IS_CHECK, checkmac).commit();
	}
	
	public static boolean getCheckMac(Context context) {
		ensureInit(context);
		// Defaults to true, so the flag reads as on until it is explicitly stored as false.
		return mSharedPreferences.getBoolean(IS_CHECK, true);
	}
	
	
	public static void setShowPhoneNumberNotice(Context context,boolean show) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(PHONENUMBER_NOTICE, show).commit();
	}
	
	public static boolean isShowPhoneNumberNotice(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(PHONENUMBER_NOTICE, true);
	}
	
	public static void setIsGetPayListed(Context context,boolean isGetted) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(IS_GETPAYLIST, isGetted).commit();
	}
	
	public static boolean getIsGetPayListed(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(IS_GETPAYLIST, false);
	}
	
	
	
	public static void setWeekOfYear(Context context,int weekOfYear) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(WEEK_OF_YEAR, weekOfYear).commit();
	}
	
	public static int getWeekOfYear(Context context) {
		ensureInit(context);
		// Defaults to 1 rather than 0 when no week has been stored.
		return mSharedPreferences.getInt(WEEK_OF_YEAR, 1);
	}
	
	public static void setwordEnd(Context context,int wordEnd) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(WORD_END, wordEnd).commit();
	}
	
	public static int getwordEnd(Context context) {
		ensureInit(context);
		// Returns 99 when the value was never set.
		return mSharedPreferences.getInt(WORD_END, 99);
	}
	
	public static void setMacAddress(Context context,String address) {
		ensureInit(context);
		mSharedPreferences.edit().putString(MAC_ADDRESS, address).commit();
	}
	
	public static String getMacAddress(Context context) {
		ensureInit(context);
		// Null default, so callers must handle null here, whereas several other string getters
		// return "".
		return mSharedPreferences.getString(MAC_ADDRESS, null);
	}
	
	
	public static void setResponse(Context context,String response) {
		ensureInit(context);
		mSharedPreferences.edit().putString(WEB_RESPONSE, response).commit();
	}
	
	public static String getResponse(Context context) {
		ensureInit(context);
		// Returns null when no response text has been cached.
		return mSharedPreferences.getString(WEB_RESPONSE, null);
	}
	
	
	public static void setschoolResponse(Context context,String scresponse) {
		ensureInit(context);
		mSharedPreferences.edit().putString(SCHOOL_RESPONSE, scresponse).commit();
	}
	
	public static String getschoolResponse(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(SCHOOL_RESPONSE, null);
	}
	
	public static void setProvinceName(Context context,String provincename) {
		ensureInit(context);
		mSharedPreferences.edit().putString(PROVINCE_NAME, provincename).commit();
	}
	
	public static String getProvinceName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(PROVINCE_NAME, "");
	}
	
	public static void setCityName(Context context,String cityname) {
		ensureInit(context);
		mSharedPreferences.edit().putString(CITY_NAME, cityname).commit();
	}
	
	public static String getCityName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(CITY_NAME, "");
	}
	
	public static void setSchoolName(Context context,String schoolname) {
		ensureInit(context);
		mSharedPreferences.edit().putString(SCHOOL_NAME, schoolname).commit();
	}
	
	public static String getSchoolName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(SCHOOL_NAME, "");
	}
	
	public static void setSchoolId(Context context,String schoolid) {
		ensureInit(context);
		mSharedPreferences.edit().putString(SCHOOL_ID, schoolid).commit();
	}
	
	public static String getSchoolId(Context context) {
		ensureInit(context);
		// Unlike getSchoolName, which falls back to "", this returns null when unset, so the two
		// school fields need different empty checks.
		return mSharedPreferences.getString(SCHOOL_ID, null);
	}
	
	public static void setSchoolUrl(Context context,String schoolurl) {
		ensureInit(context);
		mSharedPreferences.edit().putString(SCHOOL_URL, schoolurl).commit();
	}
	
	public static String getSchoolUrl(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(SCHOOL_URL, null);
	}
	
	public static void setPcHomework(Context context,String pchomework) {
		ensureInit(context);
		mSharedPreferences.edit().putString(PC_HOMEWORK, pchomework).commit();
	}
	
	public static String getPcHomework(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(PC_HOMEWORK, null);
	}
	
	public static void setUserName(Context context,String userName) {
		ensureInit(context);
		mSharedPreferences.edit().putString(USER_NAME, userName).commit();
	}
	
	public static String getUserName(Context context) {
		ensureInit(context);
		// Null default; before any account data is stored, or after resetSharedPreferences, both
		// this and getUserPwd return null.
		return mSharedPreferences.getString(USER_NAME, null);
	}
	
	public static void setUserPwd(Context context,String pwd) {
		ensureInit(context);
		mSharedPreferences.edit().putString(USER_PWD, pwd).commit();
	}
	
	public static String getUserPwd(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(USER_PWD, null);
	}
	
	public static void setPhoneNumber(Context context,String number) {
		ensureInit(context);
		mSharedPreferences.edit().putString(PHONENUMBER, number).commit();
	}
	
	public static String getPhoneNumber(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(PHONENUMBER, null);
	}
	
	public static void setFirstTheme(Context context,String json) {
		ensureInit(context);
		mSharedPreferences.edit().putString(FIRST_THEME, json).commit();
	}
	
	public static String getFirstTheme(Context context) {
		ensureInit(context);
		// Empty-string default, so callers that parse this text as JSON must handle "".
		return mSharedPreferences.getString(FIRST_THEME, "");
	}
	
	public static void setVersioncode(Context context,int code) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(VERSION_CODE, code).commit();
	}
	
	public static int getVersioncode(Context context) {
		ensureInit(context);
		// Defaults to 100 when no version code has been stored.
		return mSharedPreferences.getInt(VERSION_CODE, 100);
	}
	
	
	public static void setPassScore(Context context,int score) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(PASS_SCORE, score).commit();
	}
	
	public static int getPassScore(Context context) {
		ensureInit(context);
		// 75 is returned until a different pass score is stored.
		return mSharedPreferences.getInt(PASS_SCORE, 75);
	}
	
	public static void setRecordNotice(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(RECORD_NOTICE, is).commit();
	}
	
	public static boolean isRecordNotice(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(RECORD_NOTICE, true);
	}
	
	
	public static void setIsLogin(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(IS_LOGIN, is).commit();
	}
	
	public static boolean getIsLogin(Context context) {
		ensureInit(context);
		// false default, so a new or reset store starts with the login flag off.
		return mSharedPreferences.getBoolean(IS_LOGIN, false);
	}
	
	
	public static void setFreeHand(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(FREE_HAND, is).commit();
	}
	
	public static boolean isFreeHand(Context context) {
		ensureInit(context);
		// Defaults to true.
		return mSharedPreferences.getBoolean(FREE_HAND, true);
	}
	
	public static void setlsAndKs(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(LS_ZN, is).commit();
	}
	
	public static boolean islsAndKs(Context context) {
		ensureInit(context);
		// Stored under LS_ZN with a true default.
		return mSharedPreferences.getBoolean(LS_ZN, true);
	}
	
	
	public static void setFastModel(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(FAST_MODE, is).commit();
	}
	
	public static boolean isFastModel(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(FAST_MODE, false);
	}
	
	
	public static void setBeiSong(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(BEI_SONG, is).commit();
	}
	
	public static boolean isBeiSong(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(BEI_SONG, false);
	}
	
	public static void setChangeDate(Context context,boolean is) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(C_DATE, is).commit();
	}
	
	/**
	 * Returns the C_DATE value written by the setter above and defaults to true.
	 */
	public static boolean getChangeDate(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(C_DATE, true);
	}
	
	public static void setSoundEffect(Context context,boolean show) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(SOUND_EFFECT, show).commit();
	}
	
	/**
	 * Reads the SOUND_EFFECT key; the true default means an untouched store reports it as enabled.
	 */
	public static boolean isPlaySoundEffect(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(SOUND_EFFECT, true);
	}
	
	public static void setStuName(Context context,String StuName) {
		// Prints the name to standard output before saving, on every call.
		System.out.println(",,,,,,,,,,,,,,,,,,,,setStuName:"+StuName+"!!!!!!!!!!");
		ensureInit(context);
		mSharedPreferences.edit().putString(STU_NAME, StuName).commit();
	}
	
public static String getStuName(Context context) {
		ensureInit(context);
	// Reads the key twice, once for the log line and once for the return value.
	System.out.println(",,,,,,,,,,,,,,,,,,,,getSuName:"+mSharedPreferences.getString(STU_NAME,null)+"!!!!!!!!!!");
		return mSharedPreferences.getString(STU_NAME,null );
	}

public static void setStuId(Context context,String StuId) {
	ensureInit(context);
	mSharedPreferences.edit().putString(STU_ID, StuId).commit();
}

public static String getStuId(Context context) {
	ensureInit(context);
	// Empty-string default, as in getClassId.
	return mSharedPreferences.getString(STU_ID, "");
}

public static void setClassId(Context context,String ClassId) {
	ensureInit(context);
	mSharedPreferences.edit().putString(CLASS_ID, ClassId).commit();
}

public static String getClassId(Context context) {
	ensureInit(context);
	return mSharedPreferences.getString(CLASS_ID, "");
}

public static void setDomainId(Context context,String DomainId) {
	ensureInit(context);
	mSharedPreferences.edit().putString(DOMAIN_ID, DomainId).commit();
}

public static String getDomainId(Context context) {
	ensureInit(context);
	// Null default, unlike getDomainName and getDomain, which return "".
	return mSharedPreferences.getString(DOMAIN_ID,null );
}

public static void setDomainUrl(Context context,String DomainUrl) {
	ensureInit(context);
	mSharedPreferences.edit().putString(DOMAIN_URL, DomainUrl).commit();
}

public static String getDomainUrl(Context context) {
	ensureInit(context);
	return mSharedPreferences.getString(DOMAIN_URL, null);
}

public static void setSchoolType(Context context,String schoolType) {
	ensureInit(context);
	mSharedPreferences.edit().putString(SCHOOL_TYPE, schoolType).commit();
}

public static String getSchoolType(Context context) {
	ensureInit(context);
	return mSharedPreferences.getString(SCHOOL_TYPE, null);
}

public static void setTrialState(Context context,String trialState) {
	ensureInit(context);
	mSharedPreferences.edit().putString(TRIAL_STATE, trialState).commit();
}

public static String getTrialState(Context context) {
	ensureInit(context);
	return mSharedPreferences.getString(TRIAL_STATE, null);
}

public static void setDomainName(Context context,String DName) {
	ensureInit(context);
	mSharedPreferences.edit().putString(DOMAIN_NAME,DName ).commit();
}

public static String getDomainName(Context context) {
	ensureInit(context);
	return mSharedPreferences.getString(DOMAIN_NAME, "");
}


public static void setDomain(Context context,String Domain) {
	ensureInit(context);
	mSharedPreferences.edit().putString(DOMAIN_D,Domain ).commit();
}

public static String getDomain(Context context) {
	ensureInit(context);
	return mSharedPreferences.getString(DOMAIN_D, "");
}

public static void setHwid(Context context,int hwid) {
	ensureInit(context);
	mSharedPreferences.edit().putInt(HW_ID, hwid).commit();
}

public static int getHwid(Context context) {
	ensureInit(context);
	// Returns 0 when no id was stored.
	return mSharedPreferences.getInt(HW_ID, 0);
}

public static void setCurrentIndex(Context context,int cindex) {
	ensureInit(context);
	mSharedPreferences.edit().putInt(CURRENT_INDEX, cindex).commit();
}

public static int getCurrentIndex(Context context) {
	ensureInit(context);
	return mSharedPreferences.getInt(CURRENT_INDEX, 0);
}

public static void setShowHelp(Context context,boolean show) {
	ensureInit(context);
	mSharedPreferences.edit().putBoolean(SHOW_HELP, show).commit();
}

public static boolean isShowHelp(Context context) {
	ensureInit(context);
	return mSharedPreferences.getBoolean(SHOW_HELP, true);
}

	
	
	
	public static void setShowTranslate(Context context,boolean show) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(SHOW_TRANSLATE, show).commit();
	}
	
	

	public static boolean isShowTrans(Context context) {
		ensureInit(context);
		// false default.
		return mSharedPreferences.getBoolean(SHOW_TRANSLATE, false);
	}
	
	public static void setPayState(Context context,boolean show) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(PAY_STATE, show).commit();
	}

	public static boolean isPayState(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(PAY_STATE, false);
	}
	
	public static void setBookIndex(Context context,int index) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(BOOK_INDEX, index).commit();
	}

	public static int getBookIndex(Context context) {
		ensureInit(context);
		// Defaults to 1.
		return mSharedPreferences.getInt(BOOK_INDEX, 1);
	}
	
	public static void setBookID(Context context,long bookId) {
		ensureInit(context);
		// Saved with putLong; reading this key with getInt would throw ClassCastException, so all
		// access to it goes through getBookID.
		mSharedPreferences.edit().putLong(CHOOSEN_BOOK_ID, bookId).commit();
	}

	public static long getBookID(Context context) {
		ensureInit(context);
		// Falls back to 59 when no book was chosen; getLogID uses the same number for its own key.
		return mSharedPreferences.getLong(CHOOSEN_BOOK_ID, 59);
	}
	
	public static void setLogID(Context context,long logId) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_LOG_ID, logId).commit();
	}

	public static long getLogID(Context context) {
		ensureInit(context);
		return mSharedPreferences.getLong(CHOOSEN_LOG_ID, 59);
	}
	
	

	public static void setLessonID(Context context,long lessonId) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_LESSON_ID, lessonId).commit();
	}

	public static long getLessonID(Context context) {
		ensureInit(context);
		// Defaults to 1. The "L" variants below use separate keys, so they keep their own lesson
		// and book ids apart from setLessonID and setBookID.
		return mSharedPreferences.getLong(CHOOSEN_LESSON_ID, 1);
	}
	
	
	public static void setLessonIDL(Context context,long lessonId) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_LESSON_ID_L, lessonId).commit();
	}

	public static long getLessonIDL(Context context) {
		ensureInit(context);
		return mSharedPreferences.getLong(CHOOSEN_LESSON_ID_L, 1);
	}
	
	public static void setBookIDL(Context context,long bookId) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_BOOK_ID_L, bookId).commit();
	}

	public static long getBookIDL(Context context) {
		ensureInit(context);
		return mSharedPreferences.getLong(CHOOSEN_BOOK_ID_L, 1);
	}
	
	public static void setSentenceID(Context context,long sentenceId) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_SENTENCE_ID, sentenceId).commit();
	}

	public static long getSentenceID(Context context) {
		ensureInit(context);
		return mSharedPreferences.getLong(CHOOSEN_SENTENCE_ID, 1);
	}
	
	public static void setDisplayModel(Context context,int model) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(DISPLAY_MODEL, model).commit();
	}

	public static int getDisplayModel(Context context) {
		ensureInit(context);
		// Defaults to 2.
		return mSharedPreferences.getInt(DISPLAY_MODEL, 2);
	}
	
	public static void setWaveId(Context context,int waveid) {
		ensureInit(context);
		mSharedPreferences.edit().putInt(WAVE_ID, waveid).commit();
	}

	public static int getWaveId(Context context) {
		ensureInit(context);
		return mSharedPreferences.getInt(WAVE_ID, 1);
	}
	
	public static void setBookName(Context context,String bookName) {
		ensureInit(context);
		mSharedPreferences.edit().putString(BOOK_NAME, bookName).commit();	
	}
	
	public static String getBookName(Context context) {
		ensureInit(context);
		// Returns a fixed literal title when no book name was saved.
		return mSharedPreferences.getString(BOOK_NAME, "跟奥巴马学口语");
	}
	
	
	public static void setReslut(Context context,String uReslut) {
		ensureInit(context);
		mSharedPreferences.edit().putString(BOOK_RESLUT, uReslut).commit();	
	}
	
	public static String getReslut(Context context) {
		ensureInit(context);
		// Returns the literal "FAILE" when no result was stored, so a stored "FAILE" and a missing
		// value look the same.
		return mSharedPreferences.getString(BOOK_RESLUT, "FAILE");
	}
	
	public static void setTime(Context context,String time) {
		ensureInit(context);
		mSharedPreferences.edit().putString(TIME_RESLUT, time).commit();	
	}
	
	public static String getTime(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(TIME_RESLUT, "");
	}
	
	
	public static void setFaileTime(Context context,String time) {
		ensureInit(context);
		mSharedPreferences.edit().putString(FTIME_RESLUT, time).commit();	
	}
	
	public static String getFaileTime(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(FTIME_RESLUT, "");
	}
	
	public static void setIntegrity(Context context,String integrity) {
		ensureInit(context);
		mSharedPreferences.edit().putString(INTE_GRITY, integrity).commit();	
	}
	
	public static String getIntegrity(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(INTE_GRITY, "");
	}
	
	/**
	 * Stored as a string under SHARE_SCORE; PASS_SCORE is a separate int key.
	 */
	public static void setScore(Context context,String score) {
		ensureInit(context);
		mSharedPreferences.edit().putString(SHARE_SCORE, score).commit();	
	}
	
	public static String getScore(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(SHARE_SCORE, "");
	}
	
	
	public static void setLessonName(Context context,String lessonName) {
		ensureInit(context);
		mSharedPreferences.edit().putString(LESSON_NAME, lessonName).commit();	
	}
	
	public static String getLessonName(Context context) {
		ensureInit(context);
		// Returns a fixed literal lesson name when none was saved.
		return mSharedPreferences.getString(LESSON_NAME, "父亲节");
	}
	
	public static void setCreateShortcut(Context context,boolean show) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(CREATE_SHORTCUT, show).commit();
	}

	public static boolean getCreateShortCut(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(CREATE_SHORTCUT, false);
	}
	
	public static void setShowUpdateMessage(Context context,boolean show) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(NEED_SHOW_UPDATE_MESSAGE, show).commit();
	}

	public static boolean isNeedShowUpdateMessage(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(NEED_SHOW_UPDATE_MESSAGE, false);
	}
	
	/**
	 * Two modes: a non-null jas replaces the whole stored array with its text and ignores orderId
	 * and productId; a null jas appends one object with "orderId" and "productId" to the array
	 * already stored. Example: stored [{"orderId":"a","productId":"p"}], call with "b", "q", null
	 * gives a two-element array with the new object last.
	 */
	public static void putPurchaseInfo(Context context,String orderId,String productId,JSONArray jas) {
		ensureInit(context);
		if(jas!=null){
			// Overwrites rather than merges: entries stored before are dropped unless jas contains
			// them.
			mSharedPreferences.edit().putString(PURCHASE_INFO, jas.toString()).commit();
		}else{
			
			// getPurchaseInfo returns null both when nothing is stored and when the stored text
			// fails to parse; either way a fresh array is started below, so unparsable text is
			// replaced by the single new entry.
			JSONArray ja = getPurchaseInfo(context);
			JSONObject jo = new  JSONObject();
			try {
				jo.put("orderId", orderId);
				jo.put("productId", productId);
				if(ja==null){
					ja = new JSONArray();
				}
				ja.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Writes the whole array back as text, so each append rewrites the full list.
			mSharedPreferences.edit().putString(PURCHASE_INFO, ja.toString()).commit();
		}

		

	}
	
	public static void clearPurchaseInfo(Context context) {
		ensureInit(context);
		// After removal getPurchaseInfo returns null, and the next putPurchaseInfo with a null jas
		// starts a new array.
		mSharedPreferences.edit().remove(PURCHASE_INFO).commit();
	}

	/**
	 * Parses a new JSONArray from the stored text on each call, so changing the result does not
	 * touch storage until it is passed back to putPurchaseInfo.
	 */
	public static JSONArray getPurchaseInfo(Context context) {
		ensureInit(context);
		String infos = mSharedPreferences.getString(PURCHASE_INFO, null);
		if(infos!=null){
			try {
				return new JSONArray(infos);
			} catch (JSONException e) {
				// A parse failure is printed and falls through to null, the same result as a
				// missing key.
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Encodes the current day as year * 1000 + day of year, using the device's default time zone.
	 * The day runs from 1 to 366 and never reaches 1000, so each day gets its own number; the 45th
	 * day of a year encodes as year * 1000 + 45.
	 */
	public static void setDayOfYear(Context context){
		ensureInit(context);
		Calendar calendar = Calendar.getInstance();
		mSharedPreferences.edit().putInt(DAY_OF_YEAR, calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)).commit();
	}
	
	/**
	 * Compares the year and the day of year, stored as year * 1000 + day. The stored default of -1
	 * never equals a real day, so the first call after install or reset is always out of date.
	 */
	public static boolean isOutOfDate(Context context){
		Calendar calendar = Calendar.getInstance();
		boolean outOfDate = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)!=getDayOfYear(context);
		// When the day differs, the three record keys are removed first and then today is stamped,
		// so only the first call on a new day returns true and clears; later calls that day
		// compare equal and leave the records alone.
		if(outOfDate){
			clearBooksRecord(context, TODAY_RECOMMEND);
			clearBooksRecord(context, MY_BOOK);
			clearBooksRecord(context, ONLINE_STORE);
			setDayOfYear(context);
		}
		return outOfDate;
		
	}
	
	
	public static int getDayOfYear(Context context) {
		ensureInit(context);
		// Returns the raw encoded number, or -1 when setDayOfYear has never run or the store was
		// reset.
		return mSharedPreferences.getInt(DAY_OF_YEAR, -1);
	}
	
	// Appends to the stored record, entries separated by '@'
	public static void saveBooksRecord(Context context,String jas,String key) {
		ensureInit(context);
		// Reads the current text under the same caller key and joins with '@': stored "A" plus jas
		// "B" gives "A@B", and with nothing stored the result is just "B".
		String record = getBooksRecord(context, key);
		if(record!=null){
			record += "@"+jas;
		}else{
			record = jas;
		}
		mSharedPreferences.edit().putString(key, record).commit();
	}
	
	public static void clearBooksRecord(Context context,String key) {
		ensureInit(context);
		// Removes the key outright, so the next save starts a fresh record with no leading '@'.
		mSharedPreferences.edit().remove(key).commit();
	}

	public static String getBooksRecord(Context context,String key) {
		ensureInit(context);
		return mSharedPreferences.getString(key, null);
	}
	
	/**
	 * Same append logic as saveBooksRecord. Through getBooksRecordMy it uses the same keys in the
	 * same file, so records written by either pair are visible to the other.
	 */
	public static void saveBooksRecordMy(Context context,String jas,String key) {
		ensureInit(context);
		String record = getBooksRecordMy(context, key);
		if(record!=null){
			record += "@"+jas;
		}else{
			record = jas;
		}
		mSharedPreferences.edit().putString(key, record).commit();
	}
	
	/**
	 * Has the same effect as clearBooksRecord on the same key.
	 */
	public static void clearBooksRecordMy(Context context,String key) {
		ensureInit(context);
		mSharedPreferences.edit().remove(key).commit();
	}

	public static String getBooksRecordMy(Context context,String key) {
		ensureInit(context);
		return mSharedPreferences.getString(key, null);
	}

	/**
	 * Clears every key in the file, including purchase info, login state and the day stamp.
	 * Afterwards every getter returns its default and isOutOfDate reports true on its next call.
	 * The static cache stays open, so no reinitialization is needed.
	 */
	public static void resetSharedPreferences(Context context) {
		ensureInit(context);
		if (mSharedPreferences != null) {
			mSharedPreferences.edit().clear().commit();
		}
	}
	
	public static void setHwShow(Context context,String hwshow) {
		ensureInit(context);
		mSharedPreferences.edit().putString(HW_SHOW, hwshow).commit();
	}
	
	public static String getHwShow(Context context) {
		ensureInit(context);
		// Returns "1" when nothing was stored.
		return mSharedPreferences.getString(HW_SHOW,"1");
	}
	
	public static void setAutoLogin(Context context,boolean value){
	ensureInit(context);
		// Uses an inline literal key rather than a constant, so setAutoLogin and getAutoLogin must
		// keep the same spelling; the getter defaults to false.
		mSharedPreferences.edit().putBoolean("Login_auto", value).commit();
	}
	
	public static boolean getAutoLogin(Context context){
	ensureInit(context);
		return mSharedPreferences.getBoolean("Login_auto", false);
	}
	
	
	/**
	 * Second cached response slot under MYWEB_RESPONSE, independent of the WEB_RESPONSE key used
	 * by setResponse; getResponse2 returns null when it is unset.
	 */
	public static void setResponse2(Context context,String response) {
		ensureInit(context);
		mSharedPreferences.edit().putString(MYWEB_RESPONSE, response).commit();
	}
	
	public static String getResponse2(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(MYWEB_RESPONSE, null);
	}

	
}
