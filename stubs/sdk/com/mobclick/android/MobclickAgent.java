/*
 * Stand-in for the Umeng analytics SDK's com.mobclick.android.MobclickAgent (not served by any registry
 * here): no usage statistics are collected, so the session calls do nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
