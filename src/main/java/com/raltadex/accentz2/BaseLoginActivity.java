/*
 * Reads the username and password fields, stores both in shared preferences, and reloads them from
 * the application object when auto-login is enabled.
 */
package com.raltadex.accentz2;

import android.widget.Button;
import android.widget.EditText;

import com.raltadex.accentz2.data.result.LoginResult;
import com.raltadex.accentz2.data.result.MiscUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;

public class BaseLoginActivity extends BaseListDataActivity {

	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_pwd";
	protected EditText mUserNameEditText, mPasswordEditText;
	protected Button mLoginButton;
	protected String mUserName, mUserPwd;

	/**
	 * The toast appears before the fields are read. Any exception while reading or saving is
	 * printed and swallowed, so the old mUserName and mUserPwd may remain.
	 */
	protected void tryLogin() {
		MiscUtil.toastShortShow(mContext, "登陆中.....");
		try {
			mUserName = mUserNameEditText.getText().toString();
			mUserPwd = mPasswordEditText.getText().toString();
			AccentZSharedPreferences.setUserName(mContext, mUserName);
			AccentZSharedPreferences.setUserPwd(mContext, mUserPwd);
			System.out.println("mUserName_baselogin:" + mUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onLogin() {
	}

	/**
	 * When auto-login is off, mUserName and mUserPwd keep whatever they held before.
	 */
	protected void autoLogin() {
		if (mTTApplication.isAutoLogin()) {
			mUserName = mTTApplication.getUserInfo(BaseLoginActivity.USER_NAME);
			mUserPwd = mTTApplication.getUserInfo(BaseLoginActivity.USER_PASSWORD);
		}
	}

	protected void login() {
		login(false);
	}

	protected void login(boolean isAutoLogin) {

	}

	private void onUserLogin(boolean autoLogin, LoginResult lr) {
	}
}
