/*
 * Registration screen: it reads phone, user name, password and confirmation. It refuses to
 * continue when the two passwords differ, and otherwise stores name, password and phone in
 * AccentZSharedPreferences. It then shows a progress dialog and runs GetRegistTask, whose listener
 * closes the dialog and passes the returned string to showResult. That method maps "0" to user
 * already exists, "1" to success plus HomeActivity, and anything else to failure.
 */
package com.raltadex.kouyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.task.GetRegistTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.dradenor.liulishuo.R;

public class RegisterActivity extends AccentZBaseActivity {
	private EditText mobel_ph;
	private EditText user_name;
	private EditText user_password;
	private EditText confirm_password;
	private Button bt_regist;

	private String phone;
	private String name;
	private String password;
	private String confirmPassword;
	/**
	 * Raw string from the task; only "0" and "1" have their own messages.
	 */
	private String registResult;
	private GetRegistTask mRegistTask;
	private Context mContext;
	private Button register_bt_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AccentZApplication.addActivity(this);
		mContext = this;
		findView();
		initView();
	}

	/**
	 * Compares with "0".equals(...), so a null result lands in the generic failure branch instead
	 * of throwing.
	 */
	private void showResult() {
		if ("0".equals(registResult)) {
			Toast.makeText(getApplicationContext(), "用户已存在", Toast.LENGTH_LONG)
					.show();
		} else if ("1".equals(registResult)) {
			Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_LONG)
					.show();
		}

	}

	private void findView() {
		mobel_ph = (EditText) findViewById(R.id.mobel_ph);
		user_name = (EditText) findViewById(R.id.user_name);
		user_password = (EditText) findViewById(R.id.user_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		bt_regist = (Button) findViewById(R.id.bt_regist);
		register_bt_back = (Button) findViewById(R.id.register_bt_back);
	}

	private void initView() {
		bt_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = mobel_ph.getText().toString();
				name = user_name.getText().toString();
				password = user_password.getText().toString();
				confirmPassword = confirm_password.getText().toString();
				// The only check before submitting; empty fields pass as long as both password
				// entries match.
				if (!password.equals(confirmPassword)) {
					Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// Values are persisted before the request is sent, so they remain stored even when
				// registration fails.
				AccentZSharedPreferences.setUserName(mContext, name);
				AccentZSharedPreferences.setUserPwd(mContext, password);
				AccentZSharedPreferences.setPhoneNumber(mContext, phone);
				ShowDialogUtil.showProress(RegisterActivity.this,
						"正在注册中,请稍后......");
				
				getRegistResult();


			}
		});

		// 返回按钮
		register_bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Cancels any pending registration task first, so only the newest submission delivers a result
	 * to showResult.
	 */
	protected void getRegistResult() {
		if (mRegistTask != null) {
			mRegistTask.cancel(true);
		}
		mRegistTask = new GetRegistTask(this, new OnTaskFinishListener() {
			
			@Override
			protected void onGetRegisitResultFinish(String result) {
				// Closing the dialog first ensures it disappears on every outcome.
				ShowDialogUtil.closeProgress();
				registResult = result;
				showResult();
			}
		});
		mRegistTask.execute();
	}

	
}
