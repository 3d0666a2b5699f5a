/*
 * Shows the lessons of the book passed in the "book" intent extra as a pull-to-refresh list, and
 * lets the user download, install, delete, buy or start practising each lesson. Each row's look
 * and click action come from that lesson's status in the local database. getTitlesTask loads the
 * titles, and its callback picks LessonListAdapter or LessonListAdapterOff; the download, progress
 * and pause code later tests which adapter field is non-null to find the clicked row's bar in
 * progressBarMap. A download runs through DownLoadFileTask with automatic retries, and
 * installNewLesson then writes the package into the database and sets the lesson's status to 1.
 * Pull-to-refresh asks a web service whether the book was paid for and, on success, unlocks its
 * locked lessons and finishes with result 10000.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.task.DownLoadFileTask;
import com.raltadex.accentz2.task.DownLoadFileTaskLog;
import com.raltadex.accentz2.task.GetLessonTitleTask;
import com.raltadex.accentz2.task.GetThisMonthThameTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.PackBooksTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommConstants;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.FileDownLoader;
import com.raltadex.accentz2.util.ImageLoader;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.pullrefresh.MyListView;
import com.raltadex.kouyu.AccentZBaseActivity;
import com.raltadex.kouyu.LoginActivitylls;
import com.dradenor.liulishuo.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonsActivity extends AccentZBaseActivity implements
		View.OnClickListener{
	private MyListView mLessonsList;
	private Button back,deleteLessons;
	private TextView bookname,bookInfo,bookTotalCount;
	private ImageView bookImage;
	/**
	 * Lesson count copied from the selected book. It bounds the unlock loop after a purchase and
	 * is part of the order code sent on refresh.
	 */
	private int countLessons;
	private Context context;
	/**
	 * Titles currently listed. Both adapters size their rows from this object, so it must be set
	 * before either adapter is attached. Every title-task callback replaces it.
	 */
	private LessonTitle titles;
	/**
	 * Code that needs the clicked row tests mLessonAdapter first and only falls back to
	 * mLessonAdapterOff when the first is null.
	 */
	private LessonListAdapter mLessonAdapter;
	private LessonListAdapterOff mLessonAdapterOff;
	private Book selectBook;
	/**
	 * The "from" extra. When it equals "practice" (case ignored), picking a downloaded lesson
	 * returns SELECT_NEWLESSON to the caller instead of opening the practice dialog.
	 */
	private String fromActivity;
	private Lesson mLesson;
	private ImageLoader mImageLoader;
	private GetLessonTitleTask mGetLessonTitleTask;
	/**
	 * Starts false. The time-card branches in the adapters and in installNewLesson run only while
	 * it is true.
	 */
	private boolean canUseTimeCard;
	private boolean isMonthUser;
	private String prefix;
	protected List<Book> localBooks;
	/**
	 * Keyed by list position and refreshed on every getView, so a row must have been bound before
	 * its download messages can find a bar here.
	 */
	private HashMap<Integer, ProgressBar> progressBarMap = new HashMap<Integer, ProgressBar>();
	private DownLoadFileTask mDownLoadFileTask;
	private DownLoadFileTaskLog mDownLoadFileTaskLog;
	/**
	 * Automatic retries done for the current download. It is reset to 0 after a success, a storage
	 * error, or the failure that follows the third retry.
	 */
	private int retryTimes;
	/**
	 * Lesson id of the download in progress. getDownFileName, installNewLesson, the practice
	 * dialog and several dialog titles all read it, so it must be set before downloadPackage runs.
	 */
	private int downLessonId;
	private boolean checkingAfterDownload;
	/**
	 * Set when a download starts and cleared in its finish callback. While it is set, row buttons
	 * only show a toast.
	 */
	private boolean isdownLoading = false;
	/**
	 * Target object for parsing the stored theme JSON after an install.
	 */
	protected Book bookM = new Book();
	/**
	 * Result of CheckPayStatusTask. onPreExecute resets it to -1, so a failed request or a failed
	 * parse ends in the -1 case.
	 */
	private int payStatus;
	private String thirdId; 
	private Typeface myTypeface;


	/**
	 * Keeps the screen on for this window, then binds views and starts loading titles. initView
	 * needs the views that findView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lessons);
		context = this;
		findView();
		initView();
	}

	/**
	 * Shown when the download cap is reached. The auto-delete button removes the lesson whose
	 * lesson and book ids were saved by the last downloadPackage call through setLessonIDL and
	 * setBookIDL. It then refreshes whichever adapter exists and calls getLessonLimit again,
	 * ignoring the result. The manual button only closes the dialog.
	 */
	private void showInfoDialog(long bookid) {
		new AlertDialog.Builder(LessonsActivity.this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("温馨提示：")
				.setMessage("您当前允许下载的最大课件数为30课.请删除下载过的课件再下载新的课程.")
				.setPositiveButton("自动删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						DatabaseUtil.deleteLesson(getDatabase(),AccentZSharedPreferences.getLessonIDL(context), AccentZSharedPreferences.getBookIDL(context));
						if (mLessonAdapter != null) {
							mLessonAdapter.notifyDataSetChanged();
						}
						if (mLessonAdapterOff != null) {
							mLessonAdapterOff.notifyDataSetChanged();
						}
						DatabaseUtil.getLessonLimit(getDatabase());
					}
				}).setNegativeButton("手动删除", null).show();
	}
	/**
	 * Same flow as showInfoDialog; only the message text differs, stating a limit of ten lessons
	 * instead of thirty.
	 */
	private void showInfoDialog_SYQ(long bookid) {
		new AlertDialog.Builder(LessonsActivity.this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("温馨提示：")
				.setMessage("您当前允许下载的最大课件数为10课.请删除下载过的课件再下载新的课程.")
				.setPositiveButton("自动删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						DatabaseUtil.deleteLesson(getDatabase(),AccentZSharedPreferences.getLessonIDL(context), AccentZSharedPreferences.getBookIDL(context));
						if (mLessonAdapter != null) {
							mLessonAdapter.notifyDataSetChanged();
						}
						if (mLessonAdapterOff != null) {
							mLessonAdapterOff.notifyDataSetChanged();
						}
						DatabaseUtil.getLessonLimit(getDatabase());
					}
				}).setNegativeButton("手动删除", null).show();
	}
	private void findView() {
		mLessonsList = (MyListView) findViewById(R.id.lessons_list);
		bookname = (TextView) findViewById(R.id.book_name);
		bookInfo = (TextView) findViewById(R.id.bookInfo_lesson_text);
		bookTotalCount = (TextView) findViewById(R.id.bookInfo_lesson_count_text);
		bookImage = (ImageView) findViewById(R.id.bookimage_lesson);

		back = (Button) findViewById(R.id.back_lessons);
		deleteLessons = (Button) findViewById(R.id.delete_lessons);
	}

	/**
	 * Reads the "book" and "from" extras and loads the packed lesson. It then starts the title
	 * task under a shared progress dialog in either branch. For a book already stored, the cached
	 * titles are loaded first and the task callback overwrites them. A new book row is written
	 * before its titles are requested.
	 */
	private void initView() {
		mImageLoader = new ImageLoader(context,CommonUtil.TYPE_LESSON_BOOK);
		myTypeface = Typeface.createFromAsset(getAssets(), "font/laishixiong.ttf");
		back.setOnClickListener(this);
		deleteLessons.setOnClickListener(this);
		// selectBook must be present, because every later step reads its id, name, image and
		// prefix.
		selectBook = (Book) getIntent().getSerializableExtra("book");
		fromActivity = getIntent().getStringExtra("from");
		mLesson = DatabaseUtil.getPackedLesson(getDatabase(), context);

		if (DatabaseUtil.isBookExist(this.getDatabase(),selectBook.id)) {
			titles = DatabaseUtil.getLessonsTitlesOfBook(getDatabase(),selectBook.id);
			getTitlesTask();
			ShowDialogUtil.showProress(context, "正在获取课件内容....");
		} else {
			DatabaseUtil.updateBookTable(getDatabase(),selectBook);
			getTitlesTask();
			ShowDialogUtil.showProress(context, "正在获取课件内容....");
		}
		bookname.setText(selectBook.name);
		bookImage.setTag(selectBook.image);
		mImageLoader.DisplayImage(ImageLoader.SMALL_FLAG,selectBook.image, bookImage);
		countLessons = selectBook.countLessons;
		prefix = selectBook.prefix;
		// Optional "ls" extra. When it is present, changeLessonState scrolls to that lesson and
		// offers to download it.
		ls = (String) getIntent().getSerializableExtra("ls");
		System.out.println("ls>>?>>>>>>"+ls);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lessons:
			finish();
			break;
		case R.id.delete_lessons:
		// Enables delete-all only if at least one lesson of the book has status 1. Lesson 1 of
		// books 59 and 424 is not counted. The first match ends the scan. For example, book 59
		// with only lesson 1 at status 1 gives false and shows the notice instead.
		Cursor c1 = getDatabase().query("lesson", null,
				"book_id=" + selectBook.id, null, null, null, null);
		boolean canDelete = false;
		for (c1.moveToFirst(); !c1.isAfterLast(); c1.moveToNext()) {
			long lid = c1.getLong(c1.getColumnIndex("lesson_id"));
			int lessonStatus = DatabaseUtil.getLessonStatus(getDatabase(),lid, selectBook.id);
			if ((lid != 1 || selectBook.id != 59) &&
					(lid != 1 || selectBook.id != 424) &&
					(lessonStatus == 1)) {
				canDelete = true;
				break;
			}
		}
			if (canDelete) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.notice);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setMessage("确定删除本课的所有课件吗？");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// When the stored name and password equal the literal pair tested here,
						// books 59 and 424 lose only lesson 2 and other books lose all their
						// lessons. For any other account every lesson of the book is deleted. The
						// activity finishes either way.
						if ("android".equals(AccentZSharedPreferences.getUserName(mContext)) && ("123456").equals(AccentZSharedPreferences.getUserPwd(getApplicationContext()))) {
							if(selectBook.id != 59&&selectBook.id !=424){
								DatabaseUtil.deleteLessons(getDatabase(),selectBook.id);
							}else{
								DatabaseUtil.deleteLesson(getDatabase(),2, selectBook.id);
							}

						}else{
							DatabaseUtil.deleteLessons(getDatabase(),selectBook.id);
						}

						finish();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			} else {
				ShowDialogUtil.showDialog(context, "除了预装课，您没有可删除的课件");
			}
			// The cursor is closed on both paths, after the dialog is shown.
			c1.close();
			break;
		}
	}

	/**
	 * Shows the description and the total, then rewrites statuses from lesson 3 up to count. For a
	 * book whose stored index is 1, locked lessons (0) become 2. When the third-party pay flag is
	 * set, lessons at 2 or 1 become 0. count comes from String.valueOf, so parseInt gets a valid
	 * number here.
	 */
	private void setBookInfo(String count) {
		bookInfo.setText(selectBook.description);
		bookTotalCount.setText("合计：" + count + "课");
		if (DatabaseUtil.getBookIndex(getDatabase(), selectBook.id) == 1) {
			// Example: count "5" on an index-1 book checks lessons 3, 4 and 5, and any of them at
			// status 0 becomes 2.
			updateLessonStatus1(3,Integer.parseInt(count));
			updateLessonStatusT(0,3);
		}
		if(AccentZSharedPreferences.getPaylistThirdIdStatus(context)){
			updateLessonStatusS(3, Integer.parseInt(count));
			updateLessonStatusT(0,3);
			System.out.println("updateLessonStatusT>>getPaylistThirdIdStatus>>>>");
		}
	}

	/**
	 * Walks the inclusive range start..end and sets status 0 on every lesson whose current status
	 * is 2 or 1; other statuses stay. Each branch queries the database again for the same lesson.
	 */
	private void updateLessonStatusS(int start, int end) {
		for (long i = start; i <= end; i++) {
			if (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id) == 2) {
				DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, 0);
			} else {
				if  (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id)==1){
					DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, 0);
				}
			}
		}
	}

	/**
	 * For every lesson in the inclusive range whose status is -1 or 1, writes that same status
	 * back; any other status is left alone.
	 */
	private void updateLessonStatusT(int start, int end) {
		for (long i = start; i <= end; i++) {
			if (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id) == -1) {
				DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, -1);
			} else {
				if  (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id)==1){
					DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, 1);
				}
			}
		}
	}

	/**
	 * Raises status 0 to 2 across the inclusive range. A -1 is written back unchanged, and other
	 * values are only read.
	 */
	private void updateLessonStatus1(int start, int end) {
		for (long i = start; i <= end; i++) {
			if (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id) == 0) {
				DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, 2);
			} else {
				if (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id) == -1) {
					DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, -1);
				} else {
					DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id);
				}
			}
		}
	}


	/**
	 * Back finishes the activity and closes the shared progress dialog, logging any exception from
	 * that. It returns true so Back is not also passed to the default handling. Other keys go to
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			try {
				ShowDialogUtil.closeProgress();
			} catch (Exception ex) {
				Log.e("keyDown", "ex:" + ex.getMessage());
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	/**
	 * Sets isFinish so that a download finishing later installs without dialogs or adapter
	 * updates. It also cancels the title and download tasks that are still referenced.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFinish = true;
		System.out.println("onDestroy : isFinish = true;");
		if (mGetLessonTitleTask != null) {
			mGetLessonTitleTask.cancel(true);
		}
		if (mDownLoadFileTask != null) {
			mDownLoadFileTask.cancel(true);
		}
	}

	private boolean isFinish = false;

	/**
	 * Starts the title task for selectBook.id. The callback decides which adapter is shown and
	 * closes the progress dialog on every path. It is called again on retry and from
	 * onActivityResult.
	 */
	private void getTitlesTask() {
		mGetLessonTitleTask = new GetLessonTitleTask(selectBook.id, this,new OnTaskFinishListener() {
					@Override
					protected void onGetTitleFinish(LessonTitle lessonTitle) {
						titles = lessonTitle;
						// A null or empty result falls back to the titles cached in the database.
						// Fewer than two cached titles opens the GET_TITLE_ERROR dialog, which
						// offers a retry; otherwise the offline adapter is used.
						if (titles == null|| (titles != null && titles.getCount() == 0)) {
							titles = DatabaseUtil.getLessonsTitlesOfBook(getDatabase(),selectBook.id);
							if (titles.getCount() < 2) {
								createDialog(CommConstants.GET_TITLE_ERROR);
							} else {
								mLessonAdapterOff = new LessonListAdapterOff();
								mLessonsList.setAdapter(mLessonAdapterOff);
							}
							ShowDialogUtil.closeProgress();
						} else {
							// For the literal name and password pair, the offline adapter is used
							// and the titles are stored, skipping setBookInfo and the online
							// adapter.
							if ("android".equals(AccentZSharedPreferences.getUserName(mContext)) && ("123456").equals(AccentZSharedPreferences.getUserPwd(getApplicationContext()))) {
								mLessonAdapterOff = new LessonListAdapterOff();
								mLessonsList.setAdapter(mLessonAdapterOff);
								// Books 59 and 424 are stored through insertLessonLogIDOfBook; all
								// other books go through insertLessonTitleOfBook.
								if(selectBook.id != 59&&selectBook.id !=424){
									DatabaseUtil.insertLessonTitleOfBook(getDatabase(), selectBook.id, titles);
								}else{
									DatabaseUtil.insertLessonLogIDOfBook(getDatabase(), selectBook.id, titles);
								}
								ShowDialogUtil.closeProgress();
							}else {
								// Normal path: store the titles, adjust statuses in setBookInfo,
								// then install the online adapter through setLessonsAdpter.
								// Statuses must be written before the adapter is bound, because
								// getView reads them.
								checkTimeCard();
								Book b = DatabaseUtil.getBook(getDatabase(),context, selectBook.id);
								if(selectBook.id != 59&&selectBook.id !=424){
									DatabaseUtil.insertLessonTitleOfBook(getDatabase(),selectBook.id, titles);
								}else{
									DatabaseUtil.insertLessonLogIDOfBook(getDatabase(),selectBook.id, titles);
								}

								setBookInfo(String.valueOf(titles.getCount()));
								if (b.countLessons > titles.getCount()) {
									for (int lessonid = b.countLessons; lessonid < titles.getCount(); lessonid++) {
										Log.e("GetLessonsTitleTask", "lessonid:" + lessonid + ", ");
										if (DatabaseUtil.getLessonStatus(getDatabase(),lessonid, b.id) == 0) {
											DatabaseUtil.updateLessonStatus(getDatabase(),lessonid, b.id, -2);
										}
									}
								}
								System.out.println("9999999999999999");
								setLessonsAdpter();//按下装或与动装或未下装设置adpter
							    System.out.println("88888888888888888888");
								ShowDialogUtil.closeProgress();
							}
						}
					}
				});
		mGetLessonTitleTask.execute();
	}

	private void checkTimeCard() {
	}

	/**
	 * Online adapter. Row position maps to titles.getLesson(position), and that lesson's stored
	 * status picks the text style, the button icon and what a click does. Each bind queries the
	 * database for the status.
	 */
	class LessonListAdapter extends BaseAdapter {
		/**
		 * Shared by all rows and reassigned on every getView, so it only refers to the holder of
		 * the row being bound.
		 */
		ViewHolder holder;
		View.OnClickListener clickOnLessonListener;
		/**
		 * Position of the last row whose button was pressed. Progress updates, showProgress,
		 * closeProgress and onPause use it to find the bar in progressBarMap.
		 */
		int onClickItemPosition;
		@Override
		public int getCount() {
			return titles.getCount();
		}

		class ViewHolder {
			TextView lesson_info;
			Button button;
			ProgressBar pbProcessBar;
			TextView button_dic;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		public int getOnClickItemPosition(){
			return onClickItemPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    View view = convertView;
		    final Lesson curLesson = titles.getLesson(position);
			final int status = DatabaseUtil.getLessonStatus(getDatabase(),curLesson.id, selectBook.id);
			Log.i("LEO", "status:" + status + " position::" + position);
			// LessonListAdapterOff shows a status -2 row as a blank view; this adapter instead
			// throws a RuntimeException when it binds such a row.
			if(status==-2){
				throw new RuntimeException("aaaaaaaaaaaaaa");
			}

			// Inflates a row only when there is no view to recycle; recycled views get their
			// holder back from the tag.
			if (view == null) {
				view = LayoutInflater.from(LessonsActivity.this.context).inflate(
						R.layout.activity_course_download_item, null);

				holder = new ViewHolder();
				holder.lesson_info = (TextView) view.findViewById(R.id.lesson_item_text);
				holder.lesson_info.setTypeface(myTypeface);
				holder.button = (Button) view.findViewById(R.id.btn_lesson_item);
				holder.pbProcessBar = (ProgressBar)view.findViewById(R.id.course_download_pb_process);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The text starts with the lesson id, not the position, so lesson 7 reads "7.  "
			// followed by its title.
			holder.lesson_info.setText(curLesson.id + ".  " + titles.getTitle(position));
			progressBarMap.put(position, holder.pbProcessBar);
			// Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so lessons with status 1 are underlined.
			// setFlags replaces all paint flags, which also clears anti-aliasing; that is why
			// anti-aliasing is turned back on in both branches.
			if(status == 1){
				holder.lesson_info.getPaint().setFlags(8);
				holder.lesson_info.getPaint().setAntiAlias(true);
			}else{
				holder.lesson_info.getPaint().setFlags(0);
				holder.lesson_info.getPaint().setAntiAlias(true);
			}
			// Status 0 shows the buy icon, except lessons 1 and 2, which get the download icon
			// while time cards are usable. Status 1 shows black text and the delete icon. Statuses
			// 2 and -1 show the download icon. Any other value keeps the color and icon of the
			// recycled view.
			switch(status){
				case 0:
					if(canUseTimeCard){
						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLesson.id != 1 && curLesson.id != 2){
						holder.button.setBackgroundResource(R.drawable.curse_buy_icon);
						} else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
					}else{
						holder.lesson_info.setTextColor(Color.GRAY);
						holder.button.setBackgroundResource(R.drawable.curse_buy_icon);
					}
					break;
				case 1:
					holder.lesson_info.setTextColor(Color.BLACK);
					holder.button.setBackgroundResource(R.drawable.curse_delet);
					break;
				case 2:
					holder.lesson_info.setTextColor(Color.GRAY);
					if (curLesson.id != 1 && curLesson.id != 2){
					holder.button.setBackgroundResource(R.drawable.course_download_icon);
					}else {
						holder.button.setBackgroundResource(R.drawable.course_download_icon);
					}
					break;
				case -1:
					holder.lesson_info.setTextColor(Color.GRAY);
					if (curLesson.id != 1 && curLesson.id != 2){
					holder.button.setBackgroundResource(R.drawable.course_download_icon);
					}else {
						holder.button.setBackgroundResource(R.drawable.course_download_icon);
					}
					break;
			}

			// A new listener is built on every bind, so it holds this row's position, lesson and
			// status as of that bind. A status change only takes effect after the adapter is
			// notified and the row is bound again.
			clickOnLessonListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch (v.getId()) {
					case R.id.lesson_item_text:
						// Only lessons with status 1 open. The book, lesson and names go into
						// shared preferences for the practice screen.
						if (status == 1) {
							AccentZSharedPreferences.setBookID(context,selectBook.id);
							AccentZSharedPreferences.setLessonID(context,curLesson.id);
							AccentZSharedPreferences.setLessonName(context,titles.getTitle(position));
							AccentZSharedPreferences.setBookName(context,selectBook.name);
							if (fromActivity != null
									&& fromActivity.equalsIgnoreCase("practice")) {
								setResult(CommConstants.SELECT_NEWLESSON);
								finish();
							} else {
								showPracticeDialogD();
							}
						}
						break;
					case R.id.btn_lesson_item:		
						// Only one download runs at a time; while one is in progress any row
						// button just shows a toast.
						if (isdownLoading) {
							Toast.makeText(LessonsActivity.this, "正在下载中...", Toast.LENGTH_SHORT).show();
							return;
						}
						onClickItemPosition=position;
						switch (status) {
						//下载BUTTON
						case 2:
						case -1:
							// getLessonLimit returning true means the cap is reached, and the
							// auto-delete dialog is shown instead of downloading.
							DatabaseUtil.getLessonLimit(getDatabase());
							if(DatabaseUtil.getLessonLimit(getDatabase())){
								showInfoDialog(selectBook.id);
							}else{
								// downLessonId is set first because getDownFileName and the
								// dialogs read it. Lesson 1 of books 59 and 424 installs from the
								// bundled package. A partial file already on the card asks whether
								// to resume or restart. Otherwise the download starts at once.
								// Without an SD card an error dialog is shown.
								downLessonId = (int) curLesson.id;
								if (CommonUtil.openSDCard()) {
									if((selectBook.id==59 && downLessonId==1) || (selectBook.id==424 && downLessonId==1)){
										createDialog(CommConstants.DOWNLOAD_PREINSTALL_PACKAGE);
									}else if (DatabaseUtil.checkBreakPointStatus(getDatabase(),getDownFileName(),CommonUtil.SDCARD_PACKAGE_DIC)) {
										createDialog(CommConstants.CHECK_BREAKPOINT_DOWNLOAD);
									} else {
										downloadPackage();
									}
								} else {
									createDialog(CommConstants.NO_SDCARD);
								}
							}
						break;
						//上锁BUTTON
						case 0:
							if (canUseTimeCard) {
								downLessonId = (int) curLesson.id;				
								checkTimeCard();
							}else {
                                Intent in = new Intent(context, PayActivitylls.class);
                                in.putExtra("startIndex", curLesson.id);
                                Bundle b = new Bundle();
                                b.putSerializable("book", selectBook);
                                b.putSerializable("titles", titles);
                                in.putExtras(b);
                                in.putExtra("from", "lesson");
                                in.putExtra("isMonthUser", isMonthUser);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(in, 1);
							}
                            break;
						//删除BUtton
						case 1:
							showDeleteDialog(curLesson);
						}
						break;
					}
				}
			};

			holder.button.setOnClickListener(clickOnLessonListener);
			holder.lesson_info.setOnClickListener(clickOnLessonListener);



			return view;
		}
	}

	/**
	 * Adapter used when titles came from the database, or for the literal account pair. It reports
	 * one row fewer than there are titles. Status -2 rows become blank views. Clicks use position
	 * + 1 as the lesson id when saving and deleting.
	 */
	class LessonListAdapterOff extends BaseAdapter {
		ViewHolder holder;
		View.OnClickListener clickOnLessonListener;
		int onClickItemPositionoff;
		/**
		 * Lesson of the row being bound; it is a field shared by all rows of this adapter.
		 */
		private Lesson curLessonOff;
		@Override
		public int getCount() {
			return titles.getCount()-1;
		}
		class ViewHolder {
			TextView lesson_info;
			Button button;
			ProgressBar proGressBar;
			TextView button_dic;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		public int getOnClickItemPositionoff(){
			return onClickItemPositionoff;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			try {
				if(selectBook.id != 59){
					curLessonOff = titles.getLesson(position);
				}else{
					curLessonOff = titles.getLesson(position);
				}
			} catch (IndexOutOfBoundsException e) {
				curLessonOff = titles.getLesson(position);
			}
			final int status = DatabaseUtil.getLessonStatus(getDatabase(),curLessonOff.id, selectBook.id);
			// A status -2 lesson is shown as a blank TextView with no holder and no listeners.
			if(status==-2){
				TextView view2 = new TextView(getApplicationContext());
				view2.setText(" ");
				view = view2;
			}else{
				if (view == null) {
					view = LayoutInflater.from(LessonsActivity.this.context).inflate(
							R.layout.activity_course_download_item, null);
					holder = new ViewHolder();
					holder.lesson_info = (TextView) view.findViewById(R.id.lesson_item_text);
					holder.lesson_info.setTypeface(myTypeface);
					holder.button = (Button) view.findViewById(R.id.btn_lesson_item);
					holder.proGressBar = (ProgressBar)view.findViewById(R.id.course_download_pb_process);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				
				// For book 59 the row shows the title at the same position. For other books it
				// shows the next title, so with five titles rows 0 to 3 show titles 1 to 4. An
				// index error keeps the recycled view's text.
				try {
					if(selectBook.id != 59){
						holder.lesson_info.setText(curLessonOff.id + ".  " + titles.getTitle(position+1));
					}else{
						holder.lesson_info.setText(curLessonOff.id + ".  " + titles.getTitle(position));
					}
				} catch (IndexOutOfBoundsException e) {

				}

				// The bar is registered under the adapter position, which is the same key
				// onClickItemPositionoff is compared against.
				progressBarMap.put(position, holder.proGressBar);

				if(status==1){
					holder.lesson_info.getPaint().setFlags(8);
					holder.lesson_info.getPaint().setAntiAlias(true);
				}else{
					holder.lesson_info.getPaint().setFlags(0);
					holder.lesson_info.getPaint().setAntiAlias(true);
				}

				// Same status-to-icon mapping as LessonListAdapter.
				switch(status){
					case 0:
						if(canUseTimeCard){
							holder.lesson_info.setTextColor(Color.GRAY);
							if (curLessonOff.id != 1 && curLessonOff.id != 2){
							holder.button.setBackgroundResource(R.drawable.curse_buy_icon);
							} else {
								holder.button.setBackgroundResource(R.drawable.course_download_icon);
							}
						}else{
							holder.lesson_info.setTextColor(Color.GRAY);
							holder.button.setBackgroundResource(R.drawable.curse_buy_icon);
						}
						break;
					case 1:
						holder.lesson_info.setTextColor(Color.BLACK);
						holder.button.setBackgroundResource(R.drawable.curse_delet);

						break;
					case 2:
						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLessonOff.id != 1 && curLessonOff.id != 2){
						holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
					case -1:
						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLessonOff.id != 1 && curLessonOff.id != 2){
						holder.button.setBackgroundResource(R.drawable.course_download_icon);
						} else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
				}


				clickOnLessonListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						switch (v.getId()) {
						case R.id.lesson_item_text:
							if (status == 1) {
								AccentZSharedPreferences.setBookID(context,selectBook.id);
								// The lesson id saved is position + 1, so row 0 stores lesson 1,
								// while the saved name is getTitle(position).
								AccentZSharedPreferences.setLessonID(context,position+1);
								AccentZSharedPreferences.setLessonName(context,titles.getTitle(position));
								AccentZSharedPreferences.setBookName(context,selectBook.name);
								if (fromActivity != null
										&& fromActivity.equalsIgnoreCase("practice")) {
									setResult(CommConstants.SELECT_NEWLESSON);
									finish();
								} else {
									System.out.println("position:"+position+"selectBook.id>>>"+selectBook.id+"curLessonOff.id:"+curLessonOff.id);
									showPracticeDialogD();
								}
							}
							break;
						case R.id.btn_lesson_item:
								
								if (isdownLoading) {
									Toast.makeText(LessonsActivity.this, "正在下载中...", Toast.LENGTH_SHORT).show();
									return;
								}
								onClickItemPositionoff=position;
								switch (status) {
								//如果按钮点击代表未下载
								case 2:
								case -1:

									DatabaseUtil.getLessonLimit(getDatabase());
									if(DatabaseUtil.getLessonLimit(getDatabase())){
										showInfoDialog(selectBook.id);
									}else{
										// downLessonId comes from titles.getLesson(position). Only
										// lesson 1 of book 59 uses the bundled package here; book
										// 424 takes the normal download path.
										downLessonId = (int) titles.getLesson(position).id;
										if (CommonUtil.openSDCard()) {
											if(selectBook.id == 59 && downLessonId==1){
												createDialog(CommConstants.DOWNLOAD_PREINSTALL_PACKAGE);
											}else if (DatabaseUtil.checkBreakPointStatus(getDatabase(),getDownFileName(),CommonUtil.SDCARD_PACKAGE_DIC)) {
												createDialog(CommConstants.CHECK_BREAKPOINT_DOWNLOAD);
											} else {
												downloadPackage();
											}
										} else {
											createDialog(CommConstants.NO_SDCARD);
										}
									}

									break;
								case 0:
									// Without time cards, a locked lesson asks the user to log in
									// and opens LoginActivitylls with request code 0;
									// onActivityResult reloads the titles when the result code is
									// 0.
									if (canUseTimeCard) {
										downLessonId = (int) curLessonOff.id;
										checkTimeCard();
									}else {
				                    	new AlertDialog.Builder(mContext)
					                    .setTitle("提示")
					                    .setMessage("请先登录")
					                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					                        @Override
					                        public void onClick(DialogInterface dialog, int which) {
						                        Intent intent = new Intent(LessonsActivity.this,LoginActivitylls.class);
						                        intent.putExtra("sourceActivity", "lessonActivity");
						                        startActivityForResult(intent, 0);
					                        }
					                    }).setNegativeButton("取消",null).show();
                                }
									break;
									//删除Button
								case 1:
									// Deletes lesson position + 1 after confirmation. For books 59
									// and 424, row 0 is refused with a toast.
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									builder.setIcon(R.drawable.ic_launcher);
									builder.setMessage(R.string.lesson_notice1);
									builder.setPositiveButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													if (selectBook.id == 59 || selectBook.id == 424) {
														System.out.println("selectBook.id："+selectBook.id+"position:"+position);
														if(position==0){
															Toast.makeText(context, "请不要删除预装课！",
																	Toast.LENGTH_SHORT).show();
														}else{
															DatabaseUtil.deleteLesson(getDatabase(),position+1, selectBook.id);
														}
													}else{
														DatabaseUtil.deleteLesson(getDatabase(),position+1, selectBook.id);
													}
													mLessonAdapterOff.notifyDataSetChanged();
												}
											});
									builder.setNegativeButton(R.string.cancel, null);
									builder.show();
								}
								break;
						}
					}
				};

				holder.button.setOnClickListener(clickOnLessonListener);
				holder.lesson_info.setOnClickListener(clickOnLessonListener);
			}
			return view;
		}
	}



	/**
	 * Installs the online adapter. When "ls" was passed, getLessonHwId maps it to a value that is
	 * used as the scroll position and as downLessonId, and sDialog then offers the download.
	 * Integer.parseInt throws if ls is not numeric.
	 */
	private void changeLessonState(){
		mLessonAdapter = new LessonListAdapter();
		mLessonsList.setAdapter(mLessonAdapter);
		if (ls != null) {
			System.out.println("<downid:"+Integer.parseInt(ls));
			homewid = DatabaseUtil.getLessonHwId(getDatabase(), Integer.parseInt(ls), selectBook.id);
			System.out.println("homewid>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+homewid+"<downid:"+Integer.parseInt(ls));
			mLessonsList.setSelection((int) homewid);
			downLessonId = (int) homewid;
			mLessonAdapter.notifyDataSetInvalidated();
			sDialog();
		}

	}

	/**
	 * Adds pull-to-refresh. The AsyncTask starts CheckPayStatusTask in onPreExecute and has
	 * nothing to do in the background, so onPostExecute ends the refresh animation without waiting
	 * for the pay check.
	 */
	private void setLessonsAdpter() {
		changeLessonState();
		mLessonsList.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected void onPreExecute() {
					   // More than ten lessons puts a "0" before the count: prefix P with 12
					   // lessons gives "P.all012", with 8 lessons "P.all8".
					   if(countLessons>10){
					        checkPayStatus(selectBook.prefix + ".all0" + countLessons);
							}else{
								checkPayStatus(selectBook.prefix + ".all" + countLessons);
						}
					}

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLessonsList.onRefreshComplete();
					}
				}.execute();
			}
		});
	}

	
	private void checkPayStatus(String orderCode) {
		  CheckPayStatusTask mCheckPayStatusTask = new CheckPayStatusTask();
		  mCheckPayStatusTask.execute(orderCode);
	}


	/**
	 * Posts a checkPayStatus request for one order code in the background, then maps the returned
	 * status to a dialog or an unlock on the UI thread.
	 */
	class CheckPayStatusTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset before each check, so a missing or unreadable response leaves -1.
			payStatus = -1;
			ShowDialogUtil.showProress(context, "校验支付状态中，请稍候...");
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// createSendInfo packs these fields and the order code from params[0] into the base64
			// "msg" form field.
			String base64Str = CommonUtil.createSendInfo(LessonsActivity.this,
					new String[]{"42",String.valueOf(AccentZSharedPreferences
							.getVersioncode(LessonsActivity.this)),"100",
							AccentZSharedPreferences
									.getMacAddress(context),"23h2","2fd1",
							"checkPayStatus",params[0]});
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://estore.example/estore/webinterface/webcall.action",
						postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response, int requestID) {
								Log.e("check_pay_response", response);
								JSONObject jo;
								// status is read before thirdId, so a response without thirdId
								// still updates payStatus before the JSONException is printed.
								try {
									jo = new JSONObject(response);
									payStatus = jo.getInt("status");
									thirdId = jo.getString("thirdId");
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

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ShowDialogUtil.closeProgress();
			System.out.println("lessonActivity440行：closeProgress对话框关闭");
			// Statuses -1, 0 and 2 open the activity's managed dialogs 39, 37 and 38 through
			// Activity.showDialog. Status 1 unlocks the lessons. Any other value does nothing.
			switch (payStatus) {
			case -1:
				showDialog(39);
				break;
			case 0:
				showDialog(37);
				break;
			case 1:
				ShowDialogUtil.showProress(context, "课件购买状态刷新成功.");
				updateLesonStatusAfterBuy();
				break;
			case 2:
				showDialog(38);
				break;
			}
		}
	}

	/**
	 * Sets each lesson from 0 to countLessons inclusive that is at status 0 to 2; with
	 * countLessons 3, lessons 0 to 3 are checked. It then sets the IAP pay type to -1. After two
	 * seconds it closes the progress dialog and finishes with result 10000.
	 */
	private void updateLesonStatusAfterBuy() {
		for (long i = 0; i <= countLessons; i++) {
			if (DatabaseUtil.getLessonStatus(getDatabase(),i, selectBook.id) == 0) {
				DatabaseUtil.updateLessonStatus(getDatabase(),i, selectBook.id, 2);
			}
		}
		AccentZSharedPreferences.setIapPayType(context, -1);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ShowDialogUtil.closeProgress();
				System.out.println("lessonActivity471行：closeProgress对话框关闭");
				turnToLessonActivity();
			}
		}, 2000);
	}

	/**
	 * UI-thread handler passed to the download tasks. It drives the clicked row's bar from
	 * progress, start and close messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommConstants.UPDATE_DOWNLOAD_PROGRESS:
				// arg1 out of arg2 becomes a percentage, for example 250 of 1000 gives 25. A zero
				// arg2 skips the update rather than dividing by zero.
				if (msg.arg2 != 0) {
					if (mLessonAdapter == null) {
						progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()).setProgress(msg.arg1 * 100 / msg.arg2);
						int position = mLessonAdapterOff.getOnClickItemPositionoff();
						int firstVisiblePosition = mLessonsList.getFirstVisiblePosition();
						int lastVisiblePosition = mLessonsList.getLastVisiblePosition();
						// The bar stays visible only while the clicked position is between the
						// first and last visible positions; otherwise it is hidden.
						if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
							progressBarMap.get(position).setVisibility(View.VISIBLE);
						} else {
							progressBarMap.get(position).setVisibility(View.GONE);
						}
					} else {
						progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setProgress(msg.arg1 * 100 / msg.arg2);
						int position = mLessonAdapter.getOnClickItemPosition();
						int firstVisiblePosition = mLessonsList.getFirstVisiblePosition();
						int lastVisiblePosition = mLessonsList.getLastVisiblePosition();
						if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
							progressBarMap.get(position).setVisibility(View.VISIBLE);
						} else {
							progressBarMap.get(position).setVisibility(View.GONE);
						}
					}
				}
				break;
			// A new download shows the clicked row's bar at 5 percent.
			case CommConstants.START_DOWNLOAD:
				if (mLessonAdapter == null) {
					progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()).setVisibility(View.VISIBLE);
					progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()).setProgress(5);
				} else {
					progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setVisibility(View.VISIBLE);
					progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setProgress(5);
				}
				break;
			case CommConstants.CLOSE_PROGRESSDIALOG:
				// Hides the clicked row's bar through this activity's closeProgress, not the
				// shared ShowDialogUtil dialog.
				closeProgress();
				break;
			}
		}
	};

	private void turnToLessonActivity() {
		setResult(10000);
		finish();
	}

	/**
	 * SELECT_NEWLESSON is passed back to the caller and the activity finishes. 10000 reloads the
	 * titles. 999 finishes. 0 reloads the titles; 0 is also Activity.RESULT_CANCELED, so a
	 * cancelled child reloads too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == CommConstants.SELECT_NEWLESSON) {
			setResult(CommConstants.SELECT_NEWLESSON);
			finish();
		} else if (resultCode == 10000) {
			try {
				getTitlesTask();
			} catch (NullPointerException e) {

			}
		} else if (resultCode==999) {
			finish();
		}else if(resultCode == 0){
			getTitlesTask();
		}
	}

	private long homewid;
	private String ls;


	/**
	 * Deletes one lesson after confirmation. Lesson 1 of book 59 is instead set back to -1, so it
	 * stays listed with the download icon. Only mLessonAdapter is refreshed afterwards.
	 */
	private void showDeleteDialog(final Lesson curLesson) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(R.string.lesson_notice1);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (curLesson.id != 1 || selectBook.id != 59) {
							DatabaseUtil.deleteLesson(getDatabase(),curLesson.id, selectBook.id);
						}else{
							DatabaseUtil.updateLessonStatus(getDatabase(),curLesson.id,selectBook.id,-1);
						}
						mLessonAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Pads both ids to at least three digits: book 59, lesson 7 gives "all059007". Ids above 999
	 * give longer fields.
	 */
	private String getDownFileName() {
		return String.format("all%03d%03d", selectBook.id,downLessonId);
	}


	/**
	 * Cancels any earlier download task. It saves the lesson and book ids used by showInfoDialog's
	 * auto-delete, then runs DownLoadFileTask with the lesson's log id, the package directory and
	 * the file name. It also sets isdownLoading and shows the clicked row's bar.
	 */
	private void downloadPackage() {
			if(mDownLoadFileTask!=null){
				mDownLoadFileTask.cancel(true);
			}
			AccentZSharedPreferences.setLessonIDL(context,downLessonId);
			AccentZSharedPreferences.setBookIDL(context,(int)selectBook.id);
			mDownLoadFileTask = new DownLoadFileTask(handler,this, new OnTaskFinishListener() {

				@Override
				protected void checkDownloadFile(int result) {
					downloadPackageLog();
					if (result == CommConstants.DOWN_FILE_ERROR) {
						if (retryTimes == 3) {
							retryTimes = 0;
							closeProgress();
							System.out.println("lessonActivity714行：closeProgress对话框关闭");
							createDialog(CommConstants.DOWN_FILE_ERROR);
						} else {
							retryDownloadHandler.sendEmptyMessageDelayed(0, 500);
						}
					} else if (result == CommConstants.NETWORK_ERROR) {
						if (retryTimes == 3) {
							retryTimes = 0;
							closeProgress();
							System.out.println("lessonActivity723行：closeProgress对话框关闭");
							createDialog(CommConstants.NETWORK_ERROR);
						} else {
							retryDownloadHandler.sendEmptyMessageDelayed(0, 500);
						}
					} else if (result == CommConstants.STORAGE_NOT_ENOUGH) {
						closeProgress();
						System.out.println("lessonActivity730行：closeProgress对话框关闭");
						retryTimes = 0;
						createDialog(CommConstants.STORAGE_NOT_ENOUGH);
					} else if (result == CommConstants.DOWN_FILE_DONE) {
						closeProgress();
						System.out.println("lessonActivity735行：closeProgress对话框关闭");
						retryTimes = 0;
						installNewLesson();
					}
					// Cleared for every result, including while an automatic retry is waiting.
					isdownLoading = false;
				}
			});
			long downid = DatabaseUtil.getLessonLogId(getDatabase(),downLessonId,selectBook.id);
			System.out.println("downid"+downid);
			mDownLoadFileTask.execute(String.valueOf(downid),CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName());
			isdownLoading = true;
			showProgress();
	}
	/**
	 * Counts the retry before restarting, which is what stops the automatic retries once
	 * retryTimes reaches 3.
	 */
	private Handler retryDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			retryTimes++;
			downloadPackage();
		};
	};


	/**
	 * Downloads a zip named after the lesson's log id into the zip directory, also passing the
	 * book id and the lesson's down id. When it finishes, the log id is saved to preferences
	 * whatever the result.
	 */
	private void downloadPackageLog(){
		if (mDownLoadFileTaskLog!=null) {
			mDownLoadFileTaskLog.cancel(true);
		}
		mDownLoadFileTaskLog = new DownLoadFileTaskLog(handler,this,new OnTaskFinishListener(){
			@Override
			protected void checkDownloadFile(int result){
				long logid = DatabaseUtil.getLessonLogId(getDatabase(),downLessonId,selectBook.id);
				AccentZSharedPreferences.setLogID(context,logid);
			}
		});
		long downid = DatabaseUtil.getLessonDownId(getDatabase(),downLessonId,selectBook.id);
		long logid = DatabaseUtil.getLessonLogId(getDatabase(),downLessonId,selectBook.id);
		mDownLoadFileTaskLog.execute(String.valueOf(selectBook.id),String.valueOf(downid),CommonUtil.SDCARD_PACKAGE_ZIP,String.valueOf(logid) + ".zip");
	}

	/**
	 * Shows the clicked row's bar in whichever adapter exists, checking mLessonAdapter first;
	 * closeProgress below hides it the same way.
	 */
	public void showProgress() {
		if(mLessonAdapter != null && progressBarMap != null){
			progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setVisibility(View.VISIBLE);
		}else if(mLessonAdapterOff != null && progressBarMap != null){
			progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()).setVisibility(View.VISIBLE);	
		}
	}

	public void closeProgress() {		
		if(mLessonAdapter != null && progressBarMap != null){
			progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setVisibility(View.GONE);
		}else if(mLessonAdapterOff != null && progressBarMap != null){
			progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()).setVisibility(View.GONE);
		}
	}

	/**
	 * Offered after an install. Follow-read saves downLessonId and its title at downLessonId - 1,
	 * so lesson ids are treated as one-based positions in titles. It then sets SELECT_NEWLESSON
	 * and opens FollowPractice. Cancel saves book 59, lesson 1 to preferences.
	 */
	private void showPracticeDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("开始练习本课程吗？")
				.setPositiveButton("跟读", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(CommConstants.SELECT_NEWLESSON);
						AccentZSharedPreferences.setLessonID(context,downLessonId);
						AccentZSharedPreferences.setBookID(context,selectBook.id);
						AccentZSharedPreferences.setLessonName(context,titles.getTitle(downLessonId - 1));
						AccentZSharedPreferences.setBookName(context,selectBook.name);
						Intent in = new Intent(context, FollowPractice.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.putExtra("backicon", true);
						startActivity(in);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccentZSharedPreferences.setBookID(context,59);
						AccentZSharedPreferences.setLessonID(context,1);
						
					}
				}).show();
	}

	/**
	 * Same choice as showPracticeDialog, but the row click already saved the book and lesson, so
	 * follow-read only sets the result and opens FollowPractice.
	 */
	private void showPracticeDialogD() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("开始练习本课程吗？")
				.setPositiveButton("跟读", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(CommConstants.SELECT_NEWLESSON);
						Intent in = new Intent(context, FollowPractice.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.putExtra("backicon", true);
						startActivity(in);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccentZSharedPreferences.setBookID(context,59);
						AccentZSharedPreferences.setLessonID(context,1);
					}
				}).show();
	}

	
	/**
	 * Installs the package named by getDownFileName for downLessonId. Lesson 1 of books 59 and 424
	 * goes through preInstallPackage. Any other package is unpacked with the device MAC address
	 * and saved, and the lesson is set to status 1. With isFinish set, the same database steps run
	 * without dialogs or adapter updates.
	 */
	@SuppressWarnings("deprecation")
	private void installNewLesson() {
		if(!isFinish){
			ShowDialogUtil.showProress(context, getString(R.string.lesson_notice3));
			BookFeed mBookFeed = new BookFeed();
			if((selectBook.id==59||selectBook.id==424)&& downLessonId==1){
				DatabaseUtil.preInstallPackage(getDatabase(),CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName(),selectBook.id,downLessonId);
				DatabaseUtil.updateLessonStatus(getDatabase(),downLessonId, selectBook.id,1);

				if (mLessonAdapter != null) {
					mLessonAdapter.notifyDataSetChanged();
				}
				if (mLessonAdapterOff != null) {
					mLessonAdapterOff.notifyDataSetChanged();
				}
				ShowDialogUtil.closeProgress();
				System.out.println("lessonActivity891行：closeProgress对话框关闭");			
				showPracticeDialog();
			} else {							
				Book b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC,getDownFileName(), AccentZSharedPreferences
								.getMacAddress(context));
				if (b != null) {
					// The package's own ids are overwritten so that its book, each lesson and each
					// sentence are stored under selectBook.id and downLessonId.
					b.id = selectBook.id;
					for (Lesson lesson : b.lessons) {
						lesson.bookId = b.id;
						lesson.id = downLessonId;
						for (Sentence sentence : lesson.sentences) {
							sentence.bookId = b.id;
							sentence.lessonId = lesson.id;
						}
					}
					mBookFeed.addBook(b);
					DatabaseUtil.saveAllBooks(getDatabase(),mBookFeed);
					DatabaseUtil.updateLessonStatus(getDatabase(),downLessonId, b.id,1);
					// The stored first-theme JSON is parsed into bookM, and the book is marked
					// selected only when the theme's book has a different id. The isFinish branch
					// below marks it selected in every case.
					String json = AccentZSharedPreferences.getFirstTheme(context);	
					bookM = GetThisMonthThameTask.parseBooksJsonString(bookM,json);
					if(bookM!=null&&bookM.id != b.id){												
						DatabaseUtil.updateBookIsSelected(getDatabase(),1,b.id);
					}
					System.out.println("downLessonId"+downLessonId);
							if (b.id != 1 && b.id !=2 && canUseTimeCard) {
								canUseTimeCard = false;
								checkingAfterDownload = true;
								checkTimeCard();
							}
								if (mLessonAdapter != null) {
									mLessonAdapter.notifyDataSetChanged();
								}
								if (mLessonAdapterOff != null) {
									mLessonAdapterOff.notifyDataSetChanged();
								}
									showPracticeDialog();
				} else {
					// A null unpack result shows notice5; the progress dialog is closed either
					// way.
					ShowDialogUtil.showDialog(context,getString(R.string.lesson_notice5));
				}
				ShowDialogUtil.closeProgress();
				System.out.println("lessonActivity927行：closeProgress对话框关闭");
			}
		}else{
			BookFeed mBookFeed = new BookFeed();
			if((selectBook.id==59||selectBook.id==424)&& downLessonId==1){
				DatabaseUtil.preInstallPackage(getDatabase(),CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName(),selectBook.id,downLessonId);
				DatabaseUtil.updateLessonStatus(getDatabase(),downLessonId, selectBook.id,1);
			} else {
				Book b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC,getDownFileName(), AccentZSharedPreferences.getMacAddress(context));
				if (b != null) {
					b.id = selectBook.id;
					for (Lesson lesson : b.lessons) {
						lesson.bookId = b.id;
						lesson.id = downLessonId;
						for (Sentence sentence : lesson.sentences) {
							sentence.bookId = b.id;
							sentence.lessonId = lesson.id;
						}
					}
					mBookFeed.addBook(b);
					DatabaseUtil.saveAllBooks(getDatabase(),mBookFeed);
					DatabaseUtil.updateLessonStatus(getDatabase(),downLessonId, b.id,1);
					DatabaseUtil.updateBookIsSelected(getDatabase(),1,b.id);
					System.out.println("downLessonId"+downLessonId);
					if (b.id != 1 && b.id !=2 && canUseTimeCard) {
						canUseTimeCard = false;
						checkingAfterDownload = true;
						checkTimeCard();
					}
				}
			}
		}
	}

	/**
	 * Builds one dialog per CommConstants id. Retry and resume buttons call downloadPackage again,
	 * which reuses the current downLessonId.
	 */
	private void createDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		switch (id) {
		case CommConstants.NETWORK_ERROR:
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.lesson_notice9);
			builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadPackage();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();

			break;
		case CommConstants.DOWN_FILE_ERROR:
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.lesson_notice10);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadPackage();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		case CommConstants.CHECK_BREAKPOINT_DOWNLOAD:
			builder.setTitle(R.string.notice);
			builder.setMessage(R.string.lesson_notice12);
			builder.setPositiveButton(R.string.lesson_download2,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadPackage();
						}
					});
			builder.setNegativeButton(R.string.lesson_download3,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Restart first clears the partial file through reDownloadFile, then
							// downloads from the beginning.
							CommonUtil.reDownloadFile(getDatabase(),CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName());
							downloadPackage();
						}
					});
			builder.setNeutralButton(R.string.cancel, null);
			builder.show();
			break;
		case CommConstants.CHECK_DOWNLOAD:// 下载课件
			builder.setTitle(R.string.notice);
			builder.setMessage(getString(R.string.lesson_notice11)
					+ titles.getTitle(downLessonId - 1) + "!");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadPackage();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		case CommConstants.PURCH_OR_NOT:
			builder.setMessage(R.string.purch_or_no);
			builder.setPositiveButton(R.string.purnch,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent ingetAccountPurcheActivity = new Intent(
									LessonsActivity.this,
									AccountPurcheActivity.class);
							startActivity(ingetAccountPurcheActivity);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		case CommConstants.NO_SDCARD:// 没有SD卡
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.lesson_notice6);
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
			break;
		case CommConstants.STORAGE_NOT_ENOUGH:// SD卡下载错误
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.lesson_notice7);
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
			break;
		case CommConstants.GET_TITLE_ERROR:// 解析课件列表错误
			// The check below two also covers zero, so with two or more titles nothing is shown.
			// Cancel reloads the cached titles and finishes only if there are none.
			if (titles.getCount() == 0 || titles.getCount() < 2) {
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice8);
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								getTitlesTask();
							}
						});

				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								titles = DatabaseUtil.getLessonsTitlesOfBook(getDatabase(),selectBook.id);
								if (titles.getCount() == 0)
									finish();
							}
						});
				builder.show();
			}
			break;
		case CommConstants.DOWNLOAD_PREINSTALL_PACKAGE:// 安装预装课件
			builder.setTitle(R.string.notice);
			builder.setMessage(getString(R.string.lesson_notice11)
					+ titles.getTitle(downLessonId - 1) + "!");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							copyPreInstallPackage();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		}
	}

	/**
	 * Copies the bundled package into the package directory under the same name that
	 * installNewLesson reads, then installs it.
	 */
	private void copyPreInstallPackage() {
		ShowDialogUtil.showProress(context, getString(R.string.lesson_download4));
		CopyFileUtil.copyPreInstallPackage(context, getDownFileName(), null,CommonUtil.SDCARD_PACKAGE_DIC);
		installNewLesson();
	}

	/**
	 * If the clicked row has a registered bar, disconnects the shared FileDownLoader and hides the
	 * bar. If no bar is registered, the connection is left open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mLessonAdapter != null && progressBarMap != null){
			if(progressBarMap.get(mLessonAdapter.getOnClickItemPosition()) != null){
				FileDownLoader.getInstance().disConnect();//中断下载连接
				progressBarMap.get(mLessonAdapter.getOnClickItemPosition()).setVisibility(View.GONE);
			}
		}else if(mLessonAdapterOff != null && progressBarMap != null){
			if(progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()) != null){
				FileDownLoader.getInstance().disConnect();//中断下载连接
				progressBarMap.get(mLessonAdapterOff.getOnClickItemPositionoff()).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	/**
	 * Page size 2 and the page index from getStepIndex, both padded to three digits. Prefix P with
	 * downLessonId 7 gives "P.002003".
	 */
	public String getOrderCode(String prefix) {
		int pageSize = 2;
		long pageIndex = getStepIndex(pageSize);
		String code = String.format("%03d%03d", pageSize, pageIndex);
		return String.format("%1$s.%2$s", prefix, code);
	}
	/**
	 * Rounds (downLessonId - 2) / step up for downLessonId of 2 or more. Lesson 6 gives 4 / 2 = 2;
	 * lesson 7 gives 5 / 2 = 2, plus 1 for the remainder, so 3.
	 */
	private long getStepIndex(int step) {
		return (downLessonId - 2) % step == 0 ? (downLessonId - 2)/ step
				: (downLessonId - 2) / step + 1;
	}
	protected void showLocalBooks() {
		packLocalBooks();
	}
	
	/**
	 * Packs the local books in the background, then sorts them. The book last practised comes
	 * first, then books with downloaded lessons, then books with bought lessons, then by name.
	 * Every comparison queries the database.
	 */
	private void packLocalBooks(){
		PackBooksTask packBooksTask = new PackBooksTask(this, new OnTaskFinishListener(){
			@Override
			protected void onPackBooksFinish(List<Book> result) {
				localBooks = result;
				Collections.sort(localBooks, new Comparator<Book>() {
				      public int compare(Book b1, Book b2) {
				    	  long lastPraticeBookId = AccentZSharedPreferences.getBookID(context);
				    	  boolean hasBoughtLessons1 = DatabaseUtil.checkBuyLessonsInBook(getDatabase(), b1.id);
				    	  boolean hasBoughtLessons2 = DatabaseUtil.checkBuyLessonsInBook(getDatabase(), b2.id);
				    	  boolean hasDownLoadLessons1 = DatabaseUtil.checkDownloadLessonsOfBook(getDatabase(), b1.id);
				    	  boolean hasDownLoadLessons2 = DatabaseUtil.checkDownloadLessonsOfBook(getDatabase(), b2.id);
				    	  if (b1.id == lastPraticeBookId) {
				    		  return -1;
				    	  } else if(b2.id == lastPraticeBookId) {
				    		  return 1;
				    	  } else{
				    		  if(hasDownLoadLessons1 && hasDownLoadLessons2 || (!hasDownLoadLessons1 && !hasDownLoadLessons2)){
				    			  if(hasBoughtLessons1 && hasBoughtLessons2 || (!hasBoughtLessons1 && !hasBoughtLessons2)){
				    				  return b1.name.compareTo(b2.name);
				    			  } else if(!hasBoughtLessons1) {
				    				  return 1;
				    			  } else {
				    				  return -1;
				    			  }
				    		  } else if(!hasDownLoadLessons1) {
				    			  return 1;
				    		  } else {
				    			  return -1;
				    		  }
				    	  }
				      }
				});
			}
		});
		packBooksTask.execute();
	}
	
	/**
	 * Asks whether to download the lesson named by downLessonId - 1 in titles. Confirm calls
	 * sdownloadPackage; cancel saves book 59 to preferences.
	 */
	private void sDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.notice);
				builder.setMessage(getString(R.string.lesson_notice11)
						+ titles.getTitle(downLessonId - 1) + "!");
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sdownloadPackage();
							}
						});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() { //取消按钮
					public void onClick(DialogInterface dialog, int which) {
						AccentZSharedPreferences.setBookID(mContext,59);
					}
				});
				builder.show();
			}
	
    /**
     * Download started from the "ls" extra. Compared with downloadPackage, it saves ls as the
     * lesson id for auto-delete and passes the book id and ls as the first two task arguments. It
     * neither sets isdownLoading nor starts the log download. Its automatic retries go through
     * retryDownloadHandler, which calls downloadPackage.
     */
    private void sdownloadPackage() {
		if(mDownLoadFileTask!=null){
			mDownLoadFileTask.cancel(true);
		}
		AccentZSharedPreferences.setLessonIDL(context,Long.parseLong(ls));
		AccentZSharedPreferences.setBookIDL(context,(int)selectBook.id);
		mDownLoadFileTask = new DownLoadFileTask(handler,this, new OnTaskFinishListener() {
			@Override
			protected void checkDownloadFile(int result) {
					if (result == CommConstants.DOWN_FILE_ERROR) {
						if (retryTimes == 3) {
							retryTimes = 0;
							closeProgress();
							createDialog(CommConstants.DOWN_FILE_ERROR);
						} else {
							retryDownloadHandler.sendEmptyMessageDelayed(0, 500);
						}
					} else if (result == CommConstants.NETWORK_ERROR) {
						if (retryTimes == 3) {
							retryTimes = 0;
							closeProgress();
							createDialog(CommConstants.NETWORK_ERROR);
						} else {
							retryDownloadHandler.sendEmptyMessageDelayed(0, 500);
						}
					} else if (result == CommConstants.STORAGE_NOT_ENOUGH) {
						closeProgress();
						retryTimes = 0;
						createDialog(CommConstants.STORAGE_NOT_ENOUGH);
					} else if (result == CommConstants.DOWN_FILE_DONE) {
						closeProgress();
						retryTimes = 0;
						installNewLesson();
					}
				}
			});
		mDownLoadFileTask.execute(String.valueOf(selectBook.id),ls, CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName());
		sshowProgress();
	}
   
    public void sshowProgress(){
		}


	/**
	 * Extracts each entry of zipFile under targetDir and creates parent folders as needed. Entry
	 * paths are built by joining the two strings, so targetDir should end with a separator. An
	 * entry whose canonical path is outside the canonical target folder raises an IOException that
	 * is printed, and only that entry is skipped. Other errors on one entry also skip only that
	 * entry; an error opening the archive is printed and nothing is extracted.
	 */
	private static void Unzip(String zipFile, String targetDir) {
		try {
		int BUFFER = 4096;
		String strEntry;
		BufferedOutputStream dest = null;
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		String basePath = new File(targetDir).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
		basePath += File.separator;
		}
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
		try {
		Log.i("Unzip: ", "=" + entry);
		int count;
		byte data[] = new byte[BUFFER];
		strEntry = entry.getName();

		File entryFile = new File(targetDir + strEntry);
		if (!entryFile.getCanonicalPath().startsWith(basePath)) {
		throw new IOException("Zip entry outside target directory: " + strEntry);
		}
		File entryDir = new File(entryFile.getParent());
		if (!entryDir.exists()) {
		entryDir.mkdirs();
		}

		FileOutputStream fos = new FileOutputStream(entryFile);
		dest = new BufferedOutputStream(fos,BUFFER);
		while ((count = zis.read(data, 0, BUFFER)) != -1) {
		dest.write(data, 0, count);
		}
		dest.flush();
		dest.close();
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		}
		zis.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}

}
