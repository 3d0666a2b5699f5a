/*
 * A single callback base shared by the task classes. Every method has an empty body, so a caller
 * subclasses it, overrides only the hooks for the tasks it starts, and the rest do nothing. Each
 * task calls the hook matching its result: GetScoreAllTask calls onGetAllScoreFinish, and
 * InitWaveTask calls onProgressChanged, clearLessonPackages and onTaskFinish.
 */
package com.raltadex.accentz2.task;

import com.raltadex.accentz2.model.AllThame;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.model.CorusProduct;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.model.LoginResultlls;
import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.model.RecommendApp;

import java.util.List;

public class OnTaskFinishListener {
	protected void onTaskFinish() {
		
	}
	
	protected void onLoadBooksFinish(List<Book> result) {
		
	}

	protected void onLoadBookTypeFinish(List<BookType> bookTypeArray) {
		
	}
	
	protected void onPackBooksFinish(List<Book> result) {
		
	}
	
	protected void onCheckUpdateFinish(String url, String version) {
		
	}
	
	protected void onCheckMacFinish(String reGion, String activateFlg) {
		
	}
	
	/**
	 * InitWaveTask calls this from doInBackground, off the UI thread, with 5, 15, 30, 40 and 80;
	 * an override that updates views has to move that work onto the UI thread.
	 */
	protected void onProgressChanged(int progress) {
		
	}
	
	/**
	 * InitWaveTask calls this before each SD card package copy, also off the UI thread.
	 */
	protected void clearLessonPackages()
	{
		
	}

	protected void onGetTitleFinish(LessonTitle lessonTitle) {
		
	}

	protected void chechTimeCardAllow(String paytpe, String answer) {
		
	}
	
	protected void checkActivateByTimeVard(int result) {
		
	}
	protected void checkDownloadFile(int result) {
		
	}

	protected void onGetRecommendAppsFinish(List<RecommendApp> apps) {
		
	}

	protected void onGetHomeWorkFinish(List<HomeWork> homeWorks) {
		
	}

	protected void onGetAllScoreFinish(List<OtherPeopleScore> allpeoplelists) {
		
	}

	protected void onGetAllThameFinish(List<AllThame> allthamelist) {
		
	}

	/**
	 * GetRegistTask passes null here when it got no usable "result" value.
	 */
	protected void onGetRegisitResultFinish(String result) {
		
	}

	protected void onGetLoginResultFinish(LoginResultlls result) {
		
	}

	/**
	 * Receives GetThisMonthThameTask's Book, which is null only when the request threw IOException
	 * before any reply was parsed.
	 */
	protected void onGetThisThameFinish(Book book) {
		
	}

	protected void onGetThisAcountDomain(String count) {
		
	}

	protected void onGetThisCoursList(List<CorusProduct> result) {
		
	}

	protected void onGetPayLessonResult(String result) {
		
	}
}
