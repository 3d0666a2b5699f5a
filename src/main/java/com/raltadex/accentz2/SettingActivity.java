/*
 * Drives a settings screen: it binds buttons from the layout, shows the app version and the stored
 * student name and domain, and routes each registered click through one switch in onClick to
 * feedback, sharing, a web page, dialogs, login or a refresh. Tapping upload starts GetBindTask,
 * which posts an encoded request and stores the student name, domain and ids from the JSON reply
 * in shared preferences, then reruns initView so the name line is rebuilt. An SMS path runs
 * getRandom and then activate off the UI thread in SendSmsTask, and reports through dialog ids 100
 * to 103 built in onCreateDialog. The inherited context field is set in onCreate before findView
 * and initView, which both use it.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.MD5Util;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.LoginActivitylls;
import com.dradenor.liulishuo.R;
import com.umeng.fb.UMFeedbackService;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own click listener, so every button registered in initView ends up in the
 * single onClick switch.
 */
public class SettingActivity extends PullToRefreshBaseActivity implements
		View.OnClickListener {
	private Button feedback;
	private Button backButton;
	private Button shareApp;
	private Button upload;
	private Button aboutUs;
	private Button help;
	private Button duty, checkBind, tryLogin,bindSinaAccount;
	private RelativeLayout bindPhoneLayout;
	private Button bindPhoneBack,bindPhoneOk;
	private EditText phoneNumberEditText;
	private TextView bindedPhoneNumber;
	private TextView accout_recharge_bt_purcher;
	private TextView macAddress;
	private TextView stuName;
	private TextView sHelp;
	
	private TextView version;
	private GetBindTask getbindtask;
	/**
	 * Holds the colon-separated MAC address read from preferences in initView.
	 */
	private String mac;
	
	private Animation slideInTop, slideOutTop;
	private Button setbt,homebt;
	/**
	 * Cached student name; null or empty is treated as not logged in when the name line is built.
	 */
	private String sName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must be set before findView, because loading the animations there needs a context.
		context = this;
		findView();
		initView();
	}

	private void findView() {
		feedback = (Button) findViewById(R.id.feedback);
		backButton = (Button) findViewById(R.id.back_setting);
		shareApp = (Button) findViewById(R.id.share_app_setting);
		upload = (Button) findViewById(R.id.upload_setting);
		aboutUs = (Button) findViewById(R.id.about_us_setting);
		help = (Button) findViewById(R.id.help_setting);
		bindSinaAccount = (Button) findViewById(R.id.sina_account_setting);
		checkBind = (Button) findViewById(R.id.check_bind);
		tryLogin = (Button) findViewById(R.id.try_login);
		duty = (Button) findViewById(R.id.duty_setting);
		macAddress = (TextView) findViewById(R.id.mac_address_setting);
		stuName = (TextView) findViewById(R.id.stuName);
		sHelp=(TextView)findViewById(R.id.set_help);
		accout_recharge_bt_purcher=(TextView)findViewById(R.id.accout_recharge_bt_purcher);
		sHelp.setText("帮助&设置");
		version=(TextView) findViewById(R.id.version1);
		// These two animations are shared by every call to showOrHideBindPhoneView.
		slideInTop = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
		slideOutTop = AnimationUtils.loadAnimation(context, R.anim.slide_out_top_self);
	}

	/**
	 * Runs once from onCreate and again from GetBindTask.onPostExecute, so each step must tolerate
	 * repeating; setting a listener again just replaces the earlier one.
	 */
	private void initView() {
		try {
			// Looks up this app's own package to read versionName; if the lookup throws, the label
			// keeps its layout text.
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version.setText(getString(R.string.system_version)+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		feedback.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareApp.setOnClickListener(this);
		upload.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		help.setOnClickListener(this);
		duty.setOnClickListener(this);
		bindSinaAccount.setOnClickListener(this);
		checkBind.setOnClickListener(this);
		tryLogin.setOnClickListener(this);
		accout_recharge_bt_purcher.setOnClickListener(this);

		mac = AccentZSharedPreferences.getMacAddress(context);
		// mac must be non-null here or split throws; the parts are joined without separators, so
		// "0a:1b:2c" becomes "0a1b2c".
		String[] word = mac.split(":");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < word.length; i++) {
			buffer.append(word[i]);
		}
		buffer.toString();
		macAddress.setVisibility(View.GONE);
		
		sName = AccentZSharedPreferences.getStuName(context);
		// With name "A" and domain "D" the line reads "姓名：A(D)"; the name is read from preferences
		// a second time for the text.
		if(sName!=null&&!"".equals(sName)){
			stuName.setText("姓名："
				+ AccentZSharedPreferences.getStuName(context) +"("+AccentZSharedPreferences.getDomainName(context)+")");
		}else{
			stuName.setText(" 姓名：(未登录)");
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the navigation cases call finish so this screen
		// leaves the back stack.
		switch (v.getId()) {
		case R.id.feedback:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		case R.id.home_follow_practice :
			startActivity(new Intent(context,FollowPractice.class));
			finish();
			break;
		case R.id.home_homePage :
			Intent intent1 = new Intent();
			intent1.setClass(this, HomeActivity.class);
			// CLEAR_TOP makes an existing HomeActivity in the task come forward with the
			// activities above it closed, instead of stacking a new copy.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		case R.id.home_square :
			startActivity(new Intent(context,ScoreManagerActivity.class));
			finish();
			break;
		case R.id.back_setting:
			finish();
			break;
		case R.id.upload_setting:
			// A new task object per tap, since an AsyncTask instance can be executed only once.
			new GetBindTask().execute();
			break;
		case R.id.accout_recharge_bt_purcher:
			startActivity(new Intent(this,AccountPurcheActivity.class));
			break;
		case R.id.share_app_setting:
			// A plain-text send intent wrapped in a chooser titled with this activity's title, so
			// the user picks the receiving app.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain"); // 纯文本
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT,
					"我正在使用【示例应用】软件练习口语发音，我现在听起来像老外:-！你也来试试)\nwww.app.example");
			startActivity(Intent.createChooser(intent, getTitle()));
			break;
		case R.id.about_us_setting:
			Uri uri = Uri.parse("http://www.app.example");
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent2);
			break;
		case R.id.help_setting:// 帮助
			showHelpDialog();
			break;
		case R.id.duty_setting:// 声明
			showStateDialog();
			break;
		case R.id.sina_account_setting:
			bindSinaAccount();
			break;
		case R.id.try_login:
			Intent in = new Intent(context, LoginActivitylls.class);
			Bundle b = new Bundle();
			// The login screen gets autoLoginflag set to false through the extras bundle before
			// this screen finishes.
			b.putSerializable("autoLoginflag", false);
			in.putExtras(b);
			startActivity(in);
			finish();
			break;
		case R.id.check_bind:
			checkUpdateH();
			break;
		default:
			break;
		}
	}
	/**
	 * Passing null as the positive listener means the button only dismisses the dialog.
	 */
	private void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.home_help_title);
		builder.setMessage(R.string.home_help_info);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}// 帮助
	protected void onResume() {
		super.onResume();
			
	}

	private void showStateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.home_duty_title);
		builder.setMessage(R.string.home_duty_info);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}// 声明，公告

	/**
	 * Shows a progress dialog, runs activate on a background thread with only params[0] as the
	 * phone number, then maps success to dialog 100 and failure to 101 before closing the progress
	 * dialog.
	 */
	private class SendSmsTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowDialogUtil.showProress(context, "请求激活码中，请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return activate(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				showDialog(100);
			} else {
				showDialog(101);
			}
			ShowDialogUtil.closeProgress();
		}
	}

	private void showOrHideBindPhoneView() {
		// When visible, the layout slides out and is hidden only in onAnimationEnd, so it stays on
		// screen while the animation plays; otherwise it is shown first and then slid in.
		if (View.VISIBLE == bindPhoneLayout.getVisibility()) {
			bindPhoneLayout.startAnimation(slideOutTop);
			// The listener is set on the shared slideOutTop object, so each call replaces the
			// listener from the previous one.
			slideOutTop.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					bindPhoneLayout.setVisibility(View.GONE);
				}
			});
		} else {
			bindPhoneLayout.setVisibility(View.VISIBLE);
			bindPhoneLayout.startAnimation(slideInTop);
		}
	}

	/**
	 * Inflates bind_sina_view as the dialog body; the positive button's handler is empty, so
	 * either button just closes the dialog.
	 */
	private void bindSinaAccount() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle("请绑定帐号");
		View view = (LayoutInflater.from(context)).inflate(
				R.layout.bind_sina_view, null);
		builder.setView(view);
		builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();

	}// 绑定新浪微博账号

	/**
	 * Posts a request built from a fixed string array in the background; the response callback
	 * writes preferences, and onPostExecute calls initView on the UI thread to redraw the name
	 * line from what is stored by then.
	 */
	private class GetBindTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			initView();
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				// CommonUtil.createSendInfo encodes the array, which carries the stored version
				// code, the MAC address and the action name, into the string sent as the "msg"
				// field.
				String base64Str = CommonUtil.createSendInfo(
						SettingActivity.this, new String[] {
								"42",
								String.valueOf(AccentZSharedPreferences
										.getVersioncode(SettingActivity.this)),
								"100",
								AccentZSharedPreferences
										.getMacAddress(SettingActivity.this),
								"23h2", "2fd1",
								"getBindRecord" });

				postdata.put("msg", base64Str);
				httpUtil.makeHTTPRequest(
						"http://estore.service.example/estore/webinterface/webcall.action",
						postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

							@Override
							public void onResponseReceived(String response,
									int requestID) {

								try {
									System.out.println("response4444:"
											+ response);
									JSONObject jo = new JSONObject(response);
									// A result of -1 leaves preferences untouched; any other value
									// overwrites name and domain, and a missing key makes
									// getString throw so the later stores are skipped.
									if (jo.getInt("result") != -1) {
										String stuName = jo
												.getString("stuName");
										String domainName = jo
												.getString("domainName");
										AccentZSharedPreferences.setStuName(
												context, stuName);
										AccentZSharedPreferences.setDomainName(
												context, domainName);
										String stuId = jo.getString("stuId");
										// The ids are stored only when stuId is non-empty, so a
										// reply with stuId "" keeps the previously saved domain
										// and student ids.
										if (!"".equals(stuId)) {
											String domainId = jo
													.getString("domainId");
											AccentZSharedPreferences
													.setDomain(context,
															domainId);
											AccentZSharedPreferences.setStuId(
													context, stuId);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Managed dialogs are built once per id and reused by showDialog; all are non-cancelable, so
	 * they close only through their buttons.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingActivity.this);
		builder.setCancelable(false);
		Dialog dialog;
		switch (id) {
		case 100:
			builder.setTitle(R.string.notice);
			builder.setMessage("请求验证码成功， 请输入所绑定手机收到的短消息内的验证码，完成绑定！");
			final EditText activateCode = new EditText(context);
			activateCode.setHint("请输入验证码");
			activateCode.setInputType(InputType.TYPE_CLASS_PHONE);
			builder.setView(activateCode);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removing dialog 100 makes the next showDialog(100) build a fresh
							// dialog with an empty input field.
							removeDialog(100);
							String code = activateCode.getText().toString();
							// Only the length is checked here: entering "123" shows the toast and
							// reopens the prompt.
							if (code.length() != 4) {
								Toast.makeText(SettingActivity.this,
										"请准确填写四位激活码", 1000).show();
								showDialog(100);
							}
						}
					});
			dialog = builder.create();
			break;
		case 101:
			builder.setTitle(R.string.notice);
			builder.setMessage("请求验证码失败, 请检查您手机的网络连接！");
			builder.setPositiveButton("OK", null);
			dialog = builder.create();
			break;
		case 102:
			builder.setTitle(R.string.notice);
			builder.setMessage("绑定手机号码成功！");
			builder.setPositiveButton(R.string.ok, null);
			dialog = builder.create();
			break;
		case 103:
			builder.setTitle("验证失败");
			builder.setMessage("验证失败，激活码错误, 请填写您收到的短信激活码！");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After a failed verification, OK reopens the code prompt of dialog
							// 100.
							showDialog(100);
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 发送短信时的随机字符串
	 */
	private String getRandom() {
		// Sends a SOAP 1.1 GetRandom call with the account name from resources and returns the
		// response text, or an empty string when the call or the response read throws.
		String name = getResources().getText(R.string.sms_name).toString();
		String targetEndPoint = "http://sms.2office.net/WebService/services/SmsService";

		String targetNameSpace = "SmsService";
		String methodName = "GetRandom";
		SoapObject request = new SoapObject(targetNameSpace, methodName);
		request.addProperty("account", name);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// dotNet set to true makes ksoap2 serialize the envelope in the form .NET-style services
		// expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(targetEndPoint);
		String ret = "";
		try {
			ht.call(null, envelope);
			Object Response = envelope.getResponse();
			ret = Response.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 发送短信
	 */
	private boolean activate(String phone) {

		String randomCode = getRandom();
		String name = getResources().getText(R.string.sms_name).toString();
		String pwd = getResources().getText(R.string.sms_pwd).toString();
		String code = getResources().getText(R.string.sms_code).toString();

		// nextInt(9999) gives 0 to 9998; the code and phone are stored before the request goes
		// out, so they are saved even if sending fails.
		int randomActivateCode = new SecureRandom().nextInt(9999);
		AccentZSharedPreferences.setActivateCode(SettingActivity.this,
				randomActivateCode);
		AccentZSharedPreferences.setActivatePhone(SettingActivity.this, phone);

		String targetEndPoint = "http://sms.2office.net/WebService/services/SmsService";
		String targetNameSpace = "SmsService";
		String methodName = "SendSms";
		SoapObject request = new SoapObject(targetNameSpace, methodName);
		request.addProperty("in0", name);
		// The signature is the MD5 of randomCode, pwd and code concatenated in that order;
		// getBytes uses the platform default charset.
		request.addProperty("in1", MD5Util.toMd5(new StringBuilder()
				.append(randomCode).append(pwd).append(code).toString()
				.getBytes()));
		request.addProperty("in2", randomCode);
		request.addProperty("in3", phone);
		request.addProperty("in4",
				"您的激活码是 " + String.format("%04d", randomActivateCode));
		request.addProperty("in5", "1");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(targetEndPoint);
		try {
			ht.call(null, envelope);
			Object Response = envelope.getResponse();
			// Only a response text of "0" counts as success; any other text, a null response or an
			// exception all end in false.
			if (Response.toString().equals("0")) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
