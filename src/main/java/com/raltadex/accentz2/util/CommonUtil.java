package com.raltadex.accentz2.util;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltadex.accentz2.data.result.MiscUtil;
import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request builders, storage folders and small helpers shared by the screens and tasks.
 */
public class CommonUtil {

	/** Image loader types: book covers go through the downloadImg web call, the rest are direct urls. */
	public static final int TYPE_LESSON_BOOK = 0;
	public static final int TYPE_PEOPLE_IMG = 1;

	/**
	 * The path is read once when the class loads and stays fixed after that.
	 */
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "accentz";
	/** Lesson packages, named all%03d%03d (book, lesson). */
	public static final String SDCARD_PACKAGE_DIC = SDCARD_ROOT + File.separator + "packages";
	/** Lesson meta zips fetched by FileDownLoaderLog. */
	public static final String SDCARD_PACKAGE_ZIP = SDCARD_ROOT + File.separator + "zip";
	/** Downloaded update apks. */
	public static final String FILE_UPDATE_VERSION = SDCARD_ROOT + File.separator + "update";
	/** Internal package folder; set to getFilesDir() before use. */
	public static String FILE_ROOT;
	/** Prompt wavs and the files the engine writes; set to getFilesDir() before use. */
	public static String FILE_RECORD;

	/**
	 * These stay 0 until getScreenParams has run.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static float screenDensity;

	/** Header keys in the order of the first seven items of a request array; the rest are paras. */
	private static final String[] HEADER_KEYS = { "code", "clientVersion", "version", "device",
			"salt1", "salt2", "action" };

	/**
	 * All three variants give the same string for the same info.
	 */
	public static String createSendInfo(Context ctx, String[] info) {
		return buildSendInfo(info);
	}

	public static String createSendInfo_lls(Context ctx, String[] info) {
		return buildSendInfo(info);
	}

	public static String createSendInfo_app(Context ctx, String[] info) {
		return buildSendInfo(info);
	}

	/**
	 * Same message as HttpMessage: the JSON with " swapped for ', then Base64 without line breaks.
	 * A null header value leaves its key out, as JSONObject.put does.
	 */
	private static String buildSendInfo(String[] info) {
		JSONObject msgObj = new JSONObject();
		JSONArray paras = new JSONArray();
		try {
			// For nine items, the first seven fill code through action and the last two go to
			// paras. With fewer than seven, the missing keys are absent and paras is [].
			for (int i = 0; i < info.length; i++) {
				if (i < HEADER_KEYS.length) {
					msgObj.put(HEADER_KEYS[i], info[i]);
				} else {
					paras.put(info[i]);
				}
			}
			msgObj.put("paras", paras);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every double quote becomes a single quote, including those inside values. For example,
		// {"a":"b"} becomes {'a':'b'}.
		String msgStr = msgObj.toString().replaceAll("\"", "\'");
		return Base64.encode(msgStr.getBytes(StandardCharsets.UTF_8));
	}

	public static boolean openSDCard() {
		return MiscUtil.isSDCardAvailable();
	}

	public static boolean canWriteOnSDcard(long bytes) {
		// This compares usable bytes on the external storage root; an exact fit returns true.
		return Environment.getExternalStorageDirectory().getUsableSpace() >= bytes;
	}

	public static void getScreenParams(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
	}

	/**
	 * Gives a list inside a scroll view the height of all its rows, so it shows every row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED on both axes, so each row takes its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only go between rows. For example, 4 rows of 50 px with 2 px dividers give 200
		// + 6 = 206. No rows give 0.
		params.height = totalHeight + (count > 1 ? listView.getDividerHeight() * (count - 1) : 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Drops a partly downloaded file and its download_log row, so the next download starts at byte 0.
	 */
	public static void reDownloadFile(SQLiteDatabase db, String dir, String fileName) {
		File file = new File(dir, fileName);
		if (file.exists()) {
			file.delete();
		}
		// The log row is deleted even when no file existed.
		DatabaseUtil.deleteFileLog(db, fileName);
	}

	/**
	 * The courseware lock check: passes only a package whose lock can be read and names this mac.
	 */
	public static boolean isLockThrough(QRLC qrlc, LockInfo lockInfo, String path, String mac) {
		if (qrlc.getCoursewareLockInfo(path, lockInfo) != 0) {
			return false;
		}
		// A lock without a mac never passes. Case is ignored, so "aa:bb" matches "AA:BB".
		return lockInfo.mac != null && lockInfo.mac.length() > 0 && lockInfo.mac.equalsIgnoreCase(mac);
	}
}
