/*
 * Validates the spinner choices inherited from the parent activity and turns them into parameter
 * arrays for background requests that save check records, assign homework and load lists. Each
 * starter method calls a matching get...Params method, which shows a toast and returns null at the
 * first missing choice. A non-null array starts a new task only when the task held in the matching
 * field has finished, so a repeated tap during a request is ignored. Tasks map a connect timeout
 * to httpTimeOutError and other exceptions to httpHostError. The list tasks report back through
 * the onDataLoad and onDataFail hooks.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.raltadex.accentz2.data.result.AsyncTaskUtil;
import com.raltadex.accentz2.data.result.HttpRequestManager;
import com.raltadex.accentz2.data.result.MiscUtil;
import com.raltadex.accentz2.data.result.Result;
import com.raltadex.accentz2.data.result.SaveHWResult;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseListDataActivity extends BaseSpinnerDataActivity {

	protected SaveHomeWorkTask mSaveHomeWorkTask;
	protected Button mcheckHW;
	protected EditText mSaveHWEditText;
	/**
	 * Sends its five parameters to savecheckRecord, parses the JSON reply into a SaveHWResult with
	 * mGson, and toasts the reply's message on success.
	 */
	protected class SaveHomeWorkTask extends BaseAsyncTask {

		private String[] mParams;

		public SaveHomeWorkTask(Context context, String... params) {
			super(context);
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result = Result.httpUnknowError;
			try {
				// A null array is raised as an IOException, so it ends in the generic catch as
				// httpHostError instead of failing on the index reads below.
				if (mParams == null) {
					throw new IOException();
				}
				HttpRequestManager httpManager = HttpRequestManager.getInstance();
				String response = httpManager.savecheckRecord(mParams[0], mParams[1], mParams[2], mParams[3],mParams[4]);
				result = mGson.fromJson(response, SaveHWResult.class);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result result) {
			// The cast assumes the result handed here is the SaveHWResult parsed in
			// doInBackground.
			SaveHWResult saveResult = (SaveHWResult) result;
			MiscUtil.toastShortShow(mContext, saveResult.getMesssage());
		}

		@Override
		protected void onTaskFail() {

		}

		@Override
		protected void onTaskFinished() {

		}
	}
	
	
	protected void getAssignedHomeworks(){
	
	};
	/**
	 * Nothing happens when validation fails or the previous save task is still running; otherwise
	 * a non-cancellable save starts with a progress dialog.
	 */
	protected void saveCheckRecord(String lesson_ids) {
		String[] params = getSaveHomeworksParams(lesson_ids);
		if( params!=null){
			if (AsyncTaskUtil.isAsyncTaskFinished(mSaveHomeWorkTask)) {
				mSaveHomeWorkTask = new SaveHomeWorkTask(mContext, params);
				mSaveHomeWorkTask.setLoadingStr("数据提交中...");
				mSaveHomeWorkTask.setShowProgress(true);
				mSaveHomeWorkTask.setCancelAble(false);
				mSaveHomeWorkTask.execute();
			}
		}
	}

	/**
	 * The class is checked before the lesson, so with both unset (-1) only the class prompt
	 * appears. The array order, teacher id, org id, org type, lesson id, lesson ids, is the order
	 * the save task passes to savecheckRecord.
	 */
	protected String[] getSaveHomeworksParams(String lesson_ids) {
		String[] params = null;
		if (mClassCheckedItem == -1) {
			MiscUtil.toastShortShow(mContext, "请选择班级");
		}else if (mLessonCheckedItem == -1) {
			MiscUtil.toastShortShow(mContext, "请选择书以及课程");
		} 
		else {
			params = new String[] { mTTApplication.getTeacherId(), orgId, orgType, lessonId,lesson_ids };
		}
		return params;
	}
	
	
	
	/*
	 * assign HomeWork
	 */
	
	protected HomeWorkTask mHomeWorkTask;
	protected EditText mRemarkeEditText;
	private String content;
	private String lessonId;
	private String orgId;
	private String orgType;
	/**
	 * Follows the same guard pattern as saveCheckRecord, and also hands the current activity mode
	 * to the task.
	 */
	protected void assignHomework() {
		String[] params = getAssignHomeworkParams();
		if( params!=null){
			if (AsyncTaskUtil.isAsyncTaskFinished(mHomeWorkTask)) {
				mHomeWorkTask = new HomeWorkTask(mContext, mActivityMode, params);
				mHomeWorkTask.setLoadingStr("保存作业中...");
				mHomeWorkTask.setShowProgress(true);
				mHomeWorkTask.setCancelAble(false);
				mHomeWorkTask.execute();
			}
		}
	}

/**
 * Checks run in order: at least one selected class, a chosen book, at least one selected lesson,
 * then an end date. The first check that fails toasts and returns null. For example,
 * mClassSelected {false, true, false} gives cCount 1 and passes the first check.
 */
protected String[] getAssignHomeworkParams() {
	String[] params = null;
	int i;
	StringBuilder classId_types = new StringBuilder();
	StringBuilder bookid_lessonids = new StringBuilder();
	int cCount = 0;
	int lCount = 0;
	for (i = 0; i < mClassSelected.length; i++) {
		if (mClassSelected[i]) {
			if (i != mClassSelected.length - 1) {
				classId_types.append(",");
			}
			cCount++;
		}
	}
	if (cCount == 0) {
		MiscUtil.toastShortShow(mContext, "请选择班级");
		return params;
	}

	if (mBookCheckedItem != -1) {
		for (i = 0; i < mLessonSelected.length; i++) {
			if (mLessonSelected[i]) {
				if (i != mLessonSelected.length - 1) {
					bookid_lessonids.append(",");
				}
				lCount++;
			}
		}
		if (lCount == 0) {
			MiscUtil.toastShortShow(mContext, "请选择课程");
			return params;
		}
	} else {
		MiscUtil.toastShortShow(mContext, "请选择书籍");
		return params;
	}
	// The check uses mEndDate, but the value sent is the text shown in mEndTime.
	if (mEndDate == null) {
		MiscUtil.toastShortShow(mContext, "请设置截止时间");
		return params;
	}
	String endTime = mEndTime.getText().toString();
	String remark = mRemarkeEditText.getText().toString();

	params = new String[] { mTTApplication.getUserInfo(""), classId_types.toString(), bookid_lessonids.toString(),
			endTime, remark };
	return params;
}

/**
 * Keeps the activity mode beside its parameters; on success it runs the onDataLoad hook.
 */
protected class HomeWorkTask extends BaseAsyncTask {
	private int mode;
	private String[] mParams;

	public HomeWorkTask(Context context, int mode, String... params) {
		super(context);
		this.mode = mode;
		mParams = params;
	}

	@Override
	protected Result doInBackground(Void... params) {
		// When no exception is thrown, this initial value is what gets returned.
		Result result = Result.httpUnknowError;
		try {
			if (mParams == null) {
				throw new IOException();
			}
			HttpRequestManager.getInstance();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			result = Result.httpTimeOutError;
		} catch (Exception e) {
			e.printStackTrace();
			result = Result.httpHostError;
		}
		return result;
	}

	@Override
	protected void onTaskSuccess(Result result) {

		onDataLoad();
	}

	@Override
	protected void onTaskFail() {

	}

	@Override
	protected void onTaskFinished() {

	}
}

	
	/*
	 * to load HomeWork
	 */
	protected void loadHomeWork() {
		// Uses the shared mGetListDataTask, so any list load that is still running blocks this
		// one.
		String[] params = getHomeWorkParams();
		if(params!=null){
			if (AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
				mGetListDataTask = new GetListDataTask(mContext,params);
				mGetListDataTask.setShowProgress(true);
				mGetListDataTask.setCancelAble(false);
				mGetListDataTask.execute();
			}
		}
	}
	/**
	 * Status defaults to "0" and becomes the order-by spinner index once one is chosen; index 2,
	 * for example, sends "2". Org id, org type and lesson id go out as empty strings.
	 */
	protected String[] getHomeWorkParams() {
		String[] params = null;
		String mOrgId = "";
		String mOrgType = "";
		String mLessonId = "";
		String mStatus = "0";
		
		String mSearchUser = mTTApplication.getTeacherId();
		if (mClassCheckedItem == -1) {
			MiscUtil.toastShortShow(mContext, "请选择班级");
		}else if (mLessonCheckedItem == -1) {
			MiscUtil.toastShortShow(mContext, "请选择书以及课程");
		} 
		else {
			if (mOrderByCheckedItem != -1) {
				mStatus = String.valueOf(mOrderByCheckedItem);
			} 
			params = new String[] { mOrgId, mOrgType, mLessonId, mStatus, mSearchUser};
		}
		return params;
	}
	
	

	protected void loadStageReport() {
			String[] params = getStageReportParams();
			if(params!=null){
				if (AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
					mGetListDataTask = new GetListDataTask(mContext,params);
					mGetListDataTask.setShowProgress(true);
					mGetListDataTask.setCancelAble(false);
					mGetListDataTask.execute();
				}
			}
		}
	
		/**
		 * Checks the class, then the start date, then the end date. The dates are sent as the text
		 * of the time labels, followed by the fixed values "0" and "200".
		 */
		protected String[] getStageReportParams() {
			String[] params = null;
			String mOrgId = "", mOrgType = "";
			if (mClassCheckedItem == -1) {
				MiscUtil.toastShortShow(mContext, "请选择班级");
			} else if (mStartDate == null) {
				MiscUtil.toastShortShow(mContext, "请设置开始时间");
			} else if (mEndDate == null) {
				MiscUtil.toastShortShow(mContext, "请设置结束时间");
			} else {
				String startDate = mStartTime.getText().toString();
				String endDate = mEndTime.getText().toString();
				params = new String[] { mOrgId, mOrgType, startDate, endDate, "0", "200" };
			}
			return params;
		}
	
	
	protected void loadDynamics() {
		String[] params = getDynamicsParams();
		if(params!=null){
			if (AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
				mGetListDataTask = new GetListDataTask(mContext,params);
				mGetListDataTask.setShowProgress(true);
				mGetListDataTask.setCancelAble(false);
				mGetListDataTask.execute();
			}
		}
	}
	/**
	 * Shared by every list loader here, so only one list request runs at a time.
	 */
	protected GetListDataTask mGetListDataTask;	
	/**
	 * Returns null with a class prompt when both builders are empty. Otherwise it drops the last
	 * character of each non-empty builder and sends the ids, the types, "0" and "200".
	 */
	protected String[] getDynamicsParams() {
		String[] params = null;
		StringBuilder orgIds = new StringBuilder();
		StringBuilder orgTypes = new StringBuilder();
		for (int i = 0; i < mClassSelected.length; i++) {
			if (mSearchTotal || mClassSelected[i]) {
			}
		}
		if (TextUtils.isEmpty(orgIds.toString()) && TextUtils.isEmpty(orgTypes.toString())) {
			MiscUtil.toastShortShow(mContext, "请选择班级");
		} else {
			if (!TextUtils.isEmpty(orgIds))
				orgIds.deleteCharAt(orgIds.length() - 1);
			if (!TextUtils.isEmpty(orgTypes))
				orgTypes.deleteCharAt(orgTypes.length() - 1);
			params = new String[] { orgIds.toString(), orgTypes.toString(), "0", "200" };
		}
		return params;
	}
	/**
	 * Serves all four list loaders: success calls onDataLoad and failure calls onDataFail.
	 */
	protected class GetListDataTask extends BaseAsyncTask {

		private String[] mParams;
		private String response;

		public GetListDataTask(Context context, String... params) {
			super(context);
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result = Result.httpUnknowError;
			try {
				if (mParams == null) {
					throw new IOException();
				}			
					switch (mActivityMode) {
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

		@Override
		protected void onTaskSuccess(Result result) {
			onDataLoad();
		}

		@Override
		protected void onTaskFail() {
			onDataFail();
		}

		@Override
		protected void onTaskFinished() {

		}
	}
	
	protected void CollectionRecord(){
		
	}
	/*
	 * to load VOICE LIST
	 */
	protected void loadVoices(String[] params){
		// The caller supplies the parameters unchecked; a null array starts nothing.
		if(params!=null){
			if (AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
				mGetListDataTask = new GetListDataTask(mContext,params);
				mGetListDataTask.setShowProgress(true);
				mGetListDataTask.setCancelAble(false);
				mGetListDataTask.execute();
			}
		}
	}
	
	
	/**
	 * Empty hook, run when HomeWorkTask or GetListDataTask succeeds, for subclasses to override.
	 */
	protected void onDataLoad(){
		
	}
	/**
	 * Empty hook, run only when GetListDataTask fails.
	 */
	protected void onDataFail(){
		
	}

}
