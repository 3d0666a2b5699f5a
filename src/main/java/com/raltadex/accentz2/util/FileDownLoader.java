package com.raltadex.accentz2.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.raltadex.accentz2.http.UrlConstants;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Resumable download of a lesson package, the sibling of FileDownLoaderLog. One shared instance;
 * the static loop flag is what stops an ongoing read from another thread.
 */
public class FileDownLoader {

	private HttpURLConnection http;
	public static FileDownLoader fileDownloader;
	/**
	 * Every getInstance() sets this back to true, so a disConnect() stops reads only until the
	 * next getInstance().
	 */
	private static boolean loop;
	private RandomAccessFile threadfile;
	private InputStream inStream;

	public static FileDownLoader getInstance() {
		loop = true;
		if (fileDownloader == null) {
			fileDownloader = new FileDownLoader();
		}
		return fileDownloader;
	}

	/**
	 * Stops a running download; with none running there is nothing to close.
	 */
	public void disConnect() {
		loop = false;
		try {
			if (http != null)
				http.disconnect();
			if (threadfile != null)
				threadfile.close();
			if (inStream != null)
				inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts downloadEncryptedByIndex and saves the body as the package file. params ends with the
	 * folder and the file name (also the download_log key); the items before them are the request
	 * paras. Sends message 23 when the body starts and 22 (arg1 downloaded, arg2 total) per block.
	 * Returns 21 when finished, 20 when interrupted or failed, 44 when storage is short, 0 when the
	 * size is unknown.
	 */
	public int downloadFile(SQLiteDatabase mydatabase, String mac, String clientVersion,
			Handler handler, String... params) {
		String dir = params[params.length - 2];
		String fileName = params[params.length - 1];
		// The 7 header items come first, then every param but the folder and file name: params {a,
		// b, dir, name} give 9 items, the header then a, b.
		String[] info = new String[7 + params.length - 2];
		String[] header = { "42", clientVersion, "100", mac, "23h2", "2fd1", "downloadEncryptedByIndex" };
		System.arraycopy(header, 0, info, 0, 7);
		System.arraycopy(params, 0, info, 7, params.length - 2);
		// Cleared so that finally and disConnect() close only this download's streams.
		threadfile = null;
		inStream = null;

		try {
			String msg = CommonUtil.createSendInfo(null, info);
			URL url = new URL(UrlConstants.WEBURL);
			http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(5 * 1000);
			http.setReadTimeout(10 * 1000);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			// [0] is the byte count already saved for fileName, [1] the total stored with it.
			int[] twoLength = DatabaseUtil.getDownloadedLength(mydatabase, fileName);
			int downLength = twoLength[0];
			int totalLength = twoLength[1];
			// Resumes from the stored byte count; the server must honour Range.
			http.setRequestProperty("Range", "bytes=" + downLength + "-");
			OutputStream os = http.getOutputStream();
			os.write(("msg=" + URLEncoder.encode(msg, "UTF-8")).getBytes("UTF-8"));
			os.close();

			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File saveFile = new File(file, fileName);

			// Only a fresh download learns the total from the server; a resumed one uses the
			// stored total.
			if (downLength == 0) {
				totalLength = http.getContentLength();
				// getContentLength() is -1 when the server sends no length; then nothing is stored
				// and 0 is returned below.
				if (totalLength != -1) {
					DatabaseUtil.saveDownloadLength(mydatabase, fileName, downLength, totalLength);
				}
			}
			if (totalLength == 0 || totalLength == -1) {
				return 0;
			}
			// Only the bytes still to come need room.
			if (!CommonUtil.canWriteOnSDcard(totalLength - downLength)) {
				return CommConstants.STORAGE_NOT_ENOUGH;
			}
			inStream = http.getInputStream();
			// "rwd" writes each block's content to storage before write() returns, so the count
			// stored after a block never runs ahead of the file.
			threadfile = new RandomAccessFile(saveFile, "rwd");
			// Resumed bytes continue at the end of what was already written.
			threadfile.seek(downLength);
			handler.sendMessage(FileDownLoaderLog.createHandlerMessage(CommConstants.START_DOWNLOAD, downLength, totalLength));
			byte[] buffer = new byte[2048];

			int offset = 0;
			// The flag is checked before each read; disConnect() also closes the stream, which
			// makes a blocked read throw and end as 20.
			while (loop && (offset = inStream.read(buffer, 0, 2048)) != -1) {
				threadfile.write(buffer, 0, offset);
				downLength += offset;
				// Stored after every block of up to 2048 bytes, so an interrupted download resumes
				// at the last block written.
				DatabaseUtil.updateDownloadLength(mydatabase, fileName, downLength);
				handler.sendMessage(FileDownLoaderLog.createHandlerMessage(CommConstants.UPDATE_DOWNLOAD_PROGRESS, downLength, totalLength));
			}
			if (downLength == totalLength) {
				DatabaseUtil.deleteFileLog(mydatabase, fileName);
				Log.i("down_finish", "download " + saveFile.getName() + " finish");
				return CommConstants.DOWN_FILE_DONE;
			} else {
				return CommConstants.DOWN_FILE_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every return, including 0 and 44, where inStream is still null.
			try {
				if (threadfile != null)
					threadfile.close();
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return CommConstants.DOWN_FILE_ERROR;
	}
}
