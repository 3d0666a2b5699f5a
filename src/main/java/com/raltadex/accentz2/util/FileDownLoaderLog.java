/*
 * Downloads one file from a fixed host into a given directory and can resume it, recording
 * progress in SQLite through DatabaseUtil. An interrupted run continues from the saved offset by
 * sending an HTTP Range header. The static instance is shared: getInstance re-arms the static loop
 * flag, and disConnect clears it and closes the connection and streams. The read loop then ends
 * after its current chunk. The progress record is deleted only when the written count equals the
 * recorded total.
 */
package com.raltadex.accentz2.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLoaderLog {

	private HttpURLConnection	http; 
	public static FileDownLoaderLog	fileDownloaderLog;
	private	static boolean loop;
	private RandomAccessFile threadfile;
	private InputStream inStream;
	/**
	 * Each call sets loop back to true, so it must be called before a new download once disConnect
	 * has stopped the previous one.
	 */
	public static FileDownLoaderLog getInstance() {
		loop = true;
		if (fileDownloaderLog == null) {
			Log.i("fileDownloader", "new ");
			fileDownloaderLog = new FileDownLoaderLog();
		}
		return fileDownloaderLog;
	}

	
	public void disConnect() {
		try {
			loop = false;
			http.disconnect();
			
			threadfile.close();
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// Returns 21 when finished, 20 when interrupted or failed, 44 when storage is short, 0 when the size is unknown
	public int downloadFileLog(SQLiteDatabase mydatabase, String mac,
			String clientVersion, Handler handler,
			String... fileNames) {
		// Needs at least four names: [0] and [1] go into the report sent to the server, [2] is the
		// target directory, and [3] is the file name, URL path and database key.
		System.out.println(fileNames[0] + "-@-" + fileNames[1] + "--"
				+ fileNames[2] + "--" + fileNames[3]);
		threadfile = null;
		inStream = null;
		
		try {
			CommonUtil.createSendInfo(null, new String[] { "42", clientVersion,
					"100", mac, "23h2", "2fd1", "downloadEncryptedByIndex",
					fileNames[0], fileNames[1] });
			URL url = new URL(
					"http://store.example/wavMetaLog/" + fileNames[3]);
			http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(5 * 1000);
			http.setReadTimeout(10 * 1000);
			http.setRequestMethod("GET");
			http.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint,application/x-download,application/msword, */*");
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer", url.toString());
			http.setRequestProperty("Charset", "UTF-8");
			http.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			http.setRequestProperty("Connection", "Keep-Alive");

			// Holds the bytes already saved and the total length stored for this name, in that
			// order.
			int[] twoLength = DatabaseUtil.getDownloadedLength(mydatabase,
					fileNames[3]);
			int downLength = twoLength[0];
			int totalLength = twoLength[1];
			// Asks the server for the rest of the file: a saved length of 4096 sends
			// "bytes=4096-".
			http.setRequestProperty("Range", "bytes=" + downLength + "-");

			File file = new File(fileNames[2]);
			if (!file.exists()) {
				file.mkdirs();
			}

			File saveFile = new File(file, fileNames[3]);

			// The total is read from the response only on a fresh start, and it is stored only
			// when the server reports it.
			if (downLength == 0) {
				totalLength = http.getContentLength();
				if (totalLength != -1) {
					DatabaseUtil.saveDownloadLength(mydatabase, fileNames[3],
							downLength, totalLength);
				}

			}
			// An unknown or zero length returns 0 before the storage check, leaving the file
			// untouched.
			if (totalLength == 0 || totalLength == -1) {
				return 0;
			}
			// Only the bytes still to fetch must fit: with a total of 10000 and 4096 saved, 5904
			// bytes are checked.
			if (!CommonUtil.canWriteOnSDcard(totalLength - downLength)) {
				return CommConstants.STORAGE_NOT_ENOUGH;
			}
			inStream = http.getInputStream();
			// The "rwd" mode writes content to the device on each write; seek puts new bytes right
			// after those kept from the earlier run.
			threadfile = new RandomAccessFile(saveFile, "rwd");
			threadfile.seek(downLength);
			byte[] buffer = new byte[2048];

			int offset = 0;
			// The flag is tested before each read. The stored length is updated after every chunk,
			// so a later resume starts at the last byte written.
			while (loop && (offset = inStream.read(buffer, 0, 2048)) != -1) {
				threadfile.write(buffer, 0, offset);
				downLength += offset;
				DatabaseUtil.updateDownloadLength(mydatabase, fileNames[3],
						downLength);
			}
			if (downLength == totalLength) {
				DatabaseUtil.deleteFileLog(mydatabase, fileNames[3]);
				Log.i("down_finish", "download " + saveFile.getName()
						+ " finish");
				return CommConstants.DOWN_FILE_DONE;
			} else {
				return CommConstants.DOWN_FILE_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {

				if (threadfile != null)
					threadfile.close();
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return CommConstants.DOWN_FILE_ERROR;
	}

	/**
	 * Packs a status code with the downloaded and total lengths into a Message for a Handler.
	 */
	public static Message createHandlerMessage(int what, int downlength,
			int totallength) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = downlength;
		msg.arg2 = totallength;
		return msg;
	}

}
