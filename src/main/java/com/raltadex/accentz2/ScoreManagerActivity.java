/*
 * Shows the student's score screen with two tabs that share one container, middle_view: a "my
 * scores" list read from the local database and a ranking of all users loaded by a background
 * task. onCreate measures the screen, builds both tab views once in findView, fills the local list
 * and shows it. Each tab button swaps its view into the container; the ranking list is filled only
 * when GetScoreAllTask calls back. Homework helpers reload lesson homework from the database and
 * preferences, and rebuild a website homework list from a cached JSON string. Each list has its
 * own inner adapter, and two of them read list fields of the activity.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.BandanScoreAdapter;
import com.raltadex.accentz2.adapter.HomeworkAdapter;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.HWork;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.practice.Dictation;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.task.GetHomeWorkTask;
import com.raltadex.accentz2.task.GetPcHomeWorkTask;
import com.raltadex.accentz2.task.GetScoreAllTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ImageLoader;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.google.gson.Gson;
import com.dradenor.liulishuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for three kinds of list row: local score records, homework lessons and website
 * homework, each with its own inner adapter class.
 */
public class ScoreManagerActivity extends PullToRefreshBaseActivity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout scLayout;

	private LinearLayout webHomeworkLayout;

	private LinearLayout hwLayout;
	private Button home;
	private Button scoresmy;
	private Button scoresall;
	private TextView tName;
	private TextView lName;
	private TextView bName;
	private TextView whichhw;
	private TextView whichhw_;
	private TextView xyy;
	private TextView syy;
	private TextView badSymbolTextView;
	private TextView normalSymbolTextView;
	private TextView goodSymbolTextView;
	private TextView totalSymbolTextView;
	private TextView totalScoreTextView;
	private TextView fullScoreTV;
	private Button moreResultButtom;
	private Button backResultButton;
	private TextView ContentM;
	private TextView ContentTime;
	private Button upload;
	private Button homework;
	private Button myscore;
	private Button webHomework;
	private TextView useName;
	private TextView lTime;
	private RelativeLayout resultLayout;
	private RelativeLayout middle_view;
	private RelativeLayout mView;
	private ProgressBar progress;
	private ListView hwListView;
	private ListView msListview;
	private ListView webHomeworkListview;

	private HomeworkAdapter homeworkAdapter;
	private hwAdapterLesson hwAdapter4Lesson;
	private MyScoreListAdapter scoreAdapter;
	private BandanScoreAdapter bandanadpter;
	private PcHomeworkListAdapter pcHomeworkAdapter;

	/**
	 * Read directly by MyScoreListAdapter on every getCount, getItem and getView call, so whatever
	 * list this field holds at that moment is what the score list shows.
	 */
	private List<ScoreResult> mScoreList;
	/**
	 * Backing list read live by hwAdapterLesson; it is replaced, not edited in place, by
	 * getHomeWorkRefresh and scrollrefresh.
	 */
	private List<HWork> book4HomeWorkList;

	private GetHomeWorkTask mGetHomeWorkTask;
	private GetPcHomeWorkTask mGetPcHomeWorkTask;
	private Gson mGson;
	private Animation slideInTop;
	private Animation slideOutTop;
	private Animation animation;
	private HomeWork hw;
	private String stuName;
	private LayoutInflater mInflater;
	private View bandanview;
	/**
	 * Both tab views are inflated once in findView and then moved in and out of middle_view, so
	 * their list adapters and scroll positions last across tab switches.
	 */
	private View myscoreview;

	private ListView bandan_infolist;

	private ImageButton mIntegralRule;
	/**
	 * Width in pixels handed to BandanScoreAdapter, equal to the screen width minus a text column
	 * of 92 dp plus 10 px; it is set in onCreate.
	 */
	private int widthPixels;
	private ListView my_score_infolist;
	private Context mContext;
	/**
	 * Page counter that getHomeWork resets to 0 each time a homework download finishes.
	 */
	private int pageid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_manager);
		mContext = this;
		initImageLoader();
		findView();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Converts 92 dp to pixels and adds 10 px. For example, at density 2.0 on a 1080 px wide
		// screen, textWidth = 184 + 10 = 194, so widthPixels = 886.
		int textWidth = (int) (92.0F * mDisplayMetrics.density) + 10;
		widthPixels = mDisplayMetrics.widthPixels - textWidth;
		// Must run after findView, because getMyScores binds its adapter to my_score_infolist,
		// which findView assigns.
		getMyScores();
		scoresall.setBackgroundResource(R.drawable.super_bandang_no);
		scoresmy.setBackgroundResource(R.drawable.my_scroe_click);
		// Starts on the "my scores" tab. The background states set here match those set by the
		// scoresmy click handler.
		middle_view.removeAllViews();
		middle_view.addView(myscoreview);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void findView() {
		home = (Button) findViewById(R.id.home_sm);
		mIntegralRule = (ImageButton) findViewById(R.id.point_imgbutton);
		middle_view = (RelativeLayout) findViewById(R.id.middle_view);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so the views can be removed from and re-added to middle_view
		// as many times as needed.
		bandanview = mInflater.inflate(R.layout.score_bandang_info, null);
		myscoreview = mInflater.inflate(R.layout.my_score_info, null);
		my_score_infolist = (ListView) myscoreview
				.findViewById(R.id.my_scored_info);
		bandan_infolist = (ListView) bandanview.findViewById(R.id.bandan_info);
		mIntegralRule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScoreManagerActivity.this,
						IntegralRuleActivity.class));
			}
		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// The progress dialog opened here is closed in the getScoresAll callback. The ranking view
		// is shown at once and stays empty until the task delivers its list.
		scoresall = (Button) findViewById(R.id.all_course);
		scoresall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowDialogUtil.showProress(ScoreManagerActivity.this, "数据正在加载中。。");
				getScoresAll();
				scoresall
						.setBackgroundResource(R.drawable.super_bandang_click);
				scoresmy.setBackgroundResource(R.drawable.my_scroe_no);
				middle_view.removeAllViews();
				middle_view.addView(bandanview);
			}

		});

		// Reloads the local scores from the database on every click, so records added while
		// another tab was open show up.
		scoresmy = (Button) findViewById(R.id.my_course);
		scoresmy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMyScores();
				scoresall.setBackgroundResource(R.drawable.super_bandang_no);
				scoresmy
						.setBackgroundResource(R.drawable.my_scroe_click);
				middle_view.removeAllViews();
				middle_view.addView(myscoreview);
			}

		});

	}

	/**
	 * Sends the upload, homework, myscore and scoresmy clicks to this activity's onClick, starts
	 * both lists empty and shows the spinning progress bar.
	 */
	private void initView() {
		home.setOnClickListener(backListener_);
		upload.setOnClickListener(this);
		homework.setOnClickListener(this);
		myscore.setOnClickListener(this);
		scoresmy.setOnClickListener(this);

		mScoreList = new ArrayList<ScoreResult>();
		book4HomeWorkList = new ArrayList<HWork>();
		progress.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progressbar));
		progress.setVisibility(View.VISIBLE);

	}

	private void getMyScores() {
		// The query runs on every call. When it returns nothing, an alert is shown, but a new
		// adapter is still set, so an empty result clears the list instead of leaving old rows in
		// place.
		mScoreList = DatabaseUtil.getStudentScore(getDatabase(), mContext);
		if (mScoreList == null || mScoreList.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.no_record);
			builder.setMessage(R.string.ti_xing);
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
		}
		scoreAdapter = new MyScoreListAdapter();
		my_score_infolist.setAdapter(scoreAdapter);
	}

	private void getPcHomeWork() {
		// Reads the cached website homework JSON from preferences. When nothing is cached or the
		// cache is an empty array, a one-record placeholder array is used so the list still shows
		// a single entry.
		mScoreList = DatabaseUtil.getStudentScore(getDatabase(), mContext);
		String pcHomeworkJson = AccentZSharedPreferences.getPcHomework(mContext);
		if(pcHomeworkJson==null||pcHomeworkJson.equalsIgnoreCase("[]")){
			pcHomeworkJson = "[{'id':2443,'title':'电脑作业无数据','orgId':993,'orgType':1,"
					+ "'teacher':63188,'createtime':'2014-04-10','endtime':'2014-04-10',"
					+ "'content':' ','worktype':8}]";
		}
		System.out.println("pcHomeworkJson response@@@@@@@>>>>>>??>>>>>>>" + pcHomeworkJson);
		try {
			// The cache may hold several JSON arrays joined by '@'. Each piece is parsed on its
			// own and the results are added together, so "[a]@[b]" gives the records of both a and
			// b.
			String[] pcHomeworkItem = pcHomeworkJson.split("@");
			List<PcHomeWork> cachePcResult = new ArrayList<PcHomeWork>();
			for (String bookStr : pcHomeworkItem) {
				cachePcResult.addAll(GetPcHomeWorkTask.parsePcHomeworkJsonString(null, bookStr));
			}
			System.out.println("bookStr>>>>>>>>##>>>>>>>??>>>>>>>" + cachePcResult);
			pcHomeworkAdapter = new PcHomeworkListAdapter(context, cachePcResult);
			webHomeworkListview.setAdapter(pcHomeworkAdapter);
			CommonUtil.setListViewHeightBasedOnChildren(webHomeworkListview);
		}catch(NullPointerException ex){
			
		}
		// Hides the progress bar whether or not parsing and binding hit the NullPointerException
		// caught above.
		progress.setVisibility(View.GONE);
	}
    // 刷新
	private void getHomeWorkRefresh() {
		// Reloads the current homework header and its lesson list, using the homework id stored in
		// preferences.
		System.out.println("...................getHomeWorkRefresh:"
				+ AccentZSharedPreferences.getHwid(mContext));
		hw = DatabaseUtil.getHomeWorks(getDatabase(), mContext,
				AccentZSharedPreferences.getHwid(mContext));
		book4HomeWorkList = DatabaseUtil.getHWorks(getDatabase(), mContext,
				AccentZSharedPreferences.getHwid(mContext));

		// The name label starts as "not logged in". It shows the student name only when
		// preferences hold a non-empty one; otherwise ContentM gets a hint about linking the phone
		// to a website account.
		useName.setText("   姓名：(未登录)");
		stuName = AccentZSharedPreferences.getStuName(mContext);
		if (stuName != null && !"".equals(stuName)) {
			useName.setText(" 姓名："
					+ AccentZSharedPreferences.getStuName(mContext));
		} else {
			useName.setText(" 姓名：(未登录)");
			ContentM.setText("手机还未和网站账号绑定,请到帮助&设置界面查看绑定信息！");
		}
		// When a homework record exists, this overwrites ContentM with its requirements, teacher
		// and time, even for a user who is not logged in. When hw is null the NullPointerException
		// is swallowed and the earlier text stays.
		try {
			ContentM.setText("作业要求：" + hw.content + "\n" + "任课老师 :"
					+ hw.teacherName + "  " + hw.time);
		} catch (NullPointerException ex) {

		}

	}

	public void scrollrefresh() {
		// Runs three times (b = 1, 2, 3), each time repeating the same header reload and list
		// query and setting the lesson adapter again.
		for (int b = 1; b < 4; b++) {
			getHomeWorkRefresh();
			System.out.println("scrollrefresh"
					+ AccentZSharedPreferences.getHwid(mContext));
			book4HomeWorkList = DatabaseUtil.getHWorks(getDatabase(), mContext,
					AccentZSharedPreferences.getHwid(mContext));
			hwListView.setAdapter(hwAdapter4Lesson);
		}
	}
	
	@Override
	protected void turnToLessonActivity(Book book) {
		// Opens the lesson list for a book, passing the whole Book as a Serializable under the key
		// "book".
		Intent in = new Intent(mContext, LessonsActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("book", book);
		in.putExtras(b);
		startActivity(in);
	}

	/**
	 * 课程无法跳转时的对话提示框
	 */
	private void hintDialog() {
		// Lists the possible reasons a course could not be opened. Both buttons only close the
		// dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage(
						"可能是以下原因导致您课程跳转失败！\n"
								+ " 1.您所在班级没有在试用期；\n"
								+ " 2.未付费用户；\n"
								+ " 3.服务器端数据同步异常；\n"
								+ "详情咨询口语100客服400-000-0000.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// No view id has a case here, so clicks routed to this activity by initView do nothing.
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen; the key
		// event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点返回键到home界面
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();// 关闭掉当前activity
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

	private void getHomeWork() {

		// Cancels any request still running so that only the newest callback updates the views.
		if (mGetHomeWorkTask != null) {
			mGetHomeWorkTask.cancel(true);
		}
		final OnTaskFinishListener listener = new OnTaskFinishListener() {
			@Override
			protected void onGetHomeWorkFinish(List<HomeWork> homeWorks) {

				// The homework list is refreshed from the database through getHomeWorkRefresh, not
				// from the homeWorks passed to this callback.
				homeworkAdapter = new HomeworkAdapter(context, homeWorks,
						ScoreManagerActivity.this);

				// Ends the pull-to-refresh animation and moves back to the first page, showing the
				// next-page control and hiding the previous-page one.
				pullToRefreshListView.onRefreshComplete();
				pageid = 0;
				syy.setVisibility(View.GONE);
				xyy.setVisibility(View.VISIBLE);
				getHomeWorkRefresh();
				hwListView.setAdapter(hwAdapter4Lesson);

			}
		};
		mGetHomeWorkTask = new GetHomeWorkTask(this, listener);
		// The task gets no arguments when either the domain or the class id stored in preferences
		// is an empty string; otherwise it gets both.
		if ("".equals(AccentZSharedPreferences.getDomain(mContext))
				|| "".equals(AccentZSharedPreferences.getClassId(mContext))) {
			mGetHomeWorkTask.execute();
		} else {
			mGetHomeWorkTask.execute(
					AccentZSharedPreferences.getDomain(mContext),
					AccentZSharedPreferences.getClassId(mContext));
		}
	}

	private void showReciteDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("背诵通过")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
	}

	private void showReciteNoDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("背诵未通过")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
	}

	/**
	 * Warns how many practice results have not been uploaded yet.
	 */
	private void showMp3Faile(int faileCount) {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage(
						"您还有" + faileCount + "次练习成绩没有上传，老师会无法看到和听到您的练习情况。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming switches from the homework layout to the score layout and
						// reloads the scores. It also disables msListview so its rows can't be
						// tapped from this view.
						hwListView.setVisibility(View.GONE);
						hwLayout.setVisibility(View.GONE);

						scLayout.setVisibility(View.VISIBLE);
						msListview.setVisibility(View.VISIBLE);
						getMyScores();
						myscore.setBackgroundResource(R.drawable.score_bg_);
						homework.setBackgroundResource(R.drawable.hw_bg_on);
						// 禁用msListview的点击
						msListview.setEnabled(false);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Shows one local score record per row, reading the activity's mScoreList field live.
	 */
	class MyScoreListAdapter extends BaseAdapter {
		

		@Override
		public int getCount() {

			return mScoreList.size();
		}

		@Override
		public Object getItem(int position) {

			return mScoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			// Standard view recycling: the row is inflated and its text views are looked up once,
			// then a reused row gets its holder back from the view tag.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.activity_my_score_item_view, null);
				holder = new ViewHolder();
				holder.bName = (TextView) view.findViewById(R.id.bookname_sm);
				holder.lName = (TextView) view
						.findViewById(R.id.lessonname_sm);
				holder.score = (TextView) view.findViewById(R.id.scoe_sm);
				holder.time = (TextView) view.findViewById(R.id.time_sm);
				holder.status = (TextView) view.findViewById(R.id.status);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			final ScoreResult sco = mScoreList.get(position);

			holder.bName.setText(sco.bookName);
			holder.lName.setText(sco.lessonName);
			holder.time.setText(sco.time);
			// An upload flag of "1" is shown as uploaded; any other value is shown as not
			// uploaded.
			holder.status.setText(sco.scoreupdate);
			if(sco.scoreupdate.equalsIgnoreCase("1")){
				holder.status.setText("已上传");
			}else{
				holder.status.setText("未上传");
			}
			// Colour bands for the total score: 85 and above, 70 to 84, below 60, and the 60 to 69
			// range that falls through to the last branch. For example, 65 fails all three tests
			// and gets #f6245a.
			if(sco.totalScore>=85){
				holder.score.setTextColor(Color.parseColor("#1fbb7b"));
			}else if(sco.totalScore>=70&&sco.totalScore<85){
				holder.score.setTextColor(Color.parseColor("#f27935"));
			}else if(sco.totalScore<60){
				holder.score.setTextColor(Color.parseColor("#889999"));
			}else{
				holder.score.setTextColor(Color.parseColor("#f6245a"));
			}
			
			/**
			 * 根据成绩类型显示成绩
			 */
			if(sco.resultType==null){
				holder.score.setText(sco.totalScore+"");
				holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.report_text_socroe_size_number));
			}else{
				/**
				 * 听抄状态
				 */
				if(sco.resultType.equalsIgnoreCase("1")){
					holder.score.setText(sco.dicScore+"");	
					holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.report_text_socroe_size_number));
					
					// Dictation scores are stored as strings, so each comparison parses the value
					// again; the colour bands are the same as for the total score.
					if(Integer.parseInt(sco.dicScore)>=85){
						holder.score.setTextColor(Color.parseColor("#1fbb7b"));
					}else if(Integer.parseInt(sco.dicScore)>=70&&Integer.parseInt(sco.dicScore)<85){
						holder.score.setTextColor(Color.parseColor("#f27935"));
					}else if(Integer.parseInt(sco.dicScore)<60){
						holder.score.setTextColor(Color.parseColor("#889999"));
					}else{
						holder.score.setTextColor(Color.parseColor("#f6245a"));
					}
				}else if(sco.resultType.equalsIgnoreCase("2")){
					holder.score.setText(sco.totalScore+"");	
					holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.report_text_socroe_size_number));
				}else 
					/**
					 * 背熟状态
					 */
					if(sco.resultType.equalsIgnoreCase("3")){
					// A recitation passes when the total score is at least the pass score stored
					// in preferences. For example, with a pass score of 80, a total of 80 passes
					// and 79 fails.
					if(sco.totalScore>=AccentZSharedPreferences.getPassScore(mContext)){
						holder.score.setText("过");
						holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.report_text_socroe_size_yuyan));
						holder.score.setTextColor(Color.GREEN);
					}else{
						holder.score.setText("不过");
						holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.report_text_socroe_size_yuyan));
						holder.score.setTextColor(Color.RED);
				}
				
				}else{
					holder.score.setText(sco.totalScore+"");
				}
			}
			
			// Recitation records (type "3") open a pass or fail dialog using the same pass-score
			// test. Every other record opens ResultActivity with the record under "score_result"
			// and the source tag "scoreManger".
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(sco.resultType==null){
						Intent in = new Intent(mContext, ResultActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("score_result", sco);
						in.putExtra("activity", "scoreManger");
						in.putExtras(b);
						startActivity(in);
					}else{
						if(sco.resultType.equalsIgnoreCase("1")){
							Intent in = new Intent(mContext, ResultActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("score_result", sco);
							in.putExtra("activity", "scoreManger");
							in.putExtras(b);
							startActivity(in);
						}else if(sco.resultType.equalsIgnoreCase("3")){
							if(sco.totalScore>=AccentZSharedPreferences.getPassScore(mContext)){
								showReciteDialog();
							}else{
								showReciteNoDialog();
							}
						}else{
							Intent in = new Intent(mContext, ResultActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("score_result", sco);
							in.putExtra("activity", "scoreManger");
							in.putExtras(b);
							startActivity(in);
						}
					}
				}
			});
			return view;
		}

		class ViewHolder {
			TextView bName;
			TextView lName;
			TextView time;
			TextView score;
			TextView status;
		}
	}

	/**
	 * Shows homework lessons from book4HomeWorkList. A tap opens practice for a downloaded lesson,
	 * or the book's lesson list otherwise.
	 */
	class hwAdapterLesson extends BaseAdapter {

		ViewHolder holder;

		private List<Book> booklists;

		
		@Override
		public int getCount() {
			return book4HomeWorkList.size();
		}

		@Override
		public Object getItem(int position) {
			return book4HomeWorkList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Writes the chosen book back to the book table before returning it. It indexes booklists,
		 * not book4HomeWorkList.
		 */
		public Book getBook(int position) {
			DatabaseUtil.updateBookTable(getDatabase(),
					booklists.get(position));
			return booklists.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.listview_homework_item_h, null);
				// The holder is stored in a field of the adapter, but each getView call assigns it
				// afresh, so it always refers to the row being bound.
				holder = new ViewHolder();
				holder.bName = (TextView) view.findViewById(R.id.hw_bookname);
				// Underlines the book name so it reads as a link, and turns on anti-aliasing for
				// that text.
				holder.bName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.bName.getPaint().setAntiAlias(true);//去掉锯齿
				holder.lName = (TextView) view.findViewById(R.id.hw_lessonname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// An IndexOutOfBoundsException from a position beyond the list is swallowed, and the
			// row is returned as it was with no new click handler.
			try {
				final HWork hw1 = book4HomeWorkList.get(position);
				holder.bName.setText(hw1.bookName);
				holder.lName.setText(hw1.lessonName);
				System.out.println(position + "<<hw1.lessonName>>>>>>>>>>>>>>>>"
						+ hw1.lessonName);
				hwAdapter4Lesson.notifyDataSetChanged();

				view.setOnClickListener(new OnClickListener() {
					private long homewidNew;

					@Override
					public void onClick(View v) {
						// A non-empty lesson name means the teacher set one lesson. Its homework
						// id and download status are looked up by lesson id and book id, and a
						// status of 1 means the lesson is already on the device.
						if (!hw1.lessonName.equalsIgnoreCase("")) {
							homewidNew = DatabaseUtil.getLessonHwId(
									getDatabase(), hw1.lessonId, hw1.bookId);
							int isDown = DatabaseUtil.getLessonStatusNew(
									getDatabase(), hw1.lessonId, hw1.bookId);
							if (isDown == 1) {
								/**
								 * 老师布置课程，已经下载直接跳转对应lesson.
								 */
								new AlertDialog.Builder(mContext)
										.setTitle(R.string.notice)
										.setMessage(
												String.format("开始听说跟读训练吧."))
										.setPositiveButton(
												"跟读",
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {
														// Both choices store the same lesson name, book
														// name, book id and homework id in preferences
														// before starting the practice screen, which is
														// FollowPractice here and Dictation below. Each
														// practice screen gets "backicon" set to true.
														AccentZSharedPreferences
																.setLessonName(
																		mContext,
																		hw1.lessonName);
														AccentZSharedPreferences
																.setBookName(
																		mContext,
																		hw1.bookName);
														AccentZSharedPreferences
																.setBookID(
																		mContext,
																		hw1.bookId);
														AccentZSharedPreferences
																.setLessonID(
																		mContext,
																		homewidNew);
														Intent in1 = new Intent(
																mContext,
																FollowPractice.class);
														in1.putExtra(
																"backicon",
																true);
														startActivity(in1);
													}
												})
										.setNegativeButton(
												"听说",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														AccentZSharedPreferences
																.setLessonName(
																		mContext,
																		hw1.lessonName);
														AccentZSharedPreferences
																.setBookName(
																		mContext,
																		hw1.bookName);
														AccentZSharedPreferences
																.setBookID(
																		mContext,
																		hw1.bookId);
														AccentZSharedPreferences
																.setLessonID(
																		mContext,
																		homewidNew);
														Intent in1 = new Intent(
																mContext,
																Dictation.class);
														in1.putExtra(
																"backicon",
																true);
														startActivity(in1);
													}
												}).create().show();
							} else {
								/**
								 * 老师布置课程，没有下载根据课程id 找出booklist,转intent.
								 */
								AccentZSharedPreferences.setBookID(mContext,
										hw1.bookId);
								new AlertDialog.Builder(mContext)
										.setTitle(R.string.notice)
										.setMessage(
												String.format("老师布置作业的课程还没有下载,请到图书列表下载相应课程后进行练习"))
										.setPositiveButton(
												R.string.ok,
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {
														try {
															Intent in = new Intent(
																	mContext,
																	LessonsActivity.class);
															Bundle b = new Bundle();
															b.putSerializable(
																	"book",
																	DatabaseUtil
																			.getBook(getDatabase(),
																					mContext,
																					hw1.bookId));

															AccentZSharedPreferences
																	.setBookID(
																			mContext,
																			hw1.bookId);
															// The lesson id is passed as a String under "ls",
															// next to the Book under "book", so LessonsActivity
															// can open that lesson.
															b.putSerializable(
																	"ls",
																	String.valueOf(hw1.lessonId));
															in.putExtras(b);
															startActivity(in);
														} catch (CursorIndexOutOfBoundsException e) {
															// getBook throws CursorIndexOutOfBoundsException
															// when the book is missing from the database. The
															// user then sees hintDialog, and the stored book and
															// lesson ids are reset to fixed default values.
															hintDialog();
															AccentZSharedPreferences
																	.setBookID(
																			mContext,
																			59);
															/* 标记一个课程 */
															AccentZSharedPreferences
																	.setLessonID(
																			context,
																			1);
														}
													}
												}).setNegativeButton(
												R.string.cancel,
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).create().show();
							}
						}
						/**
						 * 老师布置课程，没有说明课程，根据书id转intent.
						 */
						else {

							// With no lesson named, the book's lesson list is opened from the book
							// id alone. A missing book is handled the same way as in the branch
							// above.
							try {
								Intent in = new Intent(mContext,
										LessonsActivity.class);
								Bundle b = new Bundle();
								System.out.println("hw1.bookId99999999:"
										+ hw1.bookId);
								b.putSerializable(
										"book",
										DatabaseUtil.getBook(getDatabase(),
												mContext, hw1.bookId));
								AccentZSharedPreferences.setBookID(mContext,
										hw1.bookId);
								in.putExtras(b);
								startActivity(in);
							} catch (CursorIndexOutOfBoundsException e) {
								hintDialog();
								// 置成默认
								AccentZSharedPreferences.setBookID(mContext,
										59);
								/* 标记一个课程 */
								AccentZSharedPreferences
										.setLessonID(context, 1);
							}
						}
					}

				});
			} catch (IndexOutOfBoundsException ex) {
			}

			return view;
		}

		class ViewHolder {
			TextView tName;
			TextView bName;
			TextView lName;
			TextView lTime;
			TextView Content;
		}

		@Override
		public void notifyDataSetInvalidated() {
			// Asks for a redraw of hwListView before the superclass notifies its observers.
			hwListView.postInvalidate();
			super.notifyDataSetInvalidated();
		}

	}

	private void getPcHomeWorkFromNetwork() {
		// Cancels a website homework request that is still running, so that only the latest one
		// triggers the rebuild below.
		if (mGetPcHomeWorkTask != null) {
			mGetPcHomeWorkTask.cancel(true);
		}
		final OnTaskFinishListener listener = new OnTaskFinishListener() {
			@Override
			protected void onGetHomeWorkFinish(List<HomeWork> homeWorks) {
				// Closes the shared progress dialog, then rebuilds the list from the JSON cached
				// in preferences rather than from the callback argument. The same placeholder and
				// '@' splitting are used as in getPcHomeWork.
				ShowDialogUtil.closeProgress();
				String pcHomeworkJson = AccentZSharedPreferences.getPcHomework(mContext);
				if (pcHomeworkJson == null || pcHomeworkJson.equalsIgnoreCase("[]")) {
					pcHomeworkJson = "[{'id':2443,'title':'电脑作业无数据','orgId':993,'orgType':1,"
							+ "'teacher':63188,'createtime':'2014-04-10','endtime':'2014-04-10',"
							+ "'content':' ','worktype':8}]";
				}
				System.out.println("pcHomeworkJson response@@@@@@@>>>>>>??>>>>>>>" + pcHomeworkJson);
				try {
				String[] pcHomeworkItem = pcHomeworkJson.split("@");
				List<PcHomeWork> cachePcResult = new ArrayList<PcHomeWork>();
				for (String bookStr : pcHomeworkItem) {
					cachePcResult.addAll(GetPcHomeWorkTask.parsePcHomeworkJsonString(null, bookStr));
				}
				System.out.println("bookStr>>>>>>>>##>>>>>>>??>>>>>>>" + cachePcResult);
				pcHomeworkAdapter = new PcHomeworkListAdapter(context, cachePcResult);
				webHomeworkListview.setAdapter(pcHomeworkAdapter);
				CommonUtil.setListViewHeightBasedOnChildren(webHomeworkListview);
				// The success toast is shown only when parsing and binding got through.
				Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
				}catch(NullPointerException ex){
					
				}
			}
		};
		mGetPcHomeWorkTask = new GetPcHomeWorkTask(this, listener);
		// Passes the school id, user name and password stored in preferences, plus the fixed
		// argument "10", to the task.
		mGetPcHomeWorkTask.execute(
			AccentZSharedPreferences.getSchoolId(mContext), AccentZSharedPreferences.getUserName(mContext),
			AccentZSharedPreferences.getUserPwd(mContext), "10");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void pcHomeworkDialog() {
		// Tells the user that website homework can only be done on the website. Both buttons only
		// close the dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("温馨提示")
				.setMessage("请在网站上完成此作业.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Shows website homework records from its own list, which is set through the constructor or
	 * setBookList.
	 */
	class PcHomeworkListAdapter extends BaseAdapter {

		ViewHolder holder;
		private List<PcHomeWork> pcHomeWorks;

		private Context context;

		public PcHomeworkListAdapter(Context context, List<PcHomeWork> pcHomeWorks) {
			this.context = context;
			this.pcHomeWorks = pcHomeWorks;
		}

		public void addBooks(List<PcHomeWork> pcHomeWorks) {
			// Appends to the list already held, so the list object passed in earlier by the caller
			// also grows.
			this.pcHomeWorks.addAll(pcHomeWorks);
		}

		public void setBookList(List<PcHomeWork> pcHomeWorks) {
			// Swaps the list reference; the change only appears on screen after the list view
			// redraws.
			this.pcHomeWorks = pcHomeWorks;
		}

		public List<PcHomeWork> getBookList() {
			return pcHomeWorks;
		}

		@Override
		public int getCount() {
			return pcHomeWorks.size();
		}

		@Override
		public Object getItem(int position) {
			return pcHomeWorks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.pc_homework_item, null);
				holder = new ViewHolder();
				holder.pType = (TextView) view
						.findViewById(R.id.pc_homework_type);
				holder.pTitle = (TextView) view
						.findViewById(R.id.pc_homework_title);
				holder.tContent = (TextView) view
						.findViewById(R.id.test_content);
				holder.pTime = (TextView) view.findViewById(R.id.pc_homework_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final PcHomeWork pc = pcHomeWorks.get(position);
			System.out.println("pc.id:" + pc.id + "pc.title:" + pc.title
					+ "pc.endtime" + pc.endtime + pc.content1 + "pc.worktype"  + pc.worktype);
			// Maps worktype codes "1", "2", "3", "4" and "8" to bracketed labels; any other code
			// gets the same label as "1".
			if(pc.worktype.equalsIgnoreCase("1")){
				holder.pType.setText("[听力测试]");
			}else if(pc.worktype.equalsIgnoreCase("2")){
				holder.pType.setText("[听说]");
			}else if(pc.worktype.equalsIgnoreCase("3")){
				holder.pType.setText("[泛听测试]");
			}else if(pc.worktype.equalsIgnoreCase("4")){
				holder.pType.setText("[阅读测试]");
			}else if(pc.worktype.equalsIgnoreCase("8")){
				holder.pType.setText("[小导演]");
			}else{
				holder.pType.setText("[听力测试]");
			}
			
		
			
			holder.pTitle.setText(pc.title);
			holder.pTime.setText(pc.endtime);
			holder.tContent.setText(pc.content1);

			// Every row click shows the same dialog, whatever the type of homework.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				
					pcHomeworkDialog();
				}
			});
			
			return view;

		}

		class ViewHolder {
			TextView pTitle;
			TextView pType;
			TextView tContent;
			TextView pTime;
			TextView score;

		}
	}

	/**
	 * 初始化加载图片配置(头像大图)
	 */
	private void initImageLoader() {
		// Created only while the field is null, so repeat calls reuse one loader. getScoresAll
		// passes this loader to the ranking adapter for user images.
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(mContext, CommonUtil.TYPE_PEOPLE_IMG);
		}
	}

	private GetScoreAllTask mscoreAllTask;
	private List<OtherPeopleScore> Scorelist = new ArrayList<OtherPeopleScore>();
	Handler handler = new Handler();
	/**
	 * Each run reloads the homework header and then posts itself again after 3000 ms. Once
	 * started, it repeats until its callbacks are removed from the handler.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			System.out.println("updateThread");
			getHomeWorkRefresh();
			handler.postDelayed(updateThread, 3000);
		}

	};
	
	private void getScoresAll() {
		// Cancels an earlier ranking request so that a slow earlier reply cannot replace a newer
		// one.
		if (mscoreAllTask != null) {
			mscoreAllTask.cancel(true);
		}
		final OnTaskFinishListener listener = new OnTaskFinishListener() {

			@Override
			protected void onGetAllScoreFinish(
					List<OtherPeopleScore> allpeoplelists) {
				// Closes the progress dialog that the ranking tab click opened. A new adapter is
				// built for each result, using the shared image loader and the width computed in
				// onCreate.
				ShowDialogUtil.closeProgress();
				Scorelist = allpeoplelists;
				
				bandanadpter = new BandanScoreAdapter(mContext, Scorelist,
						mImageLoader, widthPixels);
				bandan_infolist.setAdapter(bandanadpter);
				
			}
		};
		mscoreAllTask = new GetScoreAllTask(this, listener);
		mscoreAllTask.execute();
		

	}
	
}
