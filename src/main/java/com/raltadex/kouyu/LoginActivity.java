/*
 * Login screen where a student picks a province, city and school, enters a user name and password,
 * and signs in to a web service. Field contents and choices are restored from
 * AccentZSharedPreferences and written back to it. The three AsyncTasks take their school id, user
 * name and password from those preferences rather than from the widgets. GetLoginTask sends a
 * login4App message and maps the numeric result to one of these: a red error line, a toast, a jump
 * to HomeActivity, or one of two dialogs. Those dialogs start isBind or reBind, whose results can
 * reopen the dialogs, so device binding may take several rounds.
 */
package com.raltadex.kouyu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.raltadex.accentz2.BaseLoginActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.data.result.MiscUtil;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.dradenor.liulishuo.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseLoginActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	protected TTApplication mTTApplication;
	protected int mProvinceCheckedItem = -1;
	protected int mSchoolCheckedItem = -1;
	protected int mCityCheckedItem = -1;

	private Context context;
	private Button mLoginButton;// 登录按钮
	private Button nmdl;
	private CheckBox mAutoLoginCheckBox;
	private TextView redWord;//显示登陆失败红字提示

	
	private boolean autoLoginflag = false;

	/**
	 * Key names and key prefixes exposed as constants; this class itself reads and writes settings
	 * only through AccentZSharedPreferences getters and setters.
	 */
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_pwd";
	public static final String USER_ID = "user_id";
	public static final String USER_AUTOLOGIN = "auto_login";
	public static final String USER_HAS_LOGIN = "has_login";
	public static final String KEY_ITEM = "chekced_item_";
	public static final String KEY_ID = "id_";
	public static final String KEY_NAME = "name_";
	public static final String KEY_CITY_ID = "city_id_";
	public static final String KEY_PREVIOUS_ID = "previous_id_";
	/**
	 * Modes passed to the inherited showChooseDialog; the province selector uses the inherited
	 * MODE_PROVINCE instead.
	 */
	public static final int MODE_SCHOOL = 1;
	public static final int MODE_CITY = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because initView, initShow, the preference calls and the tasks all read this
		// context.
		context = this;

		setContentView(R.layout.activity_login);
		
			// Order matters: initView and initShow dereference the widgets that findView looks up,
			// so calling either before it would throw NullPointerException.
			findView();
				initView();
			
				initShow();
			    System.out.println(",,,,,,,,,,,,login:"+AccentZSharedPreferences.getStuName(context));
			
		}

	private void findView() {
		// The spinner and edit text fields assigned here are inherited from BaseLoginActivity;
		// only redWord, the two buttons and the check box are declared in this class.
		mProvinceSpinner = (TextView) findViewById(R.id.tv_spinner_province);
		mCitySpinner = (TextView) findViewById(R.id.tv_spinner_city);
		mSchoolSpinner = (TextView) findViewById(R.id.tv_spinner_schools);
		redWord = (TextView) findViewById(R.id.redWord);
		mUserNameEditText = (EditText) findViewById(R.id.et_username);
		mPasswordEditText = (EditText) findViewById(R.id.et_password);
		mAutoLoginCheckBox = (CheckBox) findViewById(R.id.cb_autologin);
		mLoginButton = (Button) findViewById(R.id.btn_login);
		nmdl = (Button) findViewById(R.id.nmdl);

	}

	private void initView() {
		mProvinceNames = getResources().getStringArray(R.array.province);
		//以下的招录事件监听
		mLoginButton.setOnClickListener(this);
		nmdl.setOnClickListener(this);
		mSchoolSpinner.setOnClickListener(this);
		mProvinceSpinner.setOnClickListener(this);
		mCitySpinner.setOnClickListener(this);
		// The saved flag is applied before the listener is attached below, so restoring it does
		// not fire onCheckedChanged and write the same value back.
		mAutoLoginCheckBox.setChecked(AccentZSharedPreferences.getAutoLogin(context));
		System.out.println("SharedPreferences.getAutoLogin:"+AccentZSharedPreferences.getAutoLogin(context));
		System.out.println("000");
		mAutoLoginCheckBox.setOnCheckedChangeListener(this);
		
		mPasswordEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// && binds tighter than ||, so this fires for the IME Done action, or for
						// a hardware Enter key-down when an event is supplied. For example, Enter
						// on a physical keyboard arrives with a non-null ACTION_DOWN event and
						// calls tryLogin. Returning true consumes the action; false leaves default
						// handling.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| event != null
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							tryLogin();
							return true;
						}
						return false;
					}

				});

	}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			System.out.println("isChecked:"+isChecked);

			// Every toggle is persisted at once, including the programmatic setChecked(false) in
			// the nmdl branch of onClick.
			AccentZSharedPreferences.setAutoLogin(context,isChecked);
		}
		private void initShow(){
			
		
			// Restores the last saved selections and credentials; the single space written to
			// redWord clears any earlier error text.
			mProvinceSpinner.setText(AccentZSharedPreferences.getProvinceName(context));
			mCitySpinner.setText(AccentZSharedPreferences.getCityName(context));
			mSchoolSpinner.setText(AccentZSharedPreferences.getSchoolName(context));
			
			mUserNameEditText.setText(AccentZSharedPreferences.getUserName(context));
			mPasswordEditText.setText(AccentZSharedPreferences.getUserPwd(context));
			System.out.println("mUse11rPwd_loginactiviy:"+mUserPwd);
			System.out.println("mUse11rName_loginactiviy:"+mUserName);
			
			redWord.setText(" ");

		}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_spinner_province: {
			// Each selector click first blanks the error line, so a stale failure message does not
			// stay beside a new choice.
			redWord.setText(" ");
			showChooseDialog(MODE_PROVINCE);
			break;

		}

		case R.id.tv_spinner_city: {
			redWord.setText(" ");
			
			// City and school use the three-argument overload with an empty string and true, while
			// province uses the one-argument form.
			showChooseDialog(MODE_CITY, "", true);
			break;
		}

		case R.id.tv_spinner_schools: {
			redWord.setText(" ");
			
			showChooseDialog(MODE_SCHOOL, "", true);
			break;
		}
		case R.id.btn_login: {
				ShowDialogUtil.showProress(this, "正在登陆中,请稍后......");
				redWord.setText(" ");
				tryLogin();
			
				// The three task arguments are read from preferences at this point, after tryLogin
				// returns, in the order doInBackground expects: params[0] school id, params[1]
				// user name, params[2] password.
				new GetLoginTask().execute(AccentZSharedPreferences.getSchoolId(context),AccentZSharedPreferences.getUserName(context),AccentZSharedPreferences.getUserPwd(context));

			break;
		}
		case R.id.nmdl:{
			//清空保存的密码
			   System.out.println(",,,,,,,,,,,,111111111111111login:"+(AccentZSharedPreferences.getStuName(context)));
			   // Skips login: it clears the stored password and auto-login, then opens
			   // HomeActivity with extra longin set to nmdl. FLAG_ACTIVITY_CLEAR_TOP drops
			   // activities above an existing HomeActivity, and finish() closes this screen.
			   mPasswordEditText.setText("");
			   // If the box was checked, this fires onCheckedChanged, so auto-login is written
			   // false by the listener as well as by the explicit call two lines below.
			   mAutoLoginCheckBox.setChecked(false);
			   AccentZSharedPreferences.setUserPwd(context,null);
			   AccentZSharedPreferences.setAutoLogin(context,false);
			   
				Intent intent4Login = new Intent();
				intent4Login.setClass(LoginActivity.this, HomeActivity.class);
				intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4Login.putExtra("longin","nmdl");
				startActivity(intent4Login);
				finish();
			   
			   
			   
			   break;
		}

		}
	}
	//从服务后返回相应提示
	private void LoginBack1(){
		// Shown for login result 1 and for reBind result 1. Confirming starts isBind with the
		// stored school id, user name and password; cancel only dismisses, leaving the user on
		// this screen.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher).setTitle("系统提示")
				.setMessage("登录成功，未绑定！点击'确定'进行设备绑定.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						new isBind()
						.execute(AccentZSharedPreferences.getSchoolId(context),AccentZSharedPreferences.getUserName(context),AccentZSharedPreferences.getUserPwd(context));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					
					}
				}).show();
			
	}
	private void LoginBack2(){
		// Shown for result 2 from any of the three tasks. The message quotes the stored school
		// name and the student name, which the last response carrying realName refreshed.
		// Confirming shows progress and starts reBind, whose onPostExecute closes it.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher).setTitle("系统提示")
				
				.setMessage("您是"+AccentZSharedPreferences.getSchoolName(context)+"的"+AccentZSharedPreferences.getStuName(context)+
						"吗？您登录的设备与上次登陆的设备不一致，确认上次登陆的设备成绩已经全部上传，否则老设备无法再上传成绩.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
				        ShowDialogUtil.showProress(LoginActivity.this, "正在登陆中,请稍后......");
						new reBind()
						.execute(AccentZSharedPreferences.getSchoolId(context),AccentZSharedPreferences.getUserName(context),AccentZSharedPreferences.getUserPwd(context));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				}).show();
			
	}
	private void LoginBack_1(){
		// Shown when isBind or reBind returns -1; both buttons only dismiss the dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher).setTitle("系统提示")
				.setMessage("登陆失败，请检查您填写的登陆信息是否正确！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					
					}
				}).show();
			
	}
	private void LoginBack_4(){
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher).setTitle("系统提示")
				.setMessage("系统检测到您的账号不是学生账号！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					
					}
				}).show();
			
	}
	
	//---------------------------登陆，绑定，重新绑定等操作-------------------------------------
	private class GetLoginTask extends AsyncTask<String, Void, Void> {  
		/**
		 * Starts at -1, so if no response callback stores a value, onPostExecute reports that the
		 * user does not exist.
		 */
		private String resultCode = "-1";
		private String serverUrl;
		@Override
		protected void onPreExecute() {
			ShowDialogUtil.showProress(LoginActivity.this, "正在登陆中,请稍后......");
		}

		@Override
		protected void onPostExecute(Void result) {
			ShowDialogUtil.closeProgress();
			super.onPostExecute(result);

			// Read after doInBackground returns, so it holds whatever the listener stored during
			// makeHTTPRequest. A non-numeric result makes parseInt throw NumberFormatException.
			// Codes not listed below match no case, so only the progress is closed.
			int iResult = Integer.parseInt(resultCode);

			
			switch(iResult){
			case -2:
				redWord.setText("登陆失败，密码错误!");
				break;
			case -3:
				redWord.setText("登陆失败，服务器端错误!");
				break;
			case -1:
				redWord.setText("登陆失败，用户不存在!");
				break;
			case -4:
				// -4 is reported as a toast instead of in redWord.
				MiscUtil.toastShortShow(context, "系统检测到您的账号不是学生账号！");
				break;
			case -8:
				// For -8 the response listener has already shown a toast, and this also writes the
				// red message.
				redWord.setText("登陆失败，免费版不支持手机跟读！");
				break;	
			// 0 goes straight to HomeActivity; 1 and 2 lead to the bind and rebind dialogs
			// instead.
			case 0:
				Intent intent4Login = new Intent();
				intent4Login.setClass(LoginActivity.this, HomeActivity.class);
				intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4Login.putExtra("longin","4login");
				startActivity(intent4Login);
				finish();	
				break;
			case 1:
				LoginBack1();
				break;
			case 2:
				System.out.println("----------195");
				LoginBack2();
				break;

			}
			
		}

		

		@Override
		protected Void doInBackground(String... params) {
			try {

				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				
				// Apart from the action word login4App, the entries are passed as written,
				// together with the stored version code and MAC address. The last three are the
				// task arguments. isBind and reBind build the same array with bind or reBind in
				// that slot.
				final String[] values = new String[] { "42",
						String.valueOf(AccentZSharedPreferences
								.getVersioncode(LoginActivity.this)),
						"100", AccentZSharedPreferences
								.getMacAddress(LoginActivity.this), "23h2",
						"2fd1", "login4App", params[0], params[1], params[2] };

				String base64Str = CommonUtil.createSendInfo(
						LoginActivity.this, values);
				System.out.println("params[1]:"+params[1]);	
				
				// A null stored school URL selects the built-in endpoint; an empty string is not
				// treated as missing and gives a bare path.
				if(AccentZSharedPreferences.getSchoolUrl(context)==null){
					serverUrl = "http://server.example/webinterface/webcall.action";
					
				}else{
					serverUrl=AccentZSharedPreferences.getSchoolUrl(context)+"/webinterface/webcall.action";
				}
				postdata.put("msg", base64Str);

				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

					@Override
					public void onResponseReceived(String response,
							int requestID) {
						
						System.out.println("responlogin4Appse???>>>>>"+response);
						

						// A null response keeps the -1 default, shown as user not found.
						if (response == null) {
							resultCode = "-1";
							return;
						}
						try {
							JSONObject jo =new JSONObject(response);
							
							// result is stored before any other field is read, so a later missing
							// key still leaves the code for onPostExecute. For example,
							// {"result":"-2"} sets -2, throws at domainName, is caught, and shows
							// the wrong-password line without writing any further preferences.
							resultCode=jo.getString("result");
							
							if(!resultCode.equalsIgnoreCase("-8")){

								String realName="";
								// realName is optional: a missing or JSON null value leaves the
								// saved student name unchanged. domainName, domain, userId,
								// schoolType and cls are required, and their four values are saved
								// before cls is read, so a missing cls still leaves them stored.
								if(!jo.isNull("realName")){
									realName=jo.getString("realName");
									AccentZSharedPreferences.setStuName(LoginActivity.this.context, realName);
								}
							String domainName = jo.getString("domainName");
							String domain = jo.getString("domain");
							String userId = jo.getString("userId");
							
							String schoolType = jo.getString("schoolType");
							
							AccentZSharedPreferences.setDomainName(LoginActivity.this.context, domainName);
							AccentZSharedPreferences.setDomain(LoginActivity.this.context, domain);
							AccentZSharedPreferences.setStuId(LoginActivity.this.context, userId);
				
							AccentZSharedPreferences.setSchoolType(LoginActivity.this.context, schoolType);
							 String classId = jo.getString("cls");
							AccentZSharedPreferences.setClassId(LoginActivity.this.context, classId);
							}else if(resultCode.equalsIgnoreCase("-8")){
								// runOnUiThread posts the toast to the main thread, since this
								// listener may run off it.
								runOnUiThread(new Runnable() { public void run() {
								MiscUtil.toastShortShow(context, "免费版不支持手机跟读！");
								}});
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
				
						
						
					}

				
				}, 1
						);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

	}
	/**
	 * Started from the LoginBack1 dialog; it has no onPreExecute, so it shows no progress of its
	 * own.
	 */
	private class isBind extends AsyncTask<String, Void, Void> {  
		private String resultCodeBind = "-1";
		private String serverUrl;
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Same default-and-parse scheme as GetLoginTask: -1 remains if no callback stores a
			// result.
			int iResult = Integer.parseInt(resultCodeBind);

			switch(iResult){
			case -1:
				//绑定未成功
				LoginBack_1();
				break;
			// Both 0 and 1 open HomeActivity with the same extra; 2 reopens the rebind dialog.
			case 0:
				Intent intent4Login = new Intent();
				intent4Login.setClass(LoginActivity.this, HomeActivity.class);
				intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4Login.putExtra("longin","4login");
				startActivity(intent4Login);
				finish();	
				break;
			case 1:
				Intent intent4Login1 = new Intent();
				intent4Login1.setClass(LoginActivity.this, HomeActivity.class);
				intent4Login1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4Login1.putExtra("longin","4login");
				startActivity(intent4Login1);
				finish();			
				break;
			case 2:
				System.out.println("---------406");
				LoginBack2();
				
				break;
			}
			
		}

		

		@Override
		protected Void doInBackground(String... params) {
			try {

				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				
				final String[] values = new String[] { "42",
						String.valueOf(AccentZSharedPreferences
								.getVersioncode(LoginActivity.this)),
						"100", AccentZSharedPreferences
								.getMacAddress(LoginActivity.this), "23h2",
						"2fd1", "bind", params[0], params[1], params[2] };

				String base64Str = CommonUtil.createSendInfo(
						LoginActivity.this, values);
				System.out.println("params[1]:"+params[1]);

				if(AccentZSharedPreferences.getSchoolUrl(context)==null){
					serverUrl = "http://server.example/webinterface/webcall.action";
				}else{
					serverUrl=AccentZSharedPreferences.getSchoolUrl(context)+"/webinterface/webcall.action";
				}
				postdata.put("msg", base64Str);

				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

					@Override
					public void onResponseReceived(String response,
							int requestID) {
						
						try {
							// Unlike the login listener, every field here is required, realName
							// included. Since result is stored first, a missing later field still
							// passes its code to onPostExecute, but then none of the preferences
							// below are written.
							JSONObject jo =new JSONObject(response);
							
							resultCodeBind=jo.getString("result");
							
							String domainName = jo.getString("domainName");
							String realName = jo.getString("realName");
							String schoolType = jo.getString("schoolType");
							String userId = jo.getString("userId");
							String domain = jo.getString("domain");
							   
							   AccentZSharedPreferences.setDomain(LoginActivity.this.context,domain);
							   AccentZSharedPreferences.setStuId(LoginActivity.this.context,userId);
							   AccentZSharedPreferences.setDomainName(LoginActivity.this.context,domainName);
							   AccentZSharedPreferences.setStuName(LoginActivity.this.context,realName);
							   AccentZSharedPreferences.setSchoolType(LoginActivity.this.context,schoolType);
							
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
	private class reBind extends AsyncTask<String, Void, Void> {  
		private String resultCodeBind = "-1";
		private String serverUrl;
		@Override
		protected void onPostExecute(Void result) {
			ShowDialogUtil.closeProgress();
			super.onPostExecute(result);

			// Result 1 here returns to the LoginBack1 bind dialog, so bind and rebind can
			// alternate until a 0 or -1 arrives or the user cancels.
			int iResult = Integer.parseInt(resultCodeBind);

			switch(iResult){
			case -1:
				//绑定未成功
				LoginBack_1();
				break;
			case 0:
				Intent intent4Login = new Intent();
				intent4Login.setClass(LoginActivity.this, HomeActivity.class);
				intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4Login.putExtra("longin","4login");
				startActivity(intent4Login);
				finish();	
				break;
			case 1:
				LoginBack1();
				break;
			case 2:
				System.out.println("------505");
				LoginBack2();
				
				break;
			}
			
		}

		@Override
		protected Void doInBackground(String... params) {
			try {

				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				
				final String[] values = new String[] { "42",
						String.valueOf(AccentZSharedPreferences
								.getVersioncode(LoginActivity.this)),
						"100", AccentZSharedPreferences
								.getMacAddress(LoginActivity.this), "23h2",
						"2fd1", "reBind", params[0], params[1], params[2] };

				String base64Str = CommonUtil.createSendInfo(
						LoginActivity.this, values);
				System.out.println("params[1]:"+params[1]);

				if(AccentZSharedPreferences.getSchoolUrl(context)==null){
					serverUrl = "http://server.example/webinterface/webcall.action";
				}else{
					serverUrl=AccentZSharedPreferences.getSchoolUrl(context)+"/webinterface/webcall.action";
				}
				postdata.put("msg", base64Str);

				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

					@Override
					public void onResponseReceived(String response,
							int requestID) {
						
						System.out.println("responlisBind???>>>>>"+response);
						try {
							// The preferences are written only after all five fields parse,
							// including realName, which LoginBack2 then shows as the student name.
							JSONObject jo =new JSONObject(response);
							
							resultCodeBind=jo.getString("result");
							
							String domainName = jo.getString("domainName");
							String realName = jo.getString("realName");
							String schoolType = jo.getString("schoolType");
							String userId = jo.getString("userId");
							String domain = jo.getString("domain");
							
							AccentZSharedPreferences.setDomain(LoginActivity.this.context, domain);
							AccentZSharedPreferences.setDomainName(LoginActivity.this.context,domainName);
							AccentZSharedPreferences.setStuId(LoginActivity.this.context,userId);							
							AccentZSharedPreferences.setStuName(LoginActivity.this.context,realName);
							AccentZSharedPreferences.setSchoolType(LoginActivity.this.context, schoolType);
							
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
}
