/*
 * Shows a book store screen with two tabs: purchased courses built from locally downloaded books,
 * and all courses read from a cached JSON record and then refreshed through the inherited
 * pull-to-refresh list. onCreate wires the views, restores the stored book type and its label, and
 * opens on the purchased tab. When the stored pay state is set, it also checks connectivity and
 * the trial state. A filter panel lists book types as single-choice check boxes; closing the panel
 * compares the checked type with the stored one, saves any change and triggers a refresh. The
 * navigation buttons start other screens and finish this one.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.TotalSubjectAdapter;
import com.raltadex.accentz2.model.AllThame;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.task.GetBookListTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.getAllThameTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshListView;
import com.dradenor.liulishuo.R;

import java.util.ArrayList;
import java.util.List;

public class OnLineBookStoreActivity extends PullToRefreshBaseActivity
		implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	/**
	 * Holds one inflated row per book type. Rows are added only while it is empty, so it stays
	 * index-aligned with checkBoxList and bookTypeArray.
	 */
	private LinearLayout filterBar;
	private ScrollView filterBarScrollView;
	private Button filterName;

	private Button myCourse, allCourse,back;// 全部课程和已购课程
	/**
	 * True while the stored selection is being restored into the check boxes, so that programmatic
	 * checking does not schedule the auto-hide. It is set false once a matching box is checked,
	 * and set back to true when the selection falls back to type "0".
	 */
	private boolean initCheckBox = true;
	/**
	 * Entry i belongs to bookTypeArray entry i; shouldRefresh and the check listeners rely on this
	 * index match.
	 */
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	/**
	 * Any message closes the filter panel and runs the type-change check in hideFilterBar; check
	 * box changes post one after a 200 ms delay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideFilterBar();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_bookstore);
		context = this;
		setBookType(AccentZSharedPreferences.getBookType(context));
		findView();
		initViewMy();
		// Opens on the purchased-courses tab; the all-courses list is loaded only when that tab is
		// tapped.
		ClickMy();

		boolean isPayState = AccentZSharedPreferences
				.isPayState(context);
		if (isPayState) {
			goToNetWork();
		}

	}

	/**
	 * 判断当前是否试用期
	 */
	private String TrialState;
	/**
	 * Returns false when there is no active network or it is unavailable. Otherwise it returns
	 * true and, if the stored trial state equals "0" ignoring case, shows a long toast saying the
	 * trial has ended or nothing was bought. A null trial state makes equalsIgnoreCase throw,
	 * which the catch absorbs, so the method still returns true.
	 */
	private boolean goToNetWork() {
		boolean networkOk = true;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			try {

			TrialState = AccentZSharedPreferences.getTrialState(context);
			if (TrialState.equalsIgnoreCase("0")) {
				Toast.makeText(context, "试用期已到或尚未购买", Toast.LENGTH_LONG).show();
			}

			} catch (NullPointerException e) {

			}
		} else {
			networkOk = false;

		}

		return networkOk;
	}

	private void findView() {
		back = (Button) findViewById(R.id.online_bookstore_back);
		myCourse = (Button) findViewById(R.id.my_course);// 我的课程按钮
		allCourse = (Button) findViewById(R.id.all_course);// 全部课程按钮
		filterName = (Button) findViewById(R.id.online_bookstore_filter_text);
		loadingbar = (RelativeLayout) findViewById(R.id.loadingbar);
		filterBar = (LinearLayout) findViewById(R.id.online_bookstore_filter);
		filterBarScrollView = (ScrollView) findViewById(R.id.online_bookstore_filter_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(
				R.id.online_bookstore_book_list);
	}

	private void initViewMy() {
		filterName.setText(AccentZSharedPreferences.getBookTypeName(context));
		bookListView = pullToRefreshListView.getRefreshableView();
		bookListView.setDividerHeight(0);
		bookListView.setEnabled(Boolean.TRUE);
		// A tap while the filter panel is open only closes it and re-enables the list, without the
		// type-change check that hideFilterBar runs. Otherwise a non-null item opens its lesson
		// screen and a null one shows a network-problem toast.
		bookListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						if (filterBarScrollView.getVisibility() == View.VISIBLE) {
							filterBarScrollView.setVisibility(View.GONE);
							bookListView.setEnabled(true);
						} else {
							if (adapterView.getItemAtPosition(position) != null) {
								turnToLessonActivity((Book) adapterView.getItemAtPosition(position));
							} else {
								Toast.makeText(mContext, "网络环境出现问题，请检查网络", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		// Both tabs and the filter label share this activity's onClick, which dispatches on view
		// id.
		filterName.setOnClickListener(this);
		back.setOnClickListener(this);
		allCourse.setOnClickListener(this);// 全部课程，监听
		myCourse.setOnClickListener(this);// 已购课程，监听
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.online_bookstore_back:
		// The back button and the home tab both return to HomeActivity. FLAG_ACTIVITY_CLEAR_TOP
		// removes activities above an existing HomeActivity instance, and this screen finishes
		// after the slide animation is set.
		case R.id.home_homePage:

			Intent intent = new Intent();
			intent.setClass(context, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);

			finish();
			break;
		case R.id.home_follow_practice:// 跟读赛事
			Intent followPractice = new Intent(context, FollowPractice.class);
			startActivity(followPractice);
			finish();
			break;

		case R.id.home_square: // 战绩排名

			Intent sqintent = new Intent(context, ScoreManagerActivity.class);
			startActivity(sqintent);
			finish();
			break;

		case R.id.home_setting:
			Intent intent2 = new Intent(context, SettingActivity.class);
			startActivity(intent2);
			finish();

			break;
		case R.id.my_course:// 已购课程

			// Disabling the selected tab stops it from reloading on a second tap; the other tab is
			// re-enabled so the user can switch back.
			allCourse.setEnabled(true);
			myCourse.setEnabled(false);
			myCourse.setBackgroundResource(R.drawable.my_course_tap);
			allCourse.setBackgroundResource(R.drawable.all_course_tap_no);
			ClickMy();

			break;
		case R.id.all_course:// 全部课程

			myCourse.setEnabled(true);
			allCourse.setEnabled(false);
			allCourse.setBackgroundResource(R.drawable.all_course_tap_click);
			myCourse.setBackgroundResource(R.drawable.my_course_tap_no);

			ClickAll();

			break;
		// Tapping the label toggles the panel. When the panel is hidden, types still loading give
		// a toast, types not yet fetched start getBookTypes, and only fetched types open the
		// panel.
		case R.id.online_bookstore_filter_text:
			if (filterBarScrollView.getVisibility() == View.VISIBLE) {
				hideFilterBar();
			} else {
				if (isLoadingTypes) {
					Toast.makeText(context, "书籍分类还在加载中，请稍候重试", Toast.LENGTH_LONG).show();
				} else if (!hasGetTypes) {
					getBookTypes();
				} else {
					showFilterBar();
				}
			}
			break;
		}
	}


	/**
	 * 已有课程
	 */
	private void ClickMy() {
		ShowDialogUtil.showProress(this, "数据载入中,请稍后....");

		// Pull-to-refresh is switched off and the inherited refresh, load-more and all-loaded
		// flags are set true before the downloaded books are packed into the list.
		pullToRefreshListView.setPullToRefreshEnabled(false);
		pullToRefresh = true;
		isLoadingMore = true;
		allBooksLoaded = true;
		packLocalBooksMy();// 显示本地已下载的课程
	}

	private String booksJson;

	/**
	 * 所有课程
	 */
	private void ClickAll() {
		ShowDialogUtil.showProress(mContext, "数据载入中,请稍后....");

		pullToRefreshListView.setPullToRefreshEnabled(true);

		// The cached record holds JSON chunks joined by "@", and each chunk is parsed and
		// appended. A missing record makes split throw, which skips the cached display but still
		// reaches the refresh below.
		try {
			this.booksJson = AccentZSharedPreferences.getBooksRecord(context,
					"online_store");
			this.pageLength = 8;
			String[] booksItem = booksJson.split("@");
			List<Book> cacheResult = new ArrayList<>();
			for (String bookStr : booksItem) {
				cacheResult.addAll(GetBookListTask.parseBooksJsonString(this, null, bookStr));
			}
			// A count that is not a multiple of the page length means the last page was partial.
			// For example, 20 cached books give 20 % 8 = 4 and set allBooksLoaded, while 16 leave
			// it unchanged.
			if (cacheResult.size() % pageLength != 0) {
				allBooksLoaded = true;
			}
			System.out.println(
					"cacheResult>>>>>>>>##>222>>>>>>??>>>>>>>" + cacheResult);
			bookListView.setEnabled(Boolean.TRUE);
			bookAdapter = new TotalSubjectAdapter(context, cacheResult,
					this.mImageLoader, localBooks);
			bookListView.setAdapter(bookAdapter);
			bookAdapter.notifyDataSetChanged();
			ShowDialogUtil.closeProgress();
		} catch (NullPointerException e) {

		}

		// After the cached list is shown, pullRefresh fetches fresh data, and the refresh and
		// scroll listeners are attached for this tab.
		pullRefresh();

		setRefreshListener();
		setScrollListener();
	}

	private void inflateFilterLayout() {
		// The book list stays disabled while the panel is open; hideFilterBar re-enables it.
		bookListView.setEnabled(false);

		// Rows are built only on the first open; later opens reuse them and only re-check the
		// stored type.
		if (filterBar.getChildCount() == 0) {
			// inflate filter layout items with checkboxes
			for (int i = 0; i < bookTypeArray.size(); i++) {

				final BookType type = bookTypeArray.get(i);

				RelativeLayout layout = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.filter_item, null);
				TextView name = (TextView) layout.findViewById(R.id.filter_name);

				ImageView divider = (ImageView) layout
						.findViewById(R.id.filter_divider);

				final CheckBox checkBox = (CheckBox) layout
						.findViewById(R.id.filter_checkbox);
				// The last row hides its divider.
				if (i == bookTypeArray.size() - 1) {
					divider.setVisibility(View.GONE);
				}
				name.setText(type.publisher);

				checkBoxList.add(checkBox);

				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkBox.setChecked(!checkBox.isChecked());
					}
				});

				// Checking a box unchecks every other type, which keeps at most one selected.
				// Unchecking leaves none selected, and shouldRefresh treats that as type "0".
				checkBox.setOnCheckedChangeListener(
						new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									for (int i = 0; i < bookTypeArray.size(); i++) {
										BookType item = bookTypeArray.get(i);
										if (!item.equals(type)) {
											checkBoxList.get(i).setChecked(false);
										}
									}
								}
								// Only changes made after the initial restore schedule the delayed
								// hide.
								if (!initCheckBox) {
									handler.sendEmptyMessageDelayed(0, 200);
								}
							}
						});
				filterBar.addView(layout);
			}
		}

		// Checks the box whose type id equals the stored book type. CompoundButton fires its
		// listener only on a state change, so re-checking an already checked box on a later open
		// does nothing.
		for (int i = 0; i < bookTypeArray.size(); i++) {
			BookType type = bookTypeArray.get(i);
			if (AccentZSharedPreferences.getBookType(context).equals(type.id)) {
				checkBoxList.get(i).setChecked(true);
				initCheckBox = false;
			}
		}
	}

	/**
	 * Walks the check boxes; a checked one whose id differs from the stored type is saved, with
	 * its publisher name, as the new type and marks a refresh. For example, a stored "3" and a
	 * checked box with id "5" save "5" and return true. With no box checked and a stored type
	 * other than "0", the type falls back to "0" named "全部", and a refresh is also requested. The
	 * label is updated in every case.
	 */
	private boolean shouldRefresh() {
		boolean should = false;
		String selectedTypeId = null;
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				selectedTypeId = bookTypeArray.get(i).id;
				if (!selectedTypeId
						.equals(AccentZSharedPreferences.getBookType(context))) {
					should = true;
					AccentZSharedPreferences.setBookType(context,
							selectedTypeId, bookTypeArray.get(i).publisher);
					setBookType(selectedTypeId);
				}
			}
		}
		if (selectedTypeId == null
				&& !AccentZSharedPreferences.getBookType(context).equals("0")) {
			selectedTypeId = "0";
			AccentZSharedPreferences.setBookType(context, selectedTypeId, "全部");
			setBookType(selectedTypeId);
			should = true;
			initCheckBox = true;
		}
		filterName.setText(AccentZSharedPreferences.getBookTypeName(context));
		return should;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open filter panel, applying any type change, before it leaves the screen.
		if (filterBarScrollView.getVisibility() == View.VISIBLE) {
			hideFilterBar();
		} else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void hideFilterBar() {
		filterBarScrollView.setVisibility(View.GONE);
		bookListView.setEnabled(Boolean.TRUE);
		filterName.setBackgroundResource(R.drawable.online_bookstore_tab);
		// Closing the panel is where a new type selection takes effect: bookTypeChange is set
		// before pullRefresh is called.
		if (shouldRefresh()) {
			bookTypeChange = true;
			pullRefresh();

		}

	}

	// 获取所有的主题
	private getAllThameTask mAllThameTask;
	private List<AllThame> AllThemaList = new ArrayList<AllThame>();

	private RelativeLayout layout;

	private void showFilterBar() {
		filterName.setBackgroundResource(R.drawable.online_bookstore_tab_down);
		filterBarScrollView.setVisibility(View.VISIBLE);
		inflateFilterLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the book up through the adapter by list position.
		turnToLessonActivity(bookAdapter.getBook(position));

	}



	private void getALLThame() {
		// Cancels any running theme task before starting a new one; the callback replaces
		// AllThemaList with the returned list.
		if (mAllThameTask != null) {
			mAllThameTask.cancel(true);
		}

		mAllThameTask = new getAllThameTask(this, new OnTaskFinishListener() {
			@Override
			protected void onGetAllThameFinish(List<AllThame> allThamelists) {
				AllThemaList = allThamelists;
			}
		});
		mAllThameTask.execute();
	}

}
