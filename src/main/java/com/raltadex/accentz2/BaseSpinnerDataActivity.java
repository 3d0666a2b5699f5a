/*
 * Lets the user pick a province, city and school from single-choice dialogs, and pick classes or
 * lessons from multi-choice dialogs. A province pick calls loadCities, which starts a
 * GetSpinnerDataTask that fetches the city list, caches the raw response in
 * AccentZSharedPreferences and parses it into the city arrays. A city pick does the same for
 * schools. A school pick re-reads the cached school response and stores the chosen URL, name and
 * id. Picks are tracked as index fields where -1 means no choice, and each such index must line up
 * with the parallel name, id and URL arrays. initDatePickerDialog must run before showDatePicker.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raltadex.accentz2.data.result.AsyncTaskUtil;
import com.raltadex.accentz2.data.result.CityResult;
import com.raltadex.accentz2.data.result.Constant;
import com.raltadex.accentz2.data.result.Result;
import com.raltadex.accentz2.data.result.SchoolResult;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.google.gson.Gson;
import com.dradenor.liulishuo.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseSpinnerDataActivity extends BaseActivity implements Constant {
	/**
	 * Mode codes passed to showChooseDialog, checkDatas and GetSpinnerDataTask to choose which
	 * list a dialog shows or which list a task loads.
	 */
	public static final int MODE_SCHOOL = 1;
	public static final int MODE_CLASS = 2;
	public static final int MODE_BOOK = 3;
	public static final int MODE_LESSON = 4;
	public static final int MODE_ORDERBY = 5;
	public static final int MODE_PROVINCE = 6;
	public static final int MODE_CLASS_GET_HWR = 7;
	public static final int MODE_CITY = 8;
	protected Date mStartDate;
	protected Date mEndDate;
	protected TextView mStartTime;
	protected TextView mEndTime;

	protected int mDateMode;

	protected AlertDialog.Builder mBuilder;

	/**
	 * mLessonSelected is the working state bound to the open dialog, and mLessonSelectedLastest
	 * holds the last state confirmed with OK.
	 */
	protected boolean[] mLessonSelected;
	protected boolean[] mLessonSelectedLastest;
	protected SchoolResult mSchoolResult;
	protected String[] mSchoolNames;
	protected String[] mSchoolIds;
	protected String[] mSchoolUrls;
	protected String[] mClassNames;
	protected String[] mBookNames;
	protected String[] mCityNames;
	protected String[] mProvinceNames;
	protected String[] mOrderByNames;
	/**
	 * Each checked-item index is -1 until a pick is made; setSingleChoiceItems gets it directly,
	 * so -1 opens the dialog with no row preselected.
	 */
	protected int mSchoolCheckedItem = -1;
	protected int mClassCheckedItem = -1;
	protected int mClassAssignHWRCheckedItem = -1;
	protected int mBookCheckedItem = -1;
	protected int mLessonCheckedItem = -1;
	protected int mOrderByCheckedItem = -1;
	protected TextView mSchoolSpinner;
	protected TextView mClassSpinner,mClassSpinner_assignhwr;
	protected TextView mCitySpinner;
	protected TextView mProvinceSpinner;
	protected TextView mBookSpinner;
	protected TextView mLessonSpinner;
	protected TextView mOrderBySpinner;
	/**
	 * Parallel to mProvinceNames by index: picking province i sends mProvincesIds[i] to
	 * loadCities, so the names must be listed in the same order.
	 */
	protected String[] mProvincesIds = new String[] { "66", "83", "68", "73",
			"96", "74", "69", "77", "82", "89", "91", "88", "67", "92", "70",
			"76", "84", "81", "75", "90", "78", "71", "95", "72", "80", "85",
			"79", "86", "87", "97", "98", "99", "94", "93" };
	protected int mProvinceCheckedItem = -1;
	protected int mCityCheckedItem = -1;
	protected boolean mIsMultiSelectClass;
	protected boolean mIsMultiSelectLesson;
	/**
	 * Working and confirmed class selections, handled like the lesson pair: OK copies working to
	 * confirmed and Cancel copies confirmed back.
	 */
	protected boolean[] mClassSelected;
	protected boolean[] mClassSelectedLastest;
	protected TextView mSelectedClassnames;
	protected Date mEndDate_assignhwr;
	protected TextView mEndTime_assignhwr;
	protected String[] mCityIds;
	protected CityResult mCityResult;
	public String mServerUrl;
	protected DatePickerDialog mDatePickerDialog;
	protected boolean mDataFitCondition;

	protected boolean mSearchTotal;

	public static final String KEY_ID = "id_";
	public static final String KEY_NAME = "name_";
	/**
	 * Keys for backup data held on mTTApplication; KEY_ALL is stored as both key and value when
	 * every class is searched.
	 */
	public static final String KEY_ITEMS = "chekced_items_";
	public static final String KEY_ITEM = "chekced_item_";
	public static final String KEY_ALL = "chekced_all_";

	/**
	 * One task is shared by loadCities and loadSchools, and a new load starts only after
	 * AsyncTaskUtil reports the previous one finished, so a pick made during a running load is not
	 * fetched.
	 */
	protected GetSpinnerDataTask mGetSpinnerDataTask;

	/**
	 * Lesson names keyed by book id; each array must be as long as mLessonSelected, because
	 * updateSelectedLessonNames indexes it with the same positions.
	 */
	protected Map<String, String[]> mLessonNamesMap = new HashMap<String, String[]>();

	public void setCurrentActivityMode(int mode) {
		mActivityMode = mode;
	}

	public void setCurrentActivityName(String name) {
		mActivityName = name;
	}

	/**
	 * Builds the dialog once with today's date and the caller's listener; the Cancel button does
	 * nothing beyond closing the dialog.
	 */
	protected void initDatePickerDialog(
			DatePickerDialog.OnDateSetListener listener) {
		Calendar calendar = Calendar.getInstance();

		mDatePickerDialog = new DatePickerDialog(mContext, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * Resets the picker to today's date every time, so an earlier choice is not shown again.
	 */
	protected void showDatePicker(int dateMode) {
		Calendar calendar = Calendar.getInstance();

		mDatePickerDialog.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		mDatePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}

	/**
	 * A null array is allowed and left alone.
	 */
	protected void clearSelected(boolean[] array) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				array[i] = false;
			}
		}
	}

	/**
	 * Copies des.length entries, so src must be at least as long as des or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	protected void convertSelected(boolean[] src, boolean[] des) {
		for (int i = 0; i < des.length; i++) {
			des[i] = src[i];
		}
	}

	/**
	 * Joins the checked class names, each followed by a tab; for example, selections
	 * [true,false,true] over names A, B, C give "A\tC\t". mClassNames must be at least as long as
	 * mClassSelected.
	 */
	protected void updateSelectedClassNames() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mClassSelected.length; i++) {
			if (mClassSelected[i]) {
				sb.append(mClassNames[i] + "\t");
			}
		}
		mClassSpinner.setText(sb.toString());
	}

	/**
	 * Same join for lessons; mLessonNamesMap must hold bookId, or get returns null and indexing it
	 * throws.
	 */
	protected void updateSelectedLessonNames(String bookId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mLessonSelected.length; i++) {
			if (mLessonSelected[i]) {
				sb.append(mLessonNamesMap.get(bookId)[i] + "\t");
			}
		}
		mLessonSpinner.setText(sb.toString());
	}

	protected void showChooseDialog(final int mode) {
		showChooseDialog(mode, "");
	}

	protected void showChooseDialog(final int mode, String bookId) {
		showChooseDialog(mode, bookId, true);
	}

	/**
	 * Collects the items and the checked index for the mode, then builds either a multi-choice or
	 * a single-choice dialog; the modes with empty cases reach the builder with items still null
	 * unless the multi-select branch fills them.
	 */
	protected void showChooseDialog(final int mode, final String bookId,
			final boolean showChoiceItem) {
		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle("请选择");
		String[] items = null;
		int checkedItem = -1;
		switch (mode) {
		case MODE_ORDERBY:
			break;
		// checkDatas re-parses the cached school response into the name, URL and id arrays; with
		// showChoiceItem false this only refreshes the arrays and shows no dialog.
		case MODE_SCHOOL:
			if (checkDatas(mode)) {
				items = mSchoolNames;
				checkedItem = mSchoolCheckedItem;
				if (!showChoiceItem)
					return;
			} else {
				return;
			}
			break;
		// When mCityResult is still null, checkDatas fills mCityNames from the cache and returns
		// false, so this call returns without a dialog; only a call made after mCityResult is set
		// reaches the list.
		case MODE_CITY:
			if (checkDatas(mode)) {
				System.out.println("checkDatas(mode)11");
				items = mCityNames;
				checkedItem = mCityCheckedItem;
				if (!showChoiceItem)
					return;
			} else {
				return;
			}
			break;
		// No loading step here, so mProvinceNames must be filled before a province dialog is
		// opened.
		case MODE_PROVINCE:
			items = mProvinceNames;
			checkedItem = mProvinceCheckedItem;
			System.out.println("checkedItem:" + checkedItem
					+ "mProvinceNames:" + mProvinceNames[1]);
			break;
		case MODE_CLASS:
			break;
		case MODE_CLASS_GET_HWR:
			break;
		case MODE_BOOK:
			break;
		case MODE_LESSON:
			break;
		default:
			break;
		}
		// Multi-choice is used only for class or lesson mode with its flag set; every other case
		// uses the single-choice branch below.
		if ((mIsMultiSelectClass && mode == MODE_CLASS)
				|| (mIsMultiSelectLesson && mode == MODE_LESSON)) {
			final boolean[] selected;
			final boolean[] lastest;
			if (mode == MODE_CLASS) {
				items = mClassNames;
				selected = mClassSelected;
				lastest = mClassSelectedLastest;
			} else {
				items = mLessonNamesMap.get(bookId);
				selected = mLessonSelected;
				lastest = mLessonSelectedLastest;
			}
			// The dialog writes check changes straight into the selected array as rows are
			// toggled, so this listener can stay empty while OK and Cancel work from that array.
			mBuilder.setMultiChoiceItems(items, selected,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
						}
					});
			mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirms the picks by copying working state into the confirmed array
							// before refreshing the text, and saves the class picks to the backup
							// store.
							convertSelected(selected, lastest);
							if (mode == MODE_CLASS) {
								updateSelectedClassNames();
								backUpMultiClassData(selected);
							} else {
								updateSelectedLessonNames(bookId);
							}
						}
					});
			mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Discards the toggles made in this dialog by restoring the working
							// array from the last confirmed state.
							convertSelected(lastest, selected);
						}
					});
		} else {
			// A single-choice click takes effect at once, with no OK button, and the dialog is
			// dismissed after the switch.
			mBuilder.setSingleChoiceItems(items, checkedItem,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String regionId;
							switch (mode) {
							case MODE_ORDERBY:
								mOrderByCheckedItem = which;
								mOrderBySpinner.setText(mOrderByNames[which]);
								break;
							case MODE_PROVINCE:
								 // Picking the same province again does nothing. A new pick
								 // reloads cities and clears the city pick and the city and school
								 // text, because both depend on the province.
								 if (mProvinceCheckedItem != which) {
									System.out.println("which:" + which);
								 mProvinceCheckedItem = which;
								 mProvinceSpinner
								 .setText(mProvinceNames[which]);
								 AccentZSharedPreferences.setProvinceName(
								 mContext,
								 mProvinceNames[which]);
								 regionId = mProvincesIds[which];
								 loadCities(regionId, showChoiceItem);
								 mCityCheckedItem = -1;
								 mCitySpinner.setText("");
								 mSchoolSpinner.setText("");
								 }
								break;
							// Names and URLs come from arrays loaded earlier, while ids are
							// re-parsed from the cache here, so all three must share one order. An
							// index past the end of any of them stops this step silently and keeps
							// only the writes already made.
							case MODE_SCHOOL:
								mSchoolCheckedItem = which;
								try {
									Gson gson = new Gson();
									mSchoolResult = gson
											.fromJson(
													AccentZSharedPreferences.getschoolResponse(mContext),
													SchoolResult.class);
									mSchoolIds = mSchoolResult.getIds();
									mSchoolSpinner
											.setText(mSchoolNames[which]);
									mServerUrl = mSchoolUrls[which];
									AccentZSharedPreferences.setSchoolUrl(
											mContext, mSchoolUrls[which]);
								AccentZSharedPreferences.setSchoolName(
											mContext,
											mSchoolNames[which]);
								AccentZSharedPreferences.setSchoolId(
											mContext, mSchoolIds[which]);
									System.out.println("mSchoolIds[which]:::"
											+ mSchoolIds[which]);
								} catch (ArrayIndexOutOfBoundsException e) {
								}
								break;
							// Re-picking the same city is ignored. A new pick re-parses the cached
							// city response, stores the name, starts a school load for that city's
							// id and clears the school text.
							case MODE_CITY:
								if (mCityCheckedItem != which) {
									mCityCheckedItem = which;
									Gson gson = new Gson();
									mCityResult = gson
											.fromJson(AccentZSharedPreferences.getResponse(mContext),
													CityResult.class);
									mCityNames = mCityResult.getCityNames();
									mCitySpinner.setText(mCityNames[which]);
									AccentZSharedPreferences.setCityName(mContext,
											mCityNames[which]);
									mCityIds = mCityResult.getCityIds();
									regionId = mCityIds[which];
									loadSchools(regionId, showChoiceItem);
									mSchoolSpinner.setText("");
								}
								break;
							case MODE_CLASS:
								break;
							case MODE_CLASS_GET_HWR:
								break;
							case MODE_BOOK:
								break;
							case MODE_LESSON:
								break;
							default:
								break;
							}
							// Runs after every single-choice pick, including an unchanged one.
							dialog.dismiss();
						}
					});
		}
		mBuilder.show();
	}

	protected boolean checkDatas(int mode) {
		return checkDatas(mode, "");
	}

	/**
	 * School mode returns true whether or not a cached response existed; if none exists, the
	 * arrays keep their previous values. City mode returns true only when mCityResult was already
	 * set.
	 */
	protected boolean checkDatas(int mode, String bookId) {
		boolean noNeedsLoadSchoolData = false;
		boolean noNeedsLoadCityData = false;
		switch (mode) {
		case MODE_SCHOOL:
			if (AccentZSharedPreferences.getschoolResponse(mContext) != null) {
				Gson gson = new Gson();
				mSchoolResult = gson.fromJson(AccentZSharedPreferences.getschoolResponse(mContext),
						SchoolResult.class);
				mSchoolNames = mSchoolResult.getSchoolNames();
				mSchoolUrls = mSchoolResult.getUrls();
				mSchoolIds = mSchoolResult.getIds();
			}
			noNeedsLoadSchoolData = true;
			break;
		case MODE_CITY:
			if (mCityResult != null) {
				return true;
			} else {
				if (AccentZSharedPreferences.getResponse(mContext) != null) {
					Gson gson = new Gson();
					mCityResult = gson.fromJson(AccentZSharedPreferences.getResponse(mContext),
							CityResult.class);
					mCityNames = mCityResult.getCityNames();
				}
				System.out.println("getResponse.getResponse()>>>"+AccentZSharedPreferences.getResponse(mContext));
			}
			break;
		default:
			break;
		}
		return noNeedsLoadSchoolData || noNeedsLoadCityData;
	}

	/**
	 * Skipped when the shared task is still running. The progress dialog cannot be cancelled, so
	 * the user waits for the fetch to end.
	 */
	protected void loadSchools(final String cityId, final boolean showChoiceItem) {
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new GetSpinnerDataTask(mContext, MODE_SCHOOL);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_schools));
			mGetSpinnerDataTask.setLoadingStr("正在加载学校中...");
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCityId(cityId);
			mGetSpinnerDataTask.setShowChoiceItem(showChoiceItem);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}

	}

	/**
	 * Same pattern as loadSchools, but it fetches the cities of the given province id.
	 */
	protected void loadCities(final String provinceId, final boolean showChoiceItem) {
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new GetSpinnerDataTask(mContext, MODE_CITY);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_cities));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setProvinceId(provinceId);
			mGetSpinnerDataTask.setShowChoiceItem(showChoiceItem);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}

	/**
	 * Empty here; class loading is left to subclasses.
	 */
	protected void loadClasses(int mode) { // overridden by subclasses
	}

	protected void onAutoLoadClasses() { // overridden by subclasses
	}

	/**
	 * Clears the school pick along with its text, because schools depend on the region chosen
	 * above them.
	 */
	protected void onProvinceChanged() {
		mSchoolCheckedItem = -1;
		mSchoolSpinner.setText("");
	}
	
	protected void onCityChanged() {
		mCityCheckedItem = -1;
		mCitySpinner.setText("");
	}

	protected void onBookChanged() {
		mLessonCheckedItem = -1;
		mLessonSpinner.setText("");
	}

	protected void onSchoolChanged() {
		mSchoolCheckedItem = -1;
		mSchoolSpinner.setText("");
	}

	/**
	 * Stores the chosen province and resets the saved school and city to empty with index -1, then
	 * clears the on-screen city and school picks so no stale child choice survives.
	 */
	private void backUpProvinceData(int which) {
		mTTApplication.putProvinceBackupData(KEY_ID, mProvincesIds[which]);
		mTTApplication.putProvinceBackupData(KEY_ITEM, which);
		mTTApplication.putProvinceBackupData(KEY_NAME, mProvinceNames[which]);
		mTTApplication.putSchoolBackupData(KEY_ID, "");
		mTTApplication.putSchoolBackupData(KEY_ITEM, -1);
		mTTApplication.putSchoolBackupData(KEY_NAME, "");
		mTTApplication.putCityBackupData(KEY_ID, "");
		mTTApplication.putCityBackupData(KEY_ITEM, -1);
		mTTApplication.putCityBackupData(KEY_NAME, "");

		onProvinceChanged();
		onCityChanged();
		onSchoolChanged();
	}

	/**
	 * Each lookup is guarded on its own, so a bad index skips that value while the index itself is
	 * still saved.
	 */
	private void backUpSchoolData(int which) {
		try {
			mTTApplication.putSchoolBackupData(KEY_ID, mSchoolResult.getSchool(which).getId());
		} catch (IndexOutOfBoundsException e) {

		}

		try {
			mTTApplication.putSchoolBackupData(KEY_NAME, mSchoolNames[which]);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		mTTApplication.putSchoolBackupData(KEY_ITEM, which);
	}

	/**
	 * Saves the city the same way, then clears the school pick, since schools belong to a city.
	 */
	private void backUpCityData(int which) {
		try {
			mTTApplication.putCityBackupData(KEY_ID, mCityResult.getCity(which).getId());
		} catch (IndexOutOfBoundsException e) {

		}

		try {
			mTTApplication.putCityBackupData(KEY_NAME, mCityNames[which]);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		mTTApplication.putCityBackupData(KEY_ITEM, which);

		onSchoolChanged();
	}

	/**
	 * Stored per activity name, so each screen keeps its own class choice.
	 */
	private void backUpClassData(int which) {
		mTTApplication.putClassBackupData(KEY_ITEM, mActivityName, which);
		mTTApplication.putClassBackupData(KEY_NAME, mActivityName,
				mClassNames[which]);
	}

	/**
	 * Unless every class is searched, it removes the all-classes marker and saves the checked
	 * indexes comma-joined, for example [true,false,true] as "0,2". The trailing comma is removed
	 * only when something was checked, so an empty selection saves "".
	 */
	private void backUpMultiClassData(boolean[] checkItems) {
		StringBuilder indexBuilder = new StringBuilder();
		StringBuilder nameBuilder = new StringBuilder();
		if (!mSearchTotal) {
			mTTApplication.removeClassBackupedData(mActivityName, KEY_ALL);
			for (int i = 0; i < checkItems.length; i++) {
				if (checkItems[i]) {
					indexBuilder.append(i).append(",");
					nameBuilder.append(mClassNames[i]).append(",");
				}
			}
			if (!TextUtils.isEmpty(indexBuilder.toString())) {
				indexBuilder.deleteCharAt(indexBuilder.length() - 1);
				nameBuilder.deleteCharAt(nameBuilder.length() - 1);
			}
			mTTApplication.putClassBackupData(KEY_ITEMS, mActivityName,
					indexBuilder.toString());
		} else {
			// Saves only the all-classes marker; the stored index list is left untouched.
			mTTApplication.putClassBackupData(KEY_ALL, mActivityName, KEY_ALL);
		}
	}

	/**
	 * Callers set the ids and flags before execute, because doInBackground reads them.
	 */
	protected class GetSpinnerDataTask extends BaseAsyncTask {

		private int mode;
		private String provinceId,cityId;
		private String bookId, response;

		private boolean showChoiceItem = true;

		public GetSpinnerDataTask(Context context, int mode) {
			super(context);
			this.mode = mode;
		}

		public GetSpinnerDataTask(Context context, int mode, String bookId) {
			this(context, mode);
			this.bookId = bookId;
		}

		public void setProvinceId(String id) {
			provinceId = id;
		}
		
		public void setCityId(String id) {
			cityId = id;
		}

		public void setShowChoiceItem(boolean show) {
			showChoiceItem = show;
		}

		/**
		 * Fetches on the worker thread and caches the raw response in preferences before parsing,
		 * so later dialog clicks and checkDatas can re-read it. A connect timeout maps to
		 * httpTimeOutError and any other exception to httpHostError; other modes return
		 * httpUnknowError.
		 */
		@Override
		protected Result doInBackground(Void... params) {
			Result result = Result.httpUnknowError;
			try {
				switch (mode) {
				case MODE_SCHOOL:
					response = BaseSpinnerDataActivity.this.mHttpRequestManager.getSchools(cityId);
					AccentZSharedPreferences.setschoolResponse(BaseSpinnerDataActivity.this.mContext, response);
					System.out.println("MODE_SCHOOL:" + response);
					Gson gson = new Gson();
					result = gson.fromJson(response, SchoolResult.class);
					System.out.println("MODE_SCHOOLresult:" + result);
					break;
				case MODE_CITY:
					response = BaseSpinnerDataActivity.this.mHttpRequestManager.getCities(provinceId);
					System.out.println(">>>>>>MODE_CITY:"+response);
					AccentZSharedPreferences.setResponse(BaseSpinnerDataActivity.this.mContext, response);
					gson = new Gson();
					result = gson.fromJson(response, CityResult.class);
					break;
				default:
					break;
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		/**
		 * Casts the result by mode and replaces the activity's arrays, which the next dialog
		 * opened will read.
		 */
		@Override
		protected void onTaskSuccess(Result result) {
			switch (mode) {
			case MODE_SCHOOL:
				mSchoolResult = (SchoolResult) result;
				mSchoolNames = mSchoolResult.getSchoolNames();
				mSchoolUrls = mSchoolResult.getUrls();
				mSchoolIds = mSchoolResult.getIds();
				if (showChoiceItem) {
				}
				break;
			case MODE_CITY:
				mCityResult = (CityResult) result;
				mCityNames = mCityResult.getCityNames();
				mCityIds = mCityResult.getCityIds();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onTaskFail() {
		}

		@Override
		protected void onTaskFinished() {
		}

	}

}
