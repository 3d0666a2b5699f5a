/*
 * Home screen that shows a self-scrolling ad gallery, four navigation buttons and exit or upload
 * prompts, and loads homework when opened after login. onCreate reads stored preferences and
 * decides from the "longin" extra whether to clear local homework and start the homework tasks.
 * Each task field cancels its previous run before a new one starts. The pause flag and
 * moveAdHandler keep one auto-scroll chain alive between onResume and onPause. That chain picks a
 * direction with getCommand and moves the gallery by reflection.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.HomeworkAdapter;
import com.raltadex.accentz2.data.result.MiscUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.task.GetHomeWorkTask;
import com.raltadex.accentz2.task.GetPayedListTask;
import com.raltadex.accentz2.task.GetPcHomeWorkTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommConstants;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.dradenor.liulishuo.R;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends PullToRefreshBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private TextView MacShow;
	private String stuName;

	private Button myBook,homeFollowPractice,homeScore,homeSetting,homeDic;
	private Gallery adGallery;
	private HomeworkAdapter homeworkAdapter;
	private AnimationSet mAnimationSet;
	
	/**
	 * Set in onPause and cleared in onResume; the moveGallery runnable stops reposting itself
	 * while it is true.
	 */
	private boolean pause; 
	private Handler moveAdHandler = new Handler();
	/**
	 * Holds the name of the Gallery method to invoke. getCommand only changes it at either end of
	 * the gallery, so between the ends it keeps the last direction.
	 */
	private String moveCommand;
	private String mac;
	private String macWithoutColons;
	/**
	 * Moves the gallery one step, then reposts itself every 5000 ms. Once pause is set, the next
	 * run neither moves nor reposts, which ends the chain.
	 */
	private Runnable moveGallery = new Runnable() {
		public void run() {
			if (!pause) {
				moveGallery(adGallery);
				moveAdHandler.postDelayed(moveGallery, 5000);
			}
		}
	};
	private String fromActivity;
	
	
	protected GetPayedListTask mGetPayedListTask;
	private GetHomeWorkTask mGetHomeWorkTask;	
	private GetPcHomeWorkTask mGetPcHomeWorkTask;
	/**
	 * Local ad drawables; their length sets the gallery item count, so
	 * CommConstants.AD_IMAGE_LINKS and ADLINKS must have at least this many entries.
	 */
	private static int[] adLocalRes = { R.drawable.ad1, R.drawable.ad2, R.drawable.ad3 };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		// The back key is consumed here. If any practice recordings are stored with the "FAILE"
		// upload status, the upload prompt appears; otherwise the exit confirmation appears.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(HomeActivity.this, HomeActivity.class);
			List<?> mp3List = DatabaseUtil.getUploadMp3Faild(getDatabase(),
					context, "FAILE");
			int mp3ListFaile = mp3List.size();
			if (mp3ListFaile > 0) {
				showMp3Faile(mp3ListFaile);
			} else {
				showInfoDialog();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Upload reminder used on back press: the positive button opens ScoreManagerActivity and the
	 * negative button finishes this activity.
	 */
	private void showMp3Faile(int mp3ListFaile) {
		new AlertDialog.Builder(HomeActivity.this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("提示")
		.setMessage(
				"您还有" + mp3ListFaile + "次练习成绩没有上传，老师会无法看到和听到您的练习情况。")
				.setPositiveButton("去上传",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(context,
										ScoreManagerActivity.class));
							}
						})
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}

						}).show();
	}
	/**
	 * Same reminder shown from onCreate, but its negative button only dismisses the dialog and the
	 * user stays on the home screen.
	 */
	private void showMp3FaileMain(int mp3ListFaile) {
		new AlertDialog.Builder(HomeActivity.this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("提示")
		.setMessage(
				"您还有" + mp3ListFaile + "次练习成绩没有上传，老师会无法看到和听到您的练习情况。")
				.setPositiveButton("去上传",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(context,
										ScoreManagerActivity.class));
							}
						})
						.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}

						}).show();
	}

	private void showInfoDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("确定退出超级外语？")
				.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores Calendar.DAY_OF_YEAR (1 to 366) under setWeekOfYear before
						// AccentZApplication.exit() is called.
						AccentZSharedPreferences.setWeekOfYear(
								HomeActivity.this, Calendar.getInstance().get(
										Calendar.DAY_OF_YEAR));
						AccentZApplication.exit();
					}
				}).setNegativeButton("否", null).show();
	}

	@Override
	protected void getPayList() {
		// The progress dialog shown here is closed only in onTaskFinish, and any previous list
		// task is cancelled first.
		ShowDialogUtil.showProress(this, "数据初始化中....");
		if (mGetPayedListTask != null) {
			mGetPayedListTask.cancel(true);
		}
		mGetPayedListTask = new GetPayedListTask(this,new OnTaskFinishListener() {
			@Override
			public void onTaskFinish() {
				ShowDialogUtil.closeProgress();
				System.out.println("homeActivity281行：closeProgress对话框关闭");
			}

			@Override
			public void onLoadBooksFinish(List<Book> payedBooks) {}
		});
		// Parameters are passed in the order school id, user name, password.
		mGetPayedListTask.execute(new String[] { AccentZSharedPreferences.getSchoolId(context), 
				AccentZSharedPreferences.getUserName(context),AccentZSharedPreferences.getUserPwd(context) });
				
	}
	/**
	 * Returns true only when there is an active network and it reports itself available.
	 */
	private boolean goToNetWork() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Splits the stored address on colons and joins the pieces, so "AA:BB:CC" becomes "AABBCC".
	 * The stored value must be non-null, or split throws.
	 */
	private void checkMac() {
		mac = AccentZSharedPreferences.getMacAddress(context);
		String[] word = mac.split(":");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < word.length; i++) {
			sb.append(word[i]);
		}
		macWithoutColons = sb.toString();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home1);
	//测试手机屏幕分辨率
		 DisplayMetrics mDisplayMetrics=new DisplayMetrics();  
		 getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);  
						    			
		        int W=mDisplayMetrics.widthPixels;  
		        int H=mDisplayMetrics.heightPixels;  
		        System.out.println("屏幕分辨率:宽："+W+" 高：" + H);
		
		// The context field is assigned here, before the preference and database calls below use
		// it.
		context = this;

		setBookType("HOT");
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		goToNetWork();

		findView();
		initView();
		
		if (!AccentZSharedPreferences.getIsRegistered(getApplicationContext())) {
			register();
		} 
		
		// On the first launch only the shortcut dialog is shown and the flag is saved; every later
		// launch runs the update check instead.
		if (!AccentZSharedPreferences.getCreateShortCut(this)) {
			AccentZSharedPreferences.setCreateShortcut(this, true);
			showShortCutDialog();
		}else{
			//检查升级
			checkUpdate();
		}
		
		checkMac();
		stuName = AccentZSharedPreferences.getStuName(context);
		// Without a stored student name, the MAC check runs only when online. With a name and a
		// network, the count of "FAILE" uploads is checked and the non-closing reminder appears if
		// it is above zero.
		if (stuName == null || "".equals(stuName)) {
			if (goToNetWork()) {
				AccentZSharedPreferences.getCheckMac(context);
			}
			
		} else {
			if (goToNetWork()) {
				List<?> mp3List = DatabaseUtil.getUploadMp3Faild(getDatabase(), context, "FAILE");
				int mp3ListFaile = mp3List.size();
				if (mp3ListFaile > 0) {
					showMp3FaileMain(mp3ListFaile);
				}
			}
			
		}
		
		 DisplayMetrics dm = getResources().getDisplayMetrics();   
		    int densityDPI = dm.densityDpi; 
		    AccentZSharedPreferences.setFirstRun(context, false);
		    
		    System.out.println("屏幕分辨率为:w"+dm.widthPixels+" * " +dm.heightPixels + "屏幕密度dpi="+densityDPI);
		    
	String sName = AccentZSharedPreferences.getStuName(context);
	System.out.println("sname:"+sName);
	
    // The trial-mode toast appears only when the device is offline and no student name is stored.
    if (!goToNetWork() && (sName==null || "".equals(sName))) {
			
			MiscUtil.toastShortShow(context, "您还未登录，也没有联网，只能先试用一下.");
		}
		//根据来源页面决定是否清除历史作业并获取作业
	   fromActivity = getIntent().getStringExtra("longin");	
		// When the "longin" extra is absent, no homework is cleared or fetched.
		if (fromActivity != null) {
        if (fromActivity.equals("4login")) {
        	if (goToNetWork()) {
				AccentZSharedPreferences.setBookID(mContext, 59L); //默认书本编号
				AccentZSharedPreferences.setLessonID(mContext, 1L); //默认第1课
				//清除本地历史作业
				HomeWork hwid = DatabaseUtil.getHomeWorkId(getDatabase());//获取作业id
				Cursor texts = getDatabase().query("homework", null,
						null, null, null, null, null);				
				// Walks the cursor from the last row back to the first. On each step it deletes
				// rows from both the homework and hwork tables for every id hwid returns at
				// indices 0 to count minus 1.
				for (texts.moveToLast(); !texts.isBeforeFirst(); texts
						.moveToPrevious()) {
					for (int i = 0; i < texts.getCount(); i++) {
						getDatabase().delete("homework",
								"hwid=?", new String[] { String.valueOf(hwid.getHWid(i)) });
						getDatabase().delete("hwork",
								"hwid=?", new String[] { String.valueOf(hwid.getHWid(i)) });					
					}
				}
				texts.close();			
			}
		} 
		// For "nmdl", an online device gets only a toast, while an offline one starts both fetch
		// tasks. Any other origin value always fetches both lists.
		if (fromActivity.equals("nmdl") && (sName != null || !"".equals(sName))) {
			if (goToNetWork()) {
				MiscUtil.toastShortShow(context, "您还未登录，可以先试用一下.");
				System.out.println("stuname0090:" + sName);
			} else {                   
				getHomeWork();
				getPcHomeWork();				
			}			
		} else {
			//获取作业
			getHomeWork();
			getPcHomeWork();
		}	
	}		
	}

	@Override
	protected void onResume() {       
		// Views are rebound and a new AdAdapter is attached on every resume. removeCallbacks then
		// drops any pending run so that only one auto-scroll chain starts, 3000 ms later.
		findView();
		initView();
		pause = false;
		moveAdHandler.removeCallbacks(moveGallery);
		moveAdHandler.postDelayed(moveGallery, 3000);
		
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Both image caches are cleared before super.onDestroy, and the database is closed after
		// it.
		mImageLoader.clearCache(); 
		mImageLoaderG.clearCache(); 
		super.onDestroy();
		closeDB();
	}

	private void findView() {
		adGallery=(Gallery)findViewById(R.id.ad_gallery);
		myBook = (Button) findViewById(R.id.home_homePage);
		homeFollowPractice = (Button) findViewById(R.id.home_follow_practice);
		homeScore = (Button) findViewById(R.id.home_square);
		
		homeSetting = (Button) findViewById(R.id.home_setting);
		
		// The activity is the single click listener for these four buttons, and onClick dispatches
		// on the view id.
		myBook.setOnClickListener(this);
		homeFollowPractice.setOnClickListener(this);
		homeScore.setOnClickListener(this);
		homeSetting.setOnClickListener(this);
	}

	private void initView() {
		adGallery.setAdapter(new AdAdapter());
		adGallery.setOnItemClickListener(this);
		
	}

	private class AdAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return adLocalRes.length;
		}

		@Override
		public Object getItem(int position) {
			return adLocalRes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			AdHolder holder;
			// Standard holder reuse: a new row is inflated only when convertView is null,
			// otherwise the cached ImageView is taken from the tag.
			if (view == null) {
				view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.ad_item, null);
				holder = new AdHolder();
				holder.adImage=(ImageView)view.findViewById(R.id.ad);
				view.setTag(holder);
			} else {
				holder = (AdHolder) view.getTag();
			}
			// The local drawable is set first. The view is then tagged with the same link that is
			// passed to mImageLoaderG along with it.
			holder.adImage.setImageResource(adLocalRes[position]);
			
			holder.adImage.setTag(CommConstants.AD_IMAGE_LINKS[position]);
			mImageLoaderG.DisplayImage(CommConstants.AD_IMAGE_LINKS[position], holder.adImage, 1);
			return view;
		}
		
		class AdHolder{
			ImageView adImage;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent in = new Intent();
		
		in.setAction("android.intent.action.VIEW");
		// Opens the ad link at the clicked position with a VIEW intent, so whichever app handles
		// that URI shows it.
		in.setData(Uri.parse(CommConstants.ADLINKS[position]));
		startActivity(in);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		
		case R.id.home_follow_practice:// 跟读练习
			  // When the stored homework-show value is "2", the practice button opens the score
			  // manager instead of FollowPractice.
			  if (AccentZSharedPreferences.getHwShow(mContext).equalsIgnoreCase("2")) {
				  startActivity(new Intent(context,
					ScoreManagerActivity.class));
		} else {
			startActivity(new Intent(context, FollowPractice.class));
		}
			break;
		case R.id.home_setting:// 个人设置

			overridePendingTransition(R.anim.alpha_rotate, R.anim.my_alpha_action);
			startActivity(new Intent(context, SettingActivity.class));
			
			break;
		case R.id.home_homePage:// 书城
			
			// Fades the book button from 70% to full opacity over 1000 ms and keeps the final
			// state before the store opens.
			AlphaAnimation aa = new AlphaAnimation(0.7f, 1.0f);
			aa.setDuration(1000);
			aa.setFillEnabled(true);
			aa.setFillAfter(true);
			myBook.setAnimation(aa);
			aa.startNow();
			
			startActivity(new Intent(context, OnLineBookStoreActivity.class));
			break;
		case R.id.home_square:// 我的成绩
			startActivity(new Intent(context, ScoreManagerActivity.class));
			break;
		default:
			break;
		}
	}

	//获取作业
	private void getHomeWork() {
		if (mGetHomeWorkTask != null) {
			mGetHomeWorkTask.cancel(true);
		}
		//获取作业和状态
		mGetHomeWorkTask = new GetHomeWorkTask(this, new OnTaskFinishListener() {
			protected void onGetHomeWorkFinish(List<HomeWork> homeWorks) {
				homeworkAdapter = new HomeworkAdapter(context, homeWorks, HomeActivity.this);
			}
		});
		// Parameters are passed as domain, school id, user name, password; the finish callback
		// builds homeworkAdapter from the returned list.
		mGetHomeWorkTask.execute(new String[] { AccentZSharedPreferences.getDomain(mContext),
				AccentZSharedPreferences.getSchoolId(context),
				AccentZSharedPreferences.getUserName(context),
				AccentZSharedPreferences.getUserPwd(context)});
	}
	 
	private void getPcHomeWork() {
		if (mGetPcHomeWorkTask != null) {
			mGetPcHomeWorkTask.cancel(true);
		}
		//获取作业
		mGetPcHomeWorkTask = new GetPcHomeWorkTask(this, new OnTaskFinishListener() {
			protected void onGetHomeWorkFinish(List<HomeWork> pcHomeWorks) {
			}
		});
		// Same credentials without the domain, plus the fixed "10" as a fourth argument. The
		// finish callback ignores the result.
		mGetPcHomeWorkTask.execute(new String[] { AccentZSharedPreferences.getSchoolId(context),
				AccentZSharedPreferences.getUserName(context), AccentZSharedPreferences.getUserPwd(context), "10"});
		
	}
	
	/**
	 * Calls the Gallery method named by moveCommand through reflection, making it accessible
	 * first. Any failure is printed and the method returns false.
	 */
	private boolean moveGallery(Gallery gallery) {   //移动广告页面
		boolean flag = false;
		try {
			getCommand();
			Method method = gallery.getClass().getDeclaredMethod(moveCommand);
			method.setAccessible(true);
			flag = (Boolean)method.invoke(gallery, new Object[]{});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	private void getCommand() {
		// This produces a ping-pong over the ads. With 3 items it moves 0→1→2, switches to
		// movePrevious at 2, moves back to 0, then switches to moveNext again.
		if (adGallery.getSelectedItemPosition() == adGallery.getCount() - 1) {
			moveCommand = "movePrevious";
		} else if (adGallery.getSelectedItemPosition() == 0) {
			moveCommand = "moveNext";
		}
	}
	@Override
	protected void onPause() {		
		// The update task is cancelled here, and setting pause stops the ad chain at its next run.
		if (mCheckUpdateTask != null) {
			mCheckUpdateTask.cancel(true);
		}
		pause = true;
		super.onPause();
	}


	private void MacShow() {
		String sname = AccentZSharedPreferences.getStuName(context);
		    
		// With a student name, the practice button gets its normal background. Without one, the
		// label shows the not-logged-in text and the homework-show value is set to "1".
		if(sname != null && !"".equals(sname)){
			homeFollowPractice.setBackgroundResource(R.drawable.home_follow_practice);
		} else {
			MacShow.setText(" 姓名：(未登录)");
			
			AccentZSharedPreferences.setHwShow(mContext, "1");
		}
	}

	
	
}
