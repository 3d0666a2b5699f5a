/*
 * Writes a text report of each uncaught exception into a "crash" folder under the app's internal
 * files folder, then passes the exception to whichever default handler was installed before init.
 * getInstance gives the one shared instance, and init must run before any crash because both
 * saving and reading reports need the context it stores. sendPreviousReportsToServer is meant to
 * run on a later start, reading back the reports an earlier process left behind.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a report file for each uncaught exception, then hands the exception on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final String REPORT_DIR = "crash";
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static CrashHandler instance;

	private Context mContext;
	/**
	 * Null when no default handler existed before init; then uncaughtException keeps the report
	 * and does nothing more.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Stored on every call, even when the handler is already installed; getReportDir reads it,
		// so a report saved or read before init fails.
		mContext = context;
		// Installing twice would make this handler its own previous handler.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written first because the previous handler may end the process.
		saveReport(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveReport(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time=" + System.currentTimeMillis());
		pw.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
		pw.println("thread=" + thread.getName());
		// Prints the whole trace, causes included, after the three header lines.
		ex.printStackTrace(pw);
		pw.flush();
		try {
			File dir = getReportDir();
			dir.mkdirs();
			FileWriter fw = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt"));
			fw.write(sw.toString());
			fw.close();
		} catch (IOException e) {
			// A failed write is only logged; uncaughtException still hands the exception on.
			Log.e(TAG, "cannot keep crash report", e);
		}
	}

	/**
	 * No report address exists, so each report kept from an earlier run is written to the log and
	 * removed.
	 */
	public void sendPreviousReportsToServer() {
		// listFiles gives null when the folder does not exist yet, that is, no crash has been
		// recorded.
		File[] reports = getReportDir().listFiles();
		if (reports == null) {
			return;
		}
		for (File report : reports) {
			try {
				FileInputStream in = new FileInputStream(report);
				// The buffer is sized from the file length; the loop ends early at end of stream,
				// and only the bytes read are logged.
				byte[] data = new byte[(int) report.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0)
						break;
					read += n;
				}
				in.close();
				Log.e(TAG, new String(data, 0, read, StandardCharsets.UTF_8));
			} catch (IOException e) {
				Log.e(TAG, "cannot read " + report, e);
			}
			// Runs whether or not reading succeeded, so a report is logged at most once.
			report.delete();
		}
	}

	private File getReportDir() {
		return new File(mContext.getFilesDir(), REPORT_DIR);
	}
}
