/*
 * Holds the fixed app IDs, account strings and server endpoints that the request tasks read; each
 * is a compile-time constant that Java inlines into callers, so changing one means recompiling
 * every class that uses it.
 */
package com.raltadex.accentz2.http;

public class UrlConstants {
	/**
	 * llAPPID goes with createSendInfo_lls in the update checks, while APPID goes with
	 * createSendInfo in the activation, MAC and time-card tasks.
	 */
	public static final String llAPPID = "63";
	public static final String APPID = "42";
	public static final String UserName = "demo_user";
	public static final String PassWord = "YOUR_PASSWORD";
	public static final String PICWEBURLNEW = "http://static.example/zh/";
	public static final String WEBURLNEW = "http://store.example/webinterface/webcall.action";
	public static final String ALIPAY_NOTIFY_URL2 = "http://api.example/lls/diamondCallback.action";
	public static final String WEBURL4 = "/webinterface/webcall.action";
	/**
	 * UPDATEURL receives the time-card activation order, WEBURL takes the MAC, time-card and one
	 * update check, and LLSCESIWEBURL takes the other update check.
	 */
	public static final String UPDATEURL = "http://store.example/estore/webinterface/webcall.action";
	public static final String ALIPAY_NOTIFY_URL = "http://store.example/estore/payment/alipayNotifyListener!callback.action";
	public static final String WEBURL = "http://store.example/estore/webinterface/webcall.action";
	public static final String LLSCESIWEBURL = "http://api.example/webinterface/webcall.action";

	public static final String WEBURLMP3 = "http://store.example/estore/upload/upload!uploadMp3Record.action";

	public static final String ImgPrefix = "http://static.example/zh";

}
