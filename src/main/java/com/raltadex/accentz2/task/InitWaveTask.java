/*
 * Prepares local content: when the database holds no books, or when reCopy is set, it loads a
 * preinstalled book list from an asset, saves it and copies lesson packages. It then copies a
 * fixed set of sound files into "wavpath". The constructor takes the database from the application
 * object, and doInBackground does all the work on a worker thread. Progress is reported through
 * the listener as 5, then 15 (only when the preinstall path runs), then 30, 40 and 80;
 * onPostExecute then calls onTaskFinish. CommonUtil.FILE_ROOT is set first because the
 * internal-storage branch uses it as the package location.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.CopyFileUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.raltadex.kouyu.CoverActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class InitWaveTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	/**
	 * When true, forces the preinstall step even if books exist, and it is passed on to every
	 * copyWavFile call.
	 */
	private boolean reCopy;
	private SQLiteDatabase db;

	public InitWaveTask(boolean reCopy, Activity activity,OnTaskFinishListener onTaskFinishListener) {
		this.reCopy = reCopy;
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		// The database is fetched on the calling thread at construction, before doInBackground
		// runs.
		db = ((AccentZApplication) activity.getApplication()).getDatabase();
	}

	@Override
	protected Void doInBackground(Void... params) {
		CommonUtil.FILE_ROOT = activity.getFilesDir().getAbsolutePath();
		
		BookFeed mBookFeed;
		List<Book> books = DatabaseUtil.getBooks(db, activity);
		onTaskFinishListener.onProgressChanged(5);
		// Preinstall runs on first use, when the book table is empty, or when reCopy forces it;
		// otherwise progress goes straight from 5 to 30.
		if (books.size() == 0 || reCopy) {

			try {
				mBookFeed = DatabaseUtil
						.preInstalled(inputstreamToString(activity.getAssets().open("yuzhuang_29zh.txt")));
				DatabaseUtil.saveAllBooks(db, mBookFeed);
				// Books at index 0 and 1 are paired with fixed package names; at any later index
				// fileName stays empty when it is passed on.
				for (int i = 0; i < mBookFeed.getBooks().size(); i++) {
					String fileName = "";
					Book book = mBookFeed.getBook(i);
					if (i == 0) {
						fileName = "all056001";
					} else if (i == 1) {
						fileName = "all424001";
					}
					// copy the preinstalled package to the SD card if writable, otherwise to internal storage
					if (CommonUtil.openSDCard()&& CommonUtil.canWriteOnSDcard(600000)) {
						System.out.println("openSDCard -- i::"+i);
						onTaskFinishListener.clearLessonPackages();
						CopyFileUtil.copyPreInstallPackage(activity, fileName,
								null, CommonUtil.SDCARD_PACKAGE_DIC);
						DatabaseUtil.preInstallPackage(db, CommonUtil.SDCARD_PACKAGE_DIC, fileName, book.id,1);
					}else{
						System.out.println("openSDCard else-- i::"+i);
						CopyFileUtil.copyPreInstallPackage(activity, fileName,
								null, null);
						DatabaseUtil.preInstallPackage(db, CommonUtil.FILE_ROOT, fileName, book.id,1);
					}


				}
			} catch (Exception e) {
				// Any failure here, including a missing asset, is logged and skipped, so the
				// sound-file copies below still run.
				Log.e(CoverActivity.class.getName(), e.toString());
				e.printStackTrace();
			}
		}
		onTaskFinishListener.onProgressChanged(30);
		// The fifth argument is false for beep, blank, whistle, bomb, r_begin and r_stop, and true
		// for every other file.
		CopyFileUtil.copyWavFile(activity, "beep.wav", "wavpath", reCopy,false,null);
		CopyFileUtil.copyWavFile(activity, "blank.wav", "wavpath", reCopy,false,null);
		CopyFileUtil.copyWavFile(activity, "whistle.wav", "wavpath", reCopy,false,null);
		CopyFileUtil.copyWavFile(activity, "bomb.wav", "wavpath", reCopy,false,null);
		CopyFileUtil.copyWavFile(activity, "Go_on.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Let's_begin_First_sentence.wav","wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Try_it_again.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "One_more_time.wav", "wavpath",
				reCopy,true,null);
		
		onTaskFinishListener.onProgressChanged(40);
		
		CopyFileUtil.copyWavFile(activity, "Next_one.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Sentence5.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Sentence10.wav", "wavpath",  reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Sentence15.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Sentence20.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Sentence25.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Sentence30.wav", "wavpath",reCopy,true,null);
		CopyFileUtil.copyWavFile(activity, "Last_one.wav", "wavpath", reCopy,true,null);
		CopyFileUtil.copyWavFile(activity,"You_have_finished_this_session_Here_is_the_result.wav",
				"wavpath", reCopy,true,null);
		onTaskFinishListener.onProgressChanged(80);
		CopyFileUtil.copyWavFile(activity, "r_begin.wav", "wavpath", reCopy,false,null);
		CopyFileUtil.copyWavFile(activity, "r_stop.wav", "wavpath", reCopy,false,null);
		CopyFileUtil.copyWavFile(activity, "hf_on.wav", "wavpath", reCopy,true,null); // 耳机按键
		CopyFileUtil.copyWavFile(activity, "hf_off.wav", "wavpath", reCopy,true,null); // 耳机按键
		CopyFileUtil.copyWavFile(activity, "wavpathw.pac", "wavpath", reCopy,true,null);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		onTaskFinishListener.onTaskFinish();
	}

	/**
	 * Joins the asset's lines with no separator, so line breaks are dropped: the lines "[{" and
	 * "}]" become "[{}]". An IOException in mid-read returns the text read so far. The reader is
	 * closed in finally, and progress 15 is reported afterwards.
	 */
	private String inputstreamToString(InputStream is) {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String content = "";
		try {
			for (String line = br.readLine(); line != null; line = br
					.readLine()) {
				content = content + line;

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		onTaskFinishListener.onProgressChanged(15);
		return content;
	}
}
