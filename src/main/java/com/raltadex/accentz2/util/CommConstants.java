/*
 * Holds shared constants: integer codes for results, payment methods, menu items, handler messages
 * and download states, plus share text and advertisement URLs. The codes are plain ints, and
 * several groups reuse the same numbers. For example, RESULT_SUCCESS and PAY_ALIPAY are both 1,
 * and MENU_HELP and BUY_MONTH_USER are both 5. A code therefore only has meaning inside the
 * context that reads it.
 */
package com.raltadex.accentz2.util;

public class CommConstants {

	/**
	 * The value 0 is also used by PAY_MARKET_IAP.
	 */
	public static final int NETWORK_ERROR = 0;

	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_IOERROR = -1;
	public static final int PAY_ALIPAY = 1;
	public static final int PAY_MARKET_IAP = 0;
	public static final int PAY_MOBILE = 2;
	public static final int PAY_SN = 3;
	public static final int PAY_TIMECARD = 4;
	/**
	 * DOWNLOAD_SUCCESS (2) and DOWNLOAD_ERROR (3) share values with PAY_MOBILE and PAY_SN, and
	 * MENU_ABOUT (4) shares its value with PAY_TIMECARD.
	 */
	public static final int DOWNLOAD_SUCCESS = 2;
	public static final int DOWNLOAD_ERROR = 3;
	public static final int MENU_ABOUT = 4;
	public static final int MENU_HELP = 5;
	public static final int MENU_UPDATE = 6;
	public static final int SELECT_NEWLESSON = 7;
	public static final int REFRESH_DISPLAYMODEL = 8;
	public static final int BACK_HOME = 9;
	public static final int HELP = 10;
	public static final int HELP_INTRODUCE = 11;
	public static final int HELP_ACTIVATE = 12;
	public static final int HELP_FUNCTION = 13;
	public static final int HELP_FUNCTION_1 = 14;
	public static final int HELP_FUNCTION_2 = 15;
	public static final int HELP_FUNCTION_3 = 16;
	public static final int USE_INTRODUCE = 17;
	/**
	 * 101 lies outside the consecutive range used by the other message codes.
	 */
	public static final int PURCH_OR_NOT = 101;
	/**
	 * The embedded newline puts the site address on its own line in the shared text.
	 */
	public static final String SHARE_CONTENT = "我正在使用【示例App】软件练习口语发音，我现在听起来像老外:-！你也来试试)\nwww.speaking-app.example";
	public static final int DOWN_FILE_SUCCESS = 19;
	public static final int DOWN_FILE_ERROR = 20;
	public static final int DOWN_FILE_DONE = 21;
	public static final int UPDATE_DOWNLOAD_PROGRESS = 22;
	public static final int START_DOWNLOAD = 23;
	public static final int CHECK_DOWNLOAD = 24;
	public static final int CHECK_BREAKPOINT_DOWNLOAD = 25;
	public static final int CREATE_ORDER_SUCCESS = 27;
	public static final int CREATE_ORDER_ERROR = 28;
	public static final int GET_PRODUCTLIST_SUCCESS = 29;
	public static final int GET_PRODUCTLIST_ERROR = 30;
	/**
	 * Its value 26 fills the gap between CHECK_BREAKPOINT_DOWNLOAD (25) and CREATE_ORDER_SUCCESS
	 * (27).
	 */
	public static final int CLOSE_PROGRESSDIALOG = 26;
	public static final int GET_TITLE_SUCCESS = 31;
	public static final int GET_TITLE_ERROR = 32;
	public static final int BOOK_PAY = 33;
	public static final int TURN_TO_LESSON = 34;
	public static final int BOOK_PAY_SUCCESS = 35;
	public static final int LESSON_PAY = 36;
	public static final int LESSON_NOT_PAY = 37;
	public static final int LESSON_NOT_CREATE = 38;
	public static final int CHECK_PAY_ERROR = 39;
	public static final int BACK_FROM_RESULT = 40;
	public static final int CLICK_MORE_RESULT = 41;
	/**
	 * Holds four page links, and the fourth repeats the first.
	 */
	public static final String ADLINKS[] = new String[] {
			"http://shop-server.example/animation1_url/index.html",
			"http://shop-server.example/animation2_url/index.html",
			"http://shop-server.example/animation3_url/index.html",
			"http://shop-server.example/animation1_url/index.html" };
	/**
	 * Holds three image links, one fewer than ADLINKS.
	 */
	public static final String AD_IMAGE_LINKS[] = new String[] {
			"http://picture-server.example/padAD1_02.png",
			"http://picture-server.example/padAD2_02.png",
			"http://picture-server.example/padAD3_02.png" };
	public static final int BUY_MONTH_USER = 5;

	/**
	 * The download codes continue from 42, after CLICK_MORE_RESULT (41).
	 */
	public static final int STOP_DOWNLOAD = 42;
	public static final int NO_SDCARD = 43;
	public static final int STORAGE_NOT_ENOUGH = 44;
	public static final int DOWNLOAD_PREINSTALL_PACKAGE = 45;

}
