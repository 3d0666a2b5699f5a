/*
 * Login screen: it takes a user name and password, saves both through AccentZSharedPreferences,
 * shows a progress dialog and starts a GetLoginTask. The task's listener closes the dialog, stores
 * the LoginResultlls, and displayLoginResult turns its numeric code into a toast or, on success,
 * into navigation. The "sourceActivity" extra decides two things: whether saved credentials are
 * prefilled, and whether success opens HomeActivity or only finishes back to the caller.
 */
package com.raltadex.kouyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.model.LoginResultlls;
import com.raltadex.accentz2.task.GetLoginTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.dradenor.liulishuo.R;

public class LoginActivitylls extends AccentZBaseActivity {

	private EditText login_et_username;
	private EditText login_et_password;
	private Button login_button;

	private Button login_bt_register;

	private String name;
	private String password;

	/**
	 * The single login task in flight; each submit cancels and replaces it.
	 */
	private GetLoginTask mLoginTask;

	private LoginResultlls loginResult;
	/**
	 * Set from the "sourceActivity" extra; null when the extra is absent, which counts as not
	 * "lessonActivity".
	 */
	private String mSource;

	private Button login_bt_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login01);
		AccentZApplication.addActivity(this);
		mContext = this;
		findView();
		initView();

	}

	private void initView() {
		mSource = getIntent().getStringExtra("sourceActivity");
		// When opened from a lesson the fields stay empty; in every other case, including a
		// missing extra, saved values are filled in when present.
		if (!"lessonActivity".equals(mSource)) {
			if (AccentZSharedPreferences.getUserName(mContext) != null) {
				login_et_username.setText(AccentZSharedPreferences
						.getUserName(mContext));
			}
			if (AccentZSharedPreferences.getUserPwd(mContext) != null) {
				login_et_password.setText(AccentZSharedPreferences
						.getUserPwd(mContext));
			}
		}
		login_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = login_et_username.getText().toString();
				password = login_et_password.getText().toString();
				// Both fields must be non-empty. The credentials are stored before the request
				// starts, so they stay saved even if the login then fails.
				if (!"".equals(name) && !"".equals(password)) {
					AccentZSharedPreferences.setUserName(mContext, name);
					AccentZSharedPreferences.setUserPwd(mContext, password);
					ShowDialogUtil.showProress(LoginActivitylls.this,
							"正在登陆中,请稍后......");
					getLoginResult();
				} else {
					Toast.makeText(mContext, "请输入您的登陆名和密码", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		// 注册按钮
		login_bt_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivitylls.this,
						RegisterActivity.class));
			}
		});
		// 返回按钮
		login_bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		login_et_username = (EditText) findViewById(R.id.login_et_username);
		login_et_password = (EditText) findViewById(R.id.login_et_password);
		login_button = (Button) findViewById(R.id.login_bt_bottom_button);
		login_bt_register = (Button) findViewById(R.id.login_bt_register);
		login_bt_back = (Button) findViewById(R.id.login_bt_back);
	}


	/**
	 * Cancels any earlier task before creating a new one, so repeated taps leave at most one task
	 * whose result reaches this screen.
	 */
	private void getLoginResult() {
		if (mLoginTask != null) {
			mLoginTask.cancel(true);
		}

		mLoginTask = new GetLoginTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetLoginResultFinish(LoginResultlls result) {
				// The dialog is closed before the result is examined, so it goes away on every
				// outcome, including a null result.
				ShowDialogUtil.closeProgress();
				loginResult = result;
				displayLoginResult();
			}

		});
		mLoginTask.execute();// 开始异步任务
	}

	/**
	 * A null result is shown as a network problem. Otherwise getResult must hold an integer
	 * string; codes other than -1, -2, -3 and 0 show nothing.
	 */
	private void displayLoginResult() {
		if (loginResult == null) {
			Toast.makeText(getApplicationContext(), "请检查您的联网状态~~",
					Toast.LENGTH_LONG).show();
		} else {
			switch (Integer.parseInt(loginResult.getResult())) {
			case -1:
				Toast.makeText(getApplicationContext(), "用户不存在",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(getApplicationContext(), "密码错误",
						Toast.LENGTH_LONG).show();
				break;
			case -3:
				Toast.makeText(getApplicationContext(), "服务器出错了~~",
						Toast.LENGTH_LONG).show();
				break;
			// Success: from a lesson this screen just finishes back to it, otherwise HomeActivity
			// opens first. The login flag is written after finish(), which only schedules closing,
			// so the write still runs.
			case 0:

				if (!"lessonActivity".equals(mSource)) {
					Intent intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
				}
				finish();
				AccentZSharedPreferences.setIsLogin(getApplicationContext(),
						true);
				break;
			}
		}
	}

}
