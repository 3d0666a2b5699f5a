/*
 * Runs the first screen of the app: onCreate installs the crash handler, then init schedules the
 * check poll, prepares storage and the download log table, applies update steps when the installed
 * version code is higher than the stored one, and on a first run copies app files through
 * InitWaveTask. Three flags gate routing: copyDone comes from init or the task's finish callback,
 * getDone from checkMac reading a MAC address, and playDone from init. Progress reported by the
 * task moves destinationProgress, and updateProgress animates the label toward it on the
 * main-thread handler. Static helpers at the end read and write text files.
 */
package com.raltadex.kouyu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.task.GetPayedListTask;
import com.raltadex.accentz2.task.InitWaveTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.CrashHandler;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.UpdateUtil;
import com.dradenor.liulishuo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. The check runnable polls copyDone, playDone and getDone every 2 s, while a
 * separate thread started in onCreate routes onward after 3 s regardless of those flags. Whichever
 * routes first finishes this screen, and the other then routes nowhere.
 */
public class CoverActivity extends AccentZBaseActivity implements MediaPlayer.OnCompletionListener,
		android.widget.AdapterView.OnItemClickListener {
	public static final String FILE_NAME = "mac.txt";
	private TextView copyProgress;
	private MediaPlayer player;
	/**
	 * Stays false only while a first-run copy is in progress; it is set in onCreate and init when
	 * it is not a first run, and in the task's finish callback. While it is false the back key is
	 * swallowed.
	 */
	private boolean copyDone;
	private boolean playDone;
	/**
	 * Set by checkMac once a non-blank MAC address has been read; until then each check round
	 * retries the read.
	 */
	private boolean getDone;
	/**
	 * Set only by GetBindTask when the returned domainId is demo1 in any letter case; check prints
	 * it but routes without it.
	 */
	private boolean getPayEnd;
	/**
	 * init sets it when the installed version code is higher than the stored one; initAppFiles
	 * recomputes it as any difference before handing it to InitWaveTask.
	 */
	private boolean reCopy;
	private String mac;
	private int currentProgress;
	/**
	 * Target percentage; updateProgress moves currentProgress toward it and hides the label 500 ms
	 * after both reach 100.
	 */
	private int destinationProgress;
	private Context context;
	/**
	 * Wi-Fi state from the first checkMac call; if Wi-Fi was off then and checkMac turned it on,
	 * it is switched off again once the MAC is read.
	 */
	private int wifiOrginStatus;
	private WifiManager wifi;
	/** 当前的年内天数与保存的时间，用于选择问候语音 */
	private int nextTime;
	private int time;
	/**
	 * Set in onCreate when no network is available, and by GetBindTask from the server result;
	 * both turn() and the home branch of check require it.
	 */
	private boolean isBind = false;
	private Handler checkHandler = new Handler();
	private Runnable check = new Runnable() {
		@Override
		public void run() {
			System.out.println("copyDone:" + copyDone + "playDone:" + playDone + "getDone:" + getDone + "getPayEnd:"
					+ getPayEnd);
			if (copyDone && playDone && getDone) {
				destinationProgress = 100;
				checkHandler.post(updateProgress);
				// With the help flag on, routing is deferred 2 s through turnRunnable, which also
				// stops further progress steps.
				if (AccentZSharedPreferences.isShowHelp(context)) {
					checkHandler.postDelayed(turnRunnable, 2000);
				} else {
					// Goes home only when bound and a password is stored and the thread has not
					// routed yet; otherwise turn() runs, which also needs the password to be
					// non-empty and may do nothing.
					if (!isFinishing() && isBind && AccentZSharedPreferences.getUserPwd(context) != null) {
						startActivity(new Intent(CoverActivity.this, HomeActivity.class));
						finish();
					} else {
						turn();
					}
					checkHandler.removeCallbacks(updateProgress);
				}
			} else {
				// The poll is rescheduled before the MAC retries; when getDone is false and the
				// student name or stored MAC is missing, checkMac runs twice in one round.
				checkHandler.postDelayed(check, 2000);
				if (!getDone) {
					checkMac();
				}
				if (AccentZSharedPreferences.getStuName(context) == null
						|| AccentZSharedPreferences.getMacAddress(context) == null) {
					checkMac();
				}
			}

		}
	};

	/**
	 * Runs every 10 ms while below the target. With help on the counter climbs by 21 per step,
	 * never past the target (0, 21, 42, 63, 84, 100); with help off it jumps to the target.
	 */
	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			if (currentProgress < destinationProgress) {
				if (AccentZSharedPreferences.isShowHelp(context)) {
					currentProgress += 21;
					currentProgress = Math.min(currentProgress, destinationProgress);
				} else {
					currentProgress = destinationProgress;
				}
				copyProgress.setText("Loading " + currentProgress + "%");
				checkHandler.postDelayed(updateProgress, 10);
			} else {
				if (destinationProgress == 100) {
					checkHandler.postDelayed(hideProgress, 500);
				}
			}
		}
	};

	private Runnable turnRunnable = new Runnable() {
		@Override
		public void run() {
			turn();
			checkHandler.removeCallbacks(updateProgress);
		}
	};

	private Runnable hideProgress = new Runnable() {
		@Override
		public void run() {
			copyProgress.setVisibility(View.GONE);

		}
	};

	private int mVersionCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		crashHandler.sendPreviousReportsToServer();

		setContentView(R.layout.activity_cover);
		context = CoverActivity.this;
		init();
		// With no network the screen counts as bound, so an offline user with a stored password
		// can still be routed home by check or turn.
		if (!goToNetWork()) {
			isBind = true;
		}
		// Only a first run copies files, so on any other run nothing waits on copying.
		if (!AccentZSharedPreferences.isFirstRun(context)) {
			copyDone = true;
		}
        // Independent of check: after 3 s, unless this screen is already finishing, it shows the
        // guide on the very first launch, otherwise home or the login choice depending on the
        // login flag, and finishes this screen.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					if (isFinishing()) {
						return;
					}
					SharedPreferences sp = getSharedPreferences("isFirstLunch",
							MODE_PRIVATE);
					boolean isf = sp.getBoolean("isFirst", true);
					if (isf) {
						Intent it = new Intent(CoverActivity.this,
								UserGuideActivity.class);
						startActivity(it);
						// commit writes synchronously, so the guide is skipped on every later
						// launch even if the process ends right after.
						sp.edit().putBoolean("isFirst", false).commit();
						finish();
					} else {
						if (AccentZSharedPreferences.getIsLogin(getApplicationContext())) {
							startActivity(new Intent(CoverActivity.this,
									HomeActivity.class));
						} else {
							startActivity(new Intent(CoverActivity.this,
									LoOrReActivity.class));
						}
						finish();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	/**
	 * Reports whether an active network exists and says it is available; a null NetworkInfo, as
	 * with no connection, counts as offline.
	 */
	private boolean goToNetWork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}

	}

	protected GetPayedListTask mGetPayedListTask;

	/**
	 * Empty here; it is called after an update, on a non-first run and when copying ends, and
	 * being protected, a subclass can supply that work.
	 */
	protected void getPayList() {
	}

	private void init() {
		// Posting puts check behind onCreate on the main looper, so its first run sees the views
		// and flags that init and onCreate set below.
		checkHandler.post(check);

		copyProgress = (TextView) findViewById(R.id.pro_cover);
		rl_login_result = (RelativeLayout) findViewById(R.id.rl_login_result);
		translateAnimation = new TranslateAnimation(0, 0, 100, 0);

		DatabaseUtil.createDownloadLogTable(getDatabase());
		CommonUtil.FILE_RECORD = context.getFilesDir().getAbsolutePath();
		CommonUtil.getScreenParams(this);

		mVersionCode = AccentZSharedPreferences.getVersioncode(context);
		File packages = new File(CommonUtil.SDCARD_PACKAGE_DIC);
		if (!packages.exists()) {
			packages.mkdirs();
		}
		// Example: installed code 12 and stored 11 give true, which resets the lesson ID to 1,
		// runs both update steps with the old code 11, flags the update message and calls
		// getPayList.
		reCopy = getApplicationVersionCode(context) > mVersionCode;

		if (reCopy) {
            AccentZSharedPreferences.setLessonID(context, 1l);
			UpdateUtil.onAppUpdate(context, getDatabase());
			UpdateUtil.onAppUpdateTable(context, getDatabase(), mVersionCode);
			AccentZSharedPreferences.setShowUpdateMessage(CoverActivity.this, true);
			getPayList();
		}
		AccentZSharedPreferences.setCheckMac(context, true);
		// On a first run copying happens in the background, and copyDone stays false until the
		// task finishes.
		if (AccentZSharedPreferences.isFirstRun(context)) {
			initAppFiles();
		} else {
			getPayList();
			copyDone = true;
		}

		Calendar c = Calendar.getInstance();
		nextTime = c.get(Calendar.DAY_OF_YEAR);
		time = AccentZSharedPreferences.getWeekOfYear(context);

		// Set unconditionally here, so check does not wait on greeting audio.
		playDone = true;
	}

	private void initAppFiles() {
		// Here any difference counts: a stored code 13 against installed 12 also gives true,
		// unlike the greater-than test in init.
		reCopy = mVersionCode != getApplicationVersionCode(context);
		InitWaveTask task = new InitWaveTask(reCopy, this, new OnTaskFinishListener() {

			@Override
			protected void onProgressChanged(int progress) {
				// Each report raises the target and restarts the stepping; updateProgress stops
				// rescheduling itself once it reaches the target.
				destinationProgress = progress;
				checkHandler.post(updateProgress);
			}

			@Override
			protected void onTaskFinish() {
				copyDone = true;
				// The installed version is stored only after copying completes, so the stored code
				// stays old if the task never reports finish.
				AccentZSharedPreferences.setVersioncode(context, getApplicationVersionCode(context));
				destinationProgress = 100;
				checkHandler.post(updateProgress);
				getPayList();
			}

			@Override
			protected void clearLessonPackages() {
			}
		});
		task.execute();
	}

	/**
	 * Returns the installed versionCode, or 0 if the lookup throws; with 0, init's greater-than
	 * test is false for any stored code of 0 or more.
	 */
	private int getApplicationVersionCode(Context mContext) {
		int versionCode = 0;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void turn() {
		System.out.println("AccentZSharedPreferences.getUserPwd:" + 1215
				+ (AccentZSharedPreferences.getUserPwd(context) != null));
		// All four conditions must hold, including a non-empty stored password; otherwise nothing
		// happens and routing is left to the delayed thread started in onCreate.
		if (!isFinishing() && isBind && AccentZSharedPreferences.getUserPwd(context) != null && !"".equals(AccentZSharedPreferences.getUserPwd(context))) {
			startActivity(new Intent(this, HomeActivity.class));
			System.out.println("jijijij");
			finish();
		}

	}

	/**
	 * Deletes only the direct entries of the package directory; File.delete fails on a non-empty
	 * subdirectory, so nested content stays.
	 */
	private void clearPackages() {
		File packages = new File(CommonUtil.SDCARD_PACKAGE_DIC);
		System.out.println(CommonUtil.SDCARD_PACKAGE_DIC);
		if (packages.exists()) {
			for (File deletFile : packages.listFiles()) {
				System.out.println("clearPackages " + " delet:" + deletFile.getAbsolutePath());
				deletFile.delete();
			}
		}
	}

	/**
	 * Only a player that is still playing is stopped, reset and released; a finished or
	 * never-started one is left as it is.
	 */
	private void resetMediaPlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.reset();
				player.release();
			}
		}
	}

	public void playMedia() {
		// Picks the greeting from d = nextTime - time: 1 to 3 plays Hi3.wav; with time not 1, 4 to
		// 6 plays Hi7.wav, while other values up to 7, including 0 and negatives, play nothing and
		// set playDone; everything else, such as d = 8 or time = 1, plays Hi.wav. Example:
		// nextTime 100 and time 95 give d = 5 and Hi7.wav.
		if (((nextTime - time) < 4) && ((nextTime - time) > 0)) {

			// 差值在 1 到 3 之间时播放 Hi3.wav
			CopyFileUtil.copyWavFile(context, "Hi3.wav", "wavpath", reCopy, true, null);
			resetMediaPlayer();
			String resPath;
			try {
				// Audio is read from a per-language folder under the app's files directory, and
				// onCompletion marks playDone when playback ends.
				resPath = getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
						+ File.separator + "Hi3.wav";
				File file = new File(resPath);
				FileInputStream fis = new FileInputStream(file);
				player = new MediaPlayer();
				player.setDataSource(fis.getFD());
				player.setOnCompletionListener(this);
				player.setLooping(false);
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((((nextTime - time) <= 7)) && (time != 1)) { // 差值在 4 到 6 之间时播放 Hi7.wav，否则不播放

			if (((nextTime - time) < 7) && ((nextTime - time) > 3)) {

				CopyFileUtil.copyWavFile(context, "Hi7.wav", "wavpath", reCopy, true, null);
				resetMediaPlayer();
				String resPath;
				try {
					resPath = getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
							+ File.separator + "Hi7.wav";
					File file = new File(resPath);
					FileInputStream fis = new FileInputStream(file);
					player = new MediaPlayer();
					player.setDataSource(fis.getFD());
					player.setOnCompletionListener(this);
					player.setLooping(false);
					player.prepare();
					player.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				playDone = true;
			}
		}else {//其余情况 播放Hi.wav
			CopyFileUtil.copyWavFile(context, "Hi.wav", "wavpath", reCopy, true, null);
			resetMediaPlayer();
			String resPath;

			try {
				resPath = getFilesDir().getAbsolutePath() + File.separator + LanguageUtil.getLocaleLanguage()
						+ File.separator + "Hi.wav";
				File file = new File(resPath);
				FileInputStream fis = new FileInputStream(file);
				player = new MediaPlayer();
				player.setDataSource(fis.getFD());
				player.setOnCompletionListener(this);
				player.setLooping(false);
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		playDone = true;
	}

	/**
	 * Reads the Wi-Fi MAC address; if it is blank it only turns Wi-Fi on when disabled and leaves
	 * the next check round to read again. Once read, it is stored, getDone is set, and Wi-Fi is
	 * turned back off if it was off at the first call.
	 */
	private void checkMac() {
		if (wifi == null) {
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiOrginStatus = wifi.getWifiState();
		}
		WifiInfo wi = wifi.getConnectionInfo();
		mac = wi.getMacAddress();
		if (mac == null || mac.trim().length() <= 0) {
			if (wifi.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				wifi.setWifiEnabled(true);
			} else if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {

			}
		} else {
			getDone = true;
			AccentZSharedPreferences.setMacAddress(this.getBaseContext(), mac);
			if (wifiOrginStatus == WifiManager.WIFI_STATE_DISABLED
					&& wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				wifi.setWifiEnabled(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored until copying is done, so the user cannot leave during the first-run
		// copy.
		if (keyCode == KeyEvent.KEYCODE_BACK && !copyDone) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the greeting if it is still playing when the screen is destroyed.
		resetMediaPlayer();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * The text saveFile writes.
	 */
	private static String content;

	/**
	 * Appends .txt unless the path already ends in .txt or .log, so logs/run becomes logs/run.txt
	 * while logs/run.log is kept. The text is also kept in the static content field, written in
	 * the platform default charset over any existing file, and IO errors are only printed.
	 */
	@SuppressWarnings("unused")
	public static void saveFile(String content, String filePath) {
		CoverActivity.content = content;
		File file;
		if (!filePath.endsWith(".txt") && !filePath.endsWith(".log"))
			filePath += ".txt";

		file = new File(filePath);

		try {
			OutputStream outstream = new FileOutputStream(file);
			OutputStreamWriter out = new OutputStreamWriter(outstream);
			out.write(content);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public static String readFile(String filePath) {
		String content = "";
		File file = new File(filePath);
		// A directory gives "", a missing file null.
		if (!file.isDirectory()) {
			try {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					// Each line is followed by a newline, so a two-line file returns text ending
					// in a newline; on other IO errors the text read so far is returned.
					while ((line = buffreader.readLine()) != null) {
						content += line + "\n";
					}
					instream.close();
				}
			} catch (java.io.FileNotFoundException e) {
				return null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Joins the asset's lines with no separator, so line breaks are lost; if opening or reading
	 * fails, the file name itself is returned.
	 */
	public String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;
	}

	private TranslateAnimation translateAnimation;

	private Animation animation;
	private RelativeLayout rl_login_result;

	/**
	 * Posts a getBindRecord request built by createSendInfo from fixed fields, the stored version
	 * code and MAC, and the two execute arguments, so execute needs at least two strings.
	 */
	private class GetBindTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				final CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				String base64Str = CommonUtil.createSendInfo(
						CoverActivity.this,
						new String[] { "42", String.valueOf(AccentZSharedPreferences.getVersioncode(CoverActivity.this)),
								"100", AccentZSharedPreferences.getMacAddress(CoverActivity.this), "23h2", "2fd1",
								"getBindRecord", params[0], params[1] });
				postdata.put("msg", base64Str);
				httpUtil.makeHTTPRequest("http://service.example/estore/webinterface/webcall.action", postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
					@Override
					public void onResponseReceived(String response, int requestID) {
						System.out.println("ddddddddddddddddddddddd:" + response);
						if (response != null && response != "") {
							JSONObject jo;
							try {
								jo = new JSONObject(response);
								if (jo != null && jo.length() != 0) {
									// Every key is read before anything is stored, so a missing
									// key makes getString throw into the catch below and nothing
									// is saved.
									String result = jo.getString("result");
									String trialState = jo.getString("trialState");
									String stuName = jo.getString("stuName");
									String domainName = jo.getString("domainName");
									String stuId = jo.getString("stuId");
									String domainId = jo.getString("domainId");
									String domainUrl = jo.getString("domainUrl");
									String schoolType = jo.getString("schoolType");
									// Result 0 marks the device bound and stores the profile
									// fields, with stuId and domainName stored only when stuId is
									// non-empty; any other result clears isBind.
									if (Integer.parseInt(result) == 0) {
										isBind = true;
										if (!"".equals(stuId)) {
											AccentZSharedPreferences.setDomainName(context, domainName);
											AccentZSharedPreferences.setStuId(context, stuId);
										}
										if (domainId.equalsIgnoreCase("demo1")
												|| result.equalsIgnoreCase("-1")) {
											getPayEnd = true;
										}
										AccentZSharedPreferences.setStuName(context, stuName);
										AccentZSharedPreferences.setTrialState(context, trialState);
										AccentZSharedPreferences.setDomainId(context, domainId);
										AccentZSharedPreferences.setDomain(context, domainId);
										AccentZSharedPreferences.setDomainUrl(context, domainUrl);
										AccentZSharedPreferences.setSchoolType(context, schoolType);
									} else {
										isBind = false;
									}
								}
							} catch (JSONException e) {
								System.out.println("getBindRecord err");
							}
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
